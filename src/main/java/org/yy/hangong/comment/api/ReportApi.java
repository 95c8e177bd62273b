package org.yy.hangong.comment.api;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.comment.api.bean.ReportBody;

import unnamed.Body;
import unnamed.Call;
import unnamed.POST;

/**
 * 举报接口
 *
 */
public interface ReportApi {

    /**
     * Sends both comment and question ids so the report can be traced to its question.
     */
    @POST("report/add")
    Call<BaseResponse> report(@Body ReportBody body);
}
