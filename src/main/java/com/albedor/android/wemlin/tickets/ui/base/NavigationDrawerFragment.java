/*
 * Builds a list of navigation entries and connects it to a DrawerLayout supplied by the host
 * activity. The host must implement NavigationDrawerCallbacks, which is enforced in onAttach. List
 * clicks go through selectItem to that callback as a position index. setUp must be called before
 * configuration changes or options-menu events reach this fragment, because those handlers use the
 * drawer toggle without a null check.
 */
package com.albedor.android.wemlin.tickets.ui.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.albedor.android.wemlin.tickets.AppRegistry;
import com.albedor.android.wemlin.tickets.R.DrawableIds;
import com.albedor.android.wemlin.tickets.R.LayoutIds;
import com.albedor.android.wemlin.tickets.R.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 * 
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle drawerToggle;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private View fragmentView;

	private NavigationDrawerCallbacks callbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		e(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		drawerList = (ListView) inflater.inflate(LayoutIds.fragment_navigation_drawer, container, false);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		// Item order fixes the positions sent to the callback. Without the multi-card feature,
		// settings is position 2; with it, three extra entries are inserted and settings becomes
		// position 5.
		List<DrawerItem> drawerItems = new ArrayList<DrawerItem>(10);
		drawerItems.add(new DrawerItem(StringIds.tab_buy, DrawableIds.ic_tab_buy));
		drawerItems.add(new DrawerItem(StringIds.tab_tickets, DrawableIds.ic_tab_tickets));
		if (AppRegistry.getInstance().isMultiCardEnabled()) {
			drawerItems.add(new DrawerItem(StringIds.mfk, DrawableIds.ic_multicard));
			drawerItems.add(new DrawerItem(StringIds.mfk_give, DrawableIds.ic_arrow_give));
			drawerItems.add(new DrawerItem(StringIds.mfk_take, DrawableIds.ic_arrow_take));
		}
		drawerItems.add(new DrawerItem(StringIds.settings, DrawableIds.ic_tab_settings));
		drawerItems.add(new DrawerItem(StringIds.about_this_app, DrawableIds.ic_about));
		drawerItems.add(new DrawerItem(StringIds.terms_and_conditions, DrawableIds.ic_terms));
		drawerList.setAdapter(new DrawerItemAdapter(getActionBarHost().c(), drawerItems));
		return drawerList;
	}

	public boolean isDrawerOpen() {
		// Returns false until setUp has supplied a DrawerLayout.
		return drawerLayout != null && drawerLayout.j(fragmentView);
	}

	/**
	 * fragmentView is looked up by id in the host activity, and the drawer layout methods below
	 * use it to find which drawer to act on.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		fragmentView = x().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		this.drawerLayout.a(DrawableIds.drawer_shadow, Gravity.START);
		drawerToggle = new ActionBarDrawerToggle(x(), this.drawerLayout, StringIds.navigation_drawer_open,
				StringIds.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (!NavigationDrawerFragment.this.F()) {
					return;
				}
				NavigationDrawerFragment.this.x().p();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!NavigationDrawerFragment.this.F()) {
					return;
				}
				NavigationDrawerFragment.this.x().p();
			}
		};

		// Posting defers the toggle call until the drawer layout's message queue runs it, after
		// setUp has returned.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.a();
			}
		});
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Each guard lets selection work before setUp and after onDetach, skipping whatever is not yet
	 * attached.
	 */
	private void selectItem(int position) {
		if (drawerList != null) {
			drawerList.setItemChecked(position, true);
		}
		// close the drawer
		if (drawerLayout != null) {
			drawerLayout.i(fragmentView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is cast as a precondition; on a mismatch the exception is rethrown
		// with a message naming the required interface.
		try {
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference means clicks after detach no longer reach the old activity.
		callbacks = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		if (drawerLayout != null && isDrawerOpen()) {
			showGlobalContextActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle is given first chance at the item; only items it does not consume go to the
		// default handling.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void showGlobalContextActionBar() {
		// Passes the in_app_name string to the host ActionBar while the drawer is open.
		getActionBarHost().b(StringIds.in_app_name);
	}

	private ActionBar getActionBarHost() {
		return ((AppCompatActivity) x()).o();
	}

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

}
