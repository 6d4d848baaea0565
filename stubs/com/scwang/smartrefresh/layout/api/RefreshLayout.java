/*
 * Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (not served by Maven Central): the 3.x
 * interface under the old name.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
