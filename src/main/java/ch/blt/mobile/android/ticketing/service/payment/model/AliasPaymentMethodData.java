package ch.blt.mobile.android.ticketing.service.payment.model;

import java.io.Serializable;

/**
 * A stored payment alias (v1.0): the alias and the payment method type.
 */
public class AliasPaymentMethodData implements Serializable {
    private final String alias;
    private final String type;

    public AliasPaymentMethodData(final String alias, final String type) {
        this.alias = alias;
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public String getType() {
        return type;
    }
}
