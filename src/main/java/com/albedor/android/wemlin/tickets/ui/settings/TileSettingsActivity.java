/*
 * Lets the user configure the three favourite tiles of the home screen. Button labels come from
 * the "home" tile list in the preference store. Tapping a tile starts an edit flow through
 * tileEditor; its result arrives in onActivityResult, which opens a rename dialog that updates the
 * button while the user types and reloads all labels once a favourite is chosen. Reset clears the
 * "home" configuration after confirmation and reloads the labels. tileConfigs is filled by
 * onCreate and must be loaded before onTileClick indexes it.
 */
package com.albedor.android.wemlin.tickets.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.List;

import app.main.BaseToolbarActivity;
import app.order.model.Ticket2;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage2.StorageException;
import app.storage3.TileConfiguration;
import app.text.MessageUtils;
import app.text2.TicketTextFormatter;
import app.ui.favorites.FavoritesFlowManager;
import app.ui.favorites.OnFavoriteSelectedListener;

public class TileSettingsActivity extends BaseToolbarActivity {

    private Button tile1Button;
    private Button tile2Button;
    private Button tile3Button;

    /**
     * The list last loaded for "home": position 0 belongs to tile 1, position 1 to tile 2, and so
     * on.
     */
    private List<TileConfiguration> tileConfigs;
    private TicketTextFormatter tileStore;
    private FavoritesFlowManager tileEditor;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_ticket_settings;
    }

    /**
     * Collaborators come from the application singleton while the activity object is being
     * constructed, so the application instance must already be available at that point.
     */
    public TileSettingsActivity() {
        tileStore = TicketsApplication.instance().getFeatureFlags();
        tileEditor = TicketsApplication.instance().getTicketsKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(StringRes.favourites_settings);

        tile1Button = (Button) findViewById(ViewIds.tileSettingsTile1);
        tile2Button = (Button) findViewById(ViewIds.tileSettingsTile2);
        tile3Button = (Button) findViewById(ViewIds.tileSettingsTile3);

        loadTileLabels();
    }

    /**
     * Maps the 1-based tile index to its button; any value other than 1, 2 or 3 gives null.
     */
    private Button getTileButton(int tileIndex) {
        switch(tileIndex) {
            case 1: return tile1Button;
            case 2: return tile2Button;
            case 3: return tile3Button;
        }
        return null;
    }

    private void loadTileLabels() {
        tileConfigs = TicketsApplication.instance().getPreferenceStore().loadTiles("home");
        // The counter is incremented before use, so the first configuration labels tile 1, the
        // second tile 2, and the third tile 3.
        int tileIndex = 0;
        for (TileConfiguration tileConfig : tileConfigs) {
            tileIndex++;
            Button button = getTileButton(tileIndex);
            button.setText(tileConfig.getSubtitle());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        FavoritesFlowManager tc = tileEditor;
        // Only results with request code 987 and RESULT_OK are handled; cancelled or other results
        // leave the tiles as they were.
        if (requestCode == 987 &&
                resultCode == RESULT_OK) {
            Ticket2 ticket = tc.readFavoriteResult(intent);
            final int tileIndex = tc.readTileIndex(intent);
            tc.showRenameDialog(this, "home", tileIndex, ticket, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke in the rename dialog is copied straight onto the matching
                    // button, so the label changes while the user types.
                    Button button = getTileButton(tileIndex);
                    button.setText(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged fires after every edit, so the rename event is tracked once
                    // per change, not once per dialog.
                    TicketsApplication.instance().getTicketsRetrofit().trackTileRenamed();
                }
            }, new OnFavoriteSelectedListener() {
                @Override public void onFavoriteSelected(final TileConfiguration favorite) {
                    // Labels are reloaded from the store so the buttons match the saved
                    // configuration after a favourite is chosen.
                    loadTileLabels();
                }
            });
        }
    }

    public void onTileClick(View view) {
        int tileIndex = getTileIndex(view);
        // Tile indices are 1-based and the list is 0-based, so tile 2 reads tileConfigs.get(1).
        TileConfiguration tile = tileConfigs.get(tileIndex - 1);
        tileEditor.startEdit(this, tileIndex, tile);

        TicketsApplication.instance().getTicketsRetrofit().trackTileClick(tileIndex);
    }

    /**
     * The three checks are independent; a view with none of the tile ids gives 0.
     */
    private int getTileIndex(View view) {
        int result = 0;
        int id = view.getId();
        if (id == ViewIds.tileSettingsTile1) {
            result = 1;
        }
        if (id == ViewIds.tileSettingsTile2) {
            result = 2;
        }
        if (id == ViewIds.tileSettingsTile3) {
            result = 3;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        TicketsApplication.instance().getTicketsRetrofit().trackScreen("Buttons");
    }

    public void onResetClick(View view) {
        MessageUtils.createAlertDialog(
                this,
                -1,
                StringRes.reset_favorite_tickets_confirm,
                StringRes.reset,
                StringRes.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface d, int which){
                        MessageUtils.dismissDialog(d);
                        try {
                            // If resetting fails, a message is shown, but the labels are still
                            // reloaded and the reset is still tracked.
                            TicketsApplication.instance().getAccountManager().reset("home");
                        } catch (StorageException e) {
                            MessageUtils.showMessage(TileSettingsActivity.this,
                                    "Error reseting buttons.");
                            Log.e("TicketSettingsActivity", "Error saving tile configuration");
                        }
                        loadTileLabels();

                        TicketsApplication.instance().getTicketsRetrofit().trackTilesReset();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        MessageUtils.dismissDialog(d);
                    }
                }).show();
    }
}
