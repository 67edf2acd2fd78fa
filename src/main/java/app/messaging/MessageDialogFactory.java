/*
 * Builds a Material alert dialog from a MessageModel, resolving the title, text and button labels
 * through the TrilingualTextResolver with the fixed language field and the device locale. Buttons
 * are placed by list position, and each gets a click listener chosen by its action type. These
 * listeners write read state to the MessageHistoryStore and close the dialog when the action's
 * dismiss flag is set.
 */
package app.messaging;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.albedor.android.wemlin.tickets.service.messaging.models.MessageButton;
import com.albedor.android.wemlin.tickets.service.messaging.models.MessageModel;

import app.messages.MessageHistoryStore;
import app.messages.TrilingualTextResolver;
import app.resources2.TicketsApplication;
import app.text.MessageUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

public class MessageDialogFactory {
    public MessageHistoryStore tracker;
    public TrilingualTextResolver messages;
    public String language;

    public MessageDialogFactory(TrilingualTextResolver messages, MessageHistoryStore tracker) {
        // Passed as the first argument of every resolveWithFallback call, with the device locale
        // as the second.
        language = "de";
        this.messages = messages;
        this.tracker = tracker;
    }

    public AlertDialog buildDialog(Activity activity, final MessageModel message)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        // Read once per dialog so the title, text and every label resolve against the same locale.
        final String localeDevice = TicketsApplication.instance().getLocale();

        String title = titleText(localeDevice, message);
        String text = messageText(localeDevice, message);

        // Null or empty results are skipped instead of being set, so a missing translation leaves
        // that part out.
        if(!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if(!TextUtils.isEmpty(text)) {
            builder.setMessage(text);
        }

        List<MessageButton> buttons = message.getButtons();
        // With buttons the dialog cannot be closed by back press or an outside touch, so the user
        // has to pick a button; with no buttons it can be closed that way.
        if(buttons!=null && buttons.size() > 0) {
            builder.setCancelable(false);
            int buttonPosition = 0;

            // Only positions 0, 1 and 2 are mapped (positive, negative, neutral); with four
            // buttons the fourth is counted but never added.
            for(final MessageButton button : message.getButtons()) {
                if(buttonPosition==0) {
                    builder.setPositiveButton(
                            buttonLabel(localeDevice, button),
                            createClickListener(activity, button, message));
                }

                if(buttonPosition==1) {
                    builder.setNegativeButton(
                            buttonLabel(localeDevice, button),
                            createClickListener(activity, button, message));
                }

                if(buttonPosition==2) {
                    builder.setNeutralButton(
                            buttonLabel(localeDevice, button),
                            createClickListener(activity, button, message));
                }

                buttonPosition++;
            }

        } else {
            builder.setCancelable(true);
        }

        return builder.create();
    }

    public final DialogInterface.OnClickListener createClickListener(
            final Activity activity,
            final MessageButton button,
            final MessageModel message)
    {
        // The type is upper-cased before valueOf, so "link" selects LINK, while a type matching no
        // constant makes valueOf throw IllegalArgumentException.
        switch(ButtonAction.valueOf(button.getAction().getType().toUpperCase()))
        {
            case LINK:
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String data = button.getAction().getData();
                        Intent viewLink = new Intent(Intent.ACTION_VIEW, Uri.parse(data));;
                        activity.startActivity(viewLink);
                        // Runs after the view activity is started and passes the action's dismiss
                        // flag as setRead's second argument.
                        tracker.setRead(message.getId(), button.getAction().isDismiss());
                        if (button.getAction().isDismiss()) {
                            MessageUtils.dismissDialog(dialog);
                        }
                    }
                };

            case REMIND:
                // Leaves the history store untouched and only closes the dialog when the action
                // asks for it.
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (button.getAction().isDismiss()) {
                            MessageUtils.dismissDialog(dialog);
                        }
                    }
                };

            case DISMISS:
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Always passes true here; the dismiss flag only decides whether the
                        // dialog closes.
                        tracker.setRead(message.getId(), true);
                        if (button.getAction().isDismiss()) {
                            MessageUtils.dismissDialog(dialog);
                        }
                    }
                };

            default: return null;
        }
    }

    /**
     * All three text helpers share the same resolver call, differing only in which model field
     * supplies the text.
     */
    public final String buttonLabel(String locale, MessageButton button) {
        return messages.resolveWithFallback(language, locale, button.getTitle());
    }

    public final String messageText(String locale, MessageModel message) {
        return messages.resolveWithFallback(language, locale, message.getMessage());
    }

    public final String titleText(String locale, MessageModel message) {
        return messages.resolveWithFallback(language, locale, message.getTitle());
    }

    /**
     * The constant names are the upper-cased action type strings that createClickListener accepts.
     */
    public enum ButtonAction
    {
        LINK, REMIND, DISMISS
    }
}
