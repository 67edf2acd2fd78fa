package provider;

/**
 * The source of tickets an app flavour supplies to TicketsApplication.getTicketProvider.
 */
public interface TicketProvider {
}
