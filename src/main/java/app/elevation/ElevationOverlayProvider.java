package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * A class that can apply an overlay to a surface color, based on a specified elevation.
 */
public class ElevationOverlayProvider {

  private static final float FOUR_DP_ELEVATION_OVERLAY_ALPHA_PERCENT = 4.5f;
  private static final float ONE_DP_ELEVATION_OVERLAY_ALPHA_PERCENT = 2f;

  /**
   * 255 * 0.02 = 5.1, which rounds to 5.
   */
  public static final int OVERLAY_ACCENT_COLOR_ALPHA = Math.round(255 * 0.02f);

  // Cached values used in calculations
  public final float displayDensity;

  // Where to store given values from constructor
  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int elevationOverlayAccentColor;
  public final int colorSurface;

  /**
   * Attributes the theme does not define resolve to false or 0.
   */
  public ElevationOverlayProvider(Context context) {
    this(
      MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
      MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
      MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
      MaterialColors.getColor(context, R.attr.colorSurface, 0),
      context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlayProvider(
    boolean elevationOverlayEnabled,
    int elevationOverlayColor,
    int elevationOverlayAccentColor,
    int colorSurface,
    float displayDensity) {
    this.elevationOverlayEnabled = elevationOverlayEnabled;
    this.elevationOverlayColor = elevationOverlayColor;
    this.elevationOverlayAccentColor = elevationOverlayAccentColor;
    this.colorSurface = colorSurface;
    this.displayDensity = displayDensity;
  }

  /**
   * Calculates the alpha for the overlay to apply for a given elevation (and the configured
   * {@link #displayDensity}).
   *
   * <p>The alpha is clamped to an upper bound of 1.
   */
  public float calculateOverlayAlpha(float elevation) {
    // A non-positive density or elevation gives no overlay, and this also avoids dividing by zero.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }
    // Elevation arrives in pixels; dividing by density gives dp. Example: 8px at density 2 is 4dp,
    // log1p(4) is about 1.609, so 2 + 4.5 * 1.609 is about 9.24 percent, which returns 0.0924.
    float dpDevicePixels = elevation / displayDensity;

    float alphaPercent =
      ONE_DP_ELEVATION_OVERLAY_ALPHA_PERCENT
        + FOUR_DP_ELEVATION_OVERLAY_ALPHA_PERCENT * (float) Math.log1p(dpDevicePixels);

    return Math.min(alphaPercent / 100, 1.0f);
  }

  /**
   * Returns the given {@code backgroundColor} with a semi-transparent overlay color applied on
   * top based on the given {@code elevation}, keeping the alpha of {@code backgroundColor}.
   */
  public int compositeOverlay(int backgroundColor, float elevation) {
    float overlayAlphaPercent = calculateOverlayAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);

    // Layering works on the opaque colour; the original alpha is put back on the result at the
    // end.
    backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255); // Drop the alpha
    int resultColor = MaterialColors.layer(backgroundColor, elevationOverlayColor, overlayAlphaPercent);
    // The accent tint is added only when some overlay was applied and an accent colour is set.
    if (overlayAlphaPercent > 0
      && elevationOverlayAccentColor != Color.TRANSPARENT) {
      resultColor = MaterialColors.layer(resultColor, ColorUtils.setAlphaComponent(elevationOverlayAccentColor, OVERLAY_ACCENT_COLOR_ALPHA));
    }
    return ColorUtils.setAlphaComponent(resultColor, backgroundAlpha);
  }

  public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
    if (isThemeElevationOverlayEnabled() && isSurfaceColor(backgroundColor)) {
      backgroundColor = compositeOverlay(backgroundColor, elevation);
    }
    return backgroundColor;
  }

  public boolean isThemeElevationOverlayEnabled() {
    return elevationOverlayEnabled;
  }

  public final boolean isSurfaceColor(int color) {
    // The alpha of the given colour is ignored, but colorSurface is compared with its own alpha as
    // it stands.
    return ColorUtils.setAlphaComponent(color, 255) == colorSurface;
  }
}
