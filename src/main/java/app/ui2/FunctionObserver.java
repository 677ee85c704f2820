/*
 * LiveData observer that forwards each new value to a one-argument function.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final Function1 function;

    public FunctionObserver(kotlin.jvm.internal.Lambda lambda, int i) {
        this.kind = i;
        // The lambda must implement Function1, or this cast throws ClassCastException at
        // construction.
        this.function = (Function1) lambda;
    }

    @Override
    public final void onChanged(Object obj) {
        // All three branches invoke the function with the value, so kind does not change behavior.
        switch (this.kind) {
            case 0:
                Function1 function1 = this.function;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 1:
                Function1 function2 = this.function;
                Intrinsics.checkNotNullParameter(function2, "$tmp0");
                function2.invoke(obj);
                break;
            default:
                Function1 function3 = this.function;
                Intrinsics.checkNotNullParameter(function3, "$tmp0");
                function3.invoke(obj);
                break;
        }
    }
}
