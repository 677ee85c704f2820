/*
 * Forwards each value emitted by a flow to a listener as a constraints-state change, paired with
 * the work spec given at construction.
 */
package app.callbacks;

import values.UnitValue;

import common.WorkItemSpec;

import continuations.Continuation;

import flow.FlowCollector;

public final class ListenerForwarder implements FlowCollector {
    public final ConstraintsListener listener;
    public final WorkItemSpec workSpec;

    public ListenerForwarder(ConstraintsListener listener, WorkItemSpec workSpec) {
        this.listener = listener;
        this.workSpec = workSpec;
    }

    @Override
    public final Object emit(Continuation continuation, Object obj) {
        // Any emitted value that is not a ConstraintsState makes this cast throw before the
        // listener is called.
        ConstraintsState state = (ConstraintsState) obj;
        listener.onConstraintsStateChanged(workSpec, state);
        return UnitValue.INSTANCE;
    }
}
