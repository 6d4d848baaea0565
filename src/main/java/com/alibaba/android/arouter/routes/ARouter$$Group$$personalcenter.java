/*
 * Maps the single path /personalcenter/first to PersonalActivity as an activity route in the
 * personalcenter group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galtario.userinfo.PersonalActivity;

import java.util.Map;

public class ARouter$$Group$$personalcenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path segment, group argument and the root's group key all use personalcenter.
    atlas.put("/personalcenter/first", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/personalcenter/first", "personalcenter", null, -1, -2147483648));
  }
}
