package app.ui2;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import databinding.ReserveBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ActionParam;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import kotlin.jvm.internal.Intrinsics;

/**
 * 予約編集画面のラジオボタン選択変更時の処理
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * kind selects the group served: 0 reserve mode, 1 timefree register type, any other value
     * concat type.
     */
    public final int kind;
    public final ReserveBinding binding;
    public final ReserveEditFragment fragment;

    // Constructor for the RadioCheckListener class
    public RadioCheckListener(ReserveBinding reserveBinding, ReserveEditFragment reserveEditFragment, int i) {
        // Assign parameter values to instance variables
        this.kind = i;
        this.binding = reserveBinding;
        this.fragment = reserveEditFragment;
    }

    // A switch-case statement with three different cases:
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {

        switch (this.kind) {
            // Case 0
            case 0:
                {
                    ReserveBinding binding = this.binding;
                    Intrinsics.checkNotNullParameter(binding, "$binding");
                    ReserveEditFragment controller = this.fragment;
                    Intrinsics.checkNotNullParameter(controller, "this$0");

                    // Cast the radio button to RadioButton
                    RadioButton radioButton = (RadioButton) binding.root.findViewById(i);

                    // Get the reserve mode based on the check state of the radio group
                    ReserveInfo reserveObj = controller.obj;
                    // Throws when reserveInfo is not yet set, so the fragment must load its
                    // ReserveInfo before any group can fire.
                    if (reserveObj == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("obj");
                        throw null;
                    }

                    // Set the reserve mode
                    ActionParam param = reserveObj.actionParam;
                    // An id that matches none of these buttons falls back to "ignore"; a new mode
                    // button needs its own branch here.
                    String mode =
                    Intrinsics.areEqual(radioButton, binding.ignoreButton) ? "ignore" :
                    Intrinsics.areEqual(radioButton, binding.listenButton) ? "listen" :
                    Intrinsics.areEqual(radioButton, binding.notifyButton) ? "notify" :
                    Intrinsics.areEqual(radioButton, binding.playlistButton) ? "playlist" :
                    Intrinsics.areEqual(radioButton, binding.tfdlButton) ? "tfdl" :
                    Intrinsics.areEqual(radioButton, binding.livedlButton) ? "livedl" :
                    Intrinsics.areEqual(radioButton, binding.livedlTimefreeButton) ? "livedl_timefree" :
                    "ignore"; // ignore is default
                    param.reserve_mode = mode;

                    // Update the visibility of the action buttons and the next execution time text view
                    controller.updateActionVisibility();
                    controller.updateNextExecuteText();
                }
                return;

            // Case 1
            case 1:
                {
                    ReserveBinding binding = this.binding;
                    Intrinsics.checkNotNullParameter(binding, "$binding");
                    ReserveEditFragment controller = this.fragment;
                    Intrinsics.checkNotNullParameter(controller, "this$0");

                    // Cast the radio button to RadioButton
                    RadioButton radioButton = (RadioButton) binding.root.findViewById(i);

                    // Get the reserve object
                    ReserveInfo reserveObj = controller.obj;
                    if (reserveObj == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("obj");
                        throw null;
                    }

                    // Set the regist type
                    ActionParam param = reserveObj.actionParam;
                    String type;
                    // Any button other than now or with gives "manual".
                    if (Intrinsics.areEqual(radioButton, binding.nowButton)) {
                        type = "now";
                    } else if (Intrinsics.areEqual(radioButton, binding.withButton)) {
                        type = "with";
                    } else {
                        Intrinsics.areEqual(radioButton, binding.manualButton);
                        type = "manual";
                    }
                    // This group writes through the ActionParam setter, while the concat group
                    // below sets its value on the ReserveInfo itself.
                    param.setLiveDLTimefreeRegistType(type);
                }
                return;

            // Case 2
            default:
                {
                    ReserveBinding binding = this.binding;
                    Intrinsics.checkNotNullParameter(binding, "$binding");
                    ReserveEditFragment controller = this.fragment;
                    Intrinsics.checkNotNullParameter(controller, "this$0");

                    // Cast the radio button to RadioButton
                    RadioButton radioButton = (RadioButton) binding.root.findViewById(i);

                    // Get the concat type based on the check state of the radio group
                    ReserveInfo reserveObj = controller.obj;
                    if (reserveObj == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("obj");
                        throw null;
                    }

                    // Set the concat type
                    String type =
                    Intrinsics.areEqual(radioButton, binding.concatNoneButton) ? "none" :
                    Intrinsics.areEqual(radioButton, binding.concatDayButton) ? "day" :
                    Intrinsics.areEqual(radioButton, binding.concatAllButton) ? "all" :
                    "none"; // Default value if none of the above conditions are satisfied
                    reserveObj.setConcatType(type);
                }
        }
    }
}
