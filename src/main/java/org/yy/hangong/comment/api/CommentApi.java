/*
 * Retrofit endpoints for question comments: a paged query by question id and a post that adds one,
 * both as RxJava Observables.
 */
package org.yy.hangong.comment.api;

import java.util.List;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.comment.api.bean.Comment;
import org.yy.hangong.comment.api.bean.CommentBody;

import retrofit2.http.Body;
import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 评论相关 api
 *
 */
public interface CommentApi {

    /**
     * qId, page and size go in the URL query; the list arrives typed inside BaseResponse.
     */
    @GET("comment/query")
    Observable<BaseResponse<List<Comment>>> get(@Query("qId") String qid, @Query("page") int page, @Query("size") int size);

    @POST("comment/add")
    Observable<BaseResponse> add(@Body CommentBody body);
}
