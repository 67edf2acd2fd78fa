/*
 * Shows the about screen: the version, links behind the logo and footer, a localized HTML page
 * from assets whose support links open an email chooser and, for installs without a legacy id,
 * diagnostic info with environment pickers. onCreate wires all views and listeners and fetches
 * environmentSettings, which the picker dialogs read, so the dialogs rely on onCreate having run.
 * Choosing a different main environment stores and applies it, then relaunches MainActivity; the
 * second picker only stores its choice.
 */
package com.albedor.android.wemlin.tickets.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import app.device.EnvironmentSettings;
import app.io.IoUtils;
import app.main.BaseToolbarActivity;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.MessageUtils;
import app.text.ResultCallback;
import app.text.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseToolbarActivity {

    private TextView environmentView;
    private TextView twintEnvironmentView;
    private TextView webHolderView;
    private EnvironmentSettings environmentSettings;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_about;
    }

    /**
     * The token order is fixed: the placeholders of support_email_body receive manufacturer,
     * model, app version, locale, "Android" and OS release, in that order.
     */
    private String buildSupportEmailBody() {
        TicketsApplication appContext = TicketsApplication.instance();
        final List<String> token = new ArrayList<>();
        token.add(Build.MANUFACTURER);
        token.add(Build.MODEL);
        token.add(appContext.getAppVersion());
        token.add(appContext.getLocale());
        token.add("Android");
        token.add(Build.VERSION.RELEASE);

        return getString(StringRes.support_email_body, token.toArray(new Object[token.size()]));
    }

    private void showEnvironmentDialog() {
        final List<String> environments = environmentSettings.getEnvironmentList();
        // The preselected index is the entry equal to the label's current text; with no match it
        // stays 0, and with duplicates the last match wins.
        int checkedItem = 0;
        for (int i = 0; i < environments.size(); i++) {
            String env = environments.get(i);
            if (env.equals(environmentView.getText())) {
                checkedItem = i;
            }
        }

        MessageUtils.showSingleChoiceDialog(this, getString(StringRes.environment),
                environments, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedEnvironment = environments.get(which);
                        environmentView.setText(selectedEnvironment);

                        // Picking the environment that is already active only updates the label
                        // and closes the dialog, with no apply and no restart.
                        if (!selectedEnvironment.equals(environmentSettings.getEnvironment())) {
                            environmentSettings.setEnvironment(selectedEnvironment);

                            MessageUtils.showToast(AboutActivity.this, selectedEnvironment + " " +
                                    "environment selected");

                            // applyEnvironment runs while holding the application instance's
                            // monitor, so it cannot interleave with other code that synchronizes
                            // on that object.
                            synchronized (TicketsApplication.instance()) {
                                environmentSettings.applyEnvironment(selectedEnvironment);
                            }

                            // The restart comes after apply, so the relaunched main screen starts
                            // with the new environment in place.
                            restartApp();
                        }
                        MessageUtils.dismissDialog(dialog);
                    }
                }
        );
    }

    private void showTwintEnvironmentDialog() {
        // This picker lists getAvailableEnvironments, a different source than the main environment
        // picker.
        final List<String> environments = environmentSettings.getAvailableEnvironments();
        int checkedItem = 0;
        for (int i = 0; i < environments.size(); i++) {
            String env = environments.get(i);
            if (env.equals(twintEnvironmentView.getText())) {
                checkedItem = i;
            }
        }

        MessageUtils.showSingleChoiceDialog(this, "TWINT " + getString(StringRes.environment),
                environments, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedEnvironment = environments.get(which);
                        twintEnvironmentView.setText(selectedEnvironment);

                        // Unlike the main picker, a changed choice here is only stored and
                        // announced; nothing is applied and the app is not restarted.
                        if (!selectedEnvironment.equals(environmentSettings
                                .getTwintEnvironment())) {
                            environmentSettings.setTwintEnvironment(selectedEnvironment);

                            MessageUtils.showToast(AboutActivity.this, "Twint " +
                                    selectedEnvironment + " environment selected");
                        }
                        MessageUtils.dismissDialog(dialog);
                    }
                }
        );
    }

    private void restartApp() {
        final Intent intent = new Intent(AboutActivity.this, MainActivity.class);
        intent.putExtra("restart_app", true);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task
        // instead of stacking a new copy on top; the "restart_app" extra tells MainActivity this
        // launch is a restart.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(StringRes.about_this_app);

        environmentSettings = TicketsApplication.instance().getSettings();

        TextView textView = findViewById(ViewIds.textVersion);
        textView.setText(TicketsApplication.instance().getVersionName());

        // Read once here and captured as final so the logo click listener can use it later.
        final String clientUrl = TicketsApplication.instance().getConfig().getString("clientUrl");

        findViewById(ViewIds.aboutLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(clientUrl));
                startActivity(intent);
            }
        });

        findViewById(ViewIds.poweredByHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent);
            }
        });

        environmentView = findViewById(ViewIds.aboutEnvironment);

        webHolderView = findViewById(ViewIds.aboutWebViewHolder);
        // LinkMovementMethod makes the links in the HTML shown in this TextView respond to taps.
        webHolderView.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // The asset path depends on the locale string resource, so each translation loads its
            // own about page.
            String localizedPath = ViewUtils.aboutAssetPath(getString(StringRes.locale));
            InputStream is = getResources().getAssets().open(localizedPath);
            String htmlCode = IoUtils.readString(is, "UTF-8");
            // When a support link in the HTML is tapped, its target is handed back and used as the
            // recipient URI of the support email.
            ViewUtils.loadHtmlWithLinks(webHolderView, htmlCode, new ResultCallback() {
                @Override public void onResult(String supportMail) {
                    sendSupportEmail(supportMail);
                }
            });
        } catch (IOException e) {
            // If the asset can't be read, the about text stays empty and the rest of the screen is
            // still set up.
            Log.e("AboutActivity", "Error loading about html", e);
        }

        // Installs with a legacy id hide the whole app-info block, so none of the environment,
        // server or certificate views are filled for them.
        if (!TicketsApplication.instance().hasLegacyId()) {
            final String environment = environmentSettings.getEnvironment();
            environmentView.setText(environment);

            final boolean paymentEnabled = TicketsApplication.instance().isPaymentEnabled();
            // The environment label can only be tapped to change environment while payment is
            // disabled.
            if (!paymentEnabled) {
                environmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEnvironmentDialog();
                    }
                });
            }

            final TextView serverView = findViewById(ViewIds.aboutServer);
            if (!paymentEnabled) {
                final String backendApiUrl = TicketsApplication.instance().getConfig().getString
                        ("backendApiUrl");
                // The backend URL is both the link target and the visible text of the anchor, and
                // the movement method set below makes it tappable.
                serverView.setText(Html.fromHtml("<a href=\"" + backendApiUrl + "\">" +
                        backendApiUrl + "</a>"));
                serverView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                serverView.setVisibility(View.GONE);
            }

            TextView clientCertificateView = findViewById(ViewIds
                    .aboutClientCertificate);
            // Shows the configuration flag as the text "true" or "false".
            clientCertificateView.setText(String.valueOf(TicketsApplication.instance().getConfig
                    ().getBoolean("http-config.enableClientCertificate")));

            twintEnvironmentView = findViewById(ViewIds.aboutTwintEnvironment);
            twintEnvironmentView.setText(environmentSettings.getTwintEnvironment());
            twintEnvironmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTwintEnvironmentDialog();
                }
            });
        } else {
            findViewById(ViewIds.aboutAppInfo).setVisibility(View.GONE);
        }
    }

    /**
     * sends an email using the passed uri as recipient.
     *
     * @param uri uri containing the recipient for the email.
     */
    private void sendSupportEmail(final String uri) {
        // ACTION_SENDTO takes the recipient from the parsed URI; the chooser makes the user pick
        // the mail app each time.
        Intent supportEmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        supportEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringRes.support_email_subject,
                getString(StringRes.app_name)));
        supportEmailIntent.putExtra(Intent.EXTRA_TEXT, buildSupportEmailBody());
        startActivity(Intent.createChooser(supportEmailIntent, "Send email..."));
    }
}
