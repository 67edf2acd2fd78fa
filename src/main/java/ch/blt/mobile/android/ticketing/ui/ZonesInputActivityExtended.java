package ch.blt.mobile.android.ticketing.ui;

import com.albedor.android.wemlin.tickets.ui.settings.ZonesInputActivity;

/**
 * The app's variant of ZonesInputActivity; it changes nothing.
 */
public class ZonesInputActivityExtended extends ZonesInputActivity {
}
