/*
 * Tests giving and taking a multi-ride card between devices. buyCard orders and pays for a card
 * under a given device id and returns the card's code. The give test buys for this app's own
 * device id, opens MultiCardGiveActivity with the card as an extra, and compares the shown code
 * with the transferCode in listTickets through a regenerate and a cancel. The take tests let
 * another device give a card, then enter its transfer code here, either typed or as a camera
 * frame; success is judged by stored() and by listTickets on both devices.
 */
package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport.*;
import static tickets.ui.TicketTestSupport.*;

import android.Manifest;
import android.hardware.Camera;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ui.CameraPreview;

import app.purchase.model.StampTicket;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MultiCardTransferTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Orders one multi-ride short-trip card as device and passes the reply's orderRefNumber to
     * confirmPayment. It returns the code field read from that device's ticket list afterwards.
     */
    private static String buyCard(String device) throws Exception {
        String reply = postAs(device, "orderTickets", "ticketType", "SHORT_TRIP", "numOfRegularTickets", "1", "multiRide", "true");
        backend.confirmPayment(field(reply, "orderRefNumber"));
        return field(postAs(device, "listTickets"), "code");
    }

    /** Giving a card shows the transfer code the stand-in issued, as text and as a QR code; a new code replaces it, cancel withdraws it. */
    @Test
    public void giveShowsRegeneratesAndCancelsTheTransferCode() throws Exception {
        startFromLauncher();
        // The card is bought under this app's own device id, so the app's ticket list holds it.
        buyCard(TicketsApplication.instance().getDeviceIdProvider().getDeviceId());
        StampTicket card = retrieveTickets().get(0).findStampTicket();

        MultiCardGiveActivity give = Robolectric.buildActivity(MultiCardGiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiCardGiveActivity.class).putExtra("mfkModel", card)).setup().get();
        TextView code = give.findViewById(ViewIds.mfkGiveCodeText);
        assertTrue("code shown", waitFor(() -> code.getText().length() > 0));
        assertEquals(field(post("listTickets"), "transferCode"), code.getText().toString());
        ImageView qr = give.findViewById(ViewIds.mfkGiveSurfaceViewContainer);
        // The QR code is only checked to be a bitmap with nonzero width; its content is not read
        // back.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        String first = code.getText().toString();
        give.findViewById(ViewIds.mfkGiveRegenerateCode).performClick();
        // The regenerated code must differ from the first one and must again match what
        // listTickets reports.
        assertTrue("new code", waitFor(() -> code.getText().length() > 0 && !first.contentEquals(code.getText())));
        assertEquals(field(post("listTickets"), "transferCode"), code.getText().toString());

        give.findViewById(ViewIds.mfkGiveCancel).performClick();
        // Canceling clears the code text and shows a dialog, and listTickets no longer has a
        // transferCode field, so field returns null.
        assertTrue("canceled", waitFor(() -> code.getText().length() == 0 && dialogText().length() > 0));
        assertEquals(null, field(post("listTickets"), "transferCode"));
    }

    /** A typed transfer code takes the card over at the stand-in; a wrong one is refused. */
    @Test
    public void takeWithTypedCode() throws Exception {
        startFromLauncher();
        String cardCode = buyCard("other-phone");
        String transferCode = field(postAs("other-phone", "transferTicketGive", "code", cardCode), "transferCode");
        MulticardTakeActivity take = Robolectric.buildActivity(MulticardTakeActivity.class).setup().get();
        EditText input = ((TextInputLayout) take.findViewById(ViewIds.mfkTakeCodeEditText)).getEditText();

        // Makes a wrong code by raising the last digit by one, wrapped mod 10: a code ending in 7
        // ends in 8, and one ending in 9 ends in 0. This assumes the last character is a digit.
        String wrong = transferCode.substring(0, transferCode.length() - 1) + ((transferCode.charAt(transferCode.length() - 1) - '0' + 1) % 10);
        input.setText(wrong);
        take.findViewById(ViewIds.mfkTransferButton).performClick();
        assertTrue("refused", waitFor(() -> dialogText().contains("Invalid transfer code")));
        // After the refusal nothing is stored here, and the giving device still lists its card.
        assertTrue(stored().isEmpty());
        assertTrue(field(postAs("other-phone", "listTickets"), "code") != null);

        input.setText(transferCode);
        take.findViewById(ViewIds.mfkTransferButton).performClick();
        assertTrue("card taken", waitFor(() -> !stored().isEmpty()));
        assertTrue(post("listTickets").contains(cardCode));
        // After the take, the other device's list has no code field left.
        assertEquals(null, field(postAs("other-phone", "listTickets"), "code"));
        assertNotNull("success dialog", ShadowDialog.getLatestDialog());
    }

    /** The camera sees the card's QR code: a code with a wrong check digit is passed over, the right one is taken. */
    @Test
    public void takeWithScannedQrCode() throws Exception {
        startFromLauncher();
        // Camera permission is granted before the take screen is built, so the screen sets up its
        // camera preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String cardCode = buyCard("scan-phone");
        String transferCode = field(postAs("scan-phone", "transferTicketGive", "code", cardCode), "transferCode");
        MulticardTakeActivity take = Robolectric.buildActivity(MulticardTakeActivity.class).setup().get();
        // Idles so the preview view is added to its container before it is read as child 0.
        idle(100);
        CameraPreview preview = (CameraPreview) ((android.view.ViewGroup) take.findViewById(ViewIds.mfkTakeSurfaceViewContainer)).getChildAt(0);
        ((ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder()).emitSurfaceChanged(0, preview.previewSize.height, preview.previewSize.width);
        EditText input = ((TextInputLayout) take.findViewById(ViewIds.mfkTakeCodeEditText)).getEditText();

        int last = transferCode.charAt(transferCode.length() - 1) - '0';
        // The frame shows the transfer code with its last digit raised by one, wrapped mod 10. The
        // input stays empty, so this code is not taken.
        shadowOf(preview.camera).invokePreviewCallback(frame(transferCode.substring(0, transferCode.length() - 1) + (last + 1) % 10, preview.camera));
        assertEquals("", input.getText().toString());
        // The right code is written into the input straight from the camera frame, with no button
        // involved.
        shadowOf(preview.camera).invokePreviewCallback(frame(transferCode, preview.camera));
        assertEquals(transferCode, input.getText().toString());

        take.findViewById(ViewIds.mfkTransferButton).performClick();
        assertTrue("card taken", waitFor(() -> !stored().isEmpty()));
        assertTrue(post("listTickets").contains(cardCode));
    }

    /** A preview frame (Y plane: black and white) showing the text as a QR code. */
    private static byte[] frame(String text, Camera camera) throws Exception {
        // Builds a YUV 4:2:0 buffer for the preview size: width*height luma bytes, plus half as
        // many again for chroma. It is filled with 255, and the QR modules are written as 0 into
        // the luma plane with a row stride of width. For example, a 640x480 preview gives 460800
        // bytes, with a 480x480 QR square in the top-left 480 columns.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR square's side is the preview height, so it fits in the frame whenever the height
        // is no larger than the width.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                yuv[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        return yuv;
    }
}
