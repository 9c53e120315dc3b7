// Stand-in for androidx.biometric's FingerprintDialogFragment and helpers (R8-renamed): only what TaggedWrapper uses.
package androidx.biometric

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView

class BiometricViewModel {
    /** The dialog state last shown. */
    @JvmField var s = 0
}

class d0_2(private val context: Context?, @JvmField val x0: ImageView?, @JvmField val y0: TextView?) {
    @JvmField val s0 = Handler(Looper.getMainLooper())
    @JvmField val t0 = Runnable { y0?.text = "Touch the fingerprint sensor" }
    @JvmField val u0 = BiometricViewModel()
    @JvmField var v0 = 0
    @JvmField var w0 = 0

    fun j(): Context? = context
}

object b0_2 {
    @JvmStatic fun a(drawable: Drawable) {
        if (drawable is Animatable) drawable.start()
    }
}
