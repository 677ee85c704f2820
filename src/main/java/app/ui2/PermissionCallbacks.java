/*
 * A one-argument Kotlin function object whose shared STORAGE instance ignores the permission
 * page's result and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Result callbacks of the permission page. STORAGE follows the storage request made before local
 * playback: the page's result bundle needs no handling, the user starts playback again.
 */
public final class PermissionCallbacks extends Lambda implements Function1 {
    public static final PermissionCallbacks STORAGE = new PermissionCallbacks();

    public PermissionCallbacks() {
        // The 1 passed to Lambda is the arity, matching Function1.
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return Unit.INSTANCE;
    }
}
