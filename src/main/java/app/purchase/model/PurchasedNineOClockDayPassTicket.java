/*
 * Travel ticket carrying a ZoneRestriction that ZoneSetHolder exposes, so StampTicket.getZoneSet
 * can reach it when this is a base ticket. Other constructor arguments go straight to
 * TravelTicket; getVersion reports 6.
 */
package app.purchase.model;

import java.util.Date;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;
import app.ticket.model.ZoneRestriction;

/**
 * Day pass ticket.
 */
public class PurchasedNineOClockDayPassTicket extends TravelTicket implements Tile, ZoneSetHolder {
	
	public final ZoneRestriction zoneSet;
	
	public PurchasedNineOClockDayPassTicket(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName, ZoneRestriction zoneSet, Station3 startStation) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName, startStation);
		this.zoneSet = zoneSet;
	}

	@Override
	public ZoneRestriction getZoneSet() {
		return zoneSet;
	}

	@Override
	public int getVersion() {
		return 6;
	}

	@Override
	public String toString() {
		// Zone set printed via describe(), after the inherited ticket fields.
		return "PurchasedNineOClockDayPassTicket{" +
			super.toString() +
			", zoneSet=" + getZoneSet().describe() +
			"}";
	}

}
