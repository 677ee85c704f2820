package app.ui2;

import app.common.ItemClickListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that tells target that the item at $idx changed.
 */
public final class RefreshCoroutine2 extends i4.i_2 implements Function2 {
    public final EpgEventAdapter target;
    public final int $idx;

    public RefreshCoroutine2(EpgEventAdapter ea, int i, Continuation continuation) {
        super(2, continuation);
        this.target = ea;
        this.$idx = i;
    }

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new RefreshCoroutine2(this.target, this.$idx, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RefreshCoroutine2 refreshCoroutine2 = (RefreshCoroutine2) a((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        // The body runs directly and Unit is returned, whatever j yields.
        refreshCoroutine2.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        this.target.notifyItemChangedAt(this.$idx);
        return Unit.INSTANCE;
    }
}
