/*
 * Lists the user's tickets so that one can be chosen for transfer. Every onResume reloads the
 * list: loadTickets shows a progress view and runs a Callable through TaskExecutor that fetches
 * purchases and narrows them to unexpired tickets. The callback then either fills the ListView
 * through TicketListAdapter or shows the empty view. A tap checks the ticket's status at that
 * moment and, for a transferable ticket, opens MultiCardGiveActivity through startGiveActivity,
 * either directly or after a confirmation dialog when the ticket has no label.
 */
package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ui.TicketListAdapter;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.main.BaseToolbarActivity;
import app.callback2.ActivityFutureCallback;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import tasks.TaskExecutor;
import ticket2.TicketUtils;
import app.text.MessageUtils;
import app.text.ViewUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MultiCardChooserActivity extends BaseToolbarActivity {

  public ListView listView;
  public View progressView;

  /**
   * A new adapter is built on every non-empty load, and the click handler reads tapped items from
   * it.
   */
  public TicketListAdapter adapter;

  public View emptyView;

  // ===========================================================================================
  // Overrides
  // ===========================================================================================

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitleResId(StringRes.mfk_transfer_give_title);
    // These ids must exist in the layout named by getLayoutResId.
    listView = (ListView) findViewById(ViewIds.listView);
    progressView = findViewById(ViewIds.fullSizeProgress);
    emptyView = findViewById(ViewIds.list_empty);
    // let views inside the list items take focus
    listView.setItemsCanFocus(true);
    // divider drawn in the background colour
    ColorDrawable divider = new ColorDrawable(getResources().getColor(ColorIds.background));
    listView.setDivider(divider);
    // 20 dp converted to pixels for the current screen density.
    listView.setDividerHeight(ViewUtils.dpToPx(this, 20f));
    // add the first header view of list
    View headerView = LayoutInflater.from(this).inflate(LayoutIds.mfk_list_header, null);
    headerView.setFocusable(true);
    headerView.setClickable(false);
    // Passing false makes the header unselectable, but it still takes position 0, which is why
    // clicks subtract one from the position.
    listView.addHeaderView(headerView, null, false);
  }

  // --------------------------------------------------------------------------------------------

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume picks up changes to the tickets made while the activity was in the
    // background.
    loadTickets();
  }

  // --------------------------------------------------------------------------------------------

  @Override
  public int getLayoutResId() {
    return LayoutIds.activity_multicard_settings_chose;
  }

  // ===========================================================================================
  // Methods
  // ===========================================================================================

  private void loadTickets() {

    // The empty view is hidden first so that an earlier empty state does not show while the list
    // reloads.
    emptyView.setVisibility(View.GONE);

    progressView.setVisibility(View.VISIBLE);

    TaskExecutor.getInstance().execute(new Callable<List<StampTicket>>() {

      @Override
      public List<StampTicket> call() {
        // Both service calls run inside call(), so they run on the task executor rather than
        // directly in onResume.
        List<StampTicket> tickets =
            TicketsApplication.instance().getTicketApi().getPurchases();
        return TicketsApplication.instance().getSwissPassService().getUnexpiredTickets(tickets);
      }
    }).addCallback(new ActivityFutureCallback<List<StampTicket>>(MultiCardChooserActivity.this) {

      @Override
      public void handleError(Throwable e) {
        MultiCardChooserActivity.this.logException("Can not load tickets from storage.", e);

        // On failure the empty view is shown and the progress view is hidden, as when no tickets
        // load.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.VISIBLE);

        progressView.setVisibility(View.GONE);
      }

      @Override
      public void handleResult(List<StampTicket> tickets) {
        onTicketsLoaded(tickets);
      }

      public void onTicketsLoaded(List<StampTicket> tickets) {
        progressView.setVisibility(View.GONE);

        // A null list and an empty list both lead to the empty view.
        if (tickets != null && tickets.size() > 0) {
          adapter = new TicketListAdapter(MultiCardChooserActivity.this, LayoutIds.list_item_mfk, tickets);
          listView.setAdapter(adapter);
          // The click listener is set again on each load, together with the new adapter.
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // item position begins with one as "0" occupied by header
              final StampTicket ticket = (StampTicket) adapter.getItem(position - 1);
              // The status is computed against the time of the tap, not the time of loading.
              ValidityState ticketStatus =
                  TicketUtils.getTicketStatus(new Date(), ticket);
              // Only the EXPIRED status leads to a transfer; any other status shows the
              // cannot-transfer message.
              if (ValidityState.EXPIRED.equals(ticketStatus)) {
                // Tickets with a label skip the confirmation dialog.
                if (ticket.hasLabel()) {
                  startGiveActivity(ticket);
                } else {
                  // typeName fills the placeholder in both the dialog title and the dialog
                  // message.
                  String typeName =
                      TicketsApplication.instance().getFeatureFlags()
                          .getMultiRideOrMultiDayTicketDescription(ticket);
                  String confirmDialogTitle =
                      MultiCardChooserActivity.this.getString(StringRes.mfk_give_confirmation_title, typeName);
                  String confirmDialogMessage =
                      MultiCardChooserActivity.this.getString(StringRes.mfk_give_confirmation_message, typeName);
                  MessageUtils.createTextDialog(
                      MultiCardChooserActivity.this,
                      confirmDialogTitle,
                      confirmDialogMessage,
                      StringRes.mfk_start_transfer,
                      StringRes.cancel,
                      new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // The positive button starts the transfer; the negative button only
                          // dismisses the dialog.
                          startGiveActivity(ticket);
                        }
                      },
                      new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          MessageUtils.dismissDialog(dialog);
                        }
                      }).show();
                }
              } else {
                MessageUtils.showTitledMessage(MultiCardChooserActivity.this,
                        TicketsApplication.instance().getString(StringRes.mfk_cannot_transfer_title),
                        TicketsApplication.instance().getString(StringRes.mfk_cannot_transfer));
              }
            }
          });
        } else {
          // Clearing the adapter removes rows left from an earlier load.
          listView.setAdapter(null);
          emptyView.setVisibility(View.VISIBLE);
          listView.setEmptyView(emptyView);
        }
      }
    });
  }

  // --------------------------------------------------------------------------------------------

  public final void startGiveActivity(StampTicket ticket) {
    Intent startTransfer =
        new Intent(MultiCardChooserActivity.this, MultiCardGiveActivity.class);
    // The ticket is passed as an extra under the key "mfkModel", and MultiCardGiveActivity must
    // read it under that same key.
    startTransfer.putExtra("mfkModel", ticket);
    startActivity(startTransfer);
  }
}
