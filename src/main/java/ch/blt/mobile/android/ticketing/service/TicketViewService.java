/*
 * Uses a fixed bottom padding of 2 for stamp tickets wrapping a short-trip ticket in night mode.
 * Every other case keeps the padding value passed in.
 */
package ch.blt.mobile.android.ticketing.service;

import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.StampTicket;
import app.text2.TicketViewService2;

public class TicketViewService extends TicketViewService2 {


    @Override
    public int getBottomMfkPadding(StampTicket stampTicket, int bottomMfkPadding, boolean isNightMode) {
        return stampTicket.getBaseTicket() instanceof PurchasedShortTripTicket2 && isNightMode ? 2 : bottomMfkPadding;
    }


}
