/*
 * List row for a setting: string and image resource ids plus an action type. style is fixed at 1,
 * so MenuAdapter draws it with SettingHolder.
 */
package org.yy.hangong.exam.bean;

import unnamed.ListItem;

/**
 * 设置项
 */
public class SettingItem extends ListItem {

    public int titleRes; // 标题
    public int imgRes; // 图标
    public int type; // 操作类型

    public SettingItem(int titleRes, int imgRes, int type) {
        this.titleRes = titleRes;
        this.imgRes = imgRes;
        this.type = type;
        this.style = 1;
    }
}
