/*
 * Checks under Robolectric the roles TaggedWrapper takes depending on its constructor arguments
 * and integer kind. These cover clearing restored preferences, an access-ordered map, swipe
 * dismissal, WebView provider adapters, menu forwarding, recycler bounds, supplier and provider
 * roles, finishing JavaScript dialogs, fingerprint dialog states, dialog content and string
 * joining. Each test wraps a real or hand-built object and asserts on the visible effect.
 */
package app.wrapper

import android.app.Dialog
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuPresenter
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.biometric.d0_2
import androidx.fragment.app.i0_2
import androidx.fragment.app.q0_2
import androidx.fragment.app.t_2
import androidx.lifecycle.s_2
import backend.BackendFactory
import br.com.belberel.app.R
import com.getcapacitor.a_2
import com.google.android.material.behavior.SwipeDismissBehavior
import common.Holder
import inject.Factory
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.time.Duration
import menu.MenuCallback
import menu.MenuModel
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import provider.Provider
import recycler.LayoutManager
import recycler.LayoutParams
import scheduling.SchedulerConfig
import storage.SchemaManager

@RunWith(RobolectricTestRunner::class)
class TaggedWrapperRolesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The first construction wipes restored preferences and leaves a no-backup marker file; the
     * second construction finds the marker and keeps the fresh token.
     */
    @Test fun restoredPreferencesClearedOnceFreshKept() {
        val prefs = app.getSharedPreferences("com.google.android.gms.appid", 0)
        prefs.edit().putString("token", "old").commit()
        TaggedWrapper(app)
        assertTrue(prefs.all.isEmpty())
        assertTrue(File(app.noBackupFilesDir, "com.google.android.gms.appid-no-backup").exists())
        prefs.edit().putString("token", "new").commit()
        TaggedWrapper(app)
        assertEquals("new", prefs.getString("token", null))
    }

    @Test fun lruOrderAfterGet() {
        @Suppress("UNCHECKED_CAST")
        val map = TaggedWrapper(22).delegate as MutableMap<String, Int>
        map["a"] = 1; map["b"] = 2; map["c"] = 3
        map["a"]
        // Reading a moves it to the end, so iteration runs from least to most recently used.
        assertEquals(listOf("b", "c", "a"), map.keys.toList())
    }

    @Test fun dismissOffsetsByDirectionAndRefuses() {
        // Lays out a 300-wide view, dismisses it with the given d and layout direction, checks
        // that it faded to alpha 0, and returns the left edge it ends at.
        fun offset(d: Int, rtl: Boolean): Int {
            val view = View(app).apply { layout(0, 0, 300, 10) }
            if (rtl) view.layoutDirection = View.LAYOUT_DIRECTION_RTL
            val behavior = SwipeDismissBehavior<View>().apply { this.d = d }
            assertTrue(TaggedWrapper(0, behavior).dismiss(view))
            assertEquals(0f, view.alpha)
            return view.left
        }
        // The sign flips with layout direction: d 1 moves the view left in LTR and right in RTL,
        // and d 0 does the opposite.
        assertEquals(-300, offset(1, false))
        assertEquals(-300, offset(0, true))
        assertEquals(300, offset(0, false))
        assertEquals(300, offset(1, true))
        val refusing = object : SwipeDismissBehavior<View>() { override fun r(view: View) = false }
        val view = View(app).apply { layout(0, 0, 300, 10) }
        // When the behaviour refuses the view, dismissal returns false and leaves position and
        // alpha untouched.
        assertFalse(TaggedWrapper(0, refusing).dismiss(view))
        assertEquals(0, view.left)
        assertEquals(1f, view.alpha)
    }

    @Test fun providerFactoryFeaturesAndAdapters() {
        val webView = InvocationHandler { _, _, _ -> null }
        val statics = InvocationHandler { _, _, _ -> null }
        // A proxy factory that answers by method name with the features, a WebView provider
        // handler, or the statics handler for anything else.
        val factory = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(WebViewProviderFactoryBoundaryInterface::class.java)) { _, m, _ ->
            when (m.name) { "getSupportedFeatures" -> arrayOf("F1"); "createWebView" -> webView; else -> statics }
        }
        val wrapper = TaggedWrapper(0, factory)
        assertArrayEquals(arrayOf("F1"), wrapper.getWebViewFeatures())
        // The returned objects are proxies whose invocation handlers are the ones the factory
        // handed back.
        assertSame(webView, Proxy.getInvocationHandler(wrapper.createWebView(WebView(app))))
        assertSame(statics, Proxy.getInvocationHandler(wrapper.getStatics()))
        // The listener-side feature list is fixed and does not include the factory's F1.
        assertArrayEquals(arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"), wrapper.getSupportedFeatures())
    }

    /**
     * Records each call with its name; takes decides what p returns.
     */
    private class Manager(val takes: Boolean, val calls: MutableList<String>, val name: String) : q0_2() {
        override fun p(): Boolean { calls += "p$name"; return takes }
        override fun t() { calls += "t$name" }
    }

    @Test fun menuItemToFirstTakerAndModeChangeSkippedWhileOverflowShows() {
        val calls = mutableListOf<String>()
        val toolbar = Toolbar()
        // Three managers, of which only the second returns true.
        for (i in 1..3) toolbar.M.i += i0_2(Manager(i == 2, calls, "$i"))
        val menuView = ActionMenuView().apply { F = Holder().apply { value = toolbar } }
        val menu = MenuModel()
        assertTrue(TaggedWrapper(15, menuView).onMenuItemSelected(menu, RoboMenuItem()))
        // Selection stops at the first manager that returns true, so the third is never asked.
        assertEquals(listOf("p1", "p2"), calls)
        var forwarded: MenuModel? = null
        menuView.A = object : MenuCallback {
            override fun onMenuItemSelected(menu: MenuModel, item: android.view.MenuItem) = false
            override fun onMenuModeChange(menu: MenuModel) { forwarded = menu }
        }
        TaggedWrapper(15, menuView).onMenuModeChange(menu)
        // A mode change on the menu view goes to its callback.
        assertSame(menu, forwarded)
        calls.clear()
        toolbar.g.z = ActionMenuPresenter().apply { overflowShowing = true }
        TaggedWrapper(16, toolbar).onMenuModeChange(menu)
        // While the overflow is showing, a mode change on the toolbar reaches no manager.
        assertTrue(calls.isEmpty())
        toolbar.g.z!!.overflowShowing = false
        TaggedWrapper(16, toolbar).onMenuModeChange(menu)
        // Once the overflow is hidden, every manager gets t in order.
        assertEquals(listOf("t1", "t2", "t3"), calls)
    }

    @Test fun recyclerBoundsWithInsetsAndMargins() {
        val parent = FrameLayout(app).apply { setPadding(5, 0, 7, 0); layout(0, 0, 400, 200) }
        val child = View(app).also { parent.addView(it) }
        child.layoutParams = LayoutParams(50, 50).apply { topMargin = 3; bottomMargin = 4; insets.set(0, 10, 0, 20) }
        child.layout(0, 30, 50, 80)
        val wrapper = TaggedWrapper(0, LayoutManager(parent))
        // 393 is the 400 width less the 7 end padding.
        assertEquals(393, wrapper.getFreeSpace())
        // The start is the 5 of left padding.
        assertEquals(5, wrapper.getParentStart())
        assertSame(child, wrapper.getChildAt(0))
        // 30 top minus the 10 top inset minus the 3 top margin gives 17.
        assertEquals(17, wrapper.getTopOffset(child))
        // 80 bottom plus the 20 bottom inset plus the 4 bottom margin gives 104.
        assertEquals(104, wrapper.getBottomOffset(child))
    }

    @Test fun supplierAndProvider() {
        assertTrue(TaggedWrapper(6, a_2(app)).get() is BackendFactory)
        // Kind 7 builds a SchemaManager from the provided context; its database opens on first
        // read and is closed afterwards.
        val schema = TaggedWrapper(7, object : Provider { override fun get() = app }).get() as SchemaManager
        assertEquals("com.google.android.datatransport.events", schema.databaseName)
        assertTrue(schema.readableDatabase.isOpen)
        schema.close()
        val config = SchedulerConfig()
        assertSame(config, TaggedWrapper(0, object : Factory { override fun provide() = config }).provide())
        // A factory that yields null makes provide throw NullPointerException instead of returning
        // null.
        assertThrows(NullPointerException::class.java) {
            TaggedWrapper(0, object : Factory { override fun provide() = null }).provide()
        }
    }

    @Test fun finishPromptConfirmAndCancelForBothKinds() {
        // Kind 28 wraps a plain JsResult and kind 0 a JsPromptResult; each is finished with the
        // text typed and the given confirm flag.
        fun js(kind: Int, ok: Boolean) = (if (kind == 28) JsResult {} else JsPromptResult {})
            .also { TaggedWrapper(kind, it).finishPrompt("typed", ok) }
        assertTrue(js(28, true).result)
        assertTrue(shadowOf(js(28, false)).wasCancelled())
        // Confirming a prompt passes the typed text as its answer.
        assertEquals("typed", (js(0, true) as JsPromptResult).stringResult)
        assertTrue(shadowOf(js(0, false)).wasCancelled())
    }

    @Test fun fingerprintStateSetsIconAndColour() {
        val icon = ImageView(app)
        val message = TextView(app)
        val fragment = d0_2(app, icon, message).apply { v0 = Color.RED; w0 = Color.GRAY }
        val observer = TaggedWrapper(1, fragment)
        // State 1 shows the fingerprint icon with grey text.
        observer.p(1)
        assertEquals(R.drawable.fingerprint_dialog_fp_icon, shadowOf(icon.drawable).createdFromResId)
        assertEquals(Color.GRAY, message.currentTextColor)
        // State 2 switches to the error icon with red text.
        observer.p(2)
        assertEquals(R.drawable.fingerprint_dialog_error, shadowOf(icon.drawable).createdFromResId)
        assertEquals(2, fragment.u0.s)
        assertEquals(Color.RED, message.currentTextColor)
        // After two seconds the main looper runs the delayed reset, which restores the touch
        // prompt.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Touch the fingerprint sensor", message.text.toString())
    }

    @Test fun dialogContentViewSetAndParentedViewThrows() {
        val owner = object : s_2 {}
        val view = View(app)
        // Kind 2 sets the view as the dialog's content once the owner is passed in, which gives
        // the view a parent.
        TaggedWrapper(2, t_2(view, Dialog(app))).p(owner)
        assertNotNull(view.parent)
        val parented = View(app).also { FrameLayout(app).addView(it) }
        // A view that already has a parent cannot be added again, so the same call throws.
        assertThrows(IllegalStateException::class.java) { TaggedWrapper(2, t_2(parented, Dialog(app))).p(owner) }
    }

    @Test fun joinWithMarkers() {
        // The two parts are separated by |T| and closed by |*.
        assertEquals("a|T|b|*", TaggedWrapper.joinWithMarkers("a", "b"))
    }
}
