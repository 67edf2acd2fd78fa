/*
 * Base for tickets tied to a start station. It adds discount, round-trip, short-trip, validity and
 * product info state, each with a getter and setter. Subclasses use these setters in copyForType
 * to move state onto the new copy.
 */
package app.order.model;

import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TicketZoneSet2;

public abstract class StationTicket extends Ticket2
{

    public TicketZoneSet2 discount;
    public boolean roundTrip;
    /**
     * Separate from the constructor's shortTrip argument, which goes to the superclass; this field
     * stays false until setShortTrip is called.
     */
    public boolean shortTrip;
    public boolean valid;
    public Station3 startStation;
    /**
     * Null until setProductInfo is called; none of the copyForType methods here carry it over.
     */
    public ProductInfo productInfo = null;

    public StationTicket(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip, Station3 startStation)
    {
        super(priceType, hagglePrice, shortTrip);
        this.startStation = startStation;
    }

    public TicketZoneSet2 getDiscount()
    {
        return discount;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public Station3 getStartStation()
    {
        return startStation;
    }

    public boolean getRoundTrip()
    {
        return roundTrip;
    }

    public boolean getShortTrip()
    {
        return shortTrip;
    }

    public boolean getValid()
    {
        return valid;
    }

    public void setDiscount(TicketZoneSet2 discount)
    {
        this.discount = discount;
    }

    public void setRoundTrip(boolean roundTrip)
    {
        this.roundTrip = roundTrip;
    }

    public void setShortTrip(boolean shortTrip)
    {
        this.shortTrip = shortTrip;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public String toString()
    {
        // Appends the start station to the superclass text.
        return (new StringBuilder()).append(super.toString()).append(", startStation=").append(startStation).toString();
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public void setStartStation(Station3 station)
    {
        startStation = station;
    }
}
