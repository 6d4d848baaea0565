// Stand-in for the Baidu speech SDK's engine handle for recognition ("asr") and wake-up ("wp").
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
