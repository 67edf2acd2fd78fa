/*
 * Feeds the ticket pager one TicketFragment per BaseTicket, so the list it is given sets both the
 * page count and the page order.
 */
package tickets.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.purchase.model.BaseTicket;

/**
 * The Class TicketsPagerAdapter.
 */
public class TicketsPagerAdapter extends TicketPagerAdapter {

	public List tickets;

	public TicketsPagerAdapter(FragmentManager fm, List tickets) {
		super(fm);
		this.tickets = tickets;
	}

	@Override
	public int getCount() {
		return this.tickets.size();
	}

	@Override
	public Fragment getItem(int index) {
		// Each page is built from the ticket at the same index, which TicketsFragment's
		// position-based listeners rely on.
		return TicketFragment.newInstance((BaseTicket)tickets.get(index));
	}

}
