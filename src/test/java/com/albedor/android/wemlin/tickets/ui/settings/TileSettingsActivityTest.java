/*
 * Gives the second home tile a different ticket and a new name, then resets the tiles. Clicking
 * the tile starts SelectFavoriteTicketActivity, whose result is passed back by hand. A rename
 * dialog follows: its text appears on the tile at once, and after confirming it also appears in
 * the stored configuration. Resetting, with confirmation, brings back the label read before any
 * change and removes the name from the stored tile list.
 */
package com.albedor.android.wemlin.tickets.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.settings.selectfavoriteticket.SelectFavoriteTicketActivity;
import com.albedor.android.wemlin.tickets.ui.buy.BuyTestSupport;
import com.google.android.material.textfield.TextInputLayout;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage3.TileConfiguration;
import app.storage3.TileConfigurationStorage;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TileSettingsActivityTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BuyTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A home tile takes another ticket and a new name (stored), and reset brings the default back. */
    @Test
    public void renameThenResetHomeTile() throws Exception {
        BuyTestSupport.startFromLauncher();
        // After the launcher start, tile settings are built directly from an explicit intent
        // rather than reached through the home screen.
        TileSettingsActivity tiles = Robolectric.buildActivity(TileSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TileSettingsActivity.class)).setup().get();
        Button tile2 = tiles.findViewById(ViewIds.tileSettingsTile2);
        // The label before any change is kept so it can be compared with the label after the
        // reset.
        String defaultLabel = tile2.getText().toString();

        tile2.performClick();
        Intent pick = shadowOf(tiles).getNextStartedActivity();
        SelectFavoriteTicketActivity select = BuyTestSupport.open(SelectFavoriteTicketActivity.class, pick);
        RecyclerView list = select.findViewById(ViewIds.recyclerView);
        assertTrue("ticket types listed", BuyTestSupport.waitFor(() -> list.getChildCount() > 0));
        // Picks the first listed ticket type. Which type it is does not matter here, only that
        // picking one finishes the screen with a result.
        list.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        // The pick screen's result is handed to the tile settings by hand, since Robolectric does
        // not return it by itself.
        shadowOf(tiles).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        AlertDialog rename = (AlertDialog) BuyTestSupport.awaitDialog();
        ((TextInputLayout) rename.findViewById(ViewIds.editText)).getEditText().setText("To work");
        // The tile already shows the typed name while the dialog is still open, before it is
        // confirmed.
        assertEquals("To work", tile2.getText().toString());
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BuyTestSupport.idle(100);
        TileConfigurationStorage store = TicketsApplication.instance().getAccountManager();
        // This lookup (home, 2) and the later loadTiles("home").get(1) both check tile 2. So the
        // configuration number used here counts from one, while the list index counts from zero.
        assertEquals("To work", store.getConfiguration("home", 2).getSubtitle());
        assertEquals("To work", tile2.getText().toString());

        tiles.findViewById(ViewIds.tileSettingsResetButton).performClick();
        AlertDialog reset = (AlertDialog) BuyTestSupport.awaitDialog();
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BuyTestSupport.idle(100);
        assertEquals(defaultLabel, tile2.getText().toString());
        // Only checks that the custom name is gone, not which subtitle replaced it.
        assertNotEquals("To work", ((TileConfiguration) TicketsApplication.instance().getPreferenceStore().loadTiles("home").get(1)).getSubtitle());
    }
}
