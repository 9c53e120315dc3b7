// Stand-in for the Play app-update library's injected component (R8-renamed).
package inject

import appupdate.PlayUpdateManager
import com.getcapacitor.a_2
import provider.CachedProvider

class UpdateComponent(module: a_2) {
    @JvmField val updateManagerProvider: Any = CachedProvider { PlayUpdateManager(module.context) }
}
