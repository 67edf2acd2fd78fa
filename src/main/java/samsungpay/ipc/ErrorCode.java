/*
 * Failure kinds that are passed to the error callbacks together with an int code and extras.
 */
package samsungpay.ipc;

public enum ErrorCode {
    SPAY_VALIDITY_FAIL,

    DUPLICATED_REQUEST,

    BINDING_FAIL,

    REMOTE_EXCEPTION,

    NAME_NOT_FOUND_EXCEPTION,

    SERVICE_DISCONNECTED,

    PARTNER_INFO_INVALID,

    UNKNOWN
}
