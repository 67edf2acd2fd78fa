/*
 * Supplies three onboarding pages. Each page is built from the entries at the same index in four
 * parallel arrays: background colour, image, body text and title.
 */
package ch.blt.mobile.android.ticketing.service;

import android.graphics.Color;

import androidx.fragment.app.FragmentManager;

import ch.blt.mobile.android.ticketing.R;

import app.onboarding.OnboardingPageData;
import app.onboarding.OnboardingPagerAdapter;

public class OnBoardingTnwAdapter extends OnboardingPagerAdapter {

    private int[] imageResources = {
            R.drawable.onboarding_1,
            R.drawable.onboarding_2,
            R.drawable.onboarding_3
    };

    private int[] texts = {
            R.string.onboarding_1,
            R.string.onboarding_2,
            R.string.onboarding_3
    };

    private int[] titles = {
            R.string.no_text,
            R.string.no_text,
            R.string.no_text,
    };

    private String[] colors = new String[]{"#FFD500","#009FE3","#FDD516"};
    /**
     * Must not exceed the length of the arrays, because getViewData indexes all four with the page
     * position; a count of 4 would throw ArrayIndexOutOfBoundsException on the last page.
     */
    private int pageCount = 3;

    public OnBoardingTnwAdapter(FragmentManager fragmentManager, OnboardingTnwService onboardingService) {
        super(fragmentManager, onboardingService);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public OnboardingPageData getViewData(int position) {
        // Parses the hex colour string on every call, for example "#009FE3" for position 1. Every
        // page uses the same no_text title resource.
        return new OnboardingPageData(Color.parseColor(this.colors[position]), this.imageResources[position], -1, this.texts[position], this.titles[position], -1, -1);
    }

}
