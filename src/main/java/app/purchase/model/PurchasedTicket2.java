/*
 * Plain travel ticket: the constructor forwards every argument to TravelTicket and getVersion
 * reports 6; toString is inherited, so its output starts with PassengerPrice's text.
 */
package app.purchase.model;

import java.util.Date;

import app.serial.Tile;
import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

public class PurchasedTicket2 extends TravelTicket implements Tile {
	 
	public PurchasedTicket2(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName, Station3 startStation) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName, startStation);
	}

	@Override
	public int getVersion() {
		return 6;
	}
	
}
