/*
 * Subclasses SmartRefreshLayout's ClassicsHeader and adds only a constructor taking a Context.
 */
package org.yy.hangong.view.refreshlayout;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header.
 */
public class Header extends ClassicsHeader {

    public Header(Context context) {
        super(context);
    }
}
