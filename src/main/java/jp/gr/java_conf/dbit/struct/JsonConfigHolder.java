/*
 * Function1 lambda for configuring a kotlinx.serialization JsonBuilder: it turns on
 * ignoreUnknownKeys, so decoding skips JSON keys the target class does not declare, and then
 * returns Unit.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * JSONシリアル化構成
 *
 */

public final class JsonConfigHolder extends Lambda implements Function1 {

    /**
     * Shared instance; arity 1 matches the single builder argument.
     */
    public static final JsonConfigHolder INSTANCE = new JsonConfigHolder(1);

    @Override
    public final Object invoke(Object obj) {
        kotlinx.serialization.json.JsonBuilder receiver = (kotlinx.serialization.json.JsonBuilder) obj;
        Intrinsics.checkNotNullParameter(receiver, "$this$Json");
        receiver.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    }

    public JsonConfigHolder(int arity) {
        super(arity);
    }

}
