/*
 * Loads the terms-and-conditions HTML matching the app's locale resource from assets and shows it
 * in a WebView. The stream is closed whether or not reading succeeds.
 */
package com.albedor.android.wemlin.tickets.ui.settings;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import app.io.IoUtils;
import app.main.BaseToolbarActivity;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.ViewIds;
import app.text.ViewUtils;

import java.io.IOException;
import java.io.InputStream;

public class TermsActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_terms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(StringRes.terms_and_conditions);

        WebView webView = findViewById(ViewIds.termsWebView);

        String locale = getString(StringRes.locale);
        String localePath = ViewUtils.termsAssetPath(locale);
        InputStream is = null;
        String htmlCode = null;
        try {
            is = getAssets().open(localePath, AssetManager.ACCESS_BUFFER);
            htmlCode = IoUtils.readString(is, "UTF-8");
        } catch (IOException e) {
            Log.e("TermsActivity", "Error loading terms file", e);
        } finally {
            // Runs on success and on failure; if open threw, the stream is still null when it is
            // passed here.
            IoUtils.closeQuietly(is);
        }

        // If loading failed, htmlCode is still null at this point and that is what the WebView is
        // given.
        webView.loadDataWithBaseURL(null, htmlCode, "text/html", "UTF-8", null);
    }
}
