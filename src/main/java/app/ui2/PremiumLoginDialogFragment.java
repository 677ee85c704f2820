/*
 * Builds a non-cancelable AlertDialog around an inflated login view whose two fields are prefilled
 * by decrypting the stored values. The cancel and login buttons go through
 * PremiumDialogClickListener into handleResult. The neutral button is rewired by
 * PremiumDialogShowListener once the dialog is shown. handleResult saves both fields only for code
 * -1, then in every case passes the code and the fragment arguments on to handleActivityResult.
 * contentView must be set by onCreateDialog before handleResult runs; otherwise it throws
 * UninitializedPropertyAccessException.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.radio.Preferences;
import crypto.Encryptor;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for the premium user ID and password, both stored encrypted with AppSettings.instance.region
 * under PREMIUM_USERID and PREMIUM_PASSWD.
 */
public final class PremiumLoginDialogFragment extends BaseFragment2 {
    /**
     * Set in onCreateDialog, and read again by handleResult to collect the field text.
     */
    public View contentView;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = View.inflate(getActivity(), R.layout.dialog_premium_login, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.contentView = inflate;
        AppSettings.Companion.getClass();
        Preferences settings = AppSettings.getSaveData();
        String premiumUserId = settings.getPrefStringOrDefault("PREMIUM_USERID", "");
        // Any exception from decrypting or filling the user ID is printed and leaves the field as
        // laid out. The password is still tried afterwards.
        try {
            String userId = Encryptor.decrypt(AppSettings.instance.region, premiumUserId);
            View view = this.contentView;
            if (view != null) {
                ((EditText) view.findViewById(R.id.premium_uid)).setText(userId);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("content");
                throw null;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String premiumPasswd = settings.getPrefStringOrDefault("PREMIUM_PASSWD", "");
        try {
            AppSettings.Companion.getClass();
            String passwd = Encryptor.decrypt(AppSettings.instance.region, premiumPasswd);
            View view2 = this.contentView;
            if (view2 != null) {
                ((EditText) view2.findViewById(R.id.premium_passwd)).setText(passwd);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("content");
                throw null;
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // Both the fragment and any dialog that already exists are made non-cancelable, so only
        // the buttons close it.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        View view3 = this.contentView;
        if (view3 != null) {
            builder.setView(view3);
            // The neutral button gets no listener here; its click handling is attached in
            // PremiumDialogShowListener after show. Cancel maps to code 0 and login to code -1.
            builder.setNegativeButton(getString(R.string.cancel), new PremiumDialogClickListener(this, 0)).setPositiveButton(getString(R.string.login), new PremiumDialogClickListener(this, 1)).setNeutralButton("ログイン", null);
            AlertDialog create = builder.create();
            create.setOnShowListener(new PremiumDialogShowListener(this));
            return create;
        }
        Intrinsics.throwUninitializedPropertyAccessException("content");
        throw null;
    }

    /**
     * Any code other than -1, such as 0 from cancel, skips saving and only forwards the result.
     */
    public final void handleResult(int i) {
        if (i == -1) {
            AppSettings.Companion.getClass();
            String str = AppSettings.instance.region;
            Preferences settings = AppSettings.getSaveData();
            View view = this.contentView;
            if (view != null) {
                String obj = ((EditText) view.findViewById(R.id.premium_uid)).getText().toString();
                // Each field is encrypted and saved on its own, so a failure on the user ID does
                // not stop the password from being saved.
                try {
                    String encrypted = Encryptor.encrypt(str, obj);
                    Intrinsics.checkNotNullExpressionValue(encrypted, "encrypt(...)");
                    settings.saveString("PREMIUM_USERID", encrypted);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                View view2 = this.contentView;
                if (view2 != null) {
                    String obj2 = ((EditText) view2.findViewById(R.id.premium_passwd)).getText().toString();
                    try {
                        String encrypted2 = Encryptor.encrypt(str, obj2);
                        Intrinsics.checkNotNullExpressionValue(encrypted2, "encrypt(...)");
                        settings.saveString("PREMIUM_PASSWD", encrypted2);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    // scheduleSave runs after both fields, even if one or both encryptions failed.
                    settings.scheduleSave();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("content");
                throw null;
            }
        }
        // The Intent carries the fragment arguments as extras when there are any, and is empty
        // when there are none.
        Intent intent = new Intent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        handleActivityResult(intent, i);
    }
}
