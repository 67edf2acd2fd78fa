/*
 * Receives a multi-ride card from another device. The code can come from a QR scan of live camera
 * preview frames or be typed into an upper-casing text field. onResume starts the camera once the
 * CAMERA permission is granted, or requests it and falls back to a dialog that links to the app
 * settings; onPause releases it. Each frame goes through decodeFrame, which accepts a code only if
 * ChecksumUtils validates it, counts failed checksums and misses, and triggers autofocus.
 * transferCode sends the field's text in the background, saves the returned purchases, shows the
 * first sorted ticket and returns to MainActivity.
 */
package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import app.callback2.WarningDialogCallback;
import app.device.PermissionHelper;
import app.main.BaseToolbarActivity;
import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;
import com.google.zxing.qrcode.QRCodeReader;
import api.response.ItemsResponse;
import app.sound.SoundManager;
import app.storage2.StorageException;
import tasks.TaskExecutor;
import app.text.ChecksumUtils;
import app.text.MessageUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import ui.CameraPreview;
import ui.TicketListAdapter;

public class MulticardTakeActivity extends BaseToolbarActivity implements PermissionHelper.PermissionCallback {
    private static final String TAG = "TakeActivity";
    /**
     * Number of decoded codes with a bad checksum tolerated before scanning stops and the error
     * view appears.
     */
    private static final int MAX_REPEAT = 20;
    /**
     * Number of frames without a QR code that are counted before an autofocus is requested.
     */
    private static final int MAX_FOCUS_RETRY = 30;

    private Camera camera;
    private TextInputLayout codeInput;
    private CameraPreview cameraPreview;
    private ViewGroup previewContainer;
    private Button transferButton;
    private Button cancelButton;
    /**
     * null means scanning continues. A valid code, or "" after too many bad ones, makes
     * decodeFrame ignore frames until onRescanClicked clears it.
     */
    private String decodedCode = null;
    private int failedAttempts = 0;
    private int focusAttempts = 0;
    private boolean decodeInProgress = false;
    /**
     * True while an autofocus request is pending, which blocks another request; the autofocus
     * callback resets it.
     */
    private boolean focusRequested = false;
    private View repeatScanView;
    private View successScanView;
    private View scanAreaView;
    private View errorScanView;
    private SoundManager soundPlayer;
    /**
     * Created once on first use and then shown again on later denials.
     */
    private AlertDialog permissionDialog;
    private PermissionHelper permissionHelper;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_multicard_settings_take;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setTitleResId(StringRes.mfk_transfer_take_title);
        permissionHelper = new PermissionHelper();

        Window wind = getWindow();
        wind.setFormat(PixelFormat.TRANSLUCENT);
        soundPlayer = TicketsApplication.instance().getSoundManager();

        codeInput = findViewById(ViewIds.mfkTakeCodeEditText);
        transferButton = findViewById(ViewIds.mfkTransferButton);
        cancelButton = findViewById(ViewIds.mfkCancelTransferButton);
        cancelButton.setOnClickListener(this::onBackButtonClicked);
        transferButton.setOnClickListener(this::onTransferClicked);
        previewContainer = findViewById(ViewIds.mfkTakeSurfaceViewContainer);
        repeatScanView = findViewById(ViewIds.mfkSettingsTakeRepeatScan);
        successScanView = findViewById(ViewIds.mfkSettingsTakeSuccessScan);
        scanAreaView = findViewById(ViewIds.mfkSettingsTakeScanArea);
        errorScanView = findViewById(ViewIds.mfkSettingsTakeErrorScan);
        repeatScanView.setOnClickListener(this::onRescanClicked);

        // Typed letters are forced to upper case before the code is read in transferCode.
        codeInput.getEditText().setFilters(new InputFilter[] { new InputFilter.AllCaps() });

    }

    /**
     * Releases the camera before finishing, so the preview stops feeding frames.
     */
    private void onBackButtonClicked(View v) {
        stopCamera();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Errors while releasing are logged rather than thrown, so pausing can't crash the screen.
        try {
            stopCamera();
        } catch (RuntimeException e) {
            Log.e(TAG, "Error stopping camera", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Without the permission, the result comes back through onRequestPermissionsResult to
            // the PermissionCallback methods below, and onPermissionGranted starts the camera
            // then.
            if (permissionHelper.isPermissionGranted(this, Manifest.permission.CAMERA)) {
                startCamera();
            } else {
                permissionHelper.requestPermissions(this, this, Manifest.permission.CAMERA);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Error starting camera", e);
        }
        TicketsApplication.instance().getTracker().trackScreen("Receive"); //$NON-NLS-1$
    }

    /**
     * Clears earlier preview views first, because this runs on every resume with permission.
     */
    private void startCamera() {
        previewContainer.removeAllViews();
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();

        TicketsApplication app = TicketsApplication.instance();
        // The preview size is chosen from the display width, and the container is resized to
        // exactly that size and centred, so the preview isn't stretched.
        final Camera.Size optimalPreview = CameraPreview.findPreviewSizeByWidth(app.getResources()
                                                                                   .getDisplayMetrics().widthPixels, parameters);
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(optimalPreview.width, optimalPreview.height);
        layoutParams.gravity = Gravity.CENTER;
        previewContainer.setLayoutParams(layoutParams);

        cameraPreview =
                new CameraPreview(this, camera, new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, final Camera camera) {
                        if (!decodeInProgress) {
                            Camera.Size size = camera.getParameters().getPreviewSize();
                            // Height and width are passed swapped here, and createLuminanceSource
                            // swaps them back, so the source gets the preview's real width and
                            // height.
                            decodeFrame(data, size.height, size.width);
                        }
                    }
                });
        previewContainer.addView(cameraPreview);
    }

    /**
     * The camera is released through the preview; the field is only set to null here.
     */
    private void stopCamera() {
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }
        camera = null;
    }

    private PlanarYUVLuminanceSource createLuminanceSource(byte[] image, int width, int height) {
        // Uses the whole frame as the crop area, starting at 0,0, and doesn't mirror it.
        return new PlanarYUVLuminanceSource(image, width, height, 0, 0, width, height, false);
    }

    /**
     * Stops at once while a code is held. Decode results fall into three cases: a valid code, a
     * bad checksum, or no code found (NotFoundException), plus format and checksum errors from the
     * reader, which are ignored.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        if (decodedCode != null) {
            return;
        }
        PlanarYUVLuminanceSource luminanceSource = createLuminanceSource(data, height, width);

        try {
            decodedCode = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(luminanceSource)))
                    .getText();
            boolean validChecksum = ChecksumUtils.isValidChecksum(decodedCode);
            // On success the code goes into the text field, the scan frame swaps to the success
            // view with a sound, and the rescan button appears.
            if (validChecksum) {

                codeInput.getEditText().setText(decodedCode);

                scanAreaView.setVisibility(View.INVISIBLE);
                successScanView.setVisibility(View.VISIBLE);
                soundPlayer.play(SoundManager.SoundEffect.SCAN_SUCCESS);
                repeatScanView.setVisibility(View.VISIBLE);
            } else {
                failedAttempts++;
                decodedCode = null;
                new StringBuilder().append("Attempts ").append(failedAttempts);
                // The counter is never reset by a success, so the 21st bad checksum since the last
                // reset stops scanning. It sets decodedCode to "" and shows the error and rescan
                // views.
                if (failedAttempts > MAX_REPEAT) {
                    failedAttempts = 0;
                    decodedCode = "";
                    scanAreaView.setVisibility(View.GONE);
                    codeInput.getEditText().setText("");
                    repeatScanView.setVisibility(View.VISIBLE);
                    errorScanView.setVisibility(View.VISIBLE);

                }
            }
            decodeInProgress = false;
        } catch (NotFoundException e) {
            // focusAttempts climbs by one per miss; from 0, the 32nd counted miss finds it at 31
            // (>30) and requests focus. Misses while a request is pending keep counting instead.
            if (focusAttempts > MAX_FOCUS_RETRY && !focusRequested) {
                focusRequested = true;
                focusAttempts = 0;

                String currentFocusMode = camera.getParameters().getFocusMode();
                // Autofocus is only requested in auto or macro focus mode; in other modes the
                // counter is still reset and focusRequested stays true.
                if (Camera.Parameters.FOCUS_MODE_AUTO.equals(currentFocusMode)
                    || Camera.Parameters.FOCUS_MODE_MACRO.equals(currentFocusMode)) {
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                focusRequested = false;
                            }
                        });
                    } catch (RuntimeException rte) {
                        Log.e(TAG, "Error while auto focusing.", rte);
                    }

                }
            } else {
                focusAttempts++;
            }
            decodeInProgress = false;
        } catch (FormatException | ChecksumException ex) {
            decodeInProgress = false;
        }
    }

    /**
     * Returns every scan view to its starting state and clears decodedCode, so decodeFrame accepts
     * frames again.
     */
    private void onRescanClicked(View view) {
        decodedCode = null;
        codeInput.getEditText().setText("");
        successScanView.setVisibility(View.GONE);
        repeatScanView.setVisibility(View.GONE);
        scanAreaView.setVisibility(View.VISIBLE);
        errorScanView.setVisibility(View.GONE);
    }

    private void onTransferClicked(View view) {
        transferCode();
    }

    /**
     * Reads the field rather than decodedCode, so scanned and typed codes take the same path. An
     * empty field only shows a prompt.
     */
    void transferCode() {
        String code = codeInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(code)) {
            MessageUtils.showMessage(this, getString(StringRes.please_enter_transfer_code));
            return;
        }

        final AlertDialog progressDialog = MessageUtils.showProgressDialog(this,
                TicketsApplication.instance().getString(StringRes.retrieving_ticket));

        TaskExecutor.getExecutor().submit(new Callable<ItemsResponse>() {
            @Override
            public ItemsResponse call() throws StorageException, IOException {
                ItemsResponse itemsResponse = TicketsApplication.instance().getApiClient()
                        .retrieveTransfer(code);

                List<Purchase2> items = itemsResponse.getItems();

                // The purchases are saved on the worker thread before the callback sees the
                // response.
                TicketsApplication.instance().getTicketApi().savePurchases(items);
                return itemsResponse;
            }
        }).addCallback(new WarningDialogCallback<ItemsResponse>(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }) {
            @Override
            public void handleError(Throwable error) {
                Log.e(TAG, "Error transferring multi ride card", error);
                MulticardTakeActivity.this.logException("Error transferring multi ride card", error);
                // On error only the progress dialog is closed, and the screen stays open for
                // another try.
                progressDialog.dismiss();
            }

            @Override
            public boolean handleCustom(ItemsResponse response, boolean offline) {
                TicketsApplication.instance().setMigrationDone(false);
                if (!offline) {
                    List<Purchase2> items = response.getItems();
                    // Shows the first ticket of the sorted list, cast to StampTicket, as the
                    // received card.
                    StampTicket ticket = (StampTicket) TicketsApplication.instance().getSwissPassService()
                            .getSortedTickets(items).get(0);

                    View ticketView =
                            TicketListAdapter.bindTicketViewDetailed(null,
                                    LayoutInflater.from(MulticardTakeActivity.this),
                                    ticket, false, true);


                    MessageUtils.showViewDialog(MulticardTakeActivity.this, null,
                            MulticardTakeActivity.this.getString(StringRes.mfk_transfer_success_info),
                            ticketView,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming finishes this screen and opens MainActivity with
                                    // FLAG_ACTIVITY_CLEAR_TOP and the "startMfkActivityNoOrder"
                                    // extra; the progress dialog stays open until this click.
                                    MulticardTakeActivity.this.finish();
                                    Intent intent = new Intent(MulticardTakeActivity.this,
                                            MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("startMfkActivityNoOrder", true);
                                    MulticardTakeActivity.this.startActivity(intent);
                                    progressDialog.dismiss();
                                }
                            }, false);
                }
                return false;
            }
        });
    }

    private void showCameraPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = MessageUtils.createTextDialog(this,
                    getString(StringRes.camera_permission_explanation_title),
                    getString(StringRes.camera_permission_explanation_description),
                    StringRes.settings, StringRes.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // navigate to the settings
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            // NEW_TASK is added to the intent that opens this app's system details
                            // page, where the camera permission can be granted by hand.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MessageUtils.dismissDialog(dialog);
                        }
                    });
        }
        permissionDialog.show();
    }

    @Override
    public void onPermissionGranted(String permission) {
        try {
            // Any failure while opening the camera here is swallowed, so the screen stays up
            // without a preview.
            startCamera();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        // A denial and a rationale request both get the same settings dialog.
        showCameraPermissionDialog();
    }

    @Override
    public void onPermissionRationaleNeeded(String permission) {
        showCameraPermissionDialog();
    }
}
