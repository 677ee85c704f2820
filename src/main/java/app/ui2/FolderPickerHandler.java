/*
 * Drives a two-step flow for getting write access to a storage folder before deleting a file in
 * it. With action 0 it takes a dialog Bundle: a non-null one registers a second handler with
 * action 1 as the fragment's intent callback and launches the system folder tree picker, and a
 * null one ends the deletion. With any other action it takes the picker's Intent and checks that
 * the chosen tree is the StructSource's folder. On a match it saves the tree URI and deletes via
 * deleteDocumentFile; otherwise it shows a message and ends the deletion.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.radio.Preferences;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.StructSource;

public final class FolderPickerHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Holds 0 for the dialog step and any other value for the picker-result step. The folder, path
     * and fragment are shared by both steps.
     */
    public final int action;
    public final BaseProgramFragment fragment;
    public final StructSource folder;
    public final String path;

    public FolderPickerHandler(BaseProgramFragment baseProgramFragment, StructSource structSource, String str, int i) {
        super(1);
        this.action = i;
        this.fragment = baseProgramFragment;
        this.folder = structSource;
        this.path = str;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.action;
        StructSource structSource = this.folder;
        BaseProgramFragment baseProgramFragment = this.fragment;
        String str = this.path;
        switch (i) {
            case 0:
                Bundle bundle = (Bundle) obj;
                if (bundle != null) {
                    Intent treeIntent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    // Registered before the launch, so the picker's result goes to the new
                    // handler, which keeps this folder and path.
                    baseProgramFragment.setIntentCallback(new FolderPickerHandler(baseProgramFragment, structSource, str, 1));
                    androidx.activity.result.ActivityResultLauncher launcher = baseProgramFragment.getActivityResultLauncherOK();
                    if (launcher == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activityResultLauncher");
                        throw null;
                    }
                    launcher.launch(treeIntent);
                } else {
                    baseProgramFragment.onDeleteFinished(baseProgramFragment.deletedList);
                }
                return unit;
            default:
                Intent intent = (Intent) obj;
                Context context = baseProgramFragment.getContext();
                // Without a context nothing happens, not even onDeleteFinished.
                if (context != null) {
                    boolean created = false;
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            // Check that the chosen tree is the target folder by creating a probe file there
                            androidx.documentfile.provider.DocumentFile tree = androidx.documentfile.provider.DocumentFile.fromTreeUri(context, data);
                            // The current time makes the name unlikely to exist already. For
                            // example, at millis 1000 the probe is rpg2_1000.txt, and it is looked
                            // for at getPath() + "/rpg2_1000.txt".
                            StringBuilder sb = new StringBuilder("rpg2_");
                            sb.append(System.currentTimeMillis());
                            sb.append(".txt");
                            String string = sb.toString();
                            androidx.documentfile.provider.DocumentFile probeFile = tree.createFile("text/plain", string);
                            if (probeFile != null) {
                                created = new File(structSource.getPath() + "/" + string).exists();
                                // The probe is removed whether or not it matched.
                                probeFile.delete();
                            }
                            if (created) {
                                // The permission is kept across restarts. The URI string is cached
                                // on the StructSource and saved under "STORAGE:" plus its group
                                // before the delete runs.
                                context.getContentResolver().takePersistableUriPermission(data, 3);
                                String string2 = data.toString();
                                structSource.cachedPath = string2;
                                Preferences settingsCache = AppSettings.getSaveData();
                                settingsCache.saveString("STORAGE:" + structSource.getGroup(), string2);
                                baseProgramFragment.deleteDocumentFile(structSource, str);
                            } else {
                                MessageDialog.Companion.getClass();
                                // The message says deletion failed and that a different SD card or
                                // folder may have been chosen.
                                baseProgramFragment.navigateToChildFragmentWithCallback(MessageDialogCompanion.newInstance("削除に失敗しました。\n違うSDカードまたはフォルダが選択された可能性があります。"), BundleActionLambda2.ACTION_3);
                                baseProgramFragment.onDeleteFinished(baseProgramFragment.deletedList);
                            }
                        } else {
                            baseProgramFragment.onDeleteFinished(baseProgramFragment.deletedList);
                        }
                    } else {
                        baseProgramFragment.onDeleteFinished(baseProgramFragment.deletedList);
                    }
                }
                return unit;
        }
    }
}
