// Stand-ins for the dependency-injection providers (R8-renamed) of the Play app-update library.
package provider

fun interface Provider {
    fun get(): Any?
}

/** Creates its value once, through the given provider, then hands out the same one. */
class CachedProvider(private val factory: Provider) : Provider {
    private var value: Any? = null

    @Synchronized
    override fun get(): Any? {
        if (value == null) {
            value = factory.get()
        }
        return value
    }
}
