/*
 * Fixed placeholder tile for an empty favourites slot, using the app's localized default favourite
 * text.
 */
package app.text2;

import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.storage3.TileConfiguration;

public class EmptyFavouriteItem extends TileConfiguration {

    /**
     * The text is looked up through the application instance each time one is built.
     */
    public EmptyFavouriteItem(BookingMode bookingMode) {
        super("emptyId", TicketsApplication.instance().getString(StringRes.favourite_default_text),true,bookingMode);
    }


}
