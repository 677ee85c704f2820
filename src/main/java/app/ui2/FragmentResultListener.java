/*
 * A Kotlin lambda bound to a BillingActivity, with kind choosing what it does. Kind 0 takes a Unit
 * and launches a coroutine on the default dispatcher that runs AdLoadCoroutineKt.loadAds for the
 * activity. Any other kind takes a fragment-result Bundle and forwards it to the activity's
 * fragment provider.
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentResultListener extends Lambda implements Function1 {


    public final BillingActivity fragment;
    public final int kind;
    public FragmentResultListener(final BillingActivity billingActivity, final int kind) {
        super(1);
        this.kind = kind;
        this.fragment = billingActivity;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter((Unit)o, "it");
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> AdLoadCoroutineKt.loadAds(fragment, c));
                return Unit.INSTANCE;
            default:
                final Bundle bundle = (Bundle)o;
                // A null bundle is ignored. An absent "FragmentResult" reads as false, and an
                // absent class name becomes the empty string, before both are logged and passed as
                // (flag, class name, bundle).
                if (bundle != null) {
                    final boolean boolean1 = bundle.getBoolean("FragmentResult");
                    String string;
                    if ((string = bundle.getString("FragmentJavaClass")) == null) {
                        string = "";
                    }
                    BaseFragmentActivity.Companion.checkText("デフォルトコールバック:" + string + ' ' + boolean1);
                    this.fragment.createFragmentProvider().invoke(boolean1, string, bundle);
                }
                return Unit.INSTANCE;
        }
    }
}
