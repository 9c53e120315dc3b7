// Stand-in for the datatransport runtime's Supplier (R8-renamed).
package supply

interface Supplier {
    fun get(): Any?
}
