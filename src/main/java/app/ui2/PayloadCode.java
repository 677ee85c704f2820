/*
 * Change payload holding nothing but the numeric code handed to the base.
 */
package app.ui2;


public final class PayloadCode extends ChangePayload {

    public PayloadCode(int code) {
        super(code);
    }
}
