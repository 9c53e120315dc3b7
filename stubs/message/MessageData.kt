// Stand-in for androidx.webkit's WebMessageCompat (R8-renamed): the data and its type (0 text, 1 bytes).
package message

class MessageData() {
    @JvmField var data: Any? = null
    @JvmField var type = 0

    constructor(data: String?) : this() {
        this.data = data
    }
}
