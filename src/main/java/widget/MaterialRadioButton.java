package widget;

import app.color.ThemeColors;
import app.resources.AttrRes;
import app.resources.StyleRes;
import app.resources.StyleableRes;
import app.styling.StyledColors;
import app.theme.ThemeUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.s_2;
import androidx.core.widget.c_2;

import com.google.android.material.internal.l_2;

public class MaterialRadioButton extends s_2 {
    public static final int defaultStyleRes = StyleRes.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * The four rows pair by index with colorStates. ColorStateList takes the first row that
     * matches, so the order must match the colors below.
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
        this(context, attrs, AttrRes.radioButtonStyle);
    }

    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The theme overlay is applied before super, so the style lookups below see it.
        super(ThemeUtils.wrapWithOverlay(context,
                attrs,
                defStyleAttr,
                defaultStyleRes),
                attrs,
                defStyleAttr);

        final Context context1 = getContext();

        final TypedArray a =
                l_2.i(
                        context1,
                        attrs,
                        StyleableRes.MaterialRadioButton,
                        defStyleAttr,
                        defaultStyleRes);

        final int buttonTintResId = StyleableRes.MaterialRadioButton_buttonTint;
        if (a.hasValue(buttonTintResId)) {
            c_2.d(this, StyledColors.getColorStateList(context1, a, buttonTintResId));
        }

        useMaterialThemeColors =
                a.getBoolean(StyleableRes.MaterialRadioButton_useMaterialThemeColors, false);

        // The TypedArray must not be read after recycle, so every attribute is read above.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Computed once and cached, so theme colors that change later are not picked up.
        if (materialTintList == null) {
            int controlActivatedColor =
                    ThemeColors.getColor(this, AttrRes.colorControlActivated);
            int onSurfaceColor = ThemeColors.getColor(this, AttrRes.colorOnSurface);
            int surfaceColor = ThemeColors.getColor(this, AttrRes.colorSurface);

            int[] colorStates = new int[tintStates.length];

            colorStates[0] = ThemeColors.layer(surfaceColor, controlActivatedColor, 1f);
            colorStates[1] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.54f);
            colorStates[2] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            // Both disabled rows use the same 0.38f value, whether checked or not.
            colorStates[3] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38f);

            materialTintList = new ColorStateList(tintStates, colorStates);
        }

        return materialTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            c_2.d(this, getMaterialThemeColorsTintList());
        } else {
            c_2.d(this, null);
        }
    }
}
