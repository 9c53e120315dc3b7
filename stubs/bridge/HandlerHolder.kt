// Stand-in for the bridge's holder of Capacitor's message handler (R8-renamed).
package bridge

class HandlerHolder(@JvmField val handler: Any?)
