/*
 * Builds the ticket sections that ordering screens offer, and answers policy and cross-border
 * questions about tickets. Subclasses supply the short trip, zone, day and multi-ride-card
 * sections and the abstract flags, while the base class orders these sections into lists and
 * flattens them into one ticket list. The zone-based cross-border overloads share one rule, and
 * the station-based overload checks station id prefixes instead. The allow methods return false
 * unless a subclass overrides them.
 */
package app.text2;

import java.util.ArrayList;
import java.util.List;

import app.order.model.BasicOrder;
import app.order.model.ButtonLayout;
import app.order.model.ConnectingTicket;
import app.order.model.OrderZoneTicket2;
import app.order.model.ShortTripTicket;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.order.model.DayPassTicket;
import app.order.model.TicketSection;
import app.purchase.model.BaseTicket;
import app.purchase.model.PurchasedPlainTicket;
import app.purchase.model.PurchasedTriRegioMiniDayPass;
import app.purchase.model.ZoneSetHolder;
import app.resources2.DrawableIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.ZoneRestriction;
import app.ticket.model.ZoneRestrictionList;

public abstract class TicketSectionProvider {
	/**
	 * Shared by every subclass as the start station of the multi-ride-card short trip ticket.
	 */
	public static final Station3 DEFAULT_START_STATION = new Station3("", "", "", 0.0, 0.0, "");

	/**
	 * Copies class, price type, zones, start station, sequence, round-trip flag, discount and
	 * validity from an OrderZoneTicket2 into a new DayPassTicket, and any other type yields null.
	 * It does not check isSpecial, so callers that must exclude special tickets call
	 * isConvertibleToDayPass first.
	 */
	public DayPassTicket convertToDayPass(Ticket2 ticket) {
		DayPassTicket result = null;
		if (ticket instanceof OrderZoneTicket2) {
			result = new DayPassTicket(ticket.getTicketClass(), ticket.getPriceType(), false, ((OrderZoneTicket2) ticket).getZones(), ((OrderZoneTicket2) ticket).getStartStation(), ((OrderZoneTicket2) ticket).getSequence());
			result.setRoundTrip(((OrderZoneTicket2) ticket).getRoundTrip());
			result.setDiscount(((OrderZoneTicket2) ticket).getDiscount());
			result.setValid(((OrderZoneTicket2) ticket).getValid());
		}
		return result;
	}

	/**
	 * The order is short trip, zone, day, and a section a subclass reports as null is left out, so
	 * the list holds zero to three entries.
	 */
	public List<TicketSection> getAvailableMultiRideCardTicketSectionsAndTypes() {
		List<TicketSection> sections = new ArrayList<TicketSection>();
		TicketSection shortSection = getMultiRideCardShortTripTicketsSection();
		if (shortSection != null) {
			sections.add(shortSection);
		}
		TicketSection zoneSection = getMultiRideCardZoneTicketsSection();
		if (zoneSection != null) {
			sections.add(zoneSection);
		}
		TicketSection dayPassSection = getMultiRideCardDayTicketSection();
		if (dayPassSection != null) {
			sections.add(dayPassSection);
		}
		return sections;
	}

	/**
	 * Null sections are added unchecked here, and getAvailableTicketTypes calls getTickets on each
	 * one, so these three section getters must not return null.
	 */
	public List getAvailableTicketSectionsAndTypes() {
		List sections = new ArrayList();
		sections.add(getShortTripTicketsSection());
		sections.add(getZoneTicketsSection());
		sections.add(getDayTicketsSection());
		return sections;
	}

	public List<Ticket2> getAvailableTicketTypes() {
		List<TicketSection> sections = getAvailableTicketSectionsAndTypes();
		List<Ticket2> tickets = new ArrayList<Ticket2>();
		for (TicketSection section : sections) {
			tickets.addAll(section.getTickets());
		}

		return tickets;
	}

	public abstract List getAvailableConnectingTicketSectionsAndTypes();

	/**
	 * @return null if no resource available, resource ID otherwise
	 */
	public Integer getLogoResource(BaseTicket baseTicket) {
		// PurchasedTriRegioMiniDayPass or PurchasedPlainTicket without a zone set count as
		// cross-border in isCrossBorderTicket(BaseTicket) but get null here, because the null zone
		// set goes to the ZoneRestriction overload.
		ZoneRestriction zoneSet = baseTicket instanceof ZoneSetHolder ? ((ZoneSetHolder) baseTicket).getZoneSet() : null;

		return (isCrossBorderTicket(zoneSet) ? DrawableIds.logo_cross_border : null);
	}

	public TicketSection getMultiRideCardShortTripTicketsSection() {
		List list = new ArrayList();
		StationTicket shortTrip = new ShortTripTicket(TicketClass2.SECOND, PriceType.FULL, false, DEFAULT_START_STATION);
		list.add(shortTrip);
		shortTrip.setValid(true);
		TicketSection ticketSection = new TicketSection(TicketsApplication.instance().getString(StringRes.mfk_short_distance_tickets), list, ButtonLayout.ONE_BUTTON_PER_ROW, 2);
		return ticketSection;
	}

	/**
	 * @return May return null
	 */
	public abstract TicketSection getMultiRideCardDayTicketSection();

	/**
	 * @return May return null
	 */
	public abstract TicketSection getMultiRideCardZoneTicketsSection();

	public abstract TicketSection getDayTicketsSection();

	public TicketSection getSpecialTicketSection() {
		List list = new ArrayList();
		ConnectingTicket connectingTicket = new ConnectingTicket(TicketClass2.SECOND, PriceType.FULL, false);
		list.add(connectingTicket);
		TicketSection ticketSection = new TicketSection(TicketsApplication.instance().getString(StringRes.special_tickets), list, ButtonLayout.ONE_BUTTON_PER_ROW, 1);
		return ticketSection;
	}

	public abstract TicketSection getShortTripTicketsSection();

	public abstract TicketSection getZoneTicketsSection();

	/**
	 * Special zone tickets are excluded even though convertToDayPass would accept them.
	 */
	public boolean isConvertibleToDayPass(Ticket2 ticket) {
		return (ticket instanceof OrderZoneTicket2 && !ticket.isSpecial());
	}

	public boolean isCrossBorderTicket(BasicOrder basicOrder, Station3 start, Station3 end) {
		// With no start given, the start station of the order's primary ticket is used, but only
		// if that ticket is a StationTicket. End gets no such fallback, so a null end always
		// yields false.
		if (start == null) {
			Ticket2 ticket = basicOrder != null ? basicOrder.getPrimaryTicket() : null;
			if (ticket != null && ticket instanceof StationTicket) {
				start = ((StationTicket) ticket).getStartStation();
			}
		}

		return (start != null && end != null && (isStationInternational(start) || isStationInternational(end)));
	}

	public boolean isStationInternational(Station3 station) {
		return station.getId().startsWith("DE") || station.getId().startsWith("AT");
	}

	public boolean isCrossBorderTicket(BaseTicket baseTicket) {
		ZoneRestriction zoneSet = baseTicket instanceof ZoneSetHolder ? ((ZoneSetHolder) baseTicket).getZoneSet() : null;

		// With a zone set the multi-zone rule decides. Without one, only the two purchased types
		// named here count as cross-border.
		return (zoneSet != null ? isCrossBorderTicket(zoneSet) : (baseTicket instanceof PurchasedTriRegioMiniDayPass || baseTicket instanceof PurchasedPlainTicket));
	}

	public boolean isCrossBorderTicket(ZoneRestriction zoneSet) {
		if (zoneSet == null) {
			return false;
		}

		boolean crossBorder = false;
		// Only a ZoneRestrictionList with at least two entries counts, so one entry, an empty list
		// or any other ZoneRestriction gives false, and a list of two zones gives true.
		if (zoneSet instanceof ZoneRestrictionList && ((ZoneRestrictionList) zoneSet).getValue().size() > 1) {
			crossBorder = true;
		}
		return crossBorder;
	}

	public abstract boolean isRequestOnlyConnectingRoutesForConnectingTickets();

	public boolean allowDayPassForMfk() {
		return false;
	}

	public boolean allowDayPassSwitchForFixedPriceArticles() { return false;}

	public boolean allowDaypassSwitchForConnectionTicket() {
		return false;
	}

	public abstract boolean allowMfkVariantsFromStations();

	public abstract boolean isConnectingTicketClassPossible();

	public abstract boolean isConnectingTicketChildPossible();

	public abstract boolean isConnectingTicketPriceTypeSelectionWithRadioButtons();
}
