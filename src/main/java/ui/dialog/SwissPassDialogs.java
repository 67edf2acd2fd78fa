/*
 * Asks the user to confirm use of the stored SwissPass card and reports the outcome through a
 * Callback. When no card is stored, or the store needs no confirmation, onResult gets the card id
 * (null if there is no card) at once and no dialog appears. Otherwise a yes/no dialog names the
 * cardholder: yes passes the id, no passes null, and every dismissal also calls onDismissed.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.text.MessageUtils;

import swisspass.SwissPassStore;

import swisspass.SwissPassCard;

import app.resources2.StringRes;
import app.resources2.TicketsApplication;

public abstract class SwissPassDialogs {
    public interface Callback
    {
        void onResult(String swissPassId);
        void onDismissed();
    }

    public static void showConfirmDialog(final Context context, boolean more_than_one_ticket, final Callback callback) {
        SwissPassStore customerStore = TicketsApplication.instance().getSwissPassApi();
        SwissPassCard swissPassCard = customerStore.getCard();
        final String swissPassId = (swissPassCard != null)
                ? swissPassCard.getId()
                : null;
        // With no card, swissPassId is null and the caller gets onResult(null) without any dialog.
        boolean showDialog = (swissPassCard != null && customerStore.needsConfirmation());

        if (!showDialog) {
            callback.onResult(swissPassId);
            return;
        }

        // Reached only when the card is non-null, so no null check is needed here.
        String swissPassName = swissPassCard.getFirstName() + " " + swissPassCard.getLastName();

        // The flag only picks the message text, the variant for more than one half-fare ticket or
        // the single one; both embed the cardholder name.
        String confirmMessage = more_than_one_ticket
                ? context.getString(StringRes.swiss_pass_confirm_message_if_more_than_one_half_fare_ticket, swissPassName)
                : context.getString(StringRes.swiss_pass_confirm_message, swissPassName);

        Dialog dialog = MessageUtils.createTextDialog(context,
                context.getString(StringRes.swiss_pass_confirm_title),
                confirmMessage,
                StringRes.save_app_selection_popup_yes_button,
                StringRes.save_app_selection_popup_no_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MessageUtils.dismissDialog(dialog);
                        callback.onResult(swissPassId);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MessageUtils.dismissDialog(dialog);
                        callback.onResult(null);
                    }
                });
        // If the dialog is dismissed without a button, for example by cancelling, onDismissed is
        // the only callback the caller receives.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismissed();
            }
        });

        dialog.show();
    }
}
