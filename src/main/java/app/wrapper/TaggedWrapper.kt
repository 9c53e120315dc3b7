/*
 * Wraps one delegate object behind many unrelated callback interfaces, with an integer kind
 * picking the branch in methods that serve several roles. Each constructor fixes kind and usually
 * the delegate, and every method casts delegate to the type its role needs, so a method called on
 * a wrapper built for another role fails with ClassCastException at that cast. Roles include
 * swipe-to-dismiss, WebView factory and web-message handling, flow collection, toolbar menu
 * callbacks, fingerprint dialog icon updates, JavaScript dialog results, layout measurements and
 * loading the plugin class list from assets. No state is shared between instances; each wrapper
 * only reads or mutates its own delegate.
 */
package app.wrapper

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView

import accessibility.NodeInfo
import accessibility.NodeProvider
import accessibility.ViewCommand

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.biometric.d0_2
import androidx.fragment.app.i0_2
import androidx.fragment.app.q0_2
import androidx.fragment.app.t_2
import androidx.lifecycle.s_2
import androidx.lifecycle.z_2

import appcontext.ContextHolder

import backend.BackendFactory

import boundary.BoundaryInterfaces

import br.com.belberel.app.R

import bridge.HandlerHolder

import clock.Clock

import collectors.SafeCollector

import com.getcapacitor.MessageHandler
import com.getcapacitor.Plugin
import com.getcapacitor.PluginLoadException
import com.google.android.material.behavior.SwipeDismissBehavior

import common.Holder

import coroutines.SuspendLambda

import feature.WebViewFeatures

import flow.Flow
import flow.FlowCollector
import flow.ForwardingCollector

import inject.Factory

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationHandler
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.coroutineContext

import menu.MenuCallback
import menu.MenuModel

import message.MessageData

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONArray
import org.json.JSONException

import provider.Provider

import recycler.BoundsCallback
import recycler.LayoutManager
import recycler.LayoutParams

import scheduling.SchedulerConfig

import storage.SchemaManager

import supply.Supplier

import util.Logger
import util.TaggedCallable

class TaggedWrapper :
    WebMessageListenerBoundaryInterface, z_2, Supplier, BoundsCallback, Factory, MenuCallback, ViewCommand,
    WebViewProviderFactory, Flow {
    /**
     * Set once by the constructor; methods that branch on it match a few values and send every
     * other kind to their else branch.
     */
    @JvmField val kind: Int
    /**
     * Untyped target that each method casts as needed; it can be null after the (kind, flag)
     * constructor.
     */
    @JvmField var delegate: Any? = null

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * delegate stays null here, so a delegate must be assigned before any method that casts it is
     * called.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * kind 27 keeps the flag in an AtomicBoolean, whose reads and updates are atomic across
     * threads.
     */
    constructor(flag: Boolean) {
        kind = 27
        delegate = AtomicBoolean(flag)
    }

    /**
     * Stores a private preferences file as delegate and uses a marker file in the no-backup
     * directory, which is excluded from backups, to detect a restore: restored preferences come
     * back without the marker, so non-empty preferences are cleared when the marker is first
     * created.
     */
    constructor(context: Context) {
        kind = 11
        val preferences: SharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        this.delegate = preferences
        val noBackupFilesDir = context.getNoBackupFilesDir()
        val checkinFile =
            File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        // Once the marker exists, later constructions skip the whole check and keep preferences as
        // they are.
        if (!checkinFile.exists()) {
            try {
                // createNewFile returns false when the file already exists, in which case nothing
                // is cleared.
                if (checkinFile.createNewFile()) {
                    val empty =
                        synchronized(this) { preferences.getAll().isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        // commit writes synchronously, so the cleared state is on disk before the
                        // constructor returns.
                        synchronized(this) { preferences.edit().clear().commit() }
                    }
                }
            } catch (e: IOException) {
                // An IOException is swallowed and only logged when debug logging is enabled;
                // preferences are left untouched.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    /**
     * kind 22 gets a LinkedHashMap with accessOrder true, so iteration runs from least to most
     * recently accessed entry; every other kind wraps this wrapper in a NodeProvider.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                this.delegate = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            }

            else -> this.delegate = NodeProvider(this)
        }
    }

    /**
     * kind 21 keeps the suspend block, which collect later runs against a SafeCollector.
     */
    constructor(block: suspend FlowCollector.() -> Unit) {
        kind = 21
        delegate = block as SuspendLambda
    }

    /**
     * Acts only when the behavior's r(view) check passes, then moves the view one full width
     * sideways and makes it fully transparent; otherwise returns false and leaves the view alone.
     */
    override fun dismiss(view: View): Boolean {
        val swipeDismissBehavior = delegate as SwipeDismissBehavior<*>
        if (swipeDismissBehavior.r(view)) {
            val isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
            val d = swipeDismissBehavior.d
            // Negative width when d is 0 in RTL or d is 1 in LTR, positive width otherwise; e.g.
            // width 300, d 0, RTL gives -300.
            val dest = if ((d == 0) && isRtl || (d == 1) && !isRtl) -view.width else view.width
            // offsetLeftAndRight shifts by a delta, so the view ends one width away from where it
            // was, not at an absolute position.
            view.offsetLeftAndRight(dest)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun getWebViewFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * kind 21 runs the stored block with a SafeCollector bound to the caller's coroutine context;
     * other kinds pass a ForwardingCollector around the collector to the delegate's c method.
     */
    override suspend fun collect(collector: FlowCollector) {
        when (kind) {
            21 -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (delegate as suspend FlowCollector.() -> Unit).invoke(safeCollector)
                } finally {
                    // In finally, so release runs even when the block throws or the coroutine is
                    // cancelled.
                    safeCollector.release()
                }
            }

            else -> (delegate as androidx.biometric.e).c(ForwardingCollector(1, collector))
        }
    }

    /**
     * The raw object returned by the factory is converted to the WebView provider boundary
     * interface through BoundaryInterfaces.castTo.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return BoundaryInterfaces.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        )
    }

    /**
     * kind 15 returns true as soon as any entry in the toolbar's CopyOnWriteArrayList returns true
     * from a.p(), and false when none does or the action menu has no listener; every other kind
     * returns false.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        when (kind) {
            15 -> {
                val listener = (delegate as ActionMenuView).F
                if (listener != null) {
                    val providers = ((listener as Holder).value as Toolbar).M.i as CopyOnWriteArrayList<*>
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so entries added or
                    // removed during the loop do not disturb it.
                    for (next in providers) {
                        if ((next as i0_2).a.p()) {
                            return true
                        }
                    }
                    return false
                }
                return false
            }

            else -> {
                delegate as Toolbar
                return false
            }
        }
    }

    /**
     * kind 15 forwards to the action menu's callback when one is set; other kinds call a.t() on
     * each toolbar entry unless a presenter exists and reports its overflow showing.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        when (kind) {
            15 -> {
                val callback = (delegate as ActionMenuView).A
                if (callback != null) {
                    callback.onMenuModeChange(menu)
                }
            }

            else -> {
                val toolbar = delegate as Toolbar
                val presenter = toolbar.g.z
                if (presenter == null || !presenter.isOverflowShowing()) {
                    for (next in toolbar.M.i) {
                        next.a.t()
                    }
                }
            }
        }
    }

    /**
     * Width minus right padding gives the x coordinate where content ends; e.g. width 400, padding
     * 16 gives 384.
     */
    override fun getFreeSpace(): Int {
        val layoutManager = delegate as LayoutManager
        return layoutManager.width - layoutManager.getPaddingRight()
    }

    fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    /**
     * Builds a new object on each call: kind 6 a BackendFactory from the held context with a fresh
     * Logger and Clock and the value 8, every other kind a SchemaManager for the events database
     * using the Context read from a Provider.
     */
    override fun get(): Any? {
        when (kind) {
            6 -> {
                val context = (delegate as ContextHolder).context
                return BackendFactory(
                    context,
                    Logger(),
                    Clock(),
                    8
                )
            }

            else -> {
                val context = (delegate as Provider).get() as Context
                return SchemaManager(
                    SchemaManager.SCHEMA_VERSION,
                    context,
                    "com.google.android.datatransport.events"
                )
            }
        }
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        return BoundaryInterfaces.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        )
    }

    /**
     * Fixed list, the same for every kind and delegate.
     */
    override fun getSupportedFeatures(): Array<String?> {
        return arrayOf<String?>("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Subtracts both inset and top margin, giving the top edge including decorations; e.g. top
     * 100, inset 8, margin 4 gives 88.
     */
    override fun getTopOffset(view: View): Int {
        val layoutParams = view.getLayoutParams() as LayoutParams
        return view.getTop() -
                layoutParams.insets.top - layoutParams.topMargin
    }

    /**
     * The cast accepts null so the explicit check below is reached and raises NullPointerException
     * instead of returning null.
     */
    override fun provide(): Any {
        val config = (delegate as Factory).provide() as SchedulerConfig?
        if (config == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return config
    }

    fun findFocus(focusType: Int): NodeInfo? {
        return null
    }

    /**
     * kind 28 treats delegate as a plain JsResult and ignores s; other kinds pass s as the
     * prompt's answer on confirm, and cancel otherwise.
     */
    fun finishPrompt(s: String, confirmed: Boolean) {
        when (kind) {
            28 -> {
                if (confirmed) {
                    (delegate as JsResult).confirm()
                } else {
                    (delegate as JsResult).cancel()
                }
            }

            else -> {
                val promptResult = delegate as JsPromptResult
                if (confirmed) {
                    promptResult.confirm(s)
                } else {
                    promptResult.cancel()
                }
            }
        }
    }

    override fun getChildAt(index: Int): View {
        return (delegate as LayoutManager).getChildAt(index)
    }

    override fun getParentStart(): Int {
        return (delegate as LayoutManager).getPaddingLeft()
    }

    /**
     * Adds inset and bottom margin, the mirror of getTopOffset; e.g. bottom 200, inset 8, margin 4
     * gives 212.
     */
    override fun getBottomOffset(view: View): Int {
        val layoutParams = view.getLayoutParams() as LayoutParams
        return view.getBottom() +
                layoutParams.insets.bottom + layoutParams.bottomMargin
    }

    /**
     * Turns the raw message into MessageData, attaches a reply proxy and passes string payloads
     * from the main frame to the MessageHandler held by the delegate; messages from other frames
     * are only logged.
     */
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        reply: InvocationHandler
    ) {
        val messageBoundary = BoundaryInterfaces.castTo(
            WebMessageBoundaryInterface::class.java,
            message
        )
        val ports = messageBoundary.getPorts()
        // Each port is wrapped in a Holder in the order received; an empty ports array gives an
        // empty result.
        val portsCompat: Array<Holder?> = arrayOfNulls<Holder>(ports.size)
        for (i in ports.indices) {
            val port = Holder()
            port.value = BoundaryInterfaces.castTo(
                WebMessagePortBoundaryInterface::class.java,
                ports[i]
            )
            portsCompat[i] = port
        }
        val compat: MessageData?
        if (WebViewFeatures.isPayloadSupported()) {
            val payloadBoundary = BoundaryInterfaces.castTo(
                WebMessagePayloadBoundaryInterface::class.java,
                messageBoundary.getMessagePayload()
            )
            val type: Int = payloadBoundary.getType()
            compat = if (type != 0) {
                if (type != 1) {
                    null
                } else {
                    val arrayBuffer = payloadBoundary.getAsArrayBuffer()
                    val arrayMessage = MessageData()
                    Objects.requireNonNull(arrayBuffer)
                    arrayMessage.data = null
                    arrayMessage.type = 1
                    arrayMessage
                }
            } else {
                MessageData(payloadBoundary.getAsString())
            }
        } else {
            // Without payload support, the message data is read directly as a string.
            compat = MessageData(messageBoundary.getData())
        }
        if (compat != null) {
            val proxyBoundary: IsomorphicObjectBoundaryInterface = BoundaryInterfaces.castTo(
                JsReplyProxyBoundaryInterface::class.java,
                reply
            )
            // The peer obtained for this boundary object is cast to ReplyProxy and later stored on
            // the handler.
            val replyProxy = proxyBoundary.getOrCreatePeer(TaggedCallable(2, proxyBoundary)) as ReplyProxy
            val messageHandler = (delegate as HandlerHolder).handler as MessageHandler
            // Only main-frame messages reach the handler; a non-string type throws
            // IllegalStateException, e.g. type 1 yields "ArrayBuffer expected, but got String".
            if (isMainFrame) {
                val number: Int = compat.type
                if (number != 0) {
                    val expected =
                        if (number != 0) if (number != 1) "Unknown" else "ArrayBuffer" else "String"
                    throw IllegalStateException("Wrong data accessor type detected. " + expected + " expected, but got " + "String")
                }
                messageHandler.postMessage(compat.data as String?)
                messageHandler.replyProxy = replyProxy
                return
            }
            Logger.warn("Plugin execution is allowed in Main Frame only")
        }
    }

    /**
     * kind 1 updates the fingerprint dialog for a new state; other kinds attach a dialog
     * fragment's view as dialog content.
     */
    override fun p(value: Any?) {
        when (kind) {
            1 -> {
                val state = value as Int
                val fragment = delegate as d0_2
                val handler = fragment.s0
                val runnable = fragment.t0
                // Removes the pending runnable first so only one is queued; it is posted again
                // after 2000 ms at the end of this branch.
                handler.removeCallbacks(runnable)
                if (fragment.x0 != null) {
                    // Icon depends on the previous-to-new pair: 0→1, 2→1 and 1→3 show the
                    // fingerprint icon, 1→2 the error icon; any other pair or a null context
                    // leaves the icon and stored state unchanged.
                    val previousState: Int = fragment.u0.s
                    val context: Context? = fragment.j()
                    val drawable: Drawable? = if (context == null) {
                        Log.w("FingerprintFragment", "Unable to get asset. Context is null.")
                        null
                    } else if (previousState == 0 && state == 1) {
                        context.getDrawable(R.drawable.fingerprint_dialog_fp_icon)
                    } else if (previousState == 1 && state == 2) {
                        context.getDrawable(R.drawable.fingerprint_dialog_error)
                    } else if (previousState == 2 && state == 1 || previousState == 1 && state == 3) {
                        context.getDrawable(R.drawable.fingerprint_dialog_fp_icon)
                    } else {
                        null
                    }
                    if (drawable != null) {
                        fragment.x0.setImageDrawable(drawable)
                        if (previousState == 1 && state == 2 || previousState == 2 && state == 1) {
                            androidx.biometric.b0_2.a(drawable)
                        }
                        // The stored state is updated only when an icon was set, so an unmatched
                        // pair keeps comparing against the old state.
                        fragment.u0.s = state
                    }
                }

                // Update the text color.
                val messageView: TextView? = fragment.y0
                // State 2 uses color v0, every other state w0; nothing happens when the message
                // view is null.
                if (messageView != null) {
                    messageView.setTextColor(
                        if (state == 2) fragment.v0 else fragment.w0
                    )
                }

                handler.postDelayed(runnable, 2000L)
            }

            else -> {
                val owner: s_2? = value as s_2?
                val dialogFragment: t_2 = delegate as t_2
                // Only when an owner is non-null and j0 is set; a view that already has a parent
                // throws, since an Android view can have only one parent.
                if (owner != null && dialogFragment.j0) {
                    val view = dialogFragment.I()
                    if (view.parent != null) {
                        throw IllegalStateException("DialogFragment can not be attached to a container view")
                    }
                    if (dialogFragment.n0 != null) {
                        if (q0_2.J(Log.DEBUG)) {
                            Log.d(
                                "FragmentManager",
                                "DialogFragment " + this +
                                        " setting the content view on " + dialogFragment.n0
                            )
                        }
                        dialogFragment.n0.setContentView(view)
                    }
                }
            }
        }
    }

    /**
     * Every read or parse failure is rethrown as PluginLoadException with a message naming the
     * cause.
     */
    @Throws(PluginLoadException::class)
    fun loadPluginClasses(): ArrayList<Class<out Plugin>> {
        val json: JSONArray
        try {
            // use closes the reader and the asset stream even when reading or parsing throws.
            json = BufferedReader(
                InputStreamReader((delegate as AssetManager).open("capacitor.plugins.json"))
            ).use { reader ->
                val buffer = StringBuilder()
                while (true) {
                    val line = reader.readLine() ?: break
                    // Lines are joined without line breaks, which JSON parsing does not need.
                    buffer.append(line)
                }
                JSONArray(buffer.toString())
            }
        } catch (e1: IOException) {
            throw PluginLoadException("Could not load capacitor.plugins.json")
        } catch (e: JSONException) {
            throw PluginLoadException("Could not parse capacitor.plugins.json as JSON")
        }
        // Classes are added in array order; the first failing entry aborts the load, so no partial
        // list is returned.
        val arrayList = ArrayList<Class<out Plugin>>()
        try {
            val length = json.length()
            // Each entry must have a classpath string naming a subclass of Plugin; asSubclass throws
            // ClassCastException otherwise.
            for (i in 0 until length) {
                arrayList.add(
                    Class.forName(json.getJSONObject(i).getString("classpath"))
                        .asSubclass(Plugin::class.java)
                )
            }
        } catch (e2: JSONException) {
            throw PluginLoadException("Could not parse capacitor.plugins.json as JSON")
        } catch (e3: ClassNotFoundException) {
            throw PluginLoadException("Could not find class by class path: " + e3.message)
        }
        return arrayList
    }

    fun dispatch(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun joinWithMarkers(first: String, second: String): String {
            return first + "|T|" + second + "|*"
        }
    }
}
