/*
 * Requests access to one storage volume, chosen by the "uuid" extra, through a volume access
 * intent on API 24 to 28. onCreate registers the result launcher first, then picks the matching
 * StructSource, finds the StorageVolume with the same uuid and launches the intent, leaving the
 * activity open for the result. Paths that reach the end of onCreate show a long toast and finish.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import app.callback.CallbackAdapter;
import app.compat.ServiceCompatHelper;
import kotlin.jvm.functions.Function1;
import app.guide.StorageUtils;
import kotlin.jvm.internal.Ref;
import app.scheduling.MultiActionListener;

import java.util.List;
import java.util.Objects;

import jp.gr.java_conf.dbit.struct.StructSource;

public final class ActivityStoragePermission extends AppCompatActivity {

    public static final int REQUEST_CODE = 0;

    public ActivityResultLauncher activityResultLauncher;

    public Function1 storageLauncher;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration happens in onCreate, before any launch, as registerForActivityResult
        // requires.
        activityResultLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MultiActionListener(5, this));
        String uuid = getIntent().getStringExtra("uuid");
        if (uuid != null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 24 && sdk < 29) {
                // The first source is the fallback target when no group matches the uuid, so this
                // list must not be empty.
                List list = StorageUtils.getStorageVolumes2(this);
                // The source is held in an ObjectRef so the chosen one can be handed to the
                // CallbackAdapter created below.
                Ref.ObjectRef target = new Ref.ObjectRef();
                target.element = list.get(0);
                for (StructSource source : (List<StructSource>) list) {
                    if (Objects.equals(source.group, uuid)) {
                        target.element = source;
                        break;
                    }
                }
                requestAccess: {
                    // アクセス権が未取得のボリュームのみ取得を要求する
                    if (!((StructSource) target.element).isInternal() && ((StructSource) target.element).cachedPath == null) {
                        Object systemService = getSystemService("storage");
                        if (systemService != null) {
                            List<StorageVolume> volumes = ((StorageManager) systemService).getStorageVolumes();
                            for (StorageVolume volume : volumes) {
                                String volumeUuid = volume.getUuid();
                                if (volumeUuid == null
                                        || !Objects.equals(((StructSource) target.element).getGroup(), volumeUuid)) {
                                    continue;
                                }
                                Intent intent = ServiceCompatHelper.createAccessIntent(volume);
                                if (intent == null) {
                                    // If there is no access intent for the matching volume,
                                    // control leaves the labeled block and falls through to the
                                    // toast.
                                    break requestAccess;
                                }
                                storageLauncher = new CallbackAdapter(this, 1, target);
                                activityResultLauncher.launch(intent);
                                return;
                            }
                            // When no volume matches the target's group, the activity returns
                            // without a toast and without finishing.
                            return;
                        }
                    }
                }
            }
        }
        // This is reached when the SDK is out of range, uuid is missing, the storage service is
        // missing, the target is internal, the target already has cachedPath set, or the access
        // intent is null.
        Toast.makeText(this,
                "\u30a2\u30af\u30bb\u30b9\u6a29\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f", 1).show();
        finish();
    }
}
