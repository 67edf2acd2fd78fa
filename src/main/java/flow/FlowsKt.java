/*
 * Static entry points that forward each call unchanged to FlowBuilder, IteratorFlows or
 * FlowOperators. They cover building iterators and flows from a two-argument block, wrapping an
 * iterator, and filtering, listing or iterating a flow.
 */
package flow;

import functions.OneArgFunction;
import functions.TwoArgFunction;

import java.util.Iterator;
import java.util.List;

public abstract class FlowsKt extends FlowOperators {

    public static Iterator toIterator(TwoArgFunction block) {
        return FlowBuilder.buildIterator(block);
    }

    public static Flow toFlow(TwoArgFunction block) {
        return FlowBuilder.buildFlow(block);
    }

    public static Flow iteratorToFlow(Iterator it) {
        return IteratorFlows.asFlow(it);
    }

    public static Iterable asIterable(Flow flow) {
        return FlowOperators.asIterable(flow);
    }

    public static Flow filter(Flow flow, OneArgFunction function) {
        return FlowOperators.filter(flow, function);
    }

    public static List toList(Flow flow) {
        return FlowOperators.toList(flow);
    }
}
