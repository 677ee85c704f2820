package app.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Result callback for the two document pickers: kind 0 exports to the chosen document, and any
 * other kind imports from it.
 */
public final class DocumentResultCallback implements g.b_2 {
    public final int kind;
    public final SettingsFragment owner;

    public DocumentResultCallback(SettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void b(Object result) {
        int kind = this.kind;
        g.a_2 activityResult = (g.a_2) result;
        switch (kind) {
            case 0: {
                SettingsFragment this$0 = owner;
                q4.h_2.e(this$0, "this$0");
                q4.h_2.e(activityResult, "result");
                // A cancelled pick, a missing intent or a missing uri ends the export silently.
                if (activityResult.q == Activity.RESULT_OK) {
                    Intent intent = activityResult.r;
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            String url = data.toString();
                            q4.h_2.d(url, "toString(...)");
                            this$0.exportSettings(url);
                        }
                    }
                }
                return;
            }

            default: {
                SettingsFragment this$0 = owner;
                q4.h_2.e(this$0, "this$0");
                q4.h_2.e(activityResult, "result");
                // After an OK result a reload is always scheduled, with imported saying whether
                // the settings were read. A missing uri shows the same failure toast as a failed
                // import. A cancelled pick shows nothing and reloads nothing.
                if (activityResult.q == Activity.RESULT_OK) {
                    boolean imported;
                    Uri uri;
                    Intent intent = activityResult.r;
                    if (intent != null) {
                        uri = intent.getData();
                    } else {
                        uri = null;
                    }
                    if (uri != null) {
                        String url = uri.toString();
                        q4.h_2.d(url, "toString(...)");
                        if (this$0.importSettings(url)) {
                            this$0.showToast(2131886543);
                            imported = true;
                        } else {
                            this$0.showToast(2131886542);
                            imported = false;
                        }
                    } else {
                        this$0.showToast(2131886542);
                        imported = false;
                    }
                    this$0.scheduleReload(imported);
                }
                return;
            }
        }
    }
}
