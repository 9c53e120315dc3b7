// Stand-in for androidx.fragment's FragmentManager, its menu provider and DialogFragment (R8-renamed): only what TaggedWrapper uses.
package androidx.fragment.app

import android.app.Dialog
import android.util.Log
import android.view.View

/** FragmentManager; with no fragments no item is consumed. */
open class q0_2 {
    open fun p(): Boolean = false
    open fun t() {}

    companion object {
        @JvmStatic fun J(level: Int) = Log.isLoggable("FragmentManager", level)
    }
}

/** The FragmentManager's menu provider. */
class i0_2(@JvmField val a: q0_2)

class t_2(private val view: View?, @JvmField val n0: Dialog?) {
    @JvmField var j0 = true

    fun I(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
}
