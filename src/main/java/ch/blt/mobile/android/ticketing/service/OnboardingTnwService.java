/*
 * Onboarding controller whose pager shows the three fixed pages of OnBoardingTnwAdapter, passing
 * itself to the adapter as its service.
 */
package ch.blt.mobile.android.ticketing.service;

import androidx.fragment.app.FragmentManager;

import app.onboarding2.OnboardingController;

import androidx.viewpager.widget.PagerAdapter;

public class OnboardingTnwService extends OnboardingController {


    @Override
    public PagerAdapter getPagerAdapter(FragmentManager fragmentManager) {
        return new OnBoardingTnwAdapter(fragmentManager, this);
    }


}
