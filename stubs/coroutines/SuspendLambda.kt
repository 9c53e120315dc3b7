// Stand-in: the library's suspend lambda is u5.g_2.
package coroutines

typealias SuspendLambda = u5.g_2
