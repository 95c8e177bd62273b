/*
 * Sends the buy page's requests: the goods list, an order for one goods item by its id, and a
 * payment check for an order by its order id. Each answer reaches its callback through
 * CallbackSubscriber.
 */
package unnamed;

import java.util.List;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.bean.ID;
import org.yy.hangong.buy.api.BuyApi;
import org.yy.hangong.buy.api.bean.BuyResult;
import org.yy.hangong.buy.api.bean.Goods;
import org.yy.hangong.buy.api.bean.Order;

/**
 * Goods list, order creation and the pay check of the buy page.
 */
public class BuyPresenter extends BaseRepository {

    public BuyApi buyApi = ApiRetrofit.getInstance().getApi(BuyApi.class);

    public void getGoods(RateCallback<List<Goods>> callback) {
        addSubscription(buyApi.goods(), new CallbackSubscriber<>(callback));
    }

    public void createOrder(Goods goods, RateCallback<Order> callback) {
        addSubscription(buyApi.order(new ID(goods._id)), new CallbackSubscriber<>(callback));
    }

    public void checkPay(Order order, RateCallback<BuyResult> callback) {
        addSubscription(buyApi.check(new ID(order.orderId)), new CallbackSubscriber<>(callback));
    }

    /**
     * After detach, requests still in flight deliver to no callback.
     */
    public void detach() {
        onUnsubscribe();
    }
}
