/*
 * Receives document picker results for a SettingsFragment: kind 0 exports the settings to the
 * chosen document, and any other kind imports them from it and then schedules a reload. Results
 * other than RESULT_OK are ignored, and the document reaches SettingsFragment as the string form
 * of its Uri.
 */
package app.guide;

import java.io.IOException;
import java.io.UncheckedIOException;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentResultCallback implements ActivityResultCallback {
    public final int kind;
    public final SettingsFragment owner;

    public DocumentResultCallback(SettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object result) {
        int kind = this.kind;
        ActivityResult activityResult = (ActivityResult) result;
        // kind is fixed at construction; 0 selects export and every other value selects import.
        switch (kind) {
            case 0: {
                SettingsFragment this$0 = owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                // A missing Intent or Uri ends the export with no message; only an IOException
                // from exportSettings shows the failure toast.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            String url = data.toString();
                            Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
                            try {
                            this$0.exportSettings(url);
                            } catch (IOException e) {
                                this$0.showToast(R.string.setting_export_fail);
                            }
                        }
                    }
                }
                return;
            }

            default: {
                SettingsFragment this$0 = owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    boolean imported;
                    Uri uri;
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        uri = intent.getData();
                    } else {
                        uri = null;
                    }
                    // A missing Uri and importSettings returning false both show the same failure
                    // toast, and scheduleReload receives the outcome in either case.
                    if (uri != null) {
                        String url = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
                        try {
                        if (this$0.importSettings(url)) {
                            this$0.showToast(2131886543);
                            imported = true;
                        } else {
                            this$0.showToast(2131886542);
                            imported = false;
                        }
                        } catch (IOException e) {
                            // An IOException is rethrown unchecked because onActivityResult
                            // declares no checked exceptions, so scheduleReload is not reached in
                            // that case.
                            throw new UncheckedIOException(e);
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
