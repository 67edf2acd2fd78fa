package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tickets.ui.TicketTestSupport.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.purchase.model.StampTicket;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MultiCardTransferTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start(8089, Paths.get("stubs/backend"));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static String buyCard(String device) throws Exception {
        String reply = postAs(device, "orderTickets", "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "multiRide", "true");
        backend.confirmPayment(field(reply, "orderRefNumber"));
        return field(postAs(device, "listTickets"), "code");
    }

    /** Giving a card shows the transfer code the stand-in issued, as text and as a QR code. */
    @Test
    public void giveShowsTheTransferCodeAsTextAndQr() throws Exception {
        startHome();
        buyCard(TicketsApplication.instance().getDeviceIdProvider().getDeviceId());
        StampTicket card = retrieveTickets().get(0).findStampTicket();

        MultiCardGiveActivity give = Robolectric.buildActivity(MultiCardGiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiCardGiveActivity.class).putExtra("mfkModel", card)).setup().get();
        TextView code = give.findViewById(ViewIds.mfkGiveCodeText);
        assertTrue("code shown", waitFor(() -> code.getText().length() > 0));
        assertEquals(field(post("listTickets"), "transferCode"), code.getText().toString());
        ImageView qr = give.findViewById(ViewIds.mfkGiveSurfaceViewContainer);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    /** A typed transfer code takes the card over at the stand-in; a wrong one is refused. */
    @Test
    public void takeWithTypedCode() throws Exception {
        startHome();
        String cardCode = buyCard("other-phone");
        String transferCode = field(postAs("other-phone", "transferTicketGive", "code", cardCode), "transferCode");
        MulticardTakeActivity take = Robolectric.buildActivity(MulticardTakeActivity.class).setup().get();
        EditText input = ((TextInputLayout) take.findViewById(ViewIds.mfkTakeCodeEditText)).getEditText();

        String wrong = transferCode.substring(0, transferCode.length() - 1) + ((transferCode.charAt(transferCode.length() - 1) - '0' + 1) % 10);
        input.setText(wrong);
        take.findViewById(ViewIds.mfkTransferButton).performClick();
        assertTrue("refused", waitFor(() -> dialogText().contains("Invalid transfer code")));
        assertTrue(stored().isEmpty());
        assertTrue(field(postAs("other-phone", "listTickets"), "code") != null);

        input.setText(transferCode);
        take.findViewById(ViewIds.mfkTransferButton).performClick();
        assertTrue("card taken", waitFor(() -> !stored().isEmpty()));
        assertTrue(post("listTickets").contains(cardCode));
        assertEquals(null, field(postAs("other-phone", "listTickets"), "code"));
        assertNotNull("success dialog", ShadowDialog.getLatestDialog());
    }
}
