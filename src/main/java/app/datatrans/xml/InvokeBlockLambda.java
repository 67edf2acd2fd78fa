/*
 * Wraps a no-argument block as a two-argument suspendable frame that runs the block and returns
 * its value. Calling invoke builds a fresh frame around the same block, with the given Resumable
 * as its completion. That frame then runs invokeSuspend at once with Unit, which checks the
 * incoming result before calling the block.
 */
package app.datatrans.xml;

import app.dispatch.TaskScope;
import async.Resumable;
import asyncimpl.LambdaFrame;
import base.ResultUtils;
import kotlin.Unit;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import suspension.SuspendMarkers;

public final class InvokeBlockLambda extends LambdaFrame implements TwoArgFunction
{
    public final NoArgFunction block;


    public InvokeBlockLambda(NoArgFunction block, Resumable completion)
    {
        // The 2 given to the superclass matches the two arguments that invoke accepts.
        super(2, completion);
        this.block = block;
    }


    @Override
    public final Resumable create(Object value, Resumable completion)
    {
        // The value argument is ignored; only the completion differs between the copies.
        return new InvokeBlockLambda(this.block, completion);
    }


    @Override
    public final Object invoke(Object p1, Object p2)
    {
        // p1 must be a TaskScope and p2 a Resumable, or the casts throw ClassCastException.
        return ((InvokeBlockLambda)this.create((TaskScope)p1, (Resumable)p2)).invokeSuspend(Unit.INSTANCE);
    }


    // Runs the wrapped block and returns its value.
    @Override
    public final Object invokeSuspend(Object result)
    {
        SuspendMarkers.suspendedMarker();
        ResultUtils.throwOnFailure(result);
        return this.block.invoke();
    }

}
