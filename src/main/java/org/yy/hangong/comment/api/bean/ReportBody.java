/*
 * Body for a report, naming the comment and the question it belongs to.
 */
package org.yy.hangong.comment.api.bean;

/**
 * 举报信息
 *
 */
public class ReportBody {
    public String cId;
    public String qId;

    public ReportBody(String cId, String qId) {
        this.cId = cId;
        this.qId = qId;
    }
}
