// Stand-in for Google Play's in-app update service (R8-renamed). An app-store service: it answers
// "no update" unless a test's own call sets the update it offers or the failure of its query.
package appupdate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import inject.UpdateComponent
import tasks.PlayTask

interface UpdateManager {
    fun getUpdateInfo(): PlayTask<UpdateInfo>

    fun startUpdateFlow(info: UpdateInfo, activity: Activity, options: UpdateOptions): PlayTask<Int>
}

class PlayUpdateManager(val context: Context) : UpdateManager {
    @JvmField var info = UpdateInfo(1, 0, null)
    @JvmField var failure: Exception? = null

    override fun getUpdateInfo() = PlayTask(info, failure)

    /** Opens the update's screen; the task fails when nothing takes its intent. */
    override fun startUpdateFlow(info: UpdateInfo, activity: Activity, options: UpdateOptions): PlayTask<Int> =
        try {
            activity.startActivity(info.immediateUpdateIntent)
            // Resolves at once with RESULT_OK, while the Play library's task completes only when
            // the update flow ends, with its result code.
            PlayTask(Activity.RESULT_OK, null)
        } catch (e: ActivityNotFoundException) {
            PlayTask(null, e)
        }
}

class UpdateInfo(
    @JvmField val updateAvailability: Int,
    @JvmField val availableVersionCode: Int,
    @JvmField val immediateUpdateIntent: Intent?
)

object UpdateManagerFactory {
    @JvmField var component: UpdateComponent? = null
}

class UpdateOptions {
    class Builder {
        fun build() = UpdateOptions()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
