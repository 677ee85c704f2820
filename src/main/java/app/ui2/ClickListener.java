/*
 * Dispatches clicks from a numeric keypad to a NumberInputFragment. Each button gets its own
 * listener instance, told apart by index. Index 0 resets the entry to "0", 7 deletes a digit, 8
 * appends two zeros, and every other index appends one digit in a fixed order. All input state
 * lives in the fragment; this class holds only the index and the fragment reference.
 */
package app.ui2;

import android.view.View;

/**
 * テンキーの各ボタンのクリックリスナー定義
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Maps to digits as follows: 1 to 6 give 4 to 9, 9 gives 0, 10 gives 1, 11 gives 2, and any
     * other value outside 0 to 11 gives 3.
     */
    public final int index;
    public final NumberInputFragment fragment;

    /**
     * The index must match the mapping in onClick; a wrong index enters a different digit without
     * any error.
     */
    public ClickListener(NumberInputFragment numberInputFragment, int i) {
        this.index = i;
        this.fragment = numberInputFragment;
    }

    @Override
    public final void onClick(View view) {
        NumberInputFragment controller;

        switch (index) {
            case 0: // Handle the reset button click
                controller = fragment;
                // Throws before any state changes if the fragment reference is null; each branch
                // repeats this check.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                // Reset writes the fragment's fields directly instead of going through appendDigit
                // or deleteDigit, so refreshDisplay must be called afterwards to show the new
                // value.
                controller.resetPending = false;
                controller.enteredNumber = "0";
                controller.refreshDisplay();
                break;
            case 1: // Handle the 4 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(4);
                break;
            case 2: // Handle the 5 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(5);
                break;
            case 3: // Handle the 6 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(6);
                break;
            case 4: // Handle the 7 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(7);
                break;
            case 5: // Handle the 8 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(8);
                break;
            case 6: // Handle the 9 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(9);
                break;
            case 7: // Handle the delete button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.deleteDigit();
                break;
            case 8: // Handle the 0-0 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                // The double zero is two separate appendDigit calls, so any rule inside
                // appendDigit applies to each zero on its own. For example, "12" becomes "1200"
                // only if both calls add their zero.
                controller.appendDigit(0);
                controller.appendDigit(0);
                break;
            case 9: // Handle the 0 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(0);
                break;
            case 10: // Handle the 1 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(1);
                break;
            case 11: // Handle the 2 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(2);
                break;
            // Reached for index 12 and for any index outside 0 to 11, all of which enter 3.
            default: // Handle the 3 button click
                controller = fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");

                controller.appendDigit(3);
                break;
        }
    }
}
