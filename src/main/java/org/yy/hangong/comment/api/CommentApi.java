package org.yy.hangong.comment.api;

import java.util.List;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.comment.api.bean.Comment;
import org.yy.hangong.comment.api.bean.CommentBody;

import unnamed.Body;
import unnamed.Call;
import unnamed.GET;
import unnamed.POST;
import unnamed.Query;

/**
 * 评论相关 api
 *
 */
public interface CommentApi {

    /**
     * Paged listing of comments for one question; page and size are sent as query parameters qId,
     * page and size.
     */
    @GET("comment/query")
    Call<BaseResponse<List<Comment>>> get(@Query("qId") String qid, @Query("page") int page, @Query("size") int size);

    /**
     * Only success or failure is read back, so the response carries no typed data.
     */
    @POST("comment/add")
    Call<BaseResponse> add(@Body CommentBody body);
}
