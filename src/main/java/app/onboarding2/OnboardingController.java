/*
 * Decides whether onboarding should be shown: only when the controller is enabled and the
 * preferences hold no value under the seen key. Finishing onboarding stores the current app
 * version under that key. Subclasses supply the pager adapter.
 */
package app.onboarding2;

import androidx.fragment.app.FragmentManager;

import app.resources2.TicketsApplication;

public abstract class OnboardingController {

    public static final String HAS_SEEN_ONBOARDING_VERSION_KEY = "hasSeenOnBoardingVersion";

    /**
     * Read from the login state once, when the controller is created; only setEnabled changes it
     * afterwards.
     */
    private boolean enabled = TicketsApplication.instance().isLoggedIn();

    public abstract androidx.viewpager.widget.PagerAdapter getPagerAdapter(FragmentManager fragmentManager);

    public boolean shouldShowOnboarding() {
        return isEnabled() && !hasSeenOnboarding();
    }

    public final boolean hasSeenOnboarding() {
        TicketsApplication instance = TicketsApplication.instance();
        // Only the presence of a value is checked; it is not compared with the current app
        // version.
        return instance.getPreferences().getString2(HAS_SEEN_ONBOARDING_VERSION_KEY, null) != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onOnnboardingFinish() {
        TicketsApplication.instance().getPreferences()
                .putString(HAS_SEEN_ONBOARDING_VERSION_KEY, TicketsApplication.instance().getAppVersion());
    }

    /**
     * Whether UI controls should be displayed.
     */
    public boolean showUicontrols() {
        return true;
    }

}
