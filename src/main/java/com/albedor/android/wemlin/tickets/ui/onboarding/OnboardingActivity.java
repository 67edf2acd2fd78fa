/*
 * Steps the user through the pages of the OnboardingController's pager adapter, with one button
 * that advances a page or, on the last page, ends onboarding. Each page selection updates the
 * indicator dots and that button. Onboarding is reported finished to the controller either through
 * the button on the last page or a right-to-left swipe there. Back on the first page leaves to the
 * home screen without that report.
 */
package com.albedor.android.wemlin.tickets.ui.onboarding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.main.LoggingActivity;
import app.onboarding2.OnboardingController;
import androidx.viewpager.widget.PagerAdapter;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.ViewUtils;

public class OnboardingActivity extends LoggingActivity {

	public LinearLayout indicatorContainer;
	public SwipeOutAwareViewPager viewPager;
	public PagerAdapter pagerAdapter;
	public View finishButton;

	public Drawable finishButtonDrawable;
	public Drawable nextButtonDrawable;

	public View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
	};

	public View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			finishOnboarding();
		}
	};

	public final void finishOnboarding() {
		TicketsApplication.instance().getOnboardingController().onOnnboardingFinish();
		finish();
	}

	/**
	 * Keeps every page alive: with 4 pages the limit is 6, more than the 3 pages that can ever be
	 * off screen.
	 */
	public int getPageLimit(final int size) {
		return size + 2;
	}

	public ViewPager.OnPageChangeListener createPageChangeListener(final int size) {
		return new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int pageIndex) {
				updatePageIndicators(pageIndex, size);

				updateFinishButton(pageIndex, size);
			}
		};
	}

	public void updateFinishButton(int pageIndex, final int size) {

		// With 3 pages, indices 0 and 1 get the next drawable and listener, and index 2 gets the
		// finish ones.
		if (pageIndex == size - 1) {
			((ImageView) finishButton).setBackgroundDrawable(finishButtonDrawable);
			finishButton.setOnClickListener(finishClickListener);
		} else {
			((ImageView) finishButton).setBackgroundDrawable(nextButtonDrawable);
			finishButton.setOnClickListener(nextClickListener);
		}
	}

	public void updatePageIndicators(int pageIndex, final int size) {
		if (showsIndicators()) {
			// Expects the container to hold at least size children, one per page, as onCreate
			// inflates them.
			for (int i = 0; i < size; i++) {
				View indicatorContainer2 = indicatorContainer.getChildAt(i);
				indicatorContainer2.findViewById(ViewIds.ticketIndicator)
						.setBackgroundResource(pageIndex == i ? DrawableIds.shape_circle_full
								: DrawableIds.shape_circle_empty);
				indicatorContainer2.invalidate();
			}
		}
	}

	/**
	 * Returning true makes onCreate build the dots and lets updatePageIndicators draw them.
	 * Returning false skips both.
	 */
	public boolean showsIndicators() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Leaving from the first page opens the launcher and finishes without finishOnboarding, so
		// the controller is not told onboarding ended.
		if (viewPager.getCurrentItem() == 0) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_onboarding);

		finishButtonDrawable = getResources().getDrawable(DrawableIds.finish_button_onboarding);
		nextButtonDrawable = getResources().getDrawable(DrawableIds.next_button_onboarding);

		finishButton = findViewById(ViewIds.finishButton);
		// The button starts in its next state, matching page 0.
		finishButton.setOnClickListener(nextClickListener);

		OnboardingController controller = TicketsApplication.instance().getOnboardingController();

		if (!controller.showUicontrols()) {
			finishButton.setVisibility(View.GONE);
		}

		pagerAdapter = controller.getPagerAdapter(getSupportFragmentManager());

		final int size = pagerAdapter.getCount();
		if (showsIndicators()) {
			indicatorContainer = (LinearLayout) findViewById(ViewIds.pagesIndicatorHolder);
			// Dots are built and set for page 0 here, because the page-change listener is attached
			// only after the adapter.
			indicatorContainer.removeAllViews();

			for (int i = 0; i < size; i++) {
				indicatorContainer.addView(ViewUtils.inflatePageIndicator(getLayoutInflater()));
			}
			updatePageIndicators(0, size);
		}
		viewPager = (SwipeOutAwareViewPager) findViewById(ViewIds.onboardingPager);
		viewPager.setOffscreenPageLimit(getPageLimit(size));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(createPageChangeListener(size));

		viewPager.setOnSwipeOutListener(new SwipeOutAwareViewPager.SwipeOutListener() {
			@Override
			public void onSwipeOut() {
				finishOnboarding();
			}
		});

	}

}
