/*
 * Maps the path /devicemanager/blescan to BluetoothConnectActivity as an activity route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galtario.managedevice.activities.BluetoothConnectActivity;

import java.util.Map;

public class ARouter$$Group$$devicemanager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and path argument match, and the first path segment equals the group name the root
    // registers.
    atlas.put("/devicemanager/blescan", RouteMeta.build(RouteType.ACTIVITY, BluetoothConnectActivity.class, "/devicemanager/blescan", "devicemanager", null, -1, -2147483648));
  }
}
