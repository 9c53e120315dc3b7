// Stand-in for the datatransport runtime's Dagger Factory (R8-renamed).
package inject

interface Factory {
    fun provide(): Any?
}
