// Stand-in for the camera library's internal androidx.camera.impl.utils.futures (not served):
// calls a FutureCallback with the outcome of a ListenableFuture, on the given executor.
package androidx.camera.impl.utils.futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

interface FutureCallback<V> {
    fun onSuccess(result: V?)
    fun onFailure(t: Throwable)
}

object Futures {
    @JvmStatic
    fun <V> addCallback(future: ListenableFuture<V>, callback: FutureCallback<in V>, executor: Executor) {
        future.addListener({
            val result = try {
                future.get()
            } catch (e: ExecutionException) {
                callback.onFailure(e.cause ?: e)
                return@addListener
            } catch (e: Exception) {
                callback.onFailure(e)
                return@addListener
            }
            callback.onSuccess(result)
        }, executor)
    }
}
