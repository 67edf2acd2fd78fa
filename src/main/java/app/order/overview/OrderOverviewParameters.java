/*
 * Carries the ticket, chosen station and display flags that an order screen hands to the order
 * overview. By default the date and day pass are shown, class, child and price type are hidden,
 * and routes are not limited. withTicket returns a copy with another ticket and leaves the
 * original unchanged.
 */
package app.order.overview;

import app.order.model.Ticket2;
import app.station.Station3;

import java.io.Serializable;

public class OrderOverviewParameters implements Serializable, Cloneable {

    public Ticket2 ticket = null;
    public Station3 station = null;
    /**
     * Defaults apply to both constructors; OrderOverview overwrites all six flags after
     * construction.
     */
    public boolean showDate = true;
    public boolean showClass = false;
    public boolean showChild = false;
    public boolean showPriceType = false;
    public boolean showDayPass = true;
    public boolean routesOnly = false;

    /**
     * Leaves ticket and station null.
     */
    public OrderOverviewParameters() {
    }

    public Station3 getStation() {
        return station;
    }

    public Ticket2 getTicket() {
        return ticket;
    }

    public boolean isRoutesOnly() {
        return routesOnly;
    }

    public boolean isShowChild() {
        return showChild;
    }

    public boolean isShowDayPass() {
        return showDayPass;
    }

    public boolean isShowClass() {
        return showClass;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isShowPriceType() {
        return showPriceType;
    }

    public void setStation(Station3 station) {
        this.station = station;
    }

    public void setRoutesOnly(boolean routesOnly) {
        this.routesOnly = routesOnly;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }

    public void setShowDayPass(boolean showDayPass) {
        this.showDayPass = showDayPass;
    }

    public void setShowClass(boolean showClass) {
        this.showClass = showClass;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowPriceType(boolean showPriceType) {
        this.showPriceType = showPriceType;
    }

    public void setTicket(Ticket2 ticket) {
        this.ticket = ticket;
    }


    /**
     * clone() is Object's shallow copy, so the station reference is shared and only the ticket is
     * replaced. Because the class implements Cloneable, the catch cannot be reached.
     */
    public OrderOverviewParameters withTicket(Ticket2 ticket) {
        try {
            OrderOverviewParameters overviewParameters = (OrderOverviewParameters) clone();
            overviewParameters.setTicket(ticket);
            return overviewParameters;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Can not clone order overview parameters", e);
        }
    }

    /**
     * Sets only the ticket; the station stays null and the flags keep their field defaults until
     * the setters run.
     */
    public OrderOverviewParameters(Ticket2 ticket) {
        this.ticket = ticket;
    }
}
