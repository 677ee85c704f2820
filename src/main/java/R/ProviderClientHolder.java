/*
 * Holds an unstable ContentProviderClient for a content URI and runs single-argument queries
 * against it, with release freeing the client afterwards. Every kind follows the same code in each
 * method, so kind only tags the instance.
 */
package R;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

public final class ProviderClientHolder {
    public final ContentProviderClient client;
    public final int kind;

    public ProviderClientHolder(Context context, Uri uri, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                // acquireUnstableContentProviderClient returns null when no provider matches the
                // URI, and release and query both check for that.
                this.client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
                return;
            default:
                this.client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
                return;
        }
    }

    public final void release() {
        switch (this.kind) {
            case 0:
                ContentProviderClient contentProviderClient = this.client;
                // With a null client nothing happens, so release can be called whether or not a
                // client was acquired.
                if (contentProviderClient != null) {
                    contentProviderClient.release();
                    return;
                }
                return;
            default:
                ContentProviderClient contentProviderClient2 = this.client;
                if (contentProviderClient2 != null) {
                    contentProviderClient2.release();
                    return;
                }
                return;
        }
    }

    public final Cursor query(Uri uri, String[] strArr, String[] strArr2) {
        switch (this.kind) {
            case 0:
                Cursor cursor = null;
                ContentProviderClient contentProviderClient = this.client;
                if (contentProviderClient != null) {
                    try {
                        // The selection is fixed to query = ?, so strArr2 supplies the single
                        // value for that placeholder; no sort order or cancellation signal is
                        // passed.
                        cursor = contentProviderClient.query(uri, strArr, "query = ?", strArr2, null, null);
                    } catch (RemoteException unused) {
                        // A RemoteException, such as a dead provider process, yields null, the
                        // same as having no client, so callers must check for null.
                        return null;
                    }
                }
                return cursor;
            default:
                Cursor cursor2 = null;
                ContentProviderClient contentProviderClient2 = this.client;
                if (contentProviderClient2 != null) {
                    try {
                        cursor2 = contentProviderClient2.query(uri, strArr, "query = ?", strArr2, null, null);
                    } catch (RemoteException unused2) {
                        return null;
                    }
                }
                return cursor2;
        }
    }
}
