/*
 * Travel ticket with no zone set; all state lives in TravelTicket. getVersion reports 6, and
 * toString wraps the inherited text in a PurchasedShortTripTicket label, which
 * PurchasedSimpleTicket inherits unchanged.
 */
package app.purchase.model;

import java.util.Date;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

/**
 * A short trip ticket.
 */
public class PurchasedShortTripTicket2 extends TravelTicket implements Tile {
	
	public PurchasedShortTripTicket2(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName, Station3 startStation) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName, startStation);
	}

	@Override
	public int getVersion() {
		return 6;
	}
	
	@Override
	public String toString() {
		return "PurchasedShortTripTicket{" +
				super.toString() +
				"}";
	}
}
