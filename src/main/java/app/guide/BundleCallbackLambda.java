/*
 * Routes one result to an OutputSettingsFragment, with the branch picked by the key given at
 * construction. Keys 0 to 2 take a Bundle and copy its "text" value into an EditText of the
 * fragment's binding. Keys 0 and 2 also use a "position" value to find the target field or row.
 * Any other key takes an Intent that holds a picked folder: it keeps the URI permission, sets the
 * tree URI on the selected volume and saves it in the preferences. The binding must be set before
 * a Bundle result arrives, or an uninitialized-property exception is thrown.
 */
package app.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import databinding.SettingBinding;
import app.radio.Preferences;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import jp.gr.java_conf.dbit.struct.StructSource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Handles the results delivered back to the output settings screen.
 */
public final class BundleCallbackLambda extends Lambda implements Function1 {
    /**
     * Fixed at construction. Only 0, 1 and 2 have their own branches, so every other value goes to
     * the Intent branch.
     */
    public final int key;
    public final OutputSettingsFragment value;

    /**
     * super(1) sets the lambda's arity to one argument.
     */
    public BundleCallbackLambda(OutputSettingsFragment sharedHost, int eventCode) {
        super(1);
        this.key = eventCode;
        this.value = sharedHost;
    }

    @Override
    public final Object invoke(Object eventData) {
        // The runtime type of eventData must match the branch: a Bundle for keys 0 to 2 and an
        // Intent otherwise. Any other type fails the cast with ClassCastException.
        switch (key) {
            case 0: {
                // Text result for one of the tag fields
                Bundle bundle = (Bundle) eventData;
                Intrinsics.checkNotNullParameter(bundle, "it");

                // Defaults to -1 when "position" is absent, so a result without a position changes
                // no field.
                int index = bundle.getInt("position", -1);
                if (index >= 0) {
                    String pickedPattern = bundle.getString("text");
                    // A missing "text" becomes an empty string, which clears the target field.
                    if (pickedPattern == null) {
                        pickedPattern = "";
                    }

                    OutputSettingsFragment outer = value;
                    SettingBinding b = outer.binding;
                    // Kotlin lateinit check: an unset binding throws before any view is touched.
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    // The position indexes the fragment's tag field id array. For example,
                    // position 2 selects the third id, and a position past the end throws
                    // ArrayIndexOutOfBoundsException.
                    int targetId = outer.getTagFieldIds()[index];
                    View targetView = b.root.findViewById(targetId);
                    // The id must exist under the binding root; the view found there is then cast
                    // to EditText.
                    Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(...)");

                    ((EditText) targetView).setText(pickedPattern);
                }

                return Unit.INSTANCE;
            }

            case 1: {
                // Text result for the single text field
                Bundle bundle = (Bundle) eventData;
                Intrinsics.checkNotNullParameter(bundle, "it");

                String targetText = bundle.getString("text");
                if (targetText == null) {
                    targetText = "";
                }

                OutputSettingsFragment outer = value;
                SettingBinding b = outer.binding;
                if (b == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // This branch reads no position, so every result overwrites the single filename
                // field.
                b.filenameText.setText(targetText);
                return Unit.INSTANCE;
            }

            case 2: {
                // Text result for a row of the subfolder list
                Bundle bundle = (Bundle) eventData;
                Intrinsics.checkNotNullParameter(bundle, "it");

                int folderIndex = bundle.getInt("position", -1);
                if (folderIndex >= 0) {
                    String targetUri = bundle.getString("text");
                    if (targetUri == null) {
                        targetUri = "";
                    }

                    OutputSettingsFragment outer = value;
                    SettingBinding b = outer.binding;
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    LinearLayout targetLayout = b.layoutSubfoolderList;
                    Intrinsics.checkNotNullExpressionValue(targetLayout, "layoutSubfoolderList");

                    if (folderIndex >= 0) {
                        // The position must be less than the number of rows in the list, since
                        // getChildAt returns null for an index past the last child.
                        View folderRow = targetLayout.getChildAt(folderIndex);

                        EditText nameField = (EditText) folderRow.findViewById(2131296706);
                        nameField.setText(targetUri);
                    }
                }

                return Unit.INSTANCE;
            }

            // Picked storage folder: keeps the permission and remembers its URI
            default: {
                Intent intent = (Intent) eventData;
                Intrinsics.checkNotNullParameter(intent, "it");

                Uri chosenUri = intent.getData();
                // When the Intent carries no data URI, nothing is stored.
                if (chosenUri != null) {
                    OutputSettingsFragment outer = value;
                    Context ctx = outer.getContext();
                    // A fragment with no context skips the whole update, including the saved
                    // preference.
                    if (ctx != null) {
                        ContentResolver resolver = ctx.getContentResolver();
                        if (resolver != null) {
                            // Read and write access
                            int persistFlags = 3;
                            resolver.takePersistableUriPermission(chosenUri, persistFlags);
                        }

                        // The stored value is the URI of the DocumentFile built from the picked
                        // tree, not the raw Intent URI.
                        Uri treeUri = DocumentFile.fromTreeUri(ctx, chosenUri).getUri();
                        Intrinsics.checkNotNullExpressionValue(treeUri, "getUri(...)");

                        // Updates the selected volume object in memory; the preference entry
                        // written below records the same URI separately.
                        StructSource source = outer.getSelectedVolume();
                        if (source != null) {
                            source.cachedPath = treeUri.toString();
                        }

                        AppSettings.Companion.getClass();
                        Preferences settingsMap = AppSettings.getSaveData();

                        StructSource currentSource = outer.getSelectedVolume();
                        String keyPrefix = "STORAGE:";
                        // With no selected volume, sourceId is null and Java concatenation gives
                        // the key "STORAGE:null".
                        String sourceId = currentSource != null ? currentSource.getGroup() : null;

                        String persistKey = keyPrefix + sourceId;
                        String uriString = treeUri.toString();
                        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");

                        // For example, a volume whose group is "A" stores the URI under
                        // "STORAGE:A".
                        settingsMap.saveString(persistKey, uriString);
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
