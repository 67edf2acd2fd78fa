/*
 * Immutable description of one onboarding page: seven ints fixed at construction and read through
 * getters. The image colour is stored but has no getter.
 */
package app.onboarding;

/**
 * What one onboarding page shows: colours and resource ids, -1 where the page keeps its layout's
 * own value.
 */
public class OnboardingPageData {

    private final int backgroundColor;
    private final int imageResource;
    // Given by the adapters (as -1), but read by no page.
    private final int imageColor;
    private final int textResource;
    private final int screenTitle;
    private final int textColor;
    private final int titleColor;

    /**
     * All seven parameters are int, so the compiler cannot catch swapped arguments. The order is
     * background, image, image colour, text, title, text colour, title colour; the title comes
     * after the text resource.
     */
    public OnboardingPageData(int backgroundColor, int imageResource, int imageColor, int textResource,
                              int screenTitle, int textColor, int titleColor) {
        this.backgroundColor = backgroundColor;
        this.imageResource = imageResource;
        this.imageColor = imageColor;
        this.textResource = textResource;
        this.screenTitle = screenTitle;
        this.textColor = textColor;
        this.titleColor = titleColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getTextResource() {
        return textResource;
    }

    public int getScreenTitle() {
        return screenTitle;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
