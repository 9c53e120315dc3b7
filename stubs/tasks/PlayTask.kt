// Stand-in for Play's Task API (R8-renamed): a finished task whose listeners run on their executor.
package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * A task already finished when built, unlike Play's Task, which can stay pending until it
 * completes.
 */
class PlayTask<T>(private val result: T?, private val failure: Exception?) {
    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(executor: Executor, listener: SuccessListener<in T>) = apply {
        if (failure == null) executor.execute { listener.onSuccess(result as T) }
    }

    fun addOnFailureListener(executor: Executor, listener: FailureListener) = apply {
        failure?.let { executor.execute { listener.onFailure(it) } }
    }
}

fun interface SuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface FailureListener {
    fun onFailure(exception: Exception)
}

object PlayTaskExecutors {
    @JvmField val DEFAULT = Executor { Handler(Looper.getMainLooper()).post(it) }
}
