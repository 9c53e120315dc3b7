// Stand-in for androidx.core's accessibility compat classes (R8-renamed): only what TaggedWrapper uses.
package accessibility

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.wrapper.TaggedWrapper

class NodeInfo(@JvmField val info: AccessibilityNodeInfo)

interface ViewCommand {
    fun dismiss(view: View): Boolean
}

/** The platform provider; every call is forwarded to the compat provider. */
class NodeProvider(private val compat: TaggedWrapper) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int) = compat.createNodeInfo(virtualViewId)?.info
    override fun findFocus(focus: Int) = compat.findFocus(focus)?.info
    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) =
        compat.dispatch(virtualViewId, action, arguments)
}
