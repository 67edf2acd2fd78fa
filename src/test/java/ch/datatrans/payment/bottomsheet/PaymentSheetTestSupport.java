/*
 * Helpers that take an app screen through the payment sheet. sheetIntent polls the screen's record
 * of started activities for the sheet's intent. startedSheet builds a live sheet from that intent.
 * openSheet also waits for the card form. submitCard then fills in the form fields and submits it.
 */
package ch.datatrans.payment.bottomsheet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;

import org.robolectric.Robolectric;

import payment.ui.resources.R;

/** Opens the payment sheet an app screen started and fills in its card form, as the user does. */
public final class PaymentSheetTestSupport {

    /**
     * The card number tests pass to submitCard.
     */
    public static final String VISA = "4242424242424242";

    private PaymentSheetTestSupport() {
    }

    /** Waits until the screen starts the payment sheet, opens it and waits for its card form. */
    public static TransactionSheetActivity openSheet(Activity from) throws InterruptedException {
        TransactionSheetActivity sheet = startedSheet(from);
        assertTrue("card form shown", BuyTestSupport.waitFor(() -> sheet.findViewById(R.id.dtpl_card_submit) != null));
        return sheet;
    }

    /** Waits until the screen starts the payment sheet and opens it. */
    public static TransactionSheetActivity startedSheet(Activity from) throws InterruptedException {
        // Building from the recorded intent gives a sheet that runs, since Robolectric only
        // records activities that another one starts.
        return Robolectric.buildActivity(TransactionSheetActivity.class, sheetIntent(from)).setup().get();
    }

    /** Waits until the screen starts the payment sheet and gives the intent it was started with. */
    public static Intent sheetIntent(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        BuyTestSupport.waitFor(() -> {
            // Each poll empties the queue of started intents, so any started intent other than the
            // sheet's is used up and gone.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Matched by component class name; intents without a component are skipped.
                if (next.getComponent() != null && TransactionSheetActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // found stays null when the wait gave up, and the assertion then fails with this message.
        assertNotNull("payment sheet not started", found[0]);
        return found[0];
    }

    /** Types the card (expiry as MM/YY) and submits the form. */
    public static void submitCard(TransactionSheetActivity sheet, String number, String expiry, String cvv) {
        ((EditText) sheet.findViewById(R.id.dtpl_card_number)).setText(number);
        ((EditText) sheet.findViewById(R.id.dtpl_card_expiry)).setText(expiry);
        ((EditText) sheet.findViewById(R.id.dtpl_card_cvv)).setText(cvv);
        // Must come after all three fields are set, since the click submits whatever the fields
        // hold.
        sheet.findViewById(R.id.dtpl_card_submit).performClick();
    }
}
