/*
 * Base for activities whose content area switches between ticket-buying, tickets, multi-card and
 * settings fragments from a bottom navigation bar. setupBottomNavigation wires tab selections to
 * navigateToTab, which builds the tab's fragment, sets the toolbar title and swaps the fragment
 * into the content container on the back stack. A back-stack listener registered in onCreate
 * re-derives the title when the user pops back. Arguments set through the pending setters are
 * consumed once by the next tickets or multi-card navigation.
 */
package app.main;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import app.resources2.StringRes;
import app.resources2.ViewIds;

import app.order.overview.SelectTicketFragment;

import app.multicard.MultiCardsFragment;

import tickets.ui.TicketsFragment;

import abo.SettingsFragment;

/**
 * Common functionality for all activities that use a Bottom Navigation
 */
public abstract class BottomNavActivity extends StationsActivity2 implements FragmentManager.OnBackStackChangedListener {

    public BottomNavigationView bottomNavigation;

    /**
     * Cached in onCreate; navigateToTab and onBackStackChanged need onCreate to have run.
     */
    public FragmentManager fragmentManager;
    // pending arguments for the next tab fragment
    public String pendingArgument = null;
    public String pendingAlternateArgument = null;
    /**
     * Last resolved tab title, written by setTitleResource and then pushed to the toolbar.
     */
    public CharSequence title;

    /**
     * Reselecting the current tab does nothing, so the tab's fragment is not rebuilt.
     */
    public static void onNavigationReselected(MenuItem item) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
    }

    public final Integer getTabTitleId(Fragment f) {
        if (f instanceof SelectTicketFragment) {
            return StringRes.tab_buy;
        } else if (f instanceof TicketsFragment) {
            return StringRes.current_ticket;
        } else if (f instanceof MultiCardsFragment) {
            return StringRes.mfk;
        } else if (f instanceof SettingsFragment) {
            return StringRes.settings;
        }
        return null;
    }

    /**
     * Update the activity title based on the back stack.
     * Use the last non-null fragment that has a tab title
     */
    @Override
    public void onBackStackChanged() {
        List<Fragment> fragmentList = fragmentManager.getFragments(); // may contain null values

        // Walks from the newest fragment backwards, so the topmost fragment with a known tab wins.
        // If none has one, the title is left unchanged.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment f = fragmentList.get(i);
            if (f != null) {
                Integer titleId = getTabTitleId(f);
                if (titleId != null) {
                    setTitleResource(titleId);
                    setToolbarTitle(title);
                    return;
                }
            }
        }
    }

    public void setupBottomNavigation() {
        bottomNavigation = (BottomNavigationView) findViewById(ViewIds.bottom_navigation);

        // The selection is set before any listener is attached, so it does not trigger
        // navigateToTab.
        bottomNavigation.setSelectedItemId(ViewIds.tabInvisible);

        // delegate events
        bottomNavigation.setOnItemSelectedListener(this::onNavigationItemSelected);
        bottomNavigation.setOnItemReselectedListener(BottomNavActivity::onNavigationReselected);
    }

    public final boolean onNavigationItemSelected(MenuItem item) {
        return navigateToTab(item.getItemId());
    }

    /**
     * Returns false for an unknown tab id, which leaves the back stack untouched and tells the bar
     * not to take the selection.
     */
    public final boolean navigateToTab(int tabId) {
        Fragment fragment = null;
        int tabPosition = 0;

        if (tabId == ViewIds.tabBuy) {
            prepareTabSwitch();
            fragment = new SelectTicketFragment();
            tabPosition = 0;
        } else if (tabId == ViewIds.tabTickets) {
            prepareTabSwitch();
            // pendingArgument wins over the alternate one. When both are set, only the used one is
            // cleared and the other waits for a later navigation.
            if (pendingArgument != null) {
                fragment = TicketsFragment.newInstanceFor(pendingArgument);
                pendingArgument = null;
            } else if (pendingAlternateArgument != null) {
                fragment = TicketsFragment.newInstanceSelecting(pendingAlternateArgument);
                pendingAlternateArgument = null;
            } else {
                fragment = TicketsFragment.newInstance();
            }
            tabPosition = 1;
        } else if (tabId == ViewIds.tabMultiCard) {
            prepareTabSwitch();
            if (pendingArgument != null) {
                fragment = MultiCardsFragment.createWithStationFilter(pendingArgument);
                pendingArgument = null;
            } else if (pendingAlternateArgument != null) {
                fragment = MultiCardsFragment.createWithSelectedStation(pendingAlternateArgument);
                pendingAlternateArgument = null;
            } else {
                fragment = MultiCardsFragment.create();
            }
            tabPosition = 2;
        } else if (tabId == ViewIds.tabSettings) {
            prepareTabSwitch();
            fragment = SettingsFragment.newInstance();
            // tabPosition only names the back-stack entry; settings uses 5, giving the tag
            // mbtFragment5.
            tabPosition = 5;
        }

        if (fragment != null) {
            Integer titleId = getTabTitleId(fragment);
            if (titleId != null) {
                setTitleResource(titleId);
                setToolbarTitle(title);
            }

            final String fragmentName = "mbtFragment" + tabPosition;
            // Popping inclusively by name removes this tab's earlier entry and everything above
            // it, so each tab is on the stack at most once. For example, Buy, then Tickets, then
            // Buy again pops both entries before adding Buy.
            fragmentManager.popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewIds.buyContainer, fragment, fragmentName);
            // Recording the transaction under the same name is what lets the next visit to this
            // tab find and pop it.
            transaction.addToBackStack(fragmentName);
            transaction.commit();
            return true;
        }

        return false;
    }

    public void selectTab(int tabId) {
        // Goes through the bar's listener, so it navigates exactly like a user tap.
        bottomNavigation.setSelectedItemId(tabId);
    }

    public final void setTitleResource(int titleId) {
        title = getString(titleId);
    }

    /**
     * Must be set before selectTab for the tickets or multi-card tab to pick it up.
     */
    public void setPendingArgument(String argument) {
        pendingArgument = argument;
    }

    public void setPendingAlternateArgument(String argument) {
        pendingAlternateArgument = argument;
    }
}
