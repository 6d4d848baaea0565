/*
 * Stand-in for SmartRefreshLayout 1.x's footer.ClassicsFooter (not served by Maven Central): the 3.x
 * footer from io.github.scwang90:refresh-footer-classics under the old name.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
