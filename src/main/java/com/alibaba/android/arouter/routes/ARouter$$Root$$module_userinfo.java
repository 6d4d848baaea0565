/*
 * Root index for module_userinfo: loadInto binds the group name personalcenter to the class
 * holding that group's route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_userinfo implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("personalcenter", ARouter$$Group$$personalcenter.class);
  }
}
