/*
 * Passes the caller's Intent through unchanged and wraps the returned result code and data Intent
 * in an ActivityResult, with no synchronous result.
 */
package app.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class IntentResultContract : ResultContract<Intent, ActivityResult>() {

  override fun createIntent(context: Context, input: Intent): Intent {
    return passThrough(context, input)
  }

  override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
    return ActivityResult(resultCode, intent)
  }

  fun passThrough(context: Context, input: Intent): Intent {
    return input
  }

  companion object
}
