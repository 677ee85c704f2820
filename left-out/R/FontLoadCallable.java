/*
 * Wraps a FontLoader.loadFont call as a Callable so the load can run on a worker thread. Kind 0
 * lets any exception from the load reach the caller, while every other kind turns any Throwable
 * into a result with code -3.
 */
package R;

import client.QueryRequest;

import android.content.Context;

import java.util.concurrent.Callable;

public final class FontLoadCallable implements Callable {
    public final Context context;
    public final String fontName;
    public final int kind;
    public final QueryRequest request;
    public final int timeoutMs;

    /**
     * The int before the kind is passed unchanged to loadFont, and the kind is the last parameter.
     */
    public FontLoadCallable(String str, Context context, QueryRequest queryRequest, int i, int i2) {
        this.kind = i2;
        this.fontName = str;
        this.context = context;
        this.request = queryRequest;
        this.timeoutMs = i;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return FontLoader.loadFont(this.fontName, this.context, this.request, this.timeoutMs);
            default:
                try {
                    return FontLoader.loadFont(this.fontName, this.context, this.request, this.timeoutMs);
                } catch (Throwable unused) {
                    return new EpgDetailFragment(-3);
                }
        }
    }
}
