/*
 * Turns stored alias payment-method data from either of two model families into FavoriteBase
 * objects. Both hooks branch the same way. The credit-card alias becomes a FavoriteStationTile
 * built from type, alias, masked card number, expiry year, expiry month and card holder. The other
 * alias subtype becomes a FavoriteTicket with only type, alias and masked card number. Any other
 * subtype of the base data raises ConversionException.
 */
package com.albedor.android.wemlin.tickets.migration.converters.payment;

import app.tiles.FavoriteBase;
import app.tiles.FavoriteStationTile;
import app.tiles.FavoriteTicket;

import ch.blt.mobile.android.ticketing.service.payment.model.AliasPaymentMethodCreditCardData;
import ch.blt.mobile.android.ticketing.service.payment.model.AliasPaymentMethodData;
import ch.blt.mobile.android.ticketing.service.payment.model.AliasPaymentMethodPostFinanceData;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;

/**
 * T is the imported model's AliasPaymentMethodData and K is the fully qualified class of the same
 * simple name; the qualified name is needed because the two classes share that name.
 */
public class PaymentMethodConverter extends DataConverter<AliasPaymentMethodData, com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodData, FavoriteBase> {

    @Override
    public boolean shouldConvert1(final Object object) {

        // convert tests this before shouldConvert2, so an object of the imported model always
        // takes convert1.
        return object instanceof AliasPaymentMethodData;
    }

    @Override
    public boolean shouldConvert2(final Object object) {

        return object instanceof com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodData;
    }

    @Override
    public FavoriteBase convert1(final AliasPaymentMethodData object) throws ConversionException {
        FavoriteBase converted = null;
        // The credit-card branch copies all six fields, passing the expiry year before the expiry
        // month.
        if (object instanceof AliasPaymentMethodCreditCardData) {
            final AliasPaymentMethodCreditCardData aliasPaymentMethodCreditCardData = (AliasPaymentMethodCreditCardData) object;
            converted = new FavoriteStationTile(
                    aliasPaymentMethodCreditCardData.getType(),
                    aliasPaymentMethodCreditCardData.getAlias(),
                    aliasPaymentMethodCreditCardData.getMaskedCardNumber(),
                    aliasPaymentMethodCreditCardData.getExpiryDateYear(),
                    aliasPaymentMethodCreditCardData.getExpiryDateMonth(),
                    aliasPaymentMethodCreditCardData.getCardHolder());
        } else if (object instanceof AliasPaymentMethodPostFinanceData) {
            // Only type, alias and masked card number are read from this subtype, which gives the
            // three-argument FavoriteTicket.
            final AliasPaymentMethodPostFinanceData aliasPaymentMethodPostFinanceData = (AliasPaymentMethodPostFinanceData) object;
            converted = new FavoriteTicket(
                    aliasPaymentMethodPostFinanceData.getType(),
                    aliasPaymentMethodPostFinanceData.getAlias(),
                    aliasPaymentMethodPostFinanceData.getMaskedCardNumber());
        } else {
            // A base instance that is neither subtype fails here with a checked
            // ConversionException, unlike the IllegalArgumentException that convert throws for
            // objects of neither family.
            throw new ConversionException("Unknown data");
        }
        return converted;
    }

    /**
     * This mirrors convert1 for the fully qualified model family, so keep the branch order and
     * argument order of the two methods in step when changing either.
     */
    @Override
    public FavoriteBase convert2(final com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodData object) throws ConversionException {
        FavoriteBase converted = null;
        if (object instanceof com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodCreditCardData) {
            final com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodCreditCardData aliasPaymentMethodCreditCardData = (com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodCreditCardData) object;
            converted = new FavoriteStationTile(
                    aliasPaymentMethodCreditCardData.getType(),
                    aliasPaymentMethodCreditCardData.getAlias(),
                    aliasPaymentMethodCreditCardData.getMaskedCardNumber(),
                    aliasPaymentMethodCreditCardData.getExpiryDateYear(),
                    aliasPaymentMethodCreditCardData.getExpiryDateMonth(),
                    aliasPaymentMethodCreditCardData.getCardHolder());
        } else if (object instanceof com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodPostFinanceData) {
            final com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodPostFinanceData aliasPaymentMethodPostFinanceData = (com.albedor.android.wemlin.tickets.service.payment.model.AliasPaymentMethodPostFinanceData) object;
            converted = new FavoriteTicket(
                    aliasPaymentMethodPostFinanceData.getType(),
                    aliasPaymentMethodPostFinanceData.getAlias(),
                    aliasPaymentMethodPostFinanceData.getMaskedCardNumber());
        } else {
            throw new ConversionException("Unknown data");
        }
        return converted;
    }
}
