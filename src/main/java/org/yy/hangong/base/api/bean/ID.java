/*
 * Request body that carries a single id string to the server.
 */
package org.yy.hangong.base.api.bean;

/**
 * id 请求体
 *
 */
public class ID {
    public String id;

    public ID(String id) {
        this.id = id;
    }
}
