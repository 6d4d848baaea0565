/*
 * Shared constants: network state codes 0 to 2, two user-facing error texts, a request code and
 * two string keys.
 */
package com.galtario.base.constant;

public interface CommonConstant {

    int NET_CLOSED = 0;
    int NET_WIFI = 1;
    int NET_MOBILE = 2;

    String CONNECT_CLOSE_TEXT = "网络连接失败";
    String REQUEST_WRONG = "连接出错啦,请重试!";

    int FROM_UPDATE_BLE = 100;

    String BLE_CONECCT_FIRST = "ble_connect_first";

    String OTA_UPDATE_INFO = "ota_update_info";
}
