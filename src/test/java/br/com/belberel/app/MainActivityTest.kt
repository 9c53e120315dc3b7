/*
 * Drives MainActivity end to end under Robolectric by posting Capacitor messages the way Chromium
 * hands them to the bridge's listener, then reading the JSON replies. Each test builds a fresh
 * activity, takes the Play update manager from the update component and resets its info and
 * failure, so each test sets those fields to choose what Play reports. Replies are posted on the
 * main looper and collected in a blocking queue.
 */
package br.com.belberel.app

import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Looper.getMainLooper
import app.wrapper.TaggedWrapper
import appupdate.PlayUpdateManager
import appupdate.UpdateInfo
import appupdate.UpdateManagerFactory
import com.getcapacitor.PluginLoadException
import java.io.File
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var play: PlayUpdateManager
    private val replies = LinkedBlockingQueue<JSONObject>()
    private var peer: Any? = null
    private val update = Intent("update")

    @Before
    fun start() {
        // setup runs the lifecycle through resume, so the bridge and its plugins exist before any
        // message is sent.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        play = UpdateManagerFactory.component!!.updateManagerProvider.let { it as provider.Provider }.get() as PlayUpdateManager
        // Reset for each test, so every test starts with no update available and no failure.
        play.info = UpdateInfo(1, 0, null)
        play.failure = null
    }

    /** The page sends a Capacitor message, as Chromium hands it to the bridge's listener. */
    private fun send(pluginId: String, method: String, options: JSONObject = JSONObject(), mainFrame: Boolean = true, type: Int = 0) {
        val text = JSONObject().put("callbackId", "7").put("pluginId", pluginId).put("methodName", method).put("options", options)
        // Payload proxy that reports the chosen type and returns the message JSON as its string.
        val payload = InvocationHandler { _, m, _ ->
            when (m.name) { "getType" -> type; "getAsString" -> text.toString(); else -> ByteArray(0) }
        }
        val message = InvocationHandler { _, m, _ -> if (m.name == "getPorts") arrayOf<InvocationHandler>() else payload }
        // postMessage replies are parsed into the queue; any other call runs the given Callable
        // once and then returns the cached peer.
        val reply = InvocationHandler { _, m, args ->
            if (m.name == "postMessage") replies.add(JSONObject(args[0] as String)) else peer ?: (args[0] as Callable<*>).call().also { peer = it }
        }
        activity.messageListener.onPostMessage(activity.webView, message, Uri.parse("https://localhost"), mainFrame, reply)
        // Idling lets the plugin call and its reply run before send returns.
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Waits up to five seconds; a missing reply fails the test through the null assertion.
     */
    private fun answer() = replies.poll(5, TimeUnit.SECONDS)!!

    @Test
    fun checkForUpdateAnswersWhatPlayOffers() {
        send("PlayUpdate", "checkForUpdate")
        val none = answer().getJSONObject("data")
        // With the reset info nothing is available, and no version code is reported.
        assertEquals("false false", "${none.getBoolean("available")} ${none.getBoolean("immediateAllowed")}")
        assertFalse(none.has("availableVersionCode"))
        play.info = UpdateInfo(2, 42, update)
        send("PlayUpdate", "checkForUpdate")
        // UpdateInfo(2, 42, update) reports both flags as true and version 42.
        assertEquals("""{"available":true,"immediateAllowed":true,"availableVersionCode":42}""", answer().getJSONObject("data").toString())
    }

    @Test
    fun failedQueriesReject() {
        play.failure = IllegalStateException("offline")
        for (method in listOf("checkForUpdate", "startImmediateUpdate")) {
            send("PlayUpdate", method)
            val reply = answer()
            // Both methods reject with the same message when the Play query fails.
            assertEquals("false Não foi possível consultar a Google Play.", "${reply.getBoolean("success")} ${reply.getJSONObject("error").getString("message")}")
        }
    }

    @Test
    fun startImmediateUpdateStartsOnlyAnAvailableFlow() {
        send("PlayUpdate", "startImmediateUpdate")
        // With nothing available, a request to start an immediate update is rejected.
        assertEquals("A atualização imediata não está disponível neste aparelho.", answer().getJSONObject("error").getString("message"))
        play.info = UpdateInfo(2, 42, update)
        send("PlayUpdate", "startImmediateUpdate")
        assertEquals(true, answer().getJSONObject("data").getBoolean("started"))
        // The intent started is the update intent from the info.
        assertEquals(update, shadowOf(activity).nextStartedActivity)
        // From here on Robolectric requires started intents to resolve, so starting the bare
        // update action fails and the plugin rejects.
        shadowOf(activity.application).checkActivities(true)
        send("PlayUpdate", "startImmediateUpdate")
        assertEquals("Não foi possível iniciar a atualização pela Google Play.", answer().getJSONObject("error").getString("message"))
    }

    @Test
    fun resumeRestartsAnUpdateUnderWay() {
        play.info = UpdateInfo(2, 42, update)
        controller.pause().resume()
        shadowOf(getMainLooper()).idle()
        // With the first value at 2, resuming starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        play.info = UpdateInfo(3, 42, update)
        controller.pause().resume()
        shadowOf(getMainLooper()).idle()
        // With 3, resuming starts the update intent again.
        assertEquals(update, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun onlyMainFrameTextMessagesReachPlugins() {
        send("PlayUpdate", "checkForUpdate", mainFrame = false)
        // A message from a subframe gets no reply within 100 ms.
        assertNull(replies.poll(100, TimeUnit.MILLISECONDS))
        // A non-text payload throws instead of being dispatched.
        assertThrows(IllegalStateException::class.java) { send("PlayUpdate", "checkForUpdate", type = 1) }
    }

    @Test
    fun filesystemStatResolvesAnEntryOrRejects() {
        val file = File(activity.filesDir, "note.txt").apply { writeText("hello") }
        send("Filesystem", "stat", JSONObject().put("path", file.path))
        val entry = answer().getJSONObject("data")
        // The entry reports the file type, 5 bytes for "hello", and the file URI.
        assertEquals("file 5 ${Uri.fromFile(file)}", "${entry.getString("type")} ${entry.getLong("size")} ${entry.getString("uri")}")
        send("Filesystem", "stat", JSONObject().put("path", file.path + ".gone"))
        // A missing path rejects with the underlying error text.
        assertEquals("stat failed: File does not exist: ${file.path}.gone", answer().getJSONObject("error").getString("message"))
    }

    @Test
    fun pluginListFailuresThrow() {
        fun load(json: String?): String? {
            // Each archive is named by the JSON's hash so every case gets its own file; null
            // hashes to 0.
            val apk = File(activity.filesDir, "${json.hashCode()}.zip")
            java.util.zip.ZipOutputStream(apk.outputStream()).use { zip ->
                json?.let { zip.putNextEntry(java.util.zip.ZipEntry("assets/capacitor.plugins.json")); zip.write(it.toByteArray()) }
            }
            // A fresh AssetManager holding only this archive, added through the hidden
            // addAssetPath method, so plugin loading sees only this JSON.
            val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
            return assertThrows(PluginLoadException::class.java) { TaggedWrapper(0, assets).loadPluginClasses() }.message
        }
        // A missing file, malformed JSON and an unknown class each fail with their own message.
        assertEquals("Could not load capacitor.plugins.json", load(null))
        assertEquals("Could not parse capacitor.plugins.json as JSON", load("[{]"))
        assertEquals("Could not find class by class path: app.Missing", load("""[{"classpath": "app.Missing"}]"""))
    }
}
