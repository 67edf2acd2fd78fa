package app.listener;

import payment.web.ApiCallback;

/**
 * Adds no members to ApiCallback and serves only as a distinct type.
 */
public interface ResultListener extends ApiCallback {
}
