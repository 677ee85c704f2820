/*
 * Routes hardware key-up events to four numeric-entry screens. The type picks the class the stored
 * BaseFragment2 is cast to: 0 NumpadFragment, 1 NumberInputFragment, 2 TimeInputDialog, and any
 * other value SpeedInputDialog. Every branch decodes keys the same way: digit keys become
 * appendDigit calls, Back and Delete erase, Clear zeroes the value, and Enter, numpad Enter and
 * Escape are consumed. The two dialogs also finish input on those last three keys. onKey returns
 * true only for keys it consumed on key-up, so key-down events and unknown keys are passed on to
 * default handling.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import app.timefree.SpeedInputDialog;
import app.timefree.TimeInputDialog;
import kotlin.jvm.internal.Intrinsics;

public final class KeyDownListener implements View.OnKeyListener {
    /**
     * Must match the fragment's class. A mismatched pair fails with ClassCastException at the
     * first key event.
     */
    public final int type;
    public final BaseFragment2 fragment;

    public KeyDownListener(BaseFragment2 baseFragment2, int type) {
        this.type = type;
        this.fragment = baseFragment2;
    }

    // Digit keys arrive as 7..16 (main row) or 144..153 (numpad); the base is subtracted to get the digit.
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int type = this.type;
        BaseFragment2 baseFragment2 = this.fragment;
        switch (type) {
            case 0: {
                NumpadFragment numpadFragment = (NumpadFragment) baseFragment2;
                Intrinsics.checkNotNullParameter(numpadFragment, "this$0");
                boolean handled = false;
                // Action 1 is KeyEvent.ACTION_UP, so each press is acted on once, when the key is
                // released. The matching down event returns false.
                if (keyEvent.getAction() == 1) {
                    int base = 7;
                    // The top-row range is tested first and the numpad range second, with base set
                    // to match. For example, keyCode 12 gives 12 - 7 = 5, and keyCode 149 gives
                    // 149 - 144 = 5.
                    if (keyCode < 7 || keyCode > 16) {
                        base = 144;
                        if (keyCode < 144 || keyCode > 153) {
                            // Codes 67 (KEYCODE_DEL) and 4 (KEYCODE_BACK) both act as backspace,
                            // so Back edits the number instead of leaving the screen. Code 28 is
                            // KEYCODE_CLEAR.
                            if (keyCode != 67 && keyCode != 4) {
                                if (keyCode == 28) {
                                    numpadFragment.resetPending = false;
                                    numpadFragment.inputValue = 0;
                                    numpadFragment.updateDisplay();
                                } else if (keyCode != 66 && keyCode != 160 && keyCode != 111) {
                                    return handled;
                                }
                            } else {
                                numpadFragment.resetPending = false;
                                // Backspace drops the last decimal digit by integer division: 1234
                                // becomes 123, and 7 becomes 0.
                                numpadFragment.inputValue /= 10;
                                numpadFragment.updateDisplay();
                            }
                        } else {
                            numpadFragment.appendDigit(keyCode - base);
                        }
                    } else {
                        numpadFragment.appendDigit(keyCode - base);
                    }
                    handled = true;
                }
                return handled;
            }
            case 1: {
                NumberInputFragment numberInputFragment = (NumberInputFragment) baseFragment2;
                Intrinsics.checkNotNullParameter(numberInputFragment, "this$0");
                boolean handled = false;
                if (keyEvent.getAction() == 1) {
                    int base = 7;
                    if (keyCode < 7 || keyCode > 16) {
                        base = 144;
                        if (keyCode < 144 || keyCode > 153) {
                            if (keyCode != 67 && keyCode != 4) {
                                if (keyCode == 28) {
                                    numberInputFragment.resetPending = false;
                                    // This screen keeps its number as a string, so Clear resets it
                                    // to "0" and erasing is left to deleteDigit.
                                    numberInputFragment.enteredNumber = "0";
                                    numberInputFragment.refreshDisplay();
                                } else if (keyCode != 66 && keyCode != 160 && keyCode != 111) {
                                    return handled;
                                }
                            } else {
                                numberInputFragment.deleteDigit();
                            }
                        } else {
                            numberInputFragment.appendDigit(keyCode - base);
                        }
                    } else {
                        numberInputFragment.appendDigit(keyCode - base);
                    }
                    handled = true;
                }
                return handled;
            }
            case 2: {
                TimeInputDialog timeInputDialog = (TimeInputDialog) baseFragment2;
                Intrinsics.checkNotNullParameter(timeInputDialog, "this$0");
                boolean handled = false;
                if (keyEvent.getAction() == 1) {
                    int base = 7;
                    if (keyCode < 7 || keyCode > 16) {
                        base = 144;
                        if (keyCode < 144 || keyCode > 153) {
                            if (keyCode != 4 && keyCode != 67) {
                                if (keyCode == 28) {
                                    timeInputDialog.startFresh = false;
                                    timeInputDialog.timeValue = 0;
                                    timeInputDialog.updateDisplay();
                                } else {
                                    // Enter and numpad Enter call setPending(true), and Escape
                                    // calls setPending(false). All three then call
                                    // finishInput(false, false).
                                    if (keyCode != 66 && keyCode != 160) {
                                        if (keyCode != 111) {
                                            return handled;
                                        }
                                        timeInputDialog.setPending(false);
                                    } else {
                                        timeInputDialog.setPending(true);
                                    }
                                    timeInputDialog.finishInput(false, false);
                                }
                            } else {
                                timeInputDialog.startFresh = false;
                                // Same backspace rule as the numpad: 45 becomes 4.
                                timeInputDialog.timeValue /= 10;
                                timeInputDialog.updateDisplay();
                            }
                        } else {
                            timeInputDialog.appendDigit(keyCode - base);
                        }
                    } else {
                        timeInputDialog.appendDigit(keyCode - base);
                    }
                    handled = true;
                }
                return handled;
            }
            default: {
                SpeedInputDialog speedInputDialog = (SpeedInputDialog) baseFragment2;
                Intrinsics.checkNotNullParameter(speedInputDialog, "this$0");
                boolean handled = false;
                if (keyEvent.getAction() == 1) {
                    int base = 7;
                    if (keyCode < 7 || keyCode > 16) {
                        base = 144;
                        if (keyCode < 144 || keyCode > 153) {
                            if (keyCode != 4 && keyCode != 67) {
                                if (keyCode == 28) {
                                    speedInputDialog.startFresh = false;
                                    speedInputDialog.displayText = "0";
                                    speedInputDialog.updateDisplay();
                                } else if (keyCode != 55 && keyCode != 159) {
                                    if (keyCode != 66 && keyCode != 160) {
                                        if (keyCode != 111) {
                                            return handled;
                                        }
                                        speedInputDialog.setPending(false);
                                    } else {
                                        speedInputDialog.setPending(true);
                                    }
                                    speedInputDialog.finishInput(false, false);
                                } else {
                                    speedInputDialog.appendDecimalPoint();
                                }
                            } else {
                                speedInputDialog.deleteLastDigit();
                            }
                        } else {
                            speedInputDialog.appendDigit(keyCode - base);
                        }
                    } else {
                        speedInputDialog.appendDigit(keyCode - base);
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }
}
