/*
 * Stand-in for the TWINT app SDK (not served by any registry here): the members that
 * app.payment4.TwintPaymentFragment calls. No TWINT app exists on this host, so every request is
 * answered with TW_B_APP_NOT_INSTALLED, unless a test has set another answer with setResult.
 */
package ch.twint.payment.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

public class Twint {

    /** Receives the outcome of a request to the TWINT app. */
    public interface Callback {
        void onResult(TwintPayResult result);
    }

    private static TwintPayResult result;

    private final Callback callback;

    public Twint(ActivityResultRegistry registry, SavedStateRegistry savedStateRegistry, Lifecycle lifecycle,
                 Callback callback) {
        this.callback = callback;
    }

    /** For tests: the answer of the TWINT app to later requests; null means not installed. */
    public static void setResult(TwintPayResult answer) {
        result = answer;
    }

    public void payWithCode(String code) {
        answer();
    }

    public void registerForUOF(String code) {
        answer();
    }

    /** Answers on the main thread, as the app's result would arrive. */
    private void answer() {
        TwintPayResult answer = result != null ? result : TwintPayResult.TW_B_APP_NOT_INSTALLED;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
    }
}
