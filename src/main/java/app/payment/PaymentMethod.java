package app.payment;

/**
 * A payment method describes how a customer intends to (or has) pay.
 * 
 */
public abstract class PaymentMethod extends PaymentObject {

}
