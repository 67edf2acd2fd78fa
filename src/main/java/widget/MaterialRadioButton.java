/*
 * Radio button that can tint its button drawable from the theme's activated, on-surface and
 * surface colours. The constructor wraps the context with a theme overlay, applies any explicit
 * buttonTint and records useMaterialThemeColors. The theme tint is applied in onAttachedToWindow,
 * and only when no tint list is already set. The generated ColorStateList is built once and cached
 * in materialTintList.
 */
package widget;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;
import app.theme.ThemeUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

public class MaterialRadioButton extends AppCompatRadioButton {
    public static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * Row order must match colorStates in getMaterialThemeColorsTintList: enabled and checked,
     * enabled and unchecked, then the two disabled states. ColorStateList uses the first row that
     * matches.
     */
    public static final int[][] tintStates = new int[][] {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeUtils.wrapWithOverlay(context,
                attrs,
                defStyleAttr,
                defaultStyleRes),
                attrs,
                defStyleAttr);

        // Uses getContext() rather than the argument, so attributes resolve against the
        // overlay-wrapped context.
        final Context context1 = getContext();

        final TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context1,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        defStyleAttr,
                        defaultStyleRes);

        final int buttonTintResId = R.styleable.MaterialRadioButton_buttonTint;
        if (a.hasValue(buttonTintResId)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context1, a, buttonTintResId));
        }

        useMaterialThemeColors =
                a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

        // Returns the TypedArray to the framework, so it must not be read after this line.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and then reused, so later theme changes are not picked up.
        if (materialTintList == null) {
            int controlActivatedColor =
                    MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurfaceColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int surfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);

            int[] colorStates = new int[tintStates.length];

            // Each state blends a theme colour over the surface at the given alpha: the full
            // activated colour when checked, on-surface at 54% when unchecked, and 38% for both
            // disabled states.
            colorStates[0] = MaterialColors.layer(surfaceColor, controlActivatedColor, 1f);
            colorStates[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54f);
            colorStates[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            colorStates[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);

            materialTintList = new ColorStateList(tintStates, colorStates);
        }

        return materialTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme colours are applied only when no tint list is present, so an explicit buttonTint
        // from XML wins.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint list, including one that came from buttonTint.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
