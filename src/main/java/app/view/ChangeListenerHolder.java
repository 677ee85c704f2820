/*
 * Carries one reference under three names plus a kind code, or, in its second form, a pair of
 * views for a message dialog.
 */
package app.view;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the object a listener or task reports to (its kind tells the caller), read as owner,
 * fragment or target; MessageDialog also keeps its view (root, textView) in one.
 */
public final class ChangeListenerHolder {
    public final int kind;
    public final Object owner;
    public final Object fragment;
    public final Object target;
    public FrameLayout root;
    public TextView textView;

    public ChangeListenerHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        // owner, fragment and target always refer to the same object, so any of them may be read.
        this.fragment = owner;
        this.target = owner;
    }

    public ChangeListenerHolder(FrameLayout root, TextView textView) {
        // The view form has kind -1 and no owner, so all three references are null.
        this(-1, null);
        this.root = root;
        this.textView = textView;
    }
}
