/*
 * Serializable root of the payment types; declares no members itself.
 */
package app.payment;

import java.io.Serializable;

public abstract class PaymentObject implements Serializable {
   
}
