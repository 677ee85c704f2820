/*
 * Coroutine body that builds a location FragmentPermission through
 * PermissionUtils.newPermissionFragment and passes it to replaceFragment on the captured
 * ProgressFragment. create copies the fragment reference into a new instance per continuation.
 * invoke runs that copy's invokeSuspend directly and returns Unit.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.common.PermissionUtils;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LocationPermissionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ProgressFragment fragment;

    public LocationPermissionCoroutine(ProgressFragment progressView, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationPermissionCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        LocationPermissionCoroutine coroutine = (LocationPermissionCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the permission fragment is created.
        ResultKt.throwOnFailure(obj);
        PermissionUtils permissionUtils = FragmentPermission.Companion;
        FragmentPermission.Type type = FragmentPermission.Type.Location;
        // Only a null check on the companion; the factory is then called statically.
        permissionUtils.getClass();
        FragmentPermission fragment1 = PermissionUtils.newPermissionFragment(type);
        ProgressFragment progressView = this.fragment;
        // Passes null where ApplyFilterCoroutine and PermissionRequestCoroutine pass the
        // fragment's stateHolder.
        progressView.replaceFragment(fragment1, null);
        return Unit.INSTANCE;
    }
}
