/*
 * Adds validity dates, fare code, price and type name to the class, price type and special flag
 * that PassengerPrice keeps. The fields are final and set once by the constructor, while
 * subclasses add station, zone and stamp data. getValidFrom2 and getValidTo2 return the stored
 * dates here, but StampTicket overrides them to read its first stamp.
 */
package app.purchase.model;

import java.util.Date;

import app.ticket.model.PassengerPrice;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

/**
 * Ticket information: validity period, fare code, price and type name.
 */
public abstract class BaseTicket extends PassengerPrice {
	
	public final Date validFrom;

	public final Date validTo;
	
	public final TypedPayload fareCode;
	
	public final float price;
	
	public final String typeName;

	public BaseTicket(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo, 
			TypedPayload fareCode, float price, String typeName) {
		super(ticketClass, priceType, special);
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.fareCode = fareCode;
		this.price = price;
		this.typeName = typeName;
	}
	
	public TypedPayload getFareCode() {
		return fareCode;
	}

	public float getPrice() {
		return price;
	}

	public String getTypeName() {
		return typeName;
	}

	public Date getValidFrom2() {
		return validFrom;
	}

	public Date getValidTo2() {
		return validTo;
	}

	/**
	 * Appends to PassengerPrice's text, so subclasses wrapping super.toString() show every level.
	 */
	@Override
	public String toString() {
		return super.toString() +
				", validFrom=" + validFrom +
				", validTo=" + validTo +
				", code=" + fareCode +
				", price=" + price +
				", typeName=" + typeName;
	}

}
