/*
 * Shows the transfer code for one multi-ride card so another device can take it over, both as text
 * and as a 350x350 QR image. The card arrives as the "mfkModel" intent extra; if it already
 * carries a label, that label is shown at once, otherwise loadCard asks the server for a code. The
 * regenerate and cancel buttons run loadCard(true) and cancelTransfer in the background. Both call
 * showLoading first, and updateView runs in their callbacks. cardModel, qrContent and cardFound
 * are the state shared between these steps, and updateView redraws the screen from them.
 */
package com.albedor.android.wemlin.tickets.ui.settings.multicard;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import com.google.zxing.BarcodeFormat;
import app.callback2.WarningDialogCallback;
import app.main.BaseToolbarActivity;
import app.purchase.model.BaseTicket;
import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;
import api.response.ItemsResponse;
import app.storage2.StorageException;
import tasks.TaskExecutor;
import app.text.MessageUtils;
import app.text.QrCodes;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import ui.TicketListAdapter;

public class MultiCardGiveActivity extends BaseToolbarActivity {
    private static final String TAG = "MultiCardGiveActivity";

    private ImageView qrImage;
    private Button regenerateButton;
    private TextView codeText;
    private TextView codeLabel;
    private Button cancelButton;
    private ViewGroup cardInfoHolder;
    private ProgressBar progressBar;
    /**
     * Starts as the card from the intent; loadCard replaces it with the server's copy when a
     * ticket with the same stamp key comes back.
     */
    private StampTicket cardModel;
    /**
     * Passed to the ticket view binder on every redraw; cardFound turns true once a label is known
     * and false after a cancel.
     */
    private boolean cardFound = false;
    private boolean transferCanceled = false;
    /**
     * Text both printed and encoded into the QR image; null or empty means no code is shown.
     */
    private String qrContent;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_multicard_settings_give;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setTitleResId(StringRes.mfk_transfer_give_title);
        cardModel = (StampTicket) getIntent().getSerializableExtra("mfkModel");
        codeText = findViewById(ViewIds.mfkGiveCodeText);
        qrImage = findViewById(ViewIds.mfkGiveSurfaceViewContainer);
        codeLabel = findViewById(ViewIds.mfkGiveCodeLabel);

        cardInfoHolder = findViewById(ViewIds.mfkGiveCardInfoHolder);
        regenerateButton = findViewById(ViewIds.mfkGiveRegenerateCode);
        regenerateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regenerateCode();
            }
        });
        cancelButton = findViewById(ViewIds.mfkGiveCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTransfer();
            }
        });

        progressBar = findViewById(ViewIds.mfkGiveProgressBar);

        // A label that is already present is used directly, so no network call is made; only a
        // card without one is fetched with regenerate=false.
        qrContent = cardModel.getLabel();
        if (cardModel.hasLabel()) {
            cardFound = true;
            updateView();
        } else {
            loadCard(false);
        }
        // Runs right after loadCard starts, so without a label the card is first drawn with
        // cardFound=false; updateView rebinds it when the result arrives.
        cardInfoHolder.removeAllViews();
        cardInfoHolder.addView(TicketListAdapter.bindTicketView(null,
                LayoutInflater.from(this), cardModel, cardFound));
    }

    @Override
    public void onResume() {
        super.onResume();
        TicketsApplication.instance().getTracker().trackScreen("Give");
    }

    /**
     * regenerate=false only fetches the card's current code, while true asks for a new one. The
     * stamp key is read before submitting, because handleCustom uses that value to find the same
     * card in the response.
     */
    private void loadCard(final boolean regenerate) {
        showLoading();
        final String stampKey = cardModel.getStampKey();

        TaskExecutor.getExecutor().submit(new Callable<ItemsResponse>() {
            @Override
            public ItemsResponse call() throws StorageException, IOException {
                ItemsResponse itemsResponse = TicketsApplication.instance().getApiClient()
                        .regenerateCode(stampKey, regenerate);
                List<Purchase2> items = itemsResponse.getItems();
                // A null item list is skipped, so nothing is saved, and the matching step below
                // finds nothing either.
                if (items != null) {
                    TicketsApplication.instance().getTicketApi().savePurchases(items);
                }
                return itemsResponse;
            }
        }).addCallback(new WarningDialogCallback<ItemsResponse>(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Listener given to the warning dialog callback; pressing its button
                        // closes the screen.
                        finish();
                    }
                }) {
            @Override
            public void handleError(Throwable error) {
                Log.e(TAG, "The code could not be regenerated.", error);
                MultiCardGiveActivity.this.logException("The code could not be regenerated.", error);
                // On failure the old cardModel and qrContent are redrawn, so the previous code, if
                // any, stays visible and the buttons are enabled again.
                updateView();
            }

            @Override
            public boolean handleCustom(ItemsResponse response, boolean offline) {
                TicketsApplication.instance().setMigrationDone(false);
                // Offline results leave the card untouched and only redraw.
                if (!offline) {
                    List<Purchase2> items = response.getItems();
                    if (items != null) {
                        for (Purchase2 purchase : items) {
                            for (BaseTicket ticket : (List<BaseTicket>) purchase.getTickets()) {
                                if (ticket instanceof StampTicket) {
                                    StampTicket stampTicket = (StampTicket) ticket;
                                    // Matches on stamp key across every ticket of every returned
                                    // purchase. The break ends only the inner ticket loop, so the
                                    // remaining purchases are still scanned.
                                    if (stampKey.equals(stampTicket.getStampKey())) {
                                        cardModel = stampTicket;
                                        qrContent = cardModel.getLabel();
                                        cardFound = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                updateView();
                return false;
            }
        });
    }

    /**
     * Disables both buttons so a second request can't start while one is running; updateView
     * enables them again.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        codeText.setVisibility(View.INVISIBLE);
        codeLabel.setVisibility(View.INVISIBLE);
        qrImage.setVisibility(View.INVISIBLE);
        cancelButton.setEnabled(false);
        regenerateButton.setEnabled(false);
    }

    /**
     * Called once each request finishes, and from onCreate when the label is known. It always
     * rebinds the card view and re-enables the buttons.
     */
    private void updateView() {
        cardInfoHolder.removeAllViews();
        cardInfoHolder.addView(TicketListAdapter.bindTicketView(null,
                LayoutInflater.from(this), cardModel, cardFound));
        progressBar.setVisibility(View.GONE);
        codeText.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(true);
        regenerateButton.setEnabled(true);
        // When there is no code, codeLabel keeps its earlier visibility, which is hidden after
        // showLoading. If the bitmap comes back null, qrImage also keeps its earlier state.
        if (!TextUtils.isEmpty(qrContent)) {
            codeLabel.setVisibility(View.VISIBLE);
            codeText.setText(qrContent);
            Bitmap qrCodeBmp = generateQrBitmap(qrContent);
            if (qrCodeBmp != null) {
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(qrCodeBmp);
            }
        } else {
            qrImage.setVisibility(View.INVISIBLE);
            codeText.setText("");
        }
    }

    /**
     * The stamp key is read on the worker thread inside call(), so it comes from whatever
     * cardModel holds when the task runs.
     */
    private void cancelTransfer() {
        showLoading();
        TaskExecutor.getExecutor().submit(new Callable<ItemsResponse>() {
            @Override
            public ItemsResponse call() throws StorageException, IOException {
                String stampKey = cardModel.getStampKey();
                ItemsResponse itemsResponse = TicketsApplication.instance().getApiClient()
                        .cancelTransfer(stampKey);
                List<Purchase2> items = itemsResponse.getItems();
                if (items != null) {
                    TicketsApplication.instance().getTicketApi().savePurchases(items);
                }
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
                MultiCardGiveActivity.this.logException("The transfer could not be canceled.", error);
                updateView();
            }

            @Override
            public boolean handleCustom(ItemsResponse response, boolean offline) {
                // Clearing qrContent makes updateView hide the QR image and empty the code text,
                // even when the result was offline.
                qrContent = null;
                cardFound = false;
                transferCanceled = true;
                updateView();
                // Only an online result shows the confirmation message, built from the card's
                // ticket description; confirming it closes the screen.
                if (!offline) {
                    String plural = TicketsApplication.instance().getTicketDescriptions()
                            .getMultiRideOrMultiDayTicketDescription(cardModel);
                    String message = MultiCardGiveActivity.this.getString(StringRes.mfk_transfer_canceled, plural);
                    MessageUtils.showTitledMessageWithListener(MultiCardGiveActivity.this, null,
                            message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MultiCardGiveActivity.this.finish();
                                }
                            });
                }
                return false;
            }
        });
    }

    private void regenerateCode() {
        loadCard(true);
    }

    /**
     * Renders a square 350x350 QR bitmap of the given text through the app's barcode generator.
     */
    private Bitmap generateQrBitmap(String code) {
        return QrCodes.toBitmap(TicketsApplication.instance().getBarcodeGenerator().generateQrCodeBitMatrix(
                code, 350, 350, true, BarcodeFormat.QR_CODE));
    }
}
