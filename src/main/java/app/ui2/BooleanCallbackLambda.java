/*
 * A Kotlin one-argument callback over a Boolean whose every call sends the owning MainFragment2 to
 * the stored argument through navigateTo and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BooleanCallbackLambda extends Lambda implements Function1 {
    public final int kind;
    public final jp.gr.java_conf.dbit.radioprogramguide2.MainFragment2 owner;
    public final String argument;

    public BooleanCallbackLambda(jp.gr.java_conf.dbit.radioprogramguide2.MainFragment2 mainFragment2, String str, int kind) {
        super(1);
        this.kind = kind;
        this.owner = mainFragment2;
        this.argument = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        ((Boolean) obj).booleanValue();
        // The unboxing above throws on a null or non-Boolean argument; past that, both branches
        // make the same navigateTo call, so neither kind nor the flag's value changes the outcome.
        switch (kind) {
            case 0:
                this.owner.navigateTo(this.argument);
                return Unit.INSTANCE;
            default:
                this.owner.navigateTo(this.argument);
                return Unit.INSTANCE;
        }
    }
}
