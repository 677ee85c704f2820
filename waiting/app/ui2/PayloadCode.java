package app.ui2;

import m1.ItemClickListener;

/**
 * Change payload carrying only an integer code, for example 8.
 */
public final class PayloadCode extends ItemClickListener {

    public PayloadCode(int code) {
        super(code);
    }
}
