/*
 * Adds a final start station, mutable scanned, voided and zone range state, and a transient
 * connecting flag to TicketWithStation. Most purchased ticket classes extend it, each forwarding
 * its constructor arguments unchanged. ZoneRange is a mutable holder of five short zone numbers,
 * whose getters widen them to int.
 */
package app.purchase.model;

import java.io.Serializable;
import java.util.Date;

import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

/**
 * A ticket for travel from a start station, with scanned and voided flags and an optional zone range.
 */
public abstract class TravelTicket extends TicketWithStation {
	
	/**
	 * Set once here, unlike the inherited station, which stays null until setStation.
	 */
	public final Station3 startStation;
	
	/**
	 * Both flags start false; the setters below change them.
	 */
	public boolean scanned;

	public boolean voided;
	
	/**
	 * Null until setZoneRangeValue is called.
	 */
	public TravelTicket.ZoneRange zoneRange;

	public TravelTicket(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName, Station3 startStation) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName);
		this.startStation = startStation;
	}
	
	public TravelTicket.ZoneRange getZoneRange() {
		return zoneRange;
	}

	/**
	 * Marks a ticket bought as a connecting ticket; not stored.
	 */
	public transient boolean connecting;

	public boolean isConnecting() {
		return connecting;
	}
	
	public Station3 getStartStation() {
		return startStation;
	}

	public boolean isScanned() {
		return scanned;
	}

	public boolean isVoided() {
		return voided;
	}
	
	public void setScanned(boolean val) {
		this.scanned = val;
	}
	
	public void setVoided(boolean val) {
		this.voided = val;
	}

	public void setZoneRangeValue(TravelTicket.ZoneRange zoneRange) {
		this.zoneRange = zoneRange;
	}

	@Override
	public String toString() {
		return super.toString() +
				", startStation=" + startStation;
	}

	/**
	 * Serializable, so Java serialization of a ticket can include it; its five zone values are
	 * public and mutable.
	 */
	public static class ZoneRange implements Serializable {
		
		public short zoneOne;
	    public short zoneTwo;
	    public short zoneThree;
	    public short zoneFour;
	    public short zoneFive;

	    public ZoneRange(short zoneOne, short zoneTwo, short zoneThree, short zoneFour, short zoneFive) {
	    	this.zoneOne = zoneOne;
	        this.zoneTwo = zoneTwo;
	        this.zoneThree = zoneThree;
	        this.zoneFour = zoneFour;
	        this.zoneFive = zoneFive;
	    }
	    
	    public int getZoneOne() {
	    	return zoneOne;
	    }

	    public int getZoneThree() {
	        return zoneThree;
	    }

	    public int getZoneFive() {
	        return zoneFive;
	    }

	    public int getZoneTwo() {
	        return zoneTwo;
	    }

	    public int getZoneFour() {
	        return zoneFour;
	    }
		
	}
    
}
