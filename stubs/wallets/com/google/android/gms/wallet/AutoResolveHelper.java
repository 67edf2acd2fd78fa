/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.lang.reflect.Method;

import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    /** The result code of a call that failed (neither paid nor cancelled by the payer). */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    /**
     * Would show the Google Pay sheet; there is none here, so nothing is paid: a failed call is
     * reported to the activity's onActivityResult under requestCode with RESULT_ERROR, on its main
     * thread after this call returns.
     */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        // A task without an exception reports nothing here, whereas the real helper delivers
        // RESULT_OK with the result.
        if (task.getException() == null) return;
        new Handler(activity.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, RESULT_ERROR, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
