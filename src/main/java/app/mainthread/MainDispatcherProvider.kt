/*
 * Builds one HandlerDispatcher on the main Looper when the object is first initialised, using an
 * asynchronous Handler from createHandler. Any failure while doing so leaves mainDispatcher null,
 * so callers must handle its absence.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal object MainDispatcherProvider {
    /**
     * runCatching absorbs any exception that createHandler lets through, including reflection
     * failures on API 28 and above.
     */
    val mainDispatcher: HandlerDispatcher? = runCatching {
        val looper = Looper.getMainLooper()
        val arg = createHandler(looper, true)
        arg.asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    // Builds an asynchronous handler through reflection where possible, otherwise a plain one.
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            val result = method.invoke(null, looper)
            return result as Handler
        }
        // Below API 28 the hidden three-argument constructor is tried with async true. Only
        // NoSuchMethodException falls back to a plain Handler; other reflection errors propagate.
        return try {
            val declaredConstructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            declaredConstructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
