/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods.boncard;

import payment.ui.resources.StringResources;

/** The kinds of Boncard, each with its title (the sheet's strings name them). */
public enum BoncardType {
    BONCARD(StringResources.datatrans_sdk_payment_method_boncard_boncard),
    GIFT_CARD(StringResources.datatrans_sdk_payment_method_boncard_gift_card),
    LUNCH_CHECK(StringResources.datatrans_sdk_payment_method_boncard_lunch_check),
    SBB_VOUCHER(StringResources.datatrans_sdk_payment_method_boncard_sbb_voucher);

    private final int titleId;

    BoncardType(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** The logo drawable; the stand-in has one plain logo for every kind. */
    public int getLogo() {
        return payment.ui.resources.R.drawable.dtpl_payment_method_logo;
    }
}
