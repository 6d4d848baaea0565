/*
 * Root index for module_managedevice: loadInto binds the group name devicemanager to the class
 * holding that group's route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_managedevice implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("devicemanager", ARouter$$Group$$devicemanager.class);
  }
}
