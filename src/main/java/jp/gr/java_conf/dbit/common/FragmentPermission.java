/*
 * A full-screen page that explains why access is needed, asks for the permissions of one Type a
 * single time and reports the outcome to whoever opened it. onCreate reads the type from the
 * "type" argument, restores the requested flag and registers a launcher for several permissions at
 * once. onResume then either reports success straight away, when everything is already held, or
 * launches the request; the requested flag makes sure this happens only once, even if the page is
 * recreated. onSaveInstanceState keeps that flag across recreation, and onPermissionResult labels
 * the outcome with the type's name before handing it back. The static helpers pass their calls on
 * to PermissionUtils.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.scheduling.MultiActionListener;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * 権限要求ページ。引数 "type" (Type の名前) の権限をまとめて要求し、結果を
 * FragmentResult (true = すべて許可) と "type" で呼び出し元へ返す。
 */
public class FragmentPermission extends BaseProgramFragment {
    /** 序数は PermissionUtils.permissionsFor が使う */
    public enum Type {
        Init,
        Storage,
        Location
    }

    /**
     * A shared PermissionUtils instance; the static helpers below call PermissionUtils methods
     * statically rather than through this field.
     */
    public static final PermissionUtils Companion = new PermissionUtils();

    /**
     * Stays Init when no "type" argument is given; messageFor shows its default text for Init.
     */
    public Type type = Type.Init;
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * True once the page has asked or answered, so a later onResume (such as the one after the
     * system dialog closes) returns without asking again.
     */
    public boolean requested;

    public static boolean hasPermissions(Context context, Type type) {
        return PermissionUtils.hasPermissions(context, type);
    }

    public static String[] permissionsFor(Type type) {
        return PermissionUtils.permissionsFor(type);
    }

    public static FragmentPermission createPermissionFragment(Type type) {
        return PermissionUtils.newPermissionFragment(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String name = args != null ? args.getString("type") : null;
        if (name != null) {
            // valueOf needs the exact constant name (Init, Storage or Location) and throws
            // IllegalArgumentException for any other string.
            type = Type.valueOf(name);
        }
        // Only a recreated page restores the flag; a new page starts at false and asks.
        if (savedInstanceState != null) {
            requested = savedInstanceState.getBoolean("requested");
        }
        // 結果は MultiActionListener の既定の分岐から onPermissionResult に届く
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new MultiActionListener(6, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code: one centred text filling the page that explains the request.
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(messageFor(type));
        root.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first returns here, so the result is reported only once.
        if (requested) {
            return;
        }
        // Set before asking, so a resume that arrives while the system dialog is open does not
        // launch a second request.
        requested = true;
        Context context = getContext();
        // With no context the shortcut is skipped and the launcher asks anyway.
        if (context != null && PermissionUtils.hasPermissions(context, type)) {
            // Already granted: reports true without showing any system dialog; extra is null, so a
            // new bundle is made.
            onPermissionResult(true, null);
            return;
        }
        permissionLauncher.launch(PermissionUtils.permissionsFor(type));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a page recreated while the system dialog is open does not ask twice.
        outState.putBoolean("requested", requested);
    }

    /** 要求の結果を呼び出し元へ返して閉じる */
    public void onPermissionResult(boolean granted, Bundle extra) {
        BaseProgramFragment.Companion.logMessage("permission result:type=" + type + " granted=" + granted);
        // The caller's extra bundle is reused, and any "type" already in it is overwritten below.
        Bundle bundle = extra != null ? extra : new Bundle();
        bundle.putString("type", type.name());
        returnResult(granted, bundle);
    }

    private static String messageFor(Type type) {
        // Init and any other type fall to the default text that covers every purpose.
        switch (type) {
            case Location:
                return "現在地から地域を判定するため、位置情報の権限を要求します。";
            case Storage:
                return "録音ファイルの保存と再生のため、ストレージの権限を要求します。";
            default:
                return "録音ファイルの保存と再生、再生中の通知のため、権限を要求します。";
        }
    }
}
