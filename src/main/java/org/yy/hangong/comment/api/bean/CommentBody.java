/*
 * Body for adding a comment: the question id and the comment text.
 */
package org.yy.hangong.comment.api.bean;

/**
 * 添加评论
 *
 */
public class CommentBody {
    public String qId;
    public String content;

    public CommentBody(String qId, String content) {
        this.qId = qId;
        this.content = content;
    }
}
