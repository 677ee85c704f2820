package app.ui2;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.binding.ReserveBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ActionParam;
import jp.gr.java_conf.dbit.struct.ReserveInfo;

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
                    q4.h_2.e(binding, "$binding");
                    ReserveEditFragment controller = this.fragment;
                    q4.h_2.e(controller, "this$0");

                    // Cast the radio button to RadioButton
                    RadioButton radioButton = (RadioButton) binding.root.findViewById(i);

                    // Get the reserve mode based on the check state of the radio group
                    ReserveInfo reserveObj = controller.reserveInfo;
                    // Throws when reserveInfo is not yet set, so the fragment must load its
                    // ReserveInfo before any group can fire.
                    if (reserveObj == null) {
                        q4.h_2.h("obj");
                        throw null;
                    }

                    // Set the reserve mode
                    ActionParam param = reserveObj.actionParam;
                    // An id that matches none of these buttons falls back to "ignore"; a new mode
                    // button needs its own branch here.
                    String mode =
                    q4.h_2.a(radioButton, binding.ignoreButton) ? "ignore" :
                    q4.h_2.a(radioButton, binding.listenButton) ? "listen" :
                    q4.h_2.a(radioButton, binding.notifyButton) ? "notify" :
                    q4.h_2.a(radioButton, binding.playlistButton) ? "playlist" :
                    q4.h_2.a(radioButton, binding.tfdlButton) ? "tfdl" :
                    q4.h_2.a(radioButton, binding.livedlButton) ? "livedl" :
                    q4.h_2.a(radioButton, binding.livedlTimefreeButton) ? "livedl_timefree" :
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
                    q4.h_2.e(binding, "$binding");
                    ReserveEditFragment controller = this.fragment;
                    q4.h_2.e(controller, "this$0");

                    // Cast the radio button to RadioButton
                    RadioButton radioButton = (RadioButton) binding.root.findViewById(i);

                    // Get the reserve object
                    ReserveInfo reserveObj = controller.reserveInfo;
                    if (reserveObj == null) {
                        q4.h_2.h("obj");
                        throw null;
                    }

                    // Set the regist type
                    ActionParam param = reserveObj.actionParam;
                    String type;
                    // Any button other than now or with gives "manual".
                    if (q4.h_2.a(radioButton, binding.nowButton)) {
                        type = "now";
                    } else if (q4.h_2.a(radioButton, binding.withButton)) {
                        type = "with";
                    } else {
                        q4.h_2.a(radioButton, binding.manualButton);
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
                    q4.h_2.e(binding, "$binding");
                    ReserveEditFragment controller = this.fragment;
                    q4.h_2.e(controller, "this$0");

                    // Cast the radio button to RadioButton
                    RadioButton radioButton = (RadioButton) binding.root.findViewById(i);

                    // Get the concat type based on the check state of the radio group
                    ReserveInfo reserveObj = controller.reserveInfo;
                    if (reserveObj == null) {
                        q4.h_2.h("obj");
                        throw null;
                    }

                    // Set the concat type
                    String type =
                    q4.h_2.a(radioButton, binding.concatNoneButton) ? "none" :
                    q4.h_2.a(radioButton, binding.concatDayButton) ? "day" :
                    q4.h_2.a(radioButton, binding.concatAllButton) ? "all" :
                    "none"; // Default value if none of the above conditions are satisfied
                    reserveObj.setConcatType(type);
                }
        }
    }
}
