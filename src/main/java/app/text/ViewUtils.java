/*
 * Static helpers for the screens: unit conversion, text sizing and fonts, indicator inflation,
 * asset paths for the about and terms pages, HTML with tappable mailto links, display text and
 * logo lookup for favorites, and validation of the email and password fields. No helper keeps
 * state. The two validators both return a verdict and write their message into the field's
 * TextInputLayout, and they clear that message when the check passes.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;
import com.google.android.material.textfield.TextInputLayout;

import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.tiles.FavoriteBase;
import app.tiles.FavoriteStationTile;
import app.tiles.FavoriteTicket;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;

/**
 * Small view helpers shared by the screens.
 */
public abstract class ViewUtils {

    /**
     * Scales by the display density and then truncates toward zero: at density 1.5, 3 dp gives 4.5
     * and returns 4.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setViewBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * A null view is skipped.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void autoSize(TextView textView) {
        // Uniform auto-size with the library's default bounds, so the text is scaled to fit the
        // view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    /**
     * Applies autoSize to each view in turn; a call with no arguments does nothing.
     */
    public static void autoSizeAll(TextView... textViews) {
        for (TextView textView : textViews) {
            autoSize(textView);
        }
    }

    /**
     * Always the platform's default bold face, and styleClock uses this same value.
     */
    public static Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static void styleClock(Chronometer clock) {
        clock.setTypeface(getTypeface());
    }

    /**
     * One page dot: a holder whose ticketIndicator view gets the full or empty circle.
     */
    public static View createIndicator(LayoutInflater inflater) {
        // With a null parent, the layout root's layout attributes produce no LayoutParams, and the
        // view is returned without being attached anywhere.
        return inflater.inflate(LayoutIds.layout_indicator_holder, null, false);
    }

    /**
     * Gives the same result as createIndicator.
     */
    public static View inflatePageIndicator(LayoutInflater inflater) {
        return createIndicator(inflater);
    }

    /**
     * Plain decimal text with no grouping: 12 gives "12" and 1200 gives "1200".
     */
    public static String formatCount(int count) {
        return String.valueOf(count);
    }

    /**
     * Builds the path from the locale text exactly as given: "de" gives about/about_de.html.
     */
    public static String aboutAssetPath(String locale) {
        return "about/about_" + locale + ".html";
    }

    /**
     * Follows the same pattern in the terms folder: "fr" gives terms/terms_fr.html.
     */
    public static String termsAssetPath(String locale) {
        return "terms/terms_" + locale + ".html";
    }

    /**
     * Shows the HTML in the view; a tap on a mailto: link passes the link to the callback.
     */
    public static void loadHtmlWithLinks(TextView textView, String html, final ResultCallback callback) {
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        // The parsed result is copied into a SpannableStringBuilder because the Spanned type
        // offers no way to remove or add spans.
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // Only links whose URL starts with mailto: are replaced; all other links keep their
        // URLSpan unchanged.
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span.getURL() != null && span.getURL().startsWith("mailto:")) {
                // Start and end are read before the span is removed, because a removed span no
                // longer has a position.
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                // The new span covers the same text, and a tap hands the whole URL, mailto: prefix
                // included, to the callback.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        callback.onResult(span.getURL());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
    }

    /**
     * The masked card number of a card, or null for other payment methods.
     */
    public static String getDisplayData(FavoriteBase payment) {
        if (payment instanceof FavoriteStationTile) {
            return ((FavoriteStationTile) payment).getTicketCode();
        }
        if (payment instanceof FavoriteTicket) {
            return ((FavoriteTicket) payment).getTicketType();
        }
        return null;
    }

    /**
     * The logo of the payment method type, or -1 if there is none.
     */
    public static int getCardIconRes(FavoriteBase payment) {
        // The station id is compared with each payment method type's identifier in turn, and the
        // first match picks the logo. A null id matches none, because equals is called on the
        // identifier, so it gives -1.
        String type = payment.getStationId();
        if (PaymentMethodType.VISA.getIdentifier().equals(type)) {
            return DrawableIds.logo_payment_visa;
        } else if (PaymentMethodType.MASTER_CARD.getIdentifier().equals(type)) {
            return DrawableIds.logo_payment_mastercard;
        } else if (PaymentMethodType.AMERICAN_EXPRESS.getIdentifier().equals(type)) {
            return DrawableIds.logo_payment_amex;
        } else if (PaymentMethodType.POST_FINANCE.getIdentifier().equals(type)) {
            return DrawableIds.logo_payment_postfinance;
        } else if (PaymentMethodType.TWINT.getIdentifier().equals(type)) {
            return DrawableIds.logo_payment_twint;
        } else if (PaymentMethodType.REKA.getIdentifier().equals(type)) {
            return DrawableIds.logo_payment_reka;
        }
        return -1;
    }

    /**
     * True only for null or the empty string; text made of spaces counts as given.
     */
    public static boolean isEmailEmpty(String email) {
        return email == null || email.isEmpty();
    }

    public static boolean passwordsChanged(String password, String confirmation) {
        // True when either field holds any text. For example, an empty password with a typed
        // confirmation still counts as changed.
        return !isEmailEmpty(password) || !isEmailEmpty(confirmation);
    }

    /**
     * With the switch off nothing is checked. Otherwise the address must be given and well formed;
     * the layout shows the error.
     */
    public static boolean validateEmail(TextInputLayout emailLayout, SwitchSettingItemView emailSwitch) {
        // A null switch means the field is always checked.
        if (emailSwitch != null && !emailSwitch.isSwitchChecked()) {
            // Clears any error left by an earlier check that ran while the switch was on.
            emailLayout.setError(null);
            return true;
        }
        // Surrounding spaces are dropped, so a field that holds only blanks is treated as empty.
        String email = emailLayout.getEditText().getText().toString().trim();
        if (email.isEmpty()) {
            emailLayout.setError(emailLayout.getContext().getString(StringRes.registration_email_error_empty));
            return false;
        }
        // Matched against the platform's email pattern; for example, text without an @ gets the
        // invalid message.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(emailLayout.getContext().getString(StringRes.registration_email_error_invalid));
            return false;
        }
        emailLayout.setError(null);
        return true;
    }

    /**
     * With the switch off nothing is checked. The password must be given; when checkConfirmation is
     * set, the confirmation must be given and equal it.
     */
    public static boolean validatePasswords(TextInputLayout passwordLayout, TextInputLayout confirmLayout,
                                            SwitchSettingItemView passwordSwitch, boolean checkConfirmation) {
        // Both errors are cleared first, so a passing or skipped check leaves neither field
        // marked.
        passwordLayout.setError(null);
        confirmLayout.setError(null);
        if (passwordSwitch != null && !passwordSwitch.isSwitchChecked()) {
            return true;
        }
        // Unlike the email, the passwords are not trimmed: spaces count as characters and take
        // part in the equality test.
        String password = passwordLayout.getEditText().getText().toString();
        String confirmation = confirmLayout.getEditText().getText().toString();
        // The checks stop at the first failure, so at most one of the two fields shows an error.
        if (password.isEmpty()) {
            passwordLayout.setError(passwordLayout.getContext().getString(StringRes.registration_password_error_nopass));
            return false;
        }
        // When checkConfirmation is false, the confirmation text is read but never checked.
        if (checkConfirmation) {
            if (confirmation.isEmpty()) {
                confirmLayout.setError(confirmLayout.getContext().getString(StringRes.registration_password_error_noconfirm));
                return false;
            }
            // The comparison is exact and case-sensitive, so "Abc" and "abc" fail with the
            // mismatch message.
            if (!password.equals(confirmation)) {
                confirmLayout.setError(confirmLayout.getContext().getString(StringRes.registration_password_error_nomatch));
                return false;
            }
        }
        return true;
    }
}
