/*
 * Multi-use ticket built on a base ticket: the constructor copies its class, price type, special
 * flag and type name, and zone data is delegated to it through ZoneSetHolder. Each use is held as
 * a BaseTicket in the stamps list, and the overridden validity getters read the first stamp, so
 * they fail until one exists. The dates passed to the constructor stay readable through
 * getValidFromDate and getValidToDate. Equality uses product id, stamp key and stamp count,
 * hashing uses product id and stamp key, and ordering uses sortKey.
 */
package app.purchase.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.serial.Tile;
import app.ticket.model.ZoneRestriction;
import text.StringUtils;
import app.util.Checks;

/**
 * A ticket (MFK) built on a base ticket, whose uses are recorded as stamps.
 * Its validity period is taken from the first stamp.
 */
public class StampTicket extends BaseTicket implements Tile, ZoneSetHolder, Comparable {

	public final String stampKey;

	public final String label;

	public final String productId;
	
	public final int stampCount;

	public final BaseTicket baseTicket;
	
	public final Date validFrom2;
	public final Date validTo2;
	
	public final List stamps;
	
	public final Map attributes;

	public final long sortKey;
	
	public final String note;
	
	public final String code;
	
	/**
	 * Mutable and set through setZoneRange; it is separate from TravelTicket's field of the same
	 * name, since this class extends BaseTicket directly.
	 */
	public TravelTicket.ZoneRange zoneRange;

	public StampTicket(
		String productId,
		String stampKey,
		String label,
		BaseTicket baseTicket,
		Date validFrom,
		Date validTo,
		float price,
		int stampCount,
		List stamps,
		Map attributes,
		long sortKey, 
		String note,
		String code) {
		
		// Fare code is passed as null, so getFareCode() returns null for stamp tickets.
		super(baseTicket.getTicketClass(), baseTicket.getPriceType(), baseTicket.isSpecial(), validFrom, validTo, null, price, baseTicket.getTypeName());
		
		Checks.notNull(productId);
		Checks.notNull(baseTicket);
		Checks.notNull(stamps);
		this.stampKey = stampKey;
		this.label = label;
		this.productId = productId;
		this.stampCount = stampCount;
		this.baseTicket = baseTicket;
		this.validFrom2 = validFrom;
		this.validTo2 = validTo;
		this.stamps = stamps;
		this.attributes = attributes;
		this.sortKey = sortKey;
		this.note = note;
		this.code = code;
	}

	public Map getAttributes() {
		return attributes;
	}

	public boolean hasZoneRange() {
		return zoneRange != null;
	}

	public boolean hasLabel() {
		return !StringUtils.isEmpty(label);
	}

	public void setZoneRange(TravelTicket.ZoneRange zoneRange) {
		this.zoneRange = zoneRange;
	}

	/**
	 * A stamp ticket 'holds' the zone set of its underlying base ticket
	 * (null if the base ticket has no zone set)
	 */
	@Override
	public ZoneRestriction getZoneSet() {
		// Yields the zone set for zone, day pass and night base tickets, and null for, say, a
		// PurchasedPlainTicket base.
		BaseTicket base = getBaseTicket();
		if (base instanceof ZoneSetHolder) {
			ZoneSetHolder holder = (ZoneSetHolder) base;
			return holder.getZoneSet();
		}
		return null;
	}
	
	@Override
	public int getVersion() {
		return 4;
	}

	@Override
	public int compareTo(Object o) {
		// The cast makes comparing with anything other than a StampTicket throw
		// ClassCastException.
		StampTicket other = (StampTicket) o;
		return compareSortKey(other);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof StampTicket)) return false;
		
		StampTicket stampTicket = (StampTicket) o;
		
		if (stampKey != null ? !stampKey.equals(stampTicket.stampKey) : stampTicket.stampKey != null) return false;
		if (productId != null ? !productId.equals(stampTicket.productId) : stampTicket.productId != null) return false;
		// Two tickets with the same keys but 2 and 3 stamps are unequal; hashCode leaves the count
		// out, and equal tickets still share keys and hash.
		if (stamps.size() != stampTicket.getStamps().size()) return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		int result = productId != null ? productId.hashCode() : 0;
		result = 31 * result + (stampKey != null ? stampKey.hashCode() : 0);
		return result;
	}

	@Override
	public Date getValidFrom2() {
		// Throws when there are no stamps; getValidFromDate returns the constructor date instead.
		BaseTicket ticket = firstStamp();
		Checks.notNull(ticket, "getValidFrom() called on an MFK before there are stamps");
		return ticket.getValidFrom2();
	}

	@Override
	public Date getValidTo2() {
		BaseTicket baseTicket = firstStamp();
		Checks.notNull(baseTicket, "getValidTo() called on an MFK before there are stamps");
		return baseTicket.getValidTo2();
	}

	public int compareSortKey(StampTicket ticket) {
		// Only the sign is returned: sortKey 10 against 7 gives diff 3 and result 1.
		long diff = this.sortKey - ticket.getSortKey();
		if (diff < 0) {
			return -1;
		}
		else if (diff > 0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	public TravelTicket.ZoneRange getZoneRange() {
		return zoneRange;
	}

	public BaseTicket firstStamp() {
		if (stamps == null || stamps.isEmpty()) {
			return null;
		}
		return (BaseTicket) stamps.get(0);
	}

	public String getNote() {
		return note;
	}

	public String getStampKey() {
		return stampKey;
	}

	public Date getValidFromDate() {
		return validFrom2;
	}

	public Date getValidToDate() {
		return validTo2;
	}

	public String getProductId() {
		return productId;
	}

	public BaseTicket getBaseTicket() {
		return baseTicket;
	}

	/**
	 * Example: stampCount 6 with 2 stamps gives 4 remaining.
	 */
	public int countRemaining() {
		int n = stampCount;
		if (stamps != null) {
			n -= stamps.size();
		}
		return n;
	}

	public String getCode() {
		return code;
	}
	
	public List getStamps() {
		// A new empty list is returned when stamps is null, so callers can call size() without a
		// check.
		if (stamps == null) {
			return new ArrayList();
		}
		return stamps;
	}

	public String getLabel() {
		return label;
	}

	public long getSortKey() {
		return sortKey;
	}

	public int getStampCount() {
		return stampCount;
	}

}
