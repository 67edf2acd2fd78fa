package app.samsungpay;

/**
 * Receives the answer of a Samsung Pay service request.
 */
public interface ResultListener {
}
