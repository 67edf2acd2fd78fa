/*
 * Abstract serializable base holding two strings fixed by the constructor; subclasses add any
 * further data, and null values are stored as given.
 */
package com.albedor.android.wemlin.tickets.service.payment.model;

import java.io.Serializable;

/**
 * A stored payment alias: the alias the payment provider issued and the payment method type.
 */
public abstract class AliasPaymentMethodData implements Serializable {

    private final String alias;
    private final String type;

    public AliasPaymentMethodData(String alias, String type) {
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
