package app.purchase.model;

import app.ticket.model.ZoneRestriction;

/**
 * A ticket that carries a zone set.
 */
public interface ZoneSetHolder {

	/**
	 * May return null, as StampTicket does when its base ticket holds no zone set.
	 */
	ZoneRestriction getZoneSet();

}
