/*
 * Reads and writes passenger counts and class per ticket kind in a PreferenceStore, under keys of
 * the form ticketCounts.kind.name. Getters build a new info object from separate keys, each with
 * its own default; save methods write one key per field. Reads and writes meet only through the
 * shared key strings, so renaming a kind or name string leaves earlier values unread.
 */
package app.preferences;

import app.storage.PreferenceStore;
import app.ticket.model.TicketClass2;

/**
 * Stores the last passenger counts of each ticket kind as preferences. Nothing stored gives one
 * full-fare passenger in second class.
 */
public class TicketPreferenceManager {
    public static final String CONNECTING = "connecting";
    public static final String MULTI_RIDE = "multiRide";
    public static final String CROSS_BORDER_MULTI_RIDE = "crossBorderMultiRide";
    public static final String GROUP = "group";
    public static final String INSTITUTION_GROUP = "institutionGroup";
    public static final String TRI_REGIO_DAYPASS = "triRegioDaypass";
    public static final String TRI_REGIO_MINI_DAYPASS = "triRegioMiniDaypass";
    public static final String TRI_REGIO_UABO = "triRegioUabo";
    public static final String TRI_REGIO_MINI_UABO = "triRegioMiniUabo";
    public static final String TNW = "tnw";
    public static final String RVL = "rvl";

    /**
     * Public, so other code can use the same store directly.
     */
    public final PreferenceStore prefs;

    public TicketPreferenceManager(PreferenceStore prefs) {
        this.prefs = prefs;
    }

    /**
     * For example, getCount(TNW, "full", 1) reads ticketCounts.tnw.full and passes 1 as the
     * store's default.
     */
    private int getCount(String kind, String name, int defaultValue) {
        return prefs.getInt2("ticketCounts." + kind + "." + name, defaultValue);
    }

    private void putCount(String kind, String name, int value) {
        prefs.putInt("ticketCounts." + kind + "." + name, value);
    }

    /**
     * Stores the enum name, with SECOND's name as the default. valueOf throws
     * IllegalArgumentException if the stored text names no TicketClass2 constant.
     */
    private TicketClass2 getZone(String kind) {
        return TicketClass2.valueOf(prefs.getString2("ticketCounts." + kind + ".zone", TicketClass2.SECOND.name()));
    }

    /**
     * A null class writes nothing, so the class saved before stays.
     */
    private void putZone(String kind, TicketClass2 zone) {
        if (zone != null) {
            prefs.putString("ticketCounts." + kind + ".zone", zone.name());
        }
    }

    /**
     * The key names differ from the field names: full is the adult count, half the reduced count.
     * With nothing stored, the defaults give one adult and zero for the rest.
     */
    private TicketExtrasInfo getExtras(String kind) {
        return new TicketExtrasInfo(getCount(kind, "full", 1), getCount(kind, "half", 0), getCount(kind, "child", 0),
                getCount(kind, "fullUabo", 0), getCount(kind, "childUabo", 0), getZone(kind));
    }

    /**
     * Reads youngAdult into the youth count. The arguments follow GroupTicketInfo's order: adult,
     * reduced, youth, child, dog.
     */
    private GroupTicketInfo getGroup(String kind) {
        return new GroupTicketInfo(getCount(kind, "full", 1), getCount(kind, "half", 0),
                getCount(kind, "youngAdult", 0), getCount(kind, "child", 0), getCount(kind, "dog", 0), getZone(kind));
    }

    /**
     * With nothing stored, the count is 1.
     */
    private SingleTicketInfo getSingle(String kind) {
        return new SingleTicketInfo(getCount(kind, "count", 1));
    }

    /**
     * Same keys and defaults as getExtras, but built as a ConnectingTicketInfo.
     */
    public ConnectingTicketInfo getConnectingTicketCounts() {
        return new ConnectingTicketInfo(getCount(CONNECTING, "full", 1), getCount(CONNECTING, "half", 0),
                getCount(CONNECTING, "child", 0), getCount(CONNECTING, "fullUabo", 0),
                getCount(CONNECTING, "childUabo", 0), getZone(CONNECTING));
    }

    public TicketExtrasInfo getMultiRideTicketCounts() {
        return getExtras(MULTI_RIDE);
    }

    public TicketExtrasInfo getCrossBorderMultiRideTicketCounts() {
        return getExtras(CROSS_BORDER_MULTI_RIDE);
    }

    public GroupTicketInfo getGroupTicketCounts() {
        return getGroup(GROUP);
    }

    public GroupTicketInfo getInstitutionGroupTicketCounts() {
        // Same layout as the group kind, but under the institutionGroup keys.
        return getGroup(INSTITUTION_GROUP);
    }

    public SingleTicketInfo getTriRegioDaypassCounts() {
        return getSingle(TRI_REGIO_DAYPASS);
    }

    public SingleTicketInfo getTriRegioMiniDaypassCounts() {
        return getSingle(TRI_REGIO_MINI_DAYPASS);
    }

    public SingleTicketInfo getTriRegioUaboCounts() {
        return getSingle(TRI_REGIO_UABO);
    }

    public SingleTicketInfo getTriRegioMiniUaboCounts() {
        return getSingle(TRI_REGIO_MINI_UABO);
    }

    public TnwTicketInfo getTnwTicketInfo() {
        // With nothing stored: one adult, no reduced passenger, second class.
        return new TnwTicketInfo(getCount(TNW, "full", 1), getCount(TNW, "half", 0), getZone(TNW));
    }

    public RvlTicketInfo getRvlTicketInfo() {
        return new RvlTicketInfo(getCount(RVL, "full", 1), getCount(RVL, "half", 0), getCount(RVL, "child", 0),
                getZone(RVL));
    }

    public void saveTnwTicketInfo(TnwTicketInfo info) {
        putCount(TNW, "full", info.getAdultCount());
        putCount(TNW, "half", info.getReducedCount());
        // A null class leaves the stored one unchanged.
        putZone(TNW, info.getTicketClass());
    }

    public void saveRvlTicketInfo(RvlTicketInfo info) {
        putCount(RVL, "full", info.getAdultCount());
        putCount(RVL, "half", info.getReducedCount());
        putCount(RVL, "child", info.getChildCount());
        putZone(RVL, info.getTicketClass());
    }

    /**
     * Writes only under the group kind. The institution-group counts that
     * getInstitutionGroupTicketCounts reads are under separate keys that this does not touch.
     */
    public void saveGroupTicketInfo(GroupTicketInfo info) {
        putCount(GROUP, "full", info.getAdultCount());
        putCount(GROUP, "half", info.getReducedCount());
        putCount(GROUP, "child", info.getChildCount());
        putCount(GROUP, "youngAdult", info.getYouthCount());
        putCount(GROUP, "dog", info.getDogCount());
        putZone(GROUP, info.getTicketClass());
    }
}
