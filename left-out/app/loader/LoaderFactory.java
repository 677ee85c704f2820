/*
 * Contract that selects an h_2 from a context, string and VersionPolicy.
 */
package app.loader;

import android.content.Context;

public interface LoaderFactory {
    com.google.android.gms.internal.ads.h_2 select(Context context, String str, VersionPolicy versionPolicy);
}
