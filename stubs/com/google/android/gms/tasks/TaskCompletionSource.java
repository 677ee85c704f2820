// Stand-in for Play services' TaskCompletionSource: the producer side of a Task.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskCompletionSource<TResult> {
    private final StandInTask<TResult> task = new StandInTask<>();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(CancellationToken token) {
        token.onCanceledRequested(() -> task.trySet(null, null, true));
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.trySet(result, null, false);
    }

    public void setException(Exception e) {
        if (!trySetException(e)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetException(Exception e) {
        return task.trySet(null, e, false);
    }

    private static final class StandInTask<T> extends Task<T> {
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private boolean canceled;
        private T result;
        private Exception exception;

        boolean trySet(T value, Exception error, boolean cancel) {
            List<Runnable> run;
            synchronized (this) {
                if (complete) return false;
                complete = true;
                canceled = cancel;
                result = value;
                exception = error;
                run = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable runnable : run) runnable.run();
            return true;
        }

        private Task<T> listen(Executor executor, Runnable body) {
            Runnable dispatch = () -> executor.execute(body);
            synchronized (this) {
                if (!complete) {
                    pending.add(dispatch);
                    return this;
                }
            }
            dispatch.run();
            return this;
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && !canceled && exception == null;
        }

        @Override
        public synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public synchronized T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException();
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @Override
        public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
            return listen(executor, () -> {
                if (isSuccessful()) listener.onSuccess(result);
            });
        }

        /**
         * The activity is ignored: the listener stays registered and runs on the main thread even
         * after the activity stops, whereas Play services drops an activity-scoped listener when
         * its activity stops.
         */
        @Override
        public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @Override
        public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
            return listen(executor, () -> {
                if (exception != null) listener.onFailure(exception);
            });
        }

        /**
         * As with the success overload, the activity is ignored, unlike Play services, which
         * removes the listener once the activity stops.
         */
        @Override
        public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
            return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @Override
        public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            return listen(executor, () -> listener.onComplete(this));
        }

        @Override
        public Task<T> addOnCanceledListener(OnCanceledListener listener) {
            return addOnCanceledListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @Override
        public Task<T> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
            return listen(executor, () -> {
                if (canceled) listener.onCanceled();
            });
        }
    }

    private static final class CancellationException extends IllegalStateException {
        CancellationException() {
            super("Task was cancelled");
        }
    }
}
