/*
 * Supplies onboarding pages to a fragment pager: the constructor fills five parallel per-page
 * tables of drawables, texts, colors and titles, and getItem turns whatever a subclass returns
 * from getViewData into a new OnboardingPageFragment.
 */
package app.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.onboarding2.OnboardingController;

/**
 * UI element that is adapter for fragments to show onboarding pages.
 */
public abstract class OnboardingPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Parallel arrays indexed by page position 0 to 4, where entry i of each describes the same
	 * page, so all must keep the same length as pageCount.
	 */
	private int[] imageResources;
	private int[] texts;
	private int[] titles;
	private String[] colors;
	private int pageCount;

	public OnboardingPagerAdapter(FragmentManager fm, OnboardingController controller) {
		super(fm);
		
		imageResources = new int[5];
		imageResources[0] = app.resources2.DrawableIds.onboarding_1;
		imageResources[1] = app.resources2.DrawableIds.onboarding_2;
		imageResources[2] = app.resources2.DrawableIds.onboarding_3;
		imageResources[3] = app.resources2.DrawableIds.onboarding_4;
		imageResources[4] = app.resources2.DrawableIds.onboarding_5;
		texts = new int[5];
		texts[0] = app.resources2.StringRes.onboarding_1;
		texts[1] = app.resources2.StringRes.onboarding_2;
		texts[2] = app.resources2.StringRes.onboarding_3;
		texts[3] = app.resources2.StringRes.onboarding_4;
		texts[4] = app.resources2.StringRes.onboarding_5;
		
		colors = new String[5];
		colors[0] = "#FFD400";
		colors[1] = "#18B9E8";
		colors[2] = "#78B51B";
		colors[3] = "#0070B8";
		colors[4] = "#F19300";
		
		titles = new int[5];
		titles[0] = app.resources2.StringRes.onboarding_1_title;
		titles[1] = app.resources2.StringRes.onboarding_2_title;
		titles[2] = app.resources2.StringRes.onboarding_3_title;
		titles[3] = app.resources2.StringRes.onboarding_4_title;
		titles[4] = app.resources2.StringRes.onboarding_5_title;
		// Hard-coded to the array length, so changing the number of pages means updating every
		// array and this count together.
		pageCount = 5;
	}

	@Override
	public Fragment getItem(int i) {
		// Page contents come from the subclass, and the values are reordered here to match
		// newInstance, which takes the title first, then background color, text, image, text color
		// and title color.
		OnboardingPageData d = getViewData(i);
		return OnboardingPageFragment.newInstance(
				d.getScreenTitle(), d.getBackgroundColor(), d.getTextResource(), d.getImageResource(),
				d.getTextColor(), d.getTitleColor()
				);
	}
	
	public abstract OnboardingPageData getViewData(int i);

}
