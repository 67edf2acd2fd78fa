/*
 * Helps views pick up a Material theme overlay declared in XML. wrapWithOverlay reads the overlay
 * from the view's attributes and style and wraps the context in a ContextThemeWrapper for it. It
 * then reapplies any theme set directly on the view, so that theme takes precedence over the
 * overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.R;

public abstract class ThemeUtils {
  public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

  public static int resolveThemeResource(Context ctx, AttributeSet attr) {
    TypedArray ta = ctx.obtainStyledAttributes(attr, themeAttrs);
    int themeField = ta.getResourceId(0, 0);
    int appThemeField = ta.getResourceId(1, 0);
    ta.recycle();
    // android:theme wins; the Material theme attribute is used only when android:theme is absent,
    // which reads as 0.
    return themeField == 0 ? appThemeField : themeField;
  }

  public static int resolveOverlayResource(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
    int overlayThemeResourceId = ta.getResourceId(0, 0);
    ta.recycle();
    return overlayThemeResourceId;
  }

  public static Context wrapWithOverlay(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int materialThemeOverlay = resolveOverlayResource(context, attrs, defStyleAttr, defStyleRes);
    boolean isOverlayAlreadyApplied =
        (context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlay);
    // Skipping when the context already wraps the same overlay keeps it from being stacked twice
    // across nested views.
    if (materialThemeOverlay != 0 && !isOverlayAlreadyApplied) {
      Context wrappedContext = new ContextThemeWrapper(context, materialThemeOverlay);
      int themeResourceId = resolveThemeResource(context, attrs);
      if (themeResourceId != 0) {
        // Forced application lets the view's own theme override values set by the overlay.
        wrappedContext.getTheme().applyStyle(themeResourceId, true);
      }
      return wrappedContext;
    }
    return context;
  }
}
