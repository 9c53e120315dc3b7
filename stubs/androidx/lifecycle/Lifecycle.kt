// Stand-in for androidx.lifecycle's Observer and LifecycleOwner (R8-renamed): only what TaggedWrapper uses.
package androidx.lifecycle

interface z_2 {
    fun p(value: Any?)
}

interface s_2
