// Stand-in for the content platform SDK (outside SDK, served by no registry): the device that audio URLs are requested for.
package com.jaltalor.common.device;

public class ConnectedDeviceInfo {
    private static int type;
    private static String alias;
    private static String id;

    public static void set(int deviceType, String deviceAlias, String deviceId) {
        type = deviceType;
        alias = deviceAlias;
        id = deviceId;
    }
}
