/*
 * Settings screen whose view is inflated from a layout and checked for six required children
 * before use. The root and the secondary button are kept in a PairHolder as binding2, and both
 * buttons get RestoreClickListener handlers, with indexes 0 and 1. scheduleReload ends the
 * fragment with a true result, whatever flag it receives.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreFragment extends app.guide.SettingsFragment {
    public static final TimeTableCompanion Companion = new TimeTableCompanion();
    /**
     * binding2 stays null until onCreateView succeeds; its first element is the root LinearLayout
     * and its second is the secondary Button.
     */
    public holders.PairHolder binding2;

    @Override // fragments.BaseFragmentItem
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131492981, viewGroup, false);
        // missingId is advanced before each lookup, so when a lookup fails, the exception below
        // names the first absent ID in check order.
        int missingId = 2131296437;
        View primaryButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(inflate, 2131296437);
        if (primaryButton != null) {
            missingId = 2131296461;
            Button secondaryButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(inflate, 2131296461);
            if (secondaryButton != null) {
                missingId = 2131296802;
                // The image button, the two layouts and the text view are checked only for
                // presence and are not stored.
                if (((ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(inflate, 2131296802)) != null) {
                    missingId = 2131296909;
                    if (((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, 2131296909)) != null) {
                        missingId = 2131296910;
                        if (((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, 2131296910)) != null) {
                            missingId = 2131297406;
                            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, 2131297406)) != null) {
                                // The inflated root is cast to LinearLayout, so a layout with a
                                // different root type throws ClassCastException here.
                                LinearLayout linearLayout = (LinearLayout) inflate;
                                holders.PairHolder pairHolder = new holders.PairHolder(0);
                                pairHolder.first = linearLayout;
                                pairHolder.second = secondaryButton;
                                this.binding2 = pairHolder;
                                // The primary button is wired from the local reference, while the
                                // secondary one is read back from binding2; the null checks cannot
                                // fail, since binding2 was just assigned.
                                primaryButton.setOnClickListener(new RestoreClickListener(this, 0));
                                holders.PairHolder currentBinding = this.binding2;
                                if (currentBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                RestoreClickListener restoreListener = new RestoreClickListener(this, 1);
                                ((Button) currentBinding.second).setOnClickListener(restoreListener);
                                holders.PairHolder rootBinding = this.binding2;
                                if (rootBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                LinearLayout root = (LinearLayout) rootBinding.first;
                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its resource name for the NullPointerException
        // message.
        String str = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId));
        throw new NullPointerException(str);
    }

    /**
     * The flag is only written to the log; finishWithResult is always called with true and null.
     */
    @Override // app.guide.SettingsFragment
    public final void scheduleReload(boolean z) {
        jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment.logMessage("初期復元:" + z);
        finishWithResult(true, null);
    }
}
