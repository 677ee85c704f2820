/*
 * Sets up background tracking of a work item's constraints on a coroutine.
 * createConstraintsTracker makes a new job, joins it with the given dispatcher into a scope,
 * launches ConstraintsTrackingBlock in that scope, and returns the job. The static block sets
 * defaultIndex to 0 and checks that the prefixed logger tag is not null.
 */
package app.callbacks;

import logging.Logger;

import common.WorkItemSpec;

import checks.Intrinsics;

import contexts.ContextCombiner;

import coroutines.CompletableJob;
import coroutines.CoroutineDispatcher;
import coroutines.CoroutineLauncher;

public abstract class ConstraintsTrackerKt {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        Intrinsics.checkNotNullExpressionValue(Logger.tagWithPrefix("WorkConstraintsTracker"), "tagWithPrefix(\"WorkConstraintsTracker\")");
    }

    public static final CompletableJob createConstraintsTracker(CallbackDispatcher receiver, WorkItemSpec workSpec, CoroutineDispatcher dispatcher, ConstraintsListener listener) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The launched block runs under this job, so a caller that cancels the returned job stops
        // the tracking.
        CompletableJob job = CoroutineLauncher.createJob();
        CoroutineLauncher.launch(CoroutineLauncher.scope(ContextCombiner.plus(dispatcher, job)), null, new ConstraintsTrackingBlock(receiver, workSpec, listener, null), 3);
        return job;
    }
}
