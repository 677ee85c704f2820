/*
 * Shows the details of the current in-app purchase and offers a buy button. onCreateView binds the
 * views, gives the buy and back buttons PurchaseClickHandler instances that differ by their
 * integer, and fills the texts through refreshPurchaseInfo. That method asks requestCommand with
 * code 11000 for a Purchase and keeps it in currentPurchase. It then shows the order id, state and
 * purchase time, and finally sends code 11001 with a DispatchLambda. Both back hooks return a true
 * result with an empty bundle.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.dispatch.DispatchLambda;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.ColorRecyclerAdapter;
import app.ui2.EmptyHolder2;
import app.ui2.PurchaseClickHandler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.text.DateFormat;

import jp.gr.java_conf.dbit.common.MyRecyclerView;

import databinding.PurchaseFragmentBinding;
import androidx.viewbinding.ViewBindings;

/** @noinspection DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue */
public final class PurchaseFragment extends BaseBackHandlerFragment {

    public ColorRecyclerAdapter billingManager;
    public PurchaseFragmentBinding binding;
    /**
     * Set by refreshPurchaseInfo; null when the command yields no Purchase.
     */
    public Purchase currentPurchase;
    public static final EmptyHolder2 Companion = new EmptyHolder2();

    public PurchaseFragment() {
        super(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.purchase_fragment, container, false);
        int id;
        // Required views are checked in order; the first one missing sets id and falls through to
        // the exception.
        Button buy_button = (Button) ViewBindings.findChildViewById(view, R.id.buy_button);
        if (buy_button != null) {
            ImageButton button_back = (ImageButton) ViewBindings.findChildViewById(view, R.id.button_back);
            if (button_back != null) {
                LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.footer);
                if (footer != null) {
                    LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);
                    if (header != null) {
                        MyRecyclerView sku_details_list = (MyRecyclerView) ViewBindings.findChildViewById(view, R.id.sku_details_list);
                        if (sku_details_list != null) {
                            TextView purchase_date_text = (TextView) ViewBindings.findChildViewById(view, R.id.purchase_date_text);
                            if (purchase_date_text != null) {
                                TextView purchase_order_text = (TextView) ViewBindings.findChildViewById(view, R.id.purchase_order_text);
                                if (purchase_order_text != null) {
                                    TextView purchase_state_text = (TextView) ViewBindings.findChildViewById(view, R.id.purchase_state_text);
                                    if (purchase_state_text != null) {
                                        TextView purchase_time_text = (TextView) ViewBindings.findChildViewById(view, R.id.purchase_time_text);
                                        if (purchase_time_text != null) {
                                            TextView title_text = (TextView) ViewBindings.findChildViewById(view, R.id.title_text);
                                            if (title_text != null) {
                                                LinearLayout root = (LinearLayout) view;
                                                // The field names do not match the views: text holds
                                                // the date, option1 the order id, option2 the state,
                                                // option3 the time and purchasedText the title.
                                                binding = new PurchaseFragmentBinding();
                                                binding.root = root;
                                                binding.button = button_back;
                                                binding.container = sku_details_list;
                                                binding.text = purchase_date_text;
                                                binding.option1 = purchase_order_text;
                                                binding.option2 = purchase_state_text;
                                                binding.option3 = purchase_time_text;
                                                binding.purchasedText = title_text;
                                                buy_button.setOnClickListener(new PurchaseClickHandler(this, 0));
                                                binding.button.setOnClickListener(new PurchaseClickHandler(this, 1));
                                                // Runs after binding is assigned, because it writes
                                                // into the bound text views.
                                                refreshPurchaseInfo();
                                                LinearLayout layout = binding.root;
                                                return layout;
                                            }
                                            id = R.id.title_text;
                                        } else {
                                            id = R.id.purchase_time_text;
                                        }
                                    } else {
                                        id = R.id.purchase_state_text;
                                    }
                                } else {
                                    id = R.id.purchase_order_text;
                                }
                            } else {
                                id = R.id.purchase_date_text;
                            }
                        } else {
                            id = R.id.sku_details_list;
                        }
                    } else {
                        id = R.id.header;
                    }
                } else {
                    id = R.id.footer;
                }
            } else {
                id = R.id.button_back;
            }
        } else {
            id = R.id.buy_button;
        }

        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initLayout() {
        // Leaving always returns true with an empty bundle, whatever the purchase state.
        returnResult(true, new Bundle());
    }

    @Override
    public final boolean isCallbackEnabled() {
        returnResult(true, new Bundle());
        return true;
    }

    public final void refreshPurchaseInfo() {
        // Any result that is not a Purchase, null included, is treated as no purchase.
        Object objX0 = requestCommand(null, 11000, null);
        Purchase purchase = null;
        if (objX0 instanceof Purchase) {
            purchase = (Purchase) objX0;
        }
        currentPurchase = purchase;
        String str = "";
        if (purchase != null) {
            String strOptString = purchase.getOrderId();
            // TextUtils.isEmpty covers both null and "", so a missing order id shows as empty
            // text.
            if (TextUtils.isEmpty(strOptString)) {
                strOptString = "";
            }
            if (strOptString != null) {
                str = strOptString;
            }
        }
        binding.option1.setText(str);

        Integer numOf = purchase != null ? Integer.valueOf(purchase.getPurchaseState()) : null;
        // 1 shows "PURCHASED", 2 "PENDING" and 0 "UNSPECIFIED_STATE", the Play Billing
        // PurchaseState values; with no purchase or any other value the text is "".
        binding.option2.setText((numOf == null || numOf.intValue() != 1) ? (numOf == null || numOf.intValue() != 2) ? (numOf == null || numOf.intValue() != 0) ? "" : "UNSPECIFIED_STATE" : "PENDING" : "PURCHASED");

        String str2 = "";
        // Formats with the default locale's date-time style.
        DateFormat dateInstance = DateFormat.getDateTimeInstance();
        if (purchase != null) {
            // The purchase time is in milliseconds since the epoch; DateFormat.format(Object)
            // accepts the boxed Long as a Number.
            String strFormat = dateInstance.format(Long.valueOf(purchase.getPurchaseTime()));
            if (strFormat != null) {
                str2 = strFormat;
            }
        }
        // The full date-time goes into the date view; the time view is not written here.
        binding.text.setText(str2);
        // Runs after the texts are filled and does not use its return value.
        requestCommand(new DispatchLambda(8, (Object) this), 11001, null);
    }
}
