// Stand-in for the datatransport runtime's backend factory (R8-renamed): only what TaggedWrapper uses.
package backend

import android.content.Context
import clock.Clock
import util.Logger

class BackendFactory(
    private val context: Context,
    private val logger: Logger,
    private val clock: Clock,
    private val timeoutSeconds: Int
)
