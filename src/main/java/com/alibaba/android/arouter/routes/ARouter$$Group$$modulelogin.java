/*
 * Registers the modulelogin group's two activity routes, login and webview, each keyed by its full
 * path for class lookup.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity;
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$modulelogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path argument, and both paths start with /modulelogin to match the
    // group name.
    atlas.put("/modulelogin/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/modulelogin/login", "modulelogin", null, -1, -2147483648));
    atlas.put("/modulelogin/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/modulelogin/webview", "modulelogin", null, -1, -2147483648));
  }
}
