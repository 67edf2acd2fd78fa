/*
 * A suspended call's saved state, kept so that PaymentClient.execute can resume the call where it
 * stopped.
 */
package app.datatrans.xml;

import async.Resumable;
import asyncimpl.ContinuationFrame;

public final class SuspendContinuation extends ContinuationFrame
{
    /**
     * A string kept across the suspension point.
     */
    public String savedValue;
    public Object result;
    /**
     * Its high bit is set by invokeSuspend on resumption, and the other bits are left as they
     * were.
     */
    public int label;
    public final PaymentClient owner;


    public SuspendContinuation(PaymentClient owner, Resumable completion)
    {
        super(completion);
        this.owner = owner;
    }

    // Stores the result, flags the resumption and re-enters the suspended call.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The first two arguments go to execute as null, and this frame is passed as the third.
        return this.owner.execute(null, null, this);
    }
}
