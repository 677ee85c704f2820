/*
 * Base dialog fragment that hands a dialog's outcome back to whatever opened it. setParentActivity
 * or setParentFragment keeps a weak reference to an activity and writes the parent's class name
 * into the arguments, and that name later picks the route in sendResult. handleActivityResult
 * turns a result code into a boolean plus a bundle. sendResult stamps the bundle and delivers it
 * either to a FragmentControllerBase beside the dialog or as a fragment result keyed by
 * getFragmentTag. The parent must be set once arguments exist, or no class name is recorded.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.controller.FragmentControllerFloat;
import jp.gr.java_conf.dbit.controller.PlayerControllerFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

import kotlin.jvm.internal.Intrinsics;

import util.UriResolver;
import app.radio.PlaylistLogger;

public class BaseFragment2 extends androidx.fragment.app.DialogFragment {
    public static final PlaylistLogger Companion = new PlaylistLogger();
    /**
     * Held weakly, so the dialog does not keep the host activity from being collected;
     * dispatchToHost gives up once it is cleared.
     */
    public WeakReference parentRef;

    /**
     * Forwards to the host's transform with the request code, this dialog and arg. It returns
     * null, calling nothing, when no parent was set, the activity is gone or finishing, or the
     * activity is not an ArgFunction4.
     */
    public final Object dispatchToHost(Object arg, int requestCode, Object msg) {
        Reference reference = this.parentRef;
        if (reference == null) {
            return null;
        }
        Activity activity = (Activity) reference.get();
        if (activity == null || activity.isFinishing() || !(activity instanceof ArgFunction4)) {
            return null;
        }
        return ((ArgFunction4) activity).transform(requestCode, this, arg, null);
    }

    /**
     * Resolution order is the "fragment_tag" argument, then resolveTag with the arguments, then
     * resolveTag with null. For example, arguments without the key whose resolveTag gives null
     * fall through to resolveTag(this, null).
     */
    public final String getFragmentTag() {
        Bundle bundle = getArguments();
        String string = null;
        if (bundle != null) {
            string = bundle.getString("fragment_tag");
            if (string == null) {
                string = UriResolver.resolveTag(this, bundle);
            }
        }
        return string == null ? UriResolver.resolveTag(this, null) : string;
    }

    /**
     * True only when the host is a BillingActivity whose getPendingSwitch returns true; false
     * while detached or under any other activity.
     */
    public final boolean isActivityFlagSet() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        BaseFragmentActivity baseFragmentActivity = null;
        if (activity instanceof BaseFragmentActivity) {
            baseFragmentActivity = (BaseFragmentActivity) activity;
        }
        if (baseFragmentActivity != null) {
            return baseFragmentActivity instanceof jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity && ((jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity) baseFragmentActivity).getPendingSwitch();
        }
        return false;
    }

    /**
     * A resultCode of -1 (Activity.RESULT_OK) means success. Null data, or data without extras,
     * gets an empty bundle, so sendResult always has a bundle to stamp.
     */
    public final void handleActivityResult(Intent data, int resultCode) {
        Bundle bundleX;
        if (data == null || (bundleX = data.getExtras()) == null) {
            bundleX = new Bundle();
        }
        sendResult(resultCode == -1, bundleX);
    }

    /**
     * Nothing is sent unless isAdded() holds. The bundle is stamped with the outcome and this class name
     * before routing.
     */
    public final void sendResult(boolean z, Bundle bundle) {
        if (isAdded()) {
            bundle.putBoolean("FragmentResult", z);
            bundle.putString("FragmentJavaClass", getClass().getName());
            String string = bundle.getString("FragmentParentClass");
            if (string == null) {
                string = "";
            }
            // For these two parent classes the bundle goes only to the first
            // FragmentControllerBase beside the dialog, and is dropped if there is none. Any other parent,
            // including none recorded, takes the tag path below.
            if (string.equals(PlayerControllerFragment.class.getName()) || string.equals(FragmentControllerFloat.class.getName())) {
                Object next = null;
                if (isAdded()) {
                    Iterator itO = getParentFragmentManager().getFragments().iterator();
                    while (true) {
                        if (!itO.hasNext()) {
                            break;
                        }
                        Object next2 = itO.next();
                        if (next2 instanceof FragmentControllerBase) {
                            next = next2;
                            break;
                        }
                    }
                }
                FragmentControllerBase fragmentControllerBase = (FragmentControllerBase) (next instanceof FragmentControllerBase ? next : null);
                if (fragmentControllerBase != null) {
                    fragmentControllerBase.j1(bundle);
                    return;
                }
                return;
            }
            // On the tag path the bundle is published under getFragmentTag() through the androidx
            // fragment result API.
            androidx.fragment.app.FragmentKt.setFragmentResult(this, getFragmentTag(), bundle);
        }
    }

    public final void setParentActivity(BaseFragmentActivity standardActivity) {
        Intrinsics.checkNotNullParameter(standardActivity, "act");
        this.parentRef = new WeakReference(standardActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // sendResult compares this name with the two controller classes. Without arguments
            // nothing is recorded, and results take the tag path.
            bundle.putString("FragmentParentClass", standardActivity.getClass().getName());
        }
    }

    public final void setParentFragment(BaseProgramFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "f");
        // Holds what fragment.getActivity() returns, while the class name recorded is the fragment's own.
        this.parentRef = new WeakReference(fragment.getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("FragmentParentClass", fragment.getClass().getName());
        }
    }
}
