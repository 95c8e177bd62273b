/*
 * Runs the subscription purchase screen. It loads goods through BuyPresenter behind LoadSir
 * loading and error views and shows the selected item's price. The pay button creates an order and
 * hands its fields to the WeChat API as a PayReq. The order is kept in a field, and a later
 * successful PayEvent checks it with the server. A paid result replaces the global user, posts a
 * BuyResult that ExamFragment listens for, and closes the screen.
 */
package org.yy.hangong.buy;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.buy.api.bean.BuyResult;
import org.yy.hangong.buy.api.bean.Goods;
import org.yy.hangong.buy.api.bean.Order;
import org.yy.hangong.web.WebActivity;

import unnamed.ActivityBuyBinding;
import unnamed.AppUtils;
import unnamed.BuyPresenter;
import unnamed.ErrorCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.GoodsAdapter;
import unnamed.LoadingCallback;
import unnamed.Logger;
import unnamed.OnItemSelectListener;
import unnamed.PayEvent;
import unnamed.RateCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.WxApiHolder;

/**
 * 订阅页
 *
 */
public class BuyActivity extends BaseActivity {

    public ActivityBuyBinding binding;
    /**
     * Swaps between loading, error and success views for loadGoods; its reload action calls
     * loadGoods again.
     */
    public LoadService loadService;
    public GoodsAdapter goodsAdapter;

    public BuyPresenter buyPresenter;
    /**
     * Set only when order creation succeeds and read by checkPayStatus; until then it is null and
     * pay checks are skipped.
     */
    public Order order;

    /**
     * Every PayEvent is logged, but only a SUCCESS status starts a server check; other statuses
     * leave the screen as it is.
     */
    @Subscribe
    public void handlePayResult(PayEvent event) {
        Logger.log("handlePayResult " + event);
        if (event.status == PayEvent.SUCCESS) {
            checkPayStatus();
        }
    }

    /**
     * An error shows a toast and hides loading. A result with pay_status false only hides loading,
     * with no message. A paid result leaves loading up because the activity finishes.
     */
    public final void checkPayStatus() {
        if (order != null) {
            showLoading();
            buyPresenter.checkPay(order, new RateCallback<BuyResult>() {
                @Override
                public void onError(String msg) {
                    AppUtils.showToast(R.string.order_check_fail);
                    dismissLoading();
                }

                @Override
                public void onSuccess(BuyResult buyResult) {
                    if (buyResult.pay_status) {
                        // The global user is set before posting because ExamFragment's BuyResult
                        // handler reads MAppliction.user, not the event.
                        MAppliction.user = buyResult.user;
                        EventBus.getDefault().post(buyResult);
                        AppUtils.showToast(R.string.order_check_success);
                        finish();
                    } else {
                        dismissLoading();
                    }
                }
            });
        }
    }

    /**
     * Each call shows the loading view and requests goods again; an error switches to the error
     * view, whose reload tap repeats this call.
     */
    public final void loadGoods() {
        loadService.showCallback(LoadingCallback.class);
        buyPresenter.getGoods(new RateCallback<List<Goods>>() {
            @Override
            public void onError(String msg) {
                loadService.showCallback(ErrorCallback.class);
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                // A new adapter is built on each successful load, and every selection rewrites the
                // price text.
                goodsAdapter = new GoodsAdapter(goodsList, new OnItemSelectListener<Goods>() {
                    @Override
                    public void onSelect(Goods selected) {
                        binding.priceText.setText(selected.price);
                    }
                });
                binding.goodsRecycler.setAdapter(goodsAdapter);
                // Reads the adapter's current selection so the price is filled before any tap.
                binding.priceText.setText(goodsAdapter.getSelectedGoods().price);
                loadService.showSuccess();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBuyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyActivity.this.onBackPressed();
            }
        });
        // Registered after setContentView so LoadSir has a content view to wrap.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadGoods();
            }
        });
        binding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders are created only once the agreement box is ticked; otherwise a toast asks
                // for it.
                if (binding.agreeCheckBox.isChecked()) {
                    showLoading();
                    buyPresenter.createOrder(goodsAdapter.getSelectedGoods(), new RateCallback<Order>() {
                        @Override
                        public void onError(String msg) {
                            AppUtils.showToast(R.string.order_create_fail);
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(Order order) {
                            dismissLoading();
                            // Kept so that a later successful PayEvent can check this order.
                            BuyActivity.this.order = order;
                            // Fields are copied one to one from the server order; this screen
                            // learns the outcome only through a PayEvent on EventBus.
                            PayReq req = new PayReq();
                            req.appId = order.appId;
                            req.partnerId = order.partnerId;
                            req.prepayId = order.prepayId;
                            req.nonceStr = order.nonceStr;
                            req.timeStamp = order.timeStamp;
                            req.packageValue = order.packageValue;
                            req.sign = order.sign;
                            WxApiHolder.getApi().sendReq(req);
                        }
                    });
                } else {
                    AppUtils.showToast(R.string.protocol_toast);
                }
            }
        });
        binding.protocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.openUrl(BuyActivity.this, "https://app.example/public/vip_protocol.html");
            }
        });
        binding.goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The presenter must exist before loadGoods, which calls it straight away.
        buyPresenter = new BuyPresenter();
        loadGoods();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so PayEvents stop reaching a destroyed
        // activity.
        buyPresenter.detach();
        EventBus.getDefault().unregister(this);
    }
}
