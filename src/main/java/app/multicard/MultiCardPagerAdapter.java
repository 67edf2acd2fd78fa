/*
 * Supplies one MultiCardFragment per stamp ticket to a pager, and gives each page the same
 * CardsListener. The card list is shared with the caller and refilled in place by updateCards.
 */
package app.multicard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import tickets.ui.TicketPagerAdapter;
import app.purchase.model.StampTicket;

import java.util.List;

public class MultiCardPagerAdapter extends TicketPagerAdapter {

    private CardsListener listener;
    private List cards;
    private boolean activateEnabled = false;

    public MultiCardPagerAdapter(final FragmentManager fm, final List cards1, final CardsListener listener1) {
        super(fm);
        this.listener = listener1;
        this.cards = cards1;
    }

    /**
     * Replaces the contents of the same list object, so the caller's list changes as well.
     */
    public void updateCards(final List cards1) {
        cards.clear();
        cards.addAll(cards1);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Fragment getItem(final int position) {
        final MultiCardFragment fragment = MultiCardFragment.newInstance(
                (StampTicket) cards.get(position),
                activateEnabled);
        fragment.setListener2(listener);
        return fragment;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Returning POSITION_NONE makes the pager recreate every page on each data change, so each
        // page shows the latest ticket object.
        return POSITION_NONE;
    }
}
