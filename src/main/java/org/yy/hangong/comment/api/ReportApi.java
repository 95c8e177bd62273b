/*
 * Retrofit endpoint that reports a comment by posting its comment and question ids, with an
 * untyped response.
 */
package org.yy.hangong.comment.api;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.comment.api.bean.ReportBody;

import retrofit2.http.Body;
import rx.Observable;
import retrofit2.http.POST;

/**
 * 举报接口
 *
 */
public interface ReportApi {

    @POST("report/add")
    Observable<BaseResponse> report(@Body ReportBody body);
}
