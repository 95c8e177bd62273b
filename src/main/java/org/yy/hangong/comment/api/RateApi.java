/*
 * Retrofit endpoints that add or delete a rate on a comment, each posting a RateBody with the
 * comment id.
 */
package org.yy.hangong.comment.api;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.comment.api.bean.RateBody;

import retrofit2.http.Body;
import rx.Observable;
import retrofit2.http.POST;

/**
 * rate api
 *
 */
public interface RateApi {

    @POST("rate/add")
    Observable<BaseResponse> add(@Body RateBody rate);

    @POST("rate/delete")
    Observable<BaseResponse> delete(@Body RateBody rate);
}
