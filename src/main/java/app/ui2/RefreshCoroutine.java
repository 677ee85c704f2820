package app.ui2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs owner.h(index) once inside a coroutine scope and completes without suspending.
 */
public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaylistAdapter owner;
    public final int index;

    public RefreshCoroutine(PlaylistAdapter owner, int i, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.index = i;
    }

    // Create a RefreshCoroutine with the same owner and index and the given completion continuation
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        PlaylistAdapter owner = this.owner;
        int index = this.index;
        return new RefreshCoroutine(owner, index, completion);
    }

    // Invoke the suspend function on the given receiver with the given arguments
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each call builds a new instance for the given continuation and runs its body at once,
        // returning Unit.
        RefreshCoroutine coroutine = (RefreshCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    // Perform the actual work of the suspend function
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.owner.notifyItemChanged(this.index);
        return Unit.INSTANCE;
    }
}
