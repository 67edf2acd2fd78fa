/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the payment app at the REDIRECT_URL extra and hands its answer back to the caller. When no
 * app takes the URL, it returns RESULT_APP_NOT_INSTALLED.
 */
public class ExternalProcessRelayActivity extends Activity {
    public static final int RESULT_APP_NOT_INSTALLED = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("REDIRECT_URL")));
        if (view.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_APP_NOT_INSTALLED);
        } else {
            startActivity(view);
            setResult(RESULT_OK);
        }
        finish();
    }
}
