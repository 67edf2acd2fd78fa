/*
 * Dismisses the delete-confirmation dialog opened by InstitutionsActivity.confirmDelete and
 * changes nothing else, so the registration stays.
 */
package com.albedor.android.wemlin.tickets.ui.buy.institutions;

import android.content.DialogInterface;

public class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
  private final InstitutionsActivity activity;

  public CancelDeleteListener(final InstitutionsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
