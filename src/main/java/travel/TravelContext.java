package travel;

/**
 * The context of a trip passed to TicketsApplication.isStationChangeAllowed.
 */
public interface TravelContext {
}
