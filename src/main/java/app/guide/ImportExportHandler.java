/*
 * Handles the Intent returned from a document picker for one of four actions, chosen by action.
 * These are: import settings (0), export settings (1), import records (2), and export records (any
 * other value). Each action uses the Intent's data URI as its source or target. A null URI skips
 * the work, and only action 0 still shows a toast in that case. The outer try hands any Throwable
 * to sneakyThrow, so checked exceptions from stream close() propagate without being declared.
 */
package app.guide;

import app.ui2.EpgRecordCache;
import app.ui2.EpgRecordStore;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImportExportHandler extends Lambda implements Function1 {
    /**
     * Fixed per instance. 0, 1 and 2 pick the cases below, and every other value falls to the
     * record export branch.
     */
    public final int action;
    public final SettingsFragment fragment;

    public ImportExportHandler(SettingsFragment settingsFragment, int i) {
        super(1);
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.action) {
                case 0: {
                    SettingsFragment settingsFragment = this.fragment;
                    Intent intent = (Intent) obj;
                    Intrinsics.checkNotNullParameter(intent, "it");
                    Uri data = intent.getData();
                    // The flag goes to scheduleReload on every path, including a missing URI, so a
                    // reload is scheduled with false after a failure.
                    boolean imported = false;
                    if (data != null) {
                        String uri = data.toString();
                        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                        if (settingsFragment.importSettings(uri)) {
                            // This toast id is also the success id for record import in case 2,
                            // and the other id is used for failure in both cases.
                            settingsFragment.showToast(2131886543);
                            imported = true;
                        } else {
                            settingsFragment.showToast(2131886542);
                        }
                    } else {
                        settingsFragment.showToast(2131886542);
                    }
                    settingsFragment.scheduleReload(imported);
                    return Unit.INSTANCE;
                }
                case 1: {
                    SettingsFragment settingsFragment = this.fragment;
                    Intent intent = (Intent) obj;
                    Intrinsics.checkNotNullParameter(intent, "it");
                    Uri data = intent.getData();
                    if (data != null) {
                        String uri = data.toString();
                        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                        try {
                            settingsFragment.exportSettings(uri);
                        } catch (IOException e) {
                            settingsFragment.showToast(R.string.setting_export_fail);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    SettingsFragment settingsFragment = this.fragment;
                    Intent intent = (Intent) obj;
                    Intrinsics.checkNotNullParameter(intent, "it");
                    Uri data = intent.getData();
                    if (data != null) {
                        AppCompatActivity activity = (AppCompatActivity) settingsFragment.getActivity();
                        if (activity != null) {
                            Context context = settingsFragment.getContext();
                            if (context != null) {
                                // Declared outside the try so the stream can be closed after
                                // either outcome.
                                InputStream inputStream = null;
                                boolean importRecords;
                                try {
                                    DocumentFile document = DocumentFile.fromSingleUri(context, data);
                                    ContentResolver contentResolver = activity.getContentResolver();
                                    Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                                    inputStream = contentResolver.openInputStream(document.getUri());
                                    // A null stream is thrown as a plain Exception, so the catch
                                    // below treats it as a failed import.
                                    if (inputStream == null) {
                                        throw new Exception("openOutputStream error");
                                    }
                                    EpgRecordStore.Companion.getClass();
                                    importRecords = EpgRecordCache.importRecords(activity, inputStream);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    importRecords = false;
                                } catch (Throwable th) {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    throw th;
                                }
                                // Close runs after success or a caught Exception. An IOException
                                // from close propagates through the outer handler.
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                settingsFragment.showToast(importRecords ? 2131886543 : 2131886542);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    SettingsFragment settingsFragment = this.fragment;
                    Intent intent = (Intent) obj;
                    Intrinsics.checkNotNullParameter(intent, "it");
                    Uri data = intent.getData();
                    if (data != null) {
                        AppCompatActivity activity = (AppCompatActivity) settingsFragment.getActivity();
                        if (activity != null) {
                            boolean exportRecords = false;
                            try {
                                // Unlike case 2, this branch needs only an activity, not a
                                // context, and it uses the activity to build the DocumentFile.
                                DocumentFile document = DocumentFile.fromSingleUri(activity, data);
                                ContentResolver contentResolver = activity.getContentResolver();
                                Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                                OutputStream openOutputStream = contentResolver.openOutputStream(document.getUri());
                                // Only a FileOutputStream is accepted, because truncation needs
                                // its channel. Any other stream type counts as a failed export.
                                FileOutputStream fileOutputStream = openOutputStream instanceof FileOutputStream ? (FileOutputStream) openOutputStream : null;
                                if (fileOutputStream == null) {
                                    throw new Exception("openOutputStream error");
                                }
                                // Clears existing bytes first, so an export shorter than the old
                                // file leaves none of the old content after it.
                                fileOutputStream.getChannel().truncate(0L);
                                EpgRecordStore.Companion.getClass();
                                exportRecords = EpgRecordCache.exportRecords(activity, fileOutputStream);
                                fileOutputStream.close();
                            } catch (Exception e) {
                                // Any Exception here leaves exportRecords false, so the failure
                                // toast is shown.
                                e.printStackTrace();
                            }
                            settingsFragment.showToast(exportRecords ? 2131886563 : 2131886562);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (for example from close()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
