/*
 * Stand-in for SmartRefreshLayout 1.x's header.ClassicsHeader (not served by Maven Central): the 3.x
 * header from io.github.scwang90:refresh-header-classics under the old name.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
