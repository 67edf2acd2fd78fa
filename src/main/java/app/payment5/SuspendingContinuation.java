/*
 * Holds the saved frame of a suspended PaymentTask.execute call; on resume, invokeSuspend stores
 * the result, marks the label and calls execute again with this same object.
 */
package app.payment5;

import app.support.ResultHolder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public PaymentTask receiver;
    public ResultHolder resultHolder;
    public Object resultValue;
    public int labelBits;
    /**
     * The task whose execute method is re-entered on every resume, fixed at construction.
     */
    public final PaymentTask state;

    public SuspendingContinuation(PaymentTask state, Continuation completion) {
        super(completion);
        this.state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // Flag the continuation as resumed before re-entering the suspending function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.state.execute(this);
    }
}
