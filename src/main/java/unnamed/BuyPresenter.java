package unnamed;

import java.util.List;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.base.api.bean.ID;
import org.yy.hangong.buy.api.BuyApi;
import org.yy.hangong.buy.api.bean.BuyResult;
import org.yy.hangong.buy.api.bean.Goods;
import org.yy.hangong.buy.api.bean.Order;

import rx.Observable;

/**
 * Goods list, order creation and the pay check of the buy page.
 */
public class BuyPresenter extends BaseRepository {

    public BuyApi buyApi = ApiRetrofit.getInstance().getApi(BuyApi.class);

    public void getGoods(RateCallback<List<Goods>> callback) {
        request(buyApi.goods(), callback);
    }

    public void createOrder(Goods goods, RateCallback<Order> callback) {
        request(buyApi.order(new ID(goods._id)), callback);
    }

    public void checkPay(Order order, RateCallback<BuyResult> callback) {
        request(buyApi.check(new ID(order.orderId)), callback);
    }

    public void detach() {
        onUnsubscribe();
    }

    private <T> void request(Observable<BaseResponse<T>> observable, final RateCallback<T> callback) {
        addSubscription(observable, new BaseSubscriber<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                callback.onSuccess(response.data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }
}
