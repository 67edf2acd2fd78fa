/*
 * Supplies a cross-border option view with four prototype tickets and labels its second to fifth
 * option controls with matching string resources. The tile list order (day pass, mini day pass,
 * U-Abo, mini U-Abo) matches the label order in initWithLayout. If a tile is added, removed or
 * moved, both places must change together or labels and tickets drift apart.
 */
package ch.blt.mobile.android.ticketing.service;

import android.app.Activity;
import android.view.ViewGroup;

import app.main.CrossBorderOptionsView;
import app.text2.TicketSectionProvider;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ui.favorites.FavoritesFlowManager;

import ch.blt.mobile.android.ticketing.R;

import java.util.ArrayList;
import java.util.List;

import app.order.model.Ticket2;
import app.order.model.TriRegioDaypassTicket;
import app.order.model.TriRegioMiniDaypassTicket;
import app.order.model.TriRegioMiniUAboTicket;
import app.order.model.TriRegioUAboTicket;

public class TriRegioCrossBorderSelectTicketManager extends CrossBorderOptionsView {

    public TriRegioCrossBorderSelectTicketManager(FavoritesFlowManager flowManager) {
        super(flowManager);
    }

    @Override
    public List<Ticket2> getAvailableCrossBorderTiles() {
        // A new list is built on each call, so callers may change it freely. Every prototype is
        // second class, half price, not flagged special and starts at the default station.
        List<Ticket2> crossBorderProtoTickets = new ArrayList<>();
        crossBorderProtoTickets.add(new TriRegioDaypassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, TicketSectionProvider.DEFAULT_START_STATION));
        crossBorderProtoTickets.add(new TriRegioMiniDaypassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, TicketSectionProvider.DEFAULT_START_STATION));
        crossBorderProtoTickets.add(new TriRegioUAboTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, TicketSectionProvider.DEFAULT_START_STATION));
        crossBorderProtoTickets.add(new TriRegioMiniUAboTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, TicketSectionProvider.DEFAULT_START_STATION));

        return crossBorderProtoTickets;
    }

    @Override
    public void initWithLayout(Activity activity, ViewGroup rootView) {
        // The labels are set only after the superclass has set up the layout for this activity and
        // root view.
        super.initWithLayout(activity, rootView);
        getSecondOption().setText(R.string.triregio_day_pass);
        getThirdOption().setText(R.string.mini_day_pass);
        getForthOption().setText(R.string.triregio_u_abo);
        getFiveOption().setText(R.string.triregio_mini_u_abo);
    }
}
