/*
 * Travel ticket with no fields of its own: construction goes straight to TravelTicket, getVersion
 * reports 6 and toString comes from TravelTicket. It declares Serializable directly.
 */
package app.purchase.model;

import java.io.Serializable;
import java.util.Date;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

public class PurchasedPlainTicket extends TravelTicket implements Tile, Serializable {
	
	public PurchasedPlainTicket(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName, Station3 startStation) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName, startStation);
	}

	@Override
	public int getVersion() {
		return 6;
	}
	
}
