/*
 * Handles the confirm button of the delete dialog built in InstitutionsActivity.confirmDelete. It
 * carries the address, id and row, so the activity can delete that registration and drop that row.
 */
package com.albedor.android.wemlin.tickets.ui.buy.institutions;

import android.content.DialogInterface;
import android.view.View;

import com.albedor.android.wemlin.tickets.ui.buy.institutions.view.ActionButtonView;

public class DeleteEmailListener implements android.content.DialogInterface.OnClickListener {

  private final InstitutionsActivity activity;
  private final String mailAddress;
  private final String mailId;
  private final ActionButtonView actionButtonView;

  public DeleteEmailListener(final InstitutionsActivity activity, final String mailAddress, final String mailId, final ActionButtonView actionButtonView) {
    this.activity = activity;
    this.mailAddress = mailAddress;
    this.mailId = mailId;
    this.actionButtonView = actionButtonView;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    // The overlay is shown here and is hidden again by either deleteRegistration callback.
    activity.loadingOverlay.setVisibility(View.VISIBLE);
    activity.deleteRegistration(mailAddress, mailId, actionButtonView);
  }
}
