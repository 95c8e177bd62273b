/*
 * Server reply wrapper with message, status and payload; only status 200 counts as success, and a
 * null reply counts as failure.
 */
package org.yy.hangong.base.api;

public class BaseResponse<T> {

    public String message;
    public int status;
    public T data;

    public static boolean resultOk(BaseResponse response) {
        return null != response && 200 == response.status;
    }
}
