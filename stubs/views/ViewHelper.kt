// Stand-in for androidx.core's ViewCompat (R8-renamed): only what TaggedWrapper uses.
package views

import android.view.View
import java.util.WeakHashMap

object ViewHelper {
    /** Animators of views, weakly keyed by view. */
    @JvmField val registry = WeakHashMap<View, Any>()
}
