package app.ui2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Runs owner.h(index) once inside a coroutine scope and completes without suspending.
 */
public final class RefreshCoroutine extends i4.i_2 implements p4.p_2 {
    public final PlaylistAdapter owner;
    public final int index;

    public RefreshCoroutine(PlaylistAdapter owner, int i, g4.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
        this.index = i;
    }

    // Create a RefreshCoroutine with the same owner and index and the given completion continuation
    @Override
    public final g4.d_2 a(g4.d_2 completion, Object obj) {
        PlaylistAdapter owner = this.owner;
        int index = this.index;
        return new RefreshCoroutine(owner, index, completion);
    }

    // Invoke the suspend function on the given receiver with the given arguments
    @Override
    public final Object g(Object obj, Object obj2) {
        z4.v_2 scope = (z4.v_2) obj;
        // Each call builds a new instance for the given continuation and runs its body at once,
        // returning Unit.
        RefreshCoroutine coroutine = (RefreshCoroutine) a((g4.d_2) obj2, scope);
        c4.u_2 unit = c4.u_2.a;
        coroutine.j(unit);
        return unit;
    }

    // Perform the actual work of the suspend function
    @Override
    public final Object j(Object result) {
        CoroutineSingletons suspendFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(result);
        this.owner.h(this.index);
        return c4.u_2.a;
    }
}
