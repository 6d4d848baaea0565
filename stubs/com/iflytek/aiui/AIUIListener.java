// Stand-in for the iFlytek AIUI SDK's listener interface (vendor library not served by any registry).
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
