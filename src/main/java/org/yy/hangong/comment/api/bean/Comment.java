/*
 * Comment as returned by the query endpoint, with author details and rate count.
 */
package org.yy.hangong.comment.api.bean;

/**
 * 评论
 *
 */
public class Comment {
    public String _id;
    public String userId;
    public String avatar;
    public String nickname;
    public String content;
    public boolean rate;
    public int rateCount;
}
