package app.result.contract

import android.content.Context
import android.content.Intent

/**
 * Contract for return results of other apps.
 */
abstract class ResultContract<I : Any?, O : Any?> {
  // I = INPUT TYPE; O = OUTPUT TYPE
  /**
   * Create an intent that can be used to call other activity for result
   *
   * @param input Input value of calling other activity.
   */
  abstract fun createIntent(context: Context, input: I): Intent

  /**
   * Convert intent input to output type
   *
   * @param resultCode Result code returned from other activity.
   * @param intent Intent input returned from other activity.
   *
   * @return Output type.
   */
  abstract fun parseResult(resultCode: Int, intent: Intent?): O

  /**
   * @return synchronous [SynchronousResult] or `null`. By default, this method returns `null`.
   */
  open fun getSynchronousResult(
    context: Context,
    input: I
  ): SynchronousResult<O>? {
    // By default no result is available right away; subclasses override this to supply one as a
    // SynchronousResult instead of returning null.
    return null
  }

  /**
   * @param value the result value
   */
  class SynchronousResult<T>(
    val value: T
  )
}
