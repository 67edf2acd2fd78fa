package flow;

import kotlin.Unit;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.sequences.Sequence;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class FlowCollector {

    public abstract Object emit(Object value, Continuation continuation);

    public final Object collect(Sequence flow, Continuation continuation) {
        Object collectIterator = collectIterator(flow.iterator(), continuation);
        // Only the suspension marker is passed through; any other result of collectIterator is
        // replaced by Unit.INSTANCE.
        return collectIterator == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectIterator : Unit.INSTANCE;
    }

    public abstract Object collectIterator(Iterator it, Continuation continuation);
}
