package org.yy.hangong.update.api.bean;

/**
 * The newest app version the backend offers.
 */
public class Version {

    public int version;
    public String description;
    public String apkUrl;
}
