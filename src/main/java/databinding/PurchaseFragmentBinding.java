/*
 * Holds the views of the purchase screen once outside code has found them and assigned the public
 * fields; the class does no lookup or inflation itself.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout purchase_fragment. PurchaseFragment looks up the views itself and fills
 * the fields: button is the back button, container the SKU list, text the date, option1 the
 * order ID, option2 the state, option3 the time and purchasedText the title.
 */
public final class PurchaseFragmentBinding implements ViewBinding {
    public android.widget.LinearLayout root;
    public android.widget.ImageButton button;
    public jp.gr.java_conf.dbit.common.MyRecyclerView container;
    public android.widget.TextView text;
    public android.widget.TextView option1;
    public android.widget.TextView option2;
    public android.widget.TextView option3;
    public android.widget.TextView purchasedText;

    /**
     * Returns root as assigned, so it is null until the fragment has set it.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
