// Stand-in for androidx.recyclerview's bounds-check callback, LayoutManager and LayoutParams (R8-renamed): only what TaggedWrapper uses.
package recycler

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

interface BoundsCallback {
    fun getChildAt(index: Int): View
    fun getParentStart(): Int
    fun getFreeSpace(): Int
    fun getTopOffset(view: View): Int
    fun getBottomOffset(view: View): Int
}

class LayoutManager(private val parent: ViewGroup) {
    val width: Int get() = parent.width
    fun getPaddingLeft() = parent.paddingLeft
    fun getPaddingRight() = parent.paddingRight
    fun getChildAt(index: Int): View = parent.getChildAt(index)
}

class LayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    /** Item decoration insets. */
    @JvmField val insets = Rect()
}
