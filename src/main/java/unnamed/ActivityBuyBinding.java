/*
 * Inflates activity_buy and resolves its views once by id into final fields: RecyclerView for the
 * goods list, TextView for the price, CheckBox for the agreement and plain View for the three
 * buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.yy.hangong.R;

/**
 * View binding of activity_buy.
 */
public final class ActivityBuyBinding {

    private final LinearLayout rootView;
    public final View backButton;
    public final RecyclerView goodsRecycler;
    public final TextView priceText;
    public final CheckBox agreeCheckBox;
    public final View protocolButton;
    public final View payButton;

    /**
     * findViewById results are stored unchecked, so an id missing from the layout leaves its field
     * null.
     */
    private ActivityBuyBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.back_button);
        goodsRecycler = rootView.findViewById(R.id.goods_recycler);
        priceText = rootView.findViewById(R.id.price_text);
        agreeCheckBox = rootView.findViewById(R.id.agree_check_box);
        protocolButton = rootView.findViewById(R.id.protocol_button);
        payButton = rootView.findViewById(R.id.pay_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBuyBinding inflate(LayoutInflater inflater) {
        // The root is cast to LinearLayout, so the layout's root element has to be one.
        return new ActivityBuyBinding((LinearLayout) inflater.inflate(R.layout.activity_buy, null, false));
    }
}
