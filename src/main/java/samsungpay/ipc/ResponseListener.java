/*
 * Receives either a result for a request id or a failure code with extras.
 */
package samsungpay.ipc;

import android.os.Bundle;

public interface ResponseListener {

    void onResult(int requestId, Bundle response);

    void onFailure(int errorCode, Bundle extras);
}
