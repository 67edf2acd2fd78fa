/*
 * Looks up the institutions that match an email address passed in the starting intent, lists each
 * one as a tappable button and, on a tap, joins that institution through the API client. onCreate
 * reads the address, shows it in the header and starts loadInstitutions with the progress view
 * visible. The load callback either fills institutionsContainer through populateInstitutions or
 * shows the no-match text and a dialog that closes the screen. A tap runs onInstitutionClicked,
 * which shows progress again and calls submitRegistration. Success opens InstitutionsActivity with
 * the address as an extra, and both result callbacks hide the progress view.
 */
package com.albedor.android.wemlin.tickets.ui.buy.institutions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.buy.institutions.view.ActionButtonView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import app.main.BaseToolbarActivity;
import app.async.ResultCallback;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import tasks.TaskExecutor;
import app.text.MessageUtils;
import api.response.CodeLabel;
import api.response.FlagResponse;
import api.response.ListResponse;

/** Second screen from building flow for institution tickets.
 * First, the mail address is entered on the RegisterInstitutionActivity, then the user chooses the institution from a list based on the entered mail address.
 * The user can then register with the selected institution.
 */
public class ChooseInstitutionActivity extends BaseToolbarActivity {

  public LinearLayout institutionsContainer;
  public TextView noMatchingTextView;
  public View progressView;
  /**
   * The trimmed address from the intent, used for the header, the lookup and every registration
   * submitted from this screen.
   */
  public String email;

  @Override
  public int getLayoutResId() {
    return LayoutIds.activity_choose_institution;
  }

  /**
   * Serves as the button listener of the no-match dialog, so closing that dialog also ends this
   * screen, which has nothing to choose from.
   */
  public final android.content.DialogInterface.OnClickListener createDismissListener() {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        finish();
      }
    };
  }

  /**
   * Runs joinInstitution off the UI thread through TaskExecutor and handles the result in the
   * callbacks; the caller must already have shown progressView, because both callbacks hide it.
   */
  public final void submitRegistration(final String mail, final int institutionKey) {
    TaskExecutor
        .getInstance()
        .execute(new Callable<FlagResponse>() {
          @Override
          public FlagResponse call() throws IOException {
            return TicketsApplication.instance().getApiClient().joinInstitution(mail, institutionKey);
          }
        })
        .onResult(new ResultCallback<FlagResponse>() {

          @Override
          public void onSuccess(final FlagResponse response) {
            progressView.setVisibility(View.GONE);

            // Passes the address under the key that InstitutionsActivity.onResume reads to show
            // its pending-verification message; FLAG_ACTIVITY_CLEAR_TOP drops the screens above an
            // existing InstitutionsActivity in the back stack.
            final Intent openInstitutionsListIntent = new Intent(ChooseInstitutionActivity.this, InstitutionsActivity.class);
            openInstitutionsListIntent.putExtra("email-registration-success-key", mail);
            openInstitutionsListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(openInstitutionsListIntent);
          }

          @Override
          public void onError(final Throwable caught) {
            progressView.setVisibility(View.GONE);
            // A failure leaves this screen and its list as they are, so another button can still
            // be tapped.
            logException(getString(StringRes.join_email_error_message), caught);
          }
        });
  }

  /**
   * The clicked view is not used; only the item's code is sent, together with the address read in
   * onCreate.
   */
  public final void onInstitutionClicked(final CodeLabel item, final View view) {
    progressView.setVisibility(View.VISIBLE);
    submitRegistration(email, item.getCode());
  }

  public final void loadInstitutions(final String mailAddress) {

    TaskExecutor
        .getInstance()
        .execute(new Callable<ListResponse>() {
          @Override
          public ListResponse call() throws IOException {
            return TicketsApplication.instance().getApiClient().getInstitutions(mailAddress);
          }
        })
        .onResult(new ResultCallback<ListResponse>() {

          @Override
          public void onSuccess(final ListResponse response) {
            // An empty result hides the list, shows the no-match text and opens a dialog whose
            // button finishes the screen; otherwise the buttons are rebuilt and the no-match text
            // is hidden.
            if (response.getEntries().isEmpty()) {
              institutionsContainer.setVisibility(View.GONE);
              noMatchingTextView.setVisibility(View.VISIBLE);
              MessageUtils.showDialog(ChooseInstitutionActivity.this, null, getString(StringRes.no_matching_institutions_text),
                  createDismissListener(), false);
            } else {
              populateInstitutions(response.getEntries());
              noMatchingTextView.setVisibility(View.GONE);
            }
            // Progress is hidden in both branches, and only after the views have been updated.
            progressView.setVisibility(View.GONE);
          }

          @Override
          public void onError(final Throwable caught) {
            progressView.setVisibility(View.GONE);
            logException(getString(StringRes.institutions_list_error_message), caught);
          }
        });
  }

  public final void populateInstitutions(final List<CodeLabel> items) {
    // Old buttons are removed first, so a repeated load does not duplicate entries.
    institutionsContainer.removeAllViews();
    for (int i = 0; i < items.size(); i++) {
      final ActionButtonView button = new ActionButtonView(this);
      final CodeLabel item = items.get(i);
      button.showButtonText(item.getLabel());
      // item is a final local for each iteration, so each lambda keeps its own institution.
      button.setOnClickListener(view -> onInstitutionClicked(item, view));
      institutionsContainer.addView(button);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleResId(StringRes.institutions_title);

    progressView = findViewById(ViewIds.fullSizeProgress);
    institutionsContainer = (LinearLayout) findViewById(ViewIds.institutionsListContainer);
    noMatchingTextView = (TextView) findViewById(ViewIds.noMatchingInstitutionsTextView);

    // The extra is set by RegisterInstitutionActivity.openChooseInstitution, and surrounding
    // spaces are trimmed before the address is used.
    email = getIntent().getStringExtra("email-for-registration-key").trim();

    final ActionButtonView header = (ActionButtonView) findViewById(ViewIds.nameOfInstitutionHeader);
    header.showButtonText(email);
    header.setLeftIcon(DrawableIds.ic_done);
    header.hideActionIcon();

    // Progress stays visible until one of the loadInstitutions callbacks hides it.
    progressView.setVisibility(View.VISIBLE);
    loadInstitutions(email);
  }
}
