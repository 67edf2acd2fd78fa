package flow;

import result.VoidResult;

import java.util.Iterator;

import continuation.Continuation;

import suspension.Suspension;

public abstract class FlowCollector {

    public abstract Object emit(Object value, Continuation continuation);

    public final Object collect(Flow flow, Continuation continuation) {
        Object collectIterator = collectIterator(flow.iterator(), continuation);
        // Only the suspension marker is passed through; any other result of collectIterator is
        // replaced by VoidResult.INSTANCE.
        return collectIterator == Suspension.marker() ? collectIterator : VoidResult.INSTANCE;
    }

    public abstract Object collectIterator(Iterator it, Continuation continuation);
}
