/*
 * Defines which tickets the ordering screens offer, as TicketSection objects holding prototype
 * tickets, and answers the base provider's yes/no questions about connecting tickets. The zone-set
 * constants are shared with TicketDescriptionService, which matches tickets against them to choose
 * their texts, so a changed constant changes both the offer and its labels. Multi-ride card
 * sections mark each ticket valid, and the description service reads that flag to choose multi-day
 * wording. Every section is rebuilt with new ticket objects on each call.
 */
package ch.blt.mobile.android.ticketing.service;

import ch.blt.mobile.android.ticketing.R;

import app.order.model.ButtonLayout;
import app.order.model.ConnectingTicket;
import app.order.model.DayPassTicket;
import app.order.model.OrderZoneTicket2;
import app.order.model.ProductInfo;
import app.order.model.ShortTripTicket;
import app.order.model.StationTicket;
import app.order.model.TicketGroupType;
import app.order.model.TicketSection;
import app.order.model.TriRegioDaypassTicket;
import app.order.model.TriRegioMiniDaypassTicket;
import app.order.model.TriRegioMiniUAboTicket;
import app.order.model.TriRegioUAboTicket;
import app.resources2.TicketsApplication;
import app.text2.TicketSectionProvider;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TicketZoneSet2;
import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.ZoneSetRestriction;

import java.util.ArrayList;
import java.util.List;

public class TicketTypeService extends TicketSectionProvider {

    /**
     * Zone sets are built from zone-number strings. The three connecting sets cover zones 1-3, 4-6
     * and 7, and they feed both getConnectingTicketSection and the connecting-ticket texts.
     */
    public static final TicketZoneSet2 ZONES_10_11_13_15 = TicketZoneSet2.of("10", "11", "13", "15"); // Basel agglomeration

    public static final TicketZoneSet2 CONNECTING_TICKET_RWL1 = TicketZoneSet2.of("1", "2", "3");
    public static final TicketZoneSet2 CONNECTING_TICKET_RWL4 = TicketZoneSet2.of("4", "5", "6");
    public static final TicketZoneSet2 CONNECTING_TICKET_RWL7 = TicketZoneSet2.of("7");

    @Override
    public boolean isConnectingTicketPriceTypeSelectionWithRadioButtons() {
        return true;
    }

    @Override
    public boolean allowMfkVariantsFromStations() {
        return true;
    }

    /**
     * Not marked as an override; returns a fixed maximum of 3 connecting-ticket zones.
     */
    public int getMaxNumberOfConnectingTicketZones() {
        return 3;
    }

    @Override
    public boolean isConnectingTicketClassPossible() {
        return false;
    }

    @Override
    public boolean isConnectingTicketChildPossible() {
        return true;
    }

    @Override
    public boolean isRequestOnlyConnectingRoutesForConnectingTickets() {
        return true;
    }

    @Override
    public List<TicketSection> getAvailableConnectingTicketSectionsAndTypes() {
        // Holds at most one section; a null connecting section is skipped, which leaves the list
        // empty.
        List<TicketSection> result = new ArrayList<>();
        TicketSection tickets = getConnectingTicketSection();
        if (tickets != null) {
            result.add(tickets);
        }
        return result;
    }

    @Override
    public List<TicketSection> getAvailableTicketSectionsAndTypes() {
        // Appends to the list returned by the base class, so that list must accept additions. The
        // group section is added only when the groupTicketsEnabled setting is true, and the
        // travelcard-holders section always comes last.
        List<TicketSection> result = super.getAvailableTicketSectionsAndTypes();
        if (TicketsApplication.instance().getSettings().getBoolean("groupTicketsEnabled")) {
            result.add(getGroupTicketSection());
        }
        result.add(getConnectingTicketSectionForAdditionalTickets());
        return result;
    }

    @Override
    public TicketSection getDayTicketsSection() {
        List items = new ArrayList<>();
        // Four half-price second-class passes in display order: Basel agglomeration, all zones,
        // TriRegio and TriRegio mini. None sets the valid flag, so their texts use the single-day
        // wording.
        items.add(new DayPassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, new ZoneSetRestriction(ZONES_10_11_13_15), DEFAULT_START_STATION));
        items.add(new DayPassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, new ZoneSetRestriction(TicketZoneSet2.ALL_ZONES), DEFAULT_START_STATION));
        items.add(new TriRegioDaypassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, DEFAULT_START_STATION));
        items.add(new TriRegioMiniDaypassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, DEFAULT_START_STATION));

        return new TicketSection(TicketsApplication.instance().getString(R.string.day_tickets), items, ButtonLayout.ONE_BUTTON_PER_ROW, 4);
    }

    /**
     * Private and institution group tickets.
     *
     */
    public TicketSection getGroupTicketSection() {
        List items = new ArrayList<>();

        // The private group ticket is always offered. The institution variant is added only when
        // groupTicketForInstitutionsEnabled is set, giving one or two entries. Both are
        // young-adult short trips, told apart only by their ProductInfo group type.
        StationTicket item = new ShortTripTicket(TicketClass2.SECOND, PriceType.YOUNG_ADULT, false, DEFAULT_START_STATION);
        item.setShortTrip(true);
        item.setProductInfo(new ProductInfo(TicketGroupType.PRIVATE_GROUP_TICKET, null, null));
        items.add(item);

        if (TicketsApplication.instance().getSettings().getBoolean("groupTicketForInstitutionsEnabled")) {
            item = new ShortTripTicket(TicketClass2.SECOND, PriceType.YOUNG_ADULT, false, DEFAULT_START_STATION);
            item.setShortTrip(true);
            item.setProductInfo(new ProductInfo(TicketGroupType.INSTITUTION_GROUP_TICKET, null, null));
            items.add(item);
        }

        return new TicketSection(TicketsApplication.instance().getString(R.string.group_tickets), items, ButtonLayout.ONE_BUTTON_PER_ROW, 2);
    }

    @Override
    public TicketSection getMultiRideCardDayTicketSection() {
        List items = new ArrayList<>();

        // Uses the same two zone sets as the day tickets, but setValid(true) makes the description
        // service show multi-day texts. For example, the Basel set shows
        // multi_day_ticket_basel_agglomeration.
        StationTicket item = new DayPassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, new ZoneSetRestriction(ZONES_10_11_13_15), DEFAULT_START_STATION);
        item.setValid(true);
        items.add(item);

        item = new DayPassTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, new ZoneSetRestriction(TicketZoneSet2.ALL_ZONES), DEFAULT_START_STATION);
        item.setValid(true);
        items.add(item);

        return new TicketSection(TicketsApplication.instance().getString(R.string.multi_day_tickets_section), items, ButtonLayout.ONE_BUTTON_PER_ROW, 4);
    }

    @Override
    public TicketSection getZoneTicketsSection() {
        List items = new ArrayList<>();
        // Creates one full-price ticket per zone count from 1 to 8 inclusive, eight tickets in
        // all.
        for (int i = 1; i <= 8; ++i) {
            items.add(new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false, DEFAULT_START_STATION, new ZoneCountRestriction(i)));
        }
        return new TicketSection(TicketsApplication.instance().getString(R.string.zone_tickets), items, ButtonLayout.SMALL_BUTTONS, 8);
    }

    @Override
    public TicketSection getMultiRideCardZoneTicketsSection() {
        List ticketsMfkSection = new ArrayList<>();

        int maxZoneNumber = 8;
        // Mirrors getZoneTicketsSection with the same zone counts, but each ticket is marked valid
        // for the multi-ride card.
        for (int i = 1; i <= maxZoneNumber; ++i) {
            StationTicket item = new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false, DEFAULT_START_STATION, new ZoneCountRestriction(i));
            item.setValid(true);
            ticketsMfkSection.add(item);
        }
        return new TicketSection(TicketsApplication.instance().getString(R.string.mfk_zone_tickets), ticketsMfkSection, ButtonLayout.SMALL_BUTTONS, 8);
    }

    @Override
    public TicketSection getShortTripTicketsSection() {
        List items = new ArrayList<>();
        items.add(new ShortTripTicket(TicketClass2.SECOND, PriceType.FULL, false, DEFAULT_START_STATION));

        return new TicketSection(TicketsApplication.instance().getString(R.string.short_distance_tickets), items, ButtonLayout.ONE_BUTTON_PER_ROW, 2);
    }

    /*
    RWL
     */

    public TicketSection getConnectingTicketSection() {
        List items = new ArrayList<>();

        // Adds one ticket per connecting zone set, in the order 1-3, 4-6, 7. The section has an
        // empty title.
        items.add(getConnectingTicketTnwRwl(CONNECTING_TICKET_RWL1));
        items.add(getConnectingTicketTnwRwl(CONNECTING_TICKET_RWL4));
        items.add(getConnectingTicketTnwRwl(CONNECTING_TICKET_RWL7));

        return new TicketSection("", items, ButtonLayout.ONE_BUTTON_PER_ROW, Integer.MAX_VALUE);
    }

    private OrderZoneTicket2 getConnectingTicketTnwRwl(TicketZoneSet2 ticketZoneSet) {
        OrderZoneTicket2 ticket = new OrderZoneTicket2(TicketClass2.SECOND, PriceType.FULL, false, DEFAULT_START_STATION, new ZoneSetRestriction(ticketZoneSet));
        // Every connecting ticket is created as a round trip.
        ticket.setRoundTrip(true);

        return ticket;
    }

    private TicketSection getConnectingTicketSectionForAdditionalTickets() {
        List tickets = new ArrayList<>();

        // The connecting ticket takes no start station, unlike the two half-price U-Abo tickets
        // that follow it.
        tickets.add(new ConnectingTicket(TicketClass2.SECOND, PriceType.FULL, false));
        tickets.add(new TriRegioUAboTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, DEFAULT_START_STATION));
        tickets.add(new TriRegioMiniUAboTicket(TicketClass2.SECOND, PriceType.HALF_PRICE, false, DEFAULT_START_STATION));

        return new TicketSection(TicketsApplication.instance().getString(R.string.tickets_for_travelcard_holders), tickets, ButtonLayout.ONE_BUTTON_PER_ROW, 8);
    }

}
