/*
 * Contract for looking up local and remote integer versions by context and string.
 */
package app.loader;

import android.content.Context;

public interface VersionPolicy {
    int lookupLocalVersion(Context context, String str);

    int lookupRemoteVersion(Context context, String str, boolean z);
}
