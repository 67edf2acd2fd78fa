/*
 * Adds a mutable station to BaseTicket. The constructor leaves it null, so getStation returns null
 * until setStation is called; TravelTicket keeps its start station in a separate final field.
 */
package app.purchase.model;

import java.util.Date;

import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

/**
 * A ticket that has a station field.
 */
public abstract class TicketWithStation extends BaseTicket {
	
	public Station3 station;
	
	public TicketWithStation(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName);
	}
	
	public Station3 getStation() {
		return station;
	}

	public void setStation(Station3 station) {
		this.station = station;
	}

}
