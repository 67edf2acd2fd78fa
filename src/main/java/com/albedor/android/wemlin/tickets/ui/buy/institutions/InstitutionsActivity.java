/*
 * Shows the user's registered institution entries, lets an active entry open its group tickets,
 * and lets any entry be deleted after confirmation. onResume shows a pending-verification message
 * if ChooseInstitutionActivity passed one. loadRegistrations then fetches the entries off the UI
 * thread, and renderInstitutions builds one ActionButtonView per entry in registeredContainer. The
 * edit button toggles editMode: entering it shows each row's edit icon, whose listener opens
 * confirmDelete, and leaving it reloads the list. A deletion runs through DeleteEmailListener into
 * deleteRegistration, which removes the row on success; loadingOverlay is shown before each
 * request and hidden in every callback.
 */
package com.albedor.android.wemlin.tickets.ui.buy.institutions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.albedor.android.wemlin.tickets.ui.buy.AllTicketsActivity;
import com.albedor.android.wemlin.tickets.ui.buy.institutions.view.ActionButtonView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import app.main.BaseToolbarActivity;
import app.async.ResultCallback;
import app.order.model.ProductInfo;
import app.order.model.TicketGroupType;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import tasks.TaskExecutor;
import app.text.MessageUtils;
import api.response.ApiResponse;
import api.response.EntriesResponse;
import api.response.OrderItem;

/** Screen with a list of institutions, for which the user has registered.
 * For each item in the list, the user can open a new ticket for the selected institution, or edit the list, and thereby remove the institution.
 */
public class InstitutionsActivity extends BaseToolbarActivity {

  /**
   * True while the row edit icons are shown; the edit button's click reads it to choose between
   * entering edit mode and leaving it with a reload.
   */
  public boolean editMode = false;

  public ImageButton editButton;
  public LinearLayout registeredContainer;
  public View loadingOverlay;

  @Override
  public int getLayoutResId() {
    return LayoutIds.activity_institutions;
  }

  @Override
  public void exitScreen() {
    // Going back opens AllTicketsActivity and clears the screens above it before the base class
    // exit runs.
    startActivity(new Intent(this, AllTicketsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    super.exitScreen();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleResId(StringRes.institutions_title);

    editButton = (ImageButton) findViewById(ViewIds.institutionsEdit);
    editButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        if (!editMode) {
          enterEditMode();
        } else {
          // Leaving edit mode reloads from the server, which rebuilds every row and so drops the
          // edit icons shown by enterEditMode.
          exitEditMode();
          loadRegistrations();
        }
      }
    });

    registeredContainer = (LinearLayout) findViewById(ViewIds.registeredInstitutionsContainer);
    loadingOverlay = findViewById(ViewIds.fullSizeProgressTransparent);

    final ActionButtonView newRegButton = (ActionButtonView) findViewById(ViewIds.enterEmailButton);
    newRegButton.showButtonText(getString(StringRes.register_new_institution));
    newRegButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        openRegisterScreenInstance();
      }
    });

    // The refresh button repeats the same load that onResume runs.
    findViewById(ViewIds.registeredInstitutionsRefresh).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        loadRegistrations();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    final String pendingEmail = getIntent().getStringExtra("email-registration-success-key");
    if (pendingEmail != null) {
      // show the pending message passed by ChooseInstitutionActivity after a new registration has been created
      MessageUtils.showMessage(InstitutionsActivity.this, getString(StringRes.pending_email_message, pendingEmail));
      // Removing the extra keeps the message from appearing again on later resumes of the same
      // intent.
      getIntent().removeExtra("email-registration-success-key");
    }
    // Runs on every resume, so the list is refreshed when the user returns from the registration
    // or ticket screens.
    loadRegistrations();
  }

  /**
   * Binds one row's address, id and view into a listener, so the tapped edit icon opens
   * confirmDelete for that row.
   */
  public final View.OnClickListener createEditListener(final ActionButtonView actionButtonView, final String mailAddress, final String mailId) {
    return new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        confirmDelete(mailAddress, mailId, actionButtonView, v);
      }
    };
  }

  /**
   * Asks the API client to delete the registration off the UI thread. On success only the given
   * row is removed locally, without a reload, and an emptied container gets the no-institutions
   * placeholder, which also hides the edit button.
   */
  public final void deleteRegistration(final String mailAddress, final String mailId, final ActionButtonView actionButtonView) {

    TaskExecutor
        .getInstance()
        .execute(new Callable<ApiResponse>() {
          @Override
          public ApiResponse call() throws IOException {
            return TicketsApplication.instance().getApiClient().deleteInstitutionEmail(mailAddress, mailId);
          }
        })
        .onResult(new ResultCallback<ApiResponse>() {

          @Override
          public void onSuccess(final ApiResponse response) {
            registeredContainer.removeView(actionButtonView);
            if (registeredContainer.getChildCount() == 0) {
              showEmptyMessage(getString(StringRes.no_institutions_registered));
            }
            loadingOverlay.setVisibility(View.GONE);
          }

          @Override
          public void onError(final Throwable caught) {
            logException(getString(StringRes.failed_deletion_text), caught);
            loadingOverlay.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Only resets the flag and the edit button icon; the row icons are left as they are.
   */
  public final void exitEditMode() {
    editMode = false;
    editButton.setImageDrawable(getResources().getDrawable(DrawableIds.ic_edit));
  }

  /**
   * Shows the edit icon on each row present now; the loop casts every child to ActionButtonView,
   * so the container must hold only such views.
   */
  public final void enterEditMode() {
    editMode = true;
    editButton.setImageDrawable(getResources().getDrawable(DrawableIds.ic_done));
    final int registeredCount = registeredContainer.getChildCount();
    for (int i = 0; i < registeredCount; i++) {
      ((ActionButtonView) registeredContainer.getChildAt(i)).showEditIcon();
    }
  }

  /**
   * The container is hidden while loading, so old rows cannot be tapped in the meantime; each
   * outcome makes it visible again through renderInstitutions, showEmptyMessage or the error
   * branch.
   */
  public final void loadRegistrations() {
    loadingOverlay.setVisibility(View.VISIBLE);
    registeredContainer.setVisibility(View.INVISIBLE);
    TaskExecutor
        .getInstance()
        .execute(new Callable<EntriesResponse>() {
          @Override
          public EntriesResponse call() throws IOException {
            return TicketsApplication.instance().getApiClient().getRegisteredInstitutions();
          }
        })
        .onResult(new ResultCallback<EntriesResponse>() {

          @Override
          public void onSuccess(final EntriesResponse response) {

            final List<OrderItem> orders = response.getEntries();

            // With no registrations the screen closes and the register screen opens in its place;
            // the placeholder is still set even though the activity is finishing.
            if (orders.isEmpty()) {
              showEmptyMessage(getString(StringRes.no_institutions_registered));
              finish();
              openRegisterScreenInstance();
            } else {
              renderInstitutions(orders);
              // Resets the flag and the icon to match the freshly built rows, on which
              // showEditIcon has not been called.
              exitEditMode();
            }
            loadingOverlay.setVisibility(View.GONE);
          }

          @Override
          public void onError(final Throwable caught) {
            // A failed load clears the rows, hides the edit button and shows the error text as a
            // disabled placeholder row.
            registeredContainer.removeAllViews();
            editButton.setVisibility(View.GONE);

            logException(getString(StringRes.error_communication_message), caught);
            showEmptyMessage(getString(StringRes.error_communication_message));
            registeredContainer.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Opened from the new-registration button and after an empty load; FLAG_ACTIVITY_CLEAR_TOP drops
   * the screens above an existing register screen.
   */
  public final void openRegisterScreenInstance() {
    final Intent intent = new Intent(InstitutionsActivity.this, RegisterInstitutionActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Replaces every row with one disabled row that shows msg, and hides the edit button because
   * there is nothing to delete.
   */
  public final void showEmptyMessage(final String msg) {
    registeredContainer.removeAllViews();
    final ActionButtonView actionButtonView = new ActionButtonView(getApplicationContext());
    actionButtonView.showButtonText(msg);
    actionButtonView.hideInstitutionIcon();
    actionButtonView.disableAction();
    registeredContainer.addView(actionButtonView);
    editButton.setVisibility(View.GONE);
    registeredContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Builds a two-button dialog titled with the address; the yes button goes to
   * DeleteEmailListener, which starts the deletion, and cancel only dismisses the dialog.
   */
  public final void confirmDelete(final String mailAddress, final String mailId, final ActionButtonView actionButtonView, final View v) {
    final android.app.Dialog dialog = MessageUtils.createTextDialog(this, getString(StringRes.delete_email_title, mailAddress), getString(StringRes.delete_email_message),
        android.R.string.yes, StringRes.cancel, new DeleteEmailListener(this, mailAddress, mailId, actionButtonView), new CancelDeleteListener(this));

    dialog.show();
  }

  private void renderInstitutions(final List<OrderItem> orders) {
    registeredContainer.removeAllViews();
    for (int i = 0; i < orders.size(); i++) {
      final ActionButtonView actionButtonView = new ActionButtonView(this);
      actionButtonView.setFirstLine(orders.get(i).getDetail().getLabel());

      // An inactive entry gets no click listener and its action is disabled; its second line asks
      // for verification, using the entry's name.
      if (!orders.get(i).isActive()) {
        actionButtonView.disableAction();
        actionButtonView.setSecondLine(getString(StringRes.please_verify_email_text, orders.get(i).getName()), true);
      } else {
        final String id = orders.get(i).getId();
        final String name = orders.get(i).getName();
        actionButtonView.setSecondLine(name, false);
        // id and name are final locals for each iteration, so each row opens the tickets for its
        // own entry.
        actionButtonView.setOnClickListener(v -> openInstitutionTickets(id, name, v));
      }
      // Every row, active or not, gets an edit listener; the entry's name is what confirmDelete
      // shows and what deleteRegistration sends as the address.
      actionButtonView.setOnEditAction(createEditListener(actionButtonView, orders.get(i).getName(), orders.get(i).getId()));
      registeredContainer.addView(actionButtonView);
    }
    registeredContainer.setVisibility(View.VISIBLE);
    editButton.setVisibility(View.VISIBLE);
  }

  /**
   * Wraps the entry's id and name in a ProductInfo of the institution group type and hands it to
   * the tickets key to open.
   */
  public final void openInstitutionTickets(final String id, final String name, final View v) {
    final ProductInfo product = new ProductInfo(TicketGroupType.INSTITUTION_GROUP_TICKET, id, name);
    TicketsApplication.instance().getTicketsKey().openGroupTickets(InstitutionsActivity.this, product);
  }
}
