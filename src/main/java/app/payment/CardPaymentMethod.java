package app.payment;

/**
 * A card payment method describes how a customer intends to (or has) pay.
 */
public abstract class CardPaymentMethod extends PaymentMethod {

}
