// Stand-in for androidx.appcompat's ActionMenuView and Toolbar (R8-renamed members): only what TaggedWrapper uses.
package androidx.appcompat.widget

import androidx.fragment.app.i0_2
import java.util.concurrent.CopyOnWriteArrayList
import menu.MenuCallback

class ActionMenuPresenter {
    @JvmField var overflowShowing = false
    fun isOverflowShowing() = overflowShowing
}

class ActionMenuView {
    /** Item-click listener: a common.Holder whose value is the Toolbar. */
    @JvmField var F: Any? = null
    @JvmField var A: MenuCallback? = null
    @JvmField var z: ActionMenuPresenter? = null
}

/** androidx.core's MenuHostHelper. */
class MenuHostHelper {
    @JvmField val i = CopyOnWriteArrayList<i0_2>()
}

class Toolbar {
    @JvmField val M = MenuHostHelper()
    @JvmField val g = ActionMenuView()
}
