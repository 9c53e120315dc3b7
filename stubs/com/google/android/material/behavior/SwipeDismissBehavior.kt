// Stand-in for material's SwipeDismissBehavior (R8-renamed members): only what TaggedWrapper uses.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    /** Swipe direction: 0 start to end, 1 end to start, 2 any. */
    @JvmField var d = 2

    /** Whether the view may be swiped away; apps override this to refuse. */
    open fun r(view: View): Boolean = true
}
