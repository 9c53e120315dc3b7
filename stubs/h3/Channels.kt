// Stand-in: kotlinx's closed-channel exception (R8-renamed).
package h3

typealias b_2 = kotlinx.coroutines.channels.ClosedSendChannelException
