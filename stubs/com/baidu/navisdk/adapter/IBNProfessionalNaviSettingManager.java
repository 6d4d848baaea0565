// Stand-in for the Baidu Navi SDK's guide display settings.
package com.baidu.navisdk.adapter;

public interface IBNProfessionalNaviSettingManager {
    void setShowMainAuxiliaryOrBridge(boolean show);
}
