/*
 * Coroutine body that tells an EpgEventAdapter the item at $idx has changed, in one step with no
 * suspension point.
 */
package app.ui2;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RefreshCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EpgEventAdapter target;
    public final int $idx;

    public RefreshCoroutine2(EpgEventAdapter ea, int i, Continuation continuation) {
        super(2, continuation);
        this.target = ea;
        this.$idx = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshCoroutine2(this.target, this.$idx, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RefreshCoroutine2 refreshCoroutine2 = (RefreshCoroutine2) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invoke runs the new instance at once and always returns Unit, whatever invokeSuspend
        // returns. create does not keep the scope argument.
        refreshCoroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only the one position is reported as changed; the index is not checked here against the
        // adapter's size.
        this.target.notifyItemChanged(this.$idx);
        return Unit.INSTANCE;
    }
}
