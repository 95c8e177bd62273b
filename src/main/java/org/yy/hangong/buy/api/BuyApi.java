package org.yy.hangong.buy.api;

import java.util.List;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.bean.ID;
import org.yy.hangong.buy.api.bean.BuyResult;
import org.yy.hangong.buy.api.bean.Goods;
import org.yy.hangong.buy.api.bean.Order;

import retrofit2.http.Body;
import rx.Observable;
import retrofit2.http.POST;

/**
 * 商品接口
 *
 */
public interface BuyApi {

    /**
     * 商品列表
     *
     * @return 响应
     */
    @POST("goods/list")
    Observable<BaseResponse<List<Goods>>> goods();

    /**
     * 创建订单
     *
     * @param goodsId 商品id
     * @return 响应
     */
    @POST("pay/order")
    Observable<BaseResponse<Order>> order(@Body ID goodsId);

    /**
     * 检查支付
     *
     * @param orderId 订单id
     * @return 响应
     */
    @POST("pay/check")
    Observable<BaseResponse<BuyResult>> check(@Body ID orderId);
}
