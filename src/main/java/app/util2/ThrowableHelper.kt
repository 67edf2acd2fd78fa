/*
 * Base helper that attaches suppressed exceptions through reflection and supplies a Platform, and
 * subclasses may override either. The method handles are looked up once, when SuppressedMethods is
 * first accessed. Calls do nothing where a handle is null.
 */
package app.util2

import java.lang.reflect.Method
import platform.DefaultPlatform
import platform.Platform

abstract class ThrowableHelper {

    /** Reflective handles to Throwable's suppressed-exception methods; null where the runtime lacks them. */
    object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }

    /**
     * Method.invoke wraps any exception that addSuppressed throws in InvocationTargetException,
     * for example when cause and exception are the same object.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createPlatform(): Platform = DefaultPlatform()
}
