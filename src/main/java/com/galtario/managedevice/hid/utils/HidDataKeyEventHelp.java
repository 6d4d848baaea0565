/*
 * Turns key events from a keyboard-type device into typed characters or named media actions for
 * one OnHidDataReceiver. analysisKeyEvent first updates the shift flag from every event, whether
 * the key went down or up. After that it handles only key-down events: getInputCode maps the key
 * to a char, and a nonzero char goes to onReceiver. If no char results, the known media and volume
 * keys get a text label and go to mediaEvent, and the receiver's answer is returned. mCaps is the
 * only state shared between the steps, so events must be fed in the order they happened.
 */
package com.galtario.managedevice.hid.utils;

import android.text.TextUtils;
import android.view.KeyEvent;

public class HidDataKeyEventHelp {

    private OnHidDataReceiver onHidDataReceiver;
    /**
     * Set while a shift key is down. Any non-down event from either shift key clears it, so
     * releasing one shift while the other is still held already clears it.
     */
    private boolean mCaps;

    public boolean analysisKeyEvent(KeyEvent event) {
        // Runs before the key-down filter so that shift releases are also seen.
        checkLetterStatus(event);

        final int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            char input = getInputCode(event);
            //正常键盘
            String mediaEvnet = "";
            // A char of 0 means the key produced no text.
            if (input != 0) {
                if (onHidDataReceiver != null) {
                    // After a character is delivered, the method still returns false.
                    onHidDataReceiver.onReceiver(input);
                }
            } else {
                // Keys not listed here leave the label empty, so the method returns false.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        mediaEvnet = "播放/暂停";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        mediaEvnet = "停止";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        mediaEvnet = "快退";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        mediaEvnet = "快进";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        mediaEvnet = "上一首";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        mediaEvnet = "下一首";
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        mediaEvnet = "音量增加";
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        mediaEvnet = "音量减小";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        mediaEvnet = "播放";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        mediaEvnet = "暂停";
                        break;
                }
                if (!TextUtils.isEmpty(mediaEvnet) && onHidDataReceiver != null) {
                    // The receiver's result becomes this method's result; it gets both the label
                    // and the raw key code.
                    return onHidDataReceiver.mediaEvent("" + mediaEvnet, keyCode);

                }
            }

        }
        return false;
    }

    /**
     * 检测全键盘输入，是否是大写
     */
    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the two shift keys change mCaps.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    /**
     * 获取键盘KeyCode 转到Char
     */
    private char getInputCode(KeyEvent event) {
        char ret;
        int keyCode = event.getKeyCode();
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            char base;
            if (mCaps) {
                base = 'A';
            } else {
                base = 'a';
            }
            // Letter key codes run in order from KEYCODE_A, so KEYCODE_C, two past KEYCODE_A,
            // gives 'c', or 'C' while shift is held.
            ret = (char) ((keyCode - KeyEvent.KEYCODE_A) + base);
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {  //数字键
            // Digits ignore shift: KEYCODE_7 gives '7'.
            ret = (char) (keyCode - KeyEvent.KEYCODE_0 + '0');
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PERIOD: //小数点键
                    ret = '.';
                    break;
                case KeyEvent.KEYCODE_MINUS:  //小写减号键
                    if (mCaps) {
                        ret = '_';
                    } else {
                        // The offset is always 0 here, so this gives '-'.
                        ret = (char) (keyCode - KeyEvent.KEYCODE_MINUS + '-');
                    }
                    break;
                case KeyEvent.KEYCODE_SLASH:  //斜杠键
                    // Also an offset of 0, so this gives '/' whether or not shift is held.
                    ret = (char) (keyCode - KeyEvent.KEYCODE_SLASH + '/');
                    break;
                case KeyEvent.KEYCODE_BACKSLASH://反斜杠
                    if (mCaps) {
                        ret = '|';
                    } else {
                        ret = '\\';
                    }
                    break;
                default:
                    // The 0 result sends analysisKeyEvent on to the media-key check.
                    ret = 0;
            }
        }
        return ret;
    }

    public void setOnHidDataReceiver(OnHidDataReceiver onHidDataReceiver) {
        this.onHidDataReceiver = onHidDataReceiver;
    }

    /**
     * Later events still update mCaps but deliver nothing to any receiver.
     */
    public void onDestroy() {
        onHidDataReceiver = null;
    }

    public interface OnHidDataReceiver {
        void onReceiver(char input);

        boolean mediaEvent(String event, int keyCode);
    }
}
