package org.yy.hangong.update.api;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.update.api.bean.Version;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 版本接口
 */
public interface UpdateApi {

    /**
     * 最新版本
     *
     * @return 响应
     */
    @GET("version")
    Observable<BaseResponse<Version>> version();
}
