/*
 * Packs ten callbacks into one Function1, picked by actionId: most take a result Bundle and do
 * nothing, one switches a kotlinx.serialization JsonBuilder to ignore unknown keys, and id 1 plus
 * the default branch forward a PlayContinue result to the player service. The shared ACTION_
 * constants carry no context, so their resume branch never sends anything; only instances made
 * with the Context constructor can.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.player.NotificationHelper2;

/**
 * 各種コールバック用の Function1 実装
 */
public final class BundleActionLambda2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final BundleActionLambda2 ACTION_0 = new BundleActionLambda2(1, 0);
    public static final BundleActionLambda2 ACTION_1 = new BundleActionLambda2(1, 1);
    public static final BundleActionLambda2 ACTION_2 = new BundleActionLambda2(1, 2);
    public static final BundleActionLambda2 ACTION_3 = new BundleActionLambda2(1, 3);
    public static final BundleActionLambda2 ACTION_4 = new BundleActionLambda2(1, 4);
    public static final BundleActionLambda2 ACTION_5 = new BundleActionLambda2(1, 5);
    public static final BundleActionLambda2 ACTION_6 = new BundleActionLambda2(1, 6);
    public static final BundleActionLambda2 ACTION_7 = new BundleActionLambda2(1, 7);
    public static final BundleActionLambda2 ACTION_8 = new BundleActionLambda2(1, 8);
    public static final BundleActionLambda2 ACTION_9 = new BundleActionLambda2(1, 9);
    /**
     * Selects the branch in invoke; any value outside 0 to 8 falls to the default branch.
     */
    public final int actionId;
    /** The options menu's callbacks (1, 9) resume the last source here when 続きから再生 is picked. */
    public Context context;

    public BundleActionLambda2(int i, int i2) {
        super(i);
        this.actionId = i2;
    }

    /**
     * Keeps the application context rather than the given one, so the callback does not hold on to
     * an Activity.
     */
    public BundleActionLambda2(int actionId, Context context) {
        // Arity is fixed at 1, matching Function1.
        this(1, actionId);
        this.context = context.getApplicationContext();
    }

    /**
     * The menu's result_command PlayContinue: AppService's media-button branch resumes last_path by last_mode
     * (a file, a time-free programme, a live station, the playlist).
     */
    private void playContinue(Bundle result) {
        // Needs both a context and a result_command of exactly PlayContinue; a missing key gives
        // null, which fails the equals check.
        if (context != null && "PlayContinue".equals(result.getString("result_command"))) {
            // Starts the player service with a bare ACTION_MEDIA_BUTTON intent that carries no key
            // event.
            NotificationHelper2.startPlayerService(context, new Intent(Intent.ACTION_MEDIA_BUTTON));
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns kotlin.Unit.INSTANCE. Only id 2 changes its argument, setting c on the L4.e_2
        // value. Ids 4 to 8 only cast, with no null check. An argument of the wrong type fails
        // with ClassCastException.
        switch (this.actionId) {
            case 0:
                Bundle bundle = (Bundle) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "it");
                return kotlin.Unit.INSTANCE;
            case 1:
                Bundle bundle2 = (Bundle) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle2, "it");
                playContinue(bundle2);
                return kotlin.Unit.INSTANCE;
            case 2:
                kotlinx.serialization.json.JsonBuilder json = (kotlinx.serialization.json.JsonBuilder) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "$this$Json");
                // JSON decoded with a format built here skips fields it does not know instead of
                // throwing.
                json.setIgnoreUnknownKeys(true);
                return kotlin.Unit.INSTANCE;
            case 3:
                Bundle bundle3 = (Bundle) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle3, "it");
                return kotlin.Unit.INSTANCE;
            case 4:
                Bundle bundle4 = (Bundle) obj;
                return kotlin.Unit.INSTANCE;
            case 5:
                Bundle bundle5 = (Bundle) obj;
                return kotlin.Unit.INSTANCE;
            case 6:
                Bundle bundle6 = (Bundle) obj;
                return kotlin.Unit.INSTANCE;
            case 7:
                Bundle bundle7 = (Bundle) obj;
                return kotlin.Unit.INSTANCE;
            case 8:
                Bundle bundle8 = (Bundle) obj;
                return kotlin.Unit.INSTANCE;
            default:
                Bundle bundle9 = (Bundle) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle9, "it");
                playContinue(bundle9);
                return kotlin.Unit.INSTANCE;
        }
    }
}
