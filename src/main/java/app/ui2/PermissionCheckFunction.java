/*
 * Three-argument callback that acts on a result, using its second argument as a class name and its
 * third as a bundle (the first is ignored). Results from restore, area settings or station order
 * reinitialize stations, and a station-load result first runs the station order integrity check. A
 * permission result reinitializes stations only when the bundle's `type` is `Init`. Any other
 * class name does nothing, and every call returns `Unit`.
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import jp.gr.java_conf.dbit.struct.StationOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionCheckFunction extends Lambda implements Function3 {
    public final ProgressFragment host;

    public PermissionCheckFunction(ProgressFragment progressFragment) {
        super(3);
        this.host = progressFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        String str = (String) obj2;
        Bundle bundle = (Bundle) obj3;
        // A null class name or bundle fails here, before any comparison.
        Intrinsics.checkNotNullParameter(str, "className");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        if (str.equals(RestoreFragment.class.getName()) || str.equals(AreaSettingFragment.class.getName()) || str.equals(StationOrderFragment.class.getName())) {
            ProgressFragment.initStations(this.host);
        } else if (str.equals(StationLoadFragment.class.getName())) {
            StationOrder.integrityCheck();
            ProgressFragment.initStations(this.host);
        } else if (str.equals(FragmentPermission.class.getName())) {
            FragmentPermission.Companion.getClass();
            String string = bundle.getString("type");
            // A missing `type` gives null, which is logged and skips initialization. A string that
            // is not a `Type` constant makes `valueOf` throw `IllegalArgumentException`.
            FragmentPermission.Type valueOf = string == null ? null : FragmentPermission.Type.valueOf(string);
            this.host.getClass();
            BaseProgramFragment.logMessage("call checkInit first permission:type=" + valueOf);
            if (valueOf == FragmentPermission.Type.Init) {
                ProgressFragment.initStations(this.host);
            }
        }
        return Unit.INSTANCE;
    }
}
