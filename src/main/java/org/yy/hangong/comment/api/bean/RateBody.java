/*
 * Body naming the comment that a rate is added to or removed from.
 */
package org.yy.hangong.comment.api.bean;

/**
 * rate body
 *
 */
public class RateBody {
    public String cId;

    public RateBody(String cId) {
        this.cId = cId;
    }
}
