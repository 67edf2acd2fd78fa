/*
 * Shared base for screens that pick a station or run a backup or restore. It reads its mode and
 * phone number from the starting intent and returns a picked station as the activity result. On
 * backup or restore success, it records the backup and returns to MainActivity with an extra that
 * selects the tab to show.
 */
package base;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import com.albedor.android.wemlin.tickets.ui.home.MainActivity;

import app.main.StationsActivity2;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.text.MessageUtils;
import text.StringUtils;

/**
 * Toolbar screen base of the station pickers and the backup/restore steps. Subclasses give their
 * layout through getLayoutResId() or getLayoutId().
 */
public abstract class BaseActivity extends StationsActivity2 {

    /** Extra "restore": the backup screens run the restore flow instead of the backup flow. */
    public boolean restoreMode;
    /** Extra "mobile_phone": the number the backup is kept under. */
    public String mobilePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that anything the superclass calls during creation already
        // sees both fields. A missing extra gives false and null.
        restoreMode = getIntent().getBooleanExtra("restore", false);
        mobilePhone = getIntent().getStringExtra("mobile_phone");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        // Gives 0 unless a subclass overrides getLayoutId or this method.
        return getLayoutId();
    }

    /** Layout of the screen, for subclasses that do not override getLayoutResId(). */
    public int getLayoutId() {
        return 0;
    }

    public void setScreenTitle(int titleResId) {
        setTitleResId(titleResId);
    }

    public void showError(String errorText, Throwable exception) {
        logException(errorText, exception);
    }

    public void showErrorWithTitle(String title, String errorText, Throwable exception) {
        logError(title, errorText, exception);
    }

    public List getStations() {
        return loadStations();
    }

    /** Returns the picked station to the caller under "result_station". */
    public void onStationSelected(Station3 station) {
        Intent data = new Intent();
        data.putExtra("result_station", station);
        // Echoes the caller's tileIndex back, or 0 when the caller passed none, so the result can
        // be matched to the tile that asked.
        data.putExtra("tileIndex", getIntent().getIntExtra("tileIndex", 0));
        setResult(RESULT_OK, data);
        finish();
    }

    /** The number is kept as the backup phone; the settings tab then shows the backup screen. */
    public void onBackupSuccess(String message) {
        // mobilePhone is null when the extra was absent, and it is stored as given.
        TicketsApplication.instance().getBackupManager().setBackup(true, mobilePhone);
        if (StringUtils.isNotEmpty(message)) {
            MessageUtils.showToast(this, message);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and hands
        // this intent to it instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("startSettingsFragment", true);
        startActivity(intent);
        finish();
    }

    /** After the message is confirmed, the multi-ride card tab shows the restored tickets. */
    public void onRestoreSuccess(String message) {
        TicketsApplication.instance().getBackupManager().setBackup(true, mobilePhone);
        // Unlike backup, navigation waits for the dialog's button, and the message is shown even
        // when it is empty.
        MessageUtils.showTitledMessageWithListener(this, null, message, (dialog, which) -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("startMfkActivityNoOrder", true);
            startActivity(intent);
            finish();
        });
    }
}
