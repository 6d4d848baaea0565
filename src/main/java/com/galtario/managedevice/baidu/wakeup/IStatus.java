package com.galtario.managedevice.baidu.wakeup;

/**
 * Status codes are sent as Handler message what values. Ranges group by thousands: 3xxx wakeup
 * callbacks, 6xxx recognition, 7xxx wakeup results, 8xxx speech, 9xxx navigation.
 */
public interface IStatus {
    int START_VOICE_INPUT = 10; // 开始语音输入
    int STOP_VOICE_INPUT = 20; // 结束语音输入
    int RESTART_VOICE_INPUT = 30; // 重新开始语音输入

    int START_ASR_INPUT = 40;
    int START_ASR = 50; // 开始asr
    int VOICE_ERROR = 60;// 语音输入发生错误

    int STATUS_FINISHED = 6; // 识别结束
    int STATUS_LONG_SPEECH_FINISHED = 7;

    int STATUS_NONE = 2;
    int STATUS_READY = 3;
    int STATUS_SPEAKING = 4;
    int STATUS_RECOGNITION = 5;
    /**
     * Same value as START_VOICE_INPUT, so one switch on message codes cannot list both as cases.
     */
    int STATUS_STOPPED = 10;

    /**
     * 唤醒词识别回调状态
     */
    int STATUS_WAKEUP_ERROR = 3001; // 唤醒词识别错误
    int STATUS_VOICE_NO_CALLBACK = 3002;// 语音未唤醒回调
    int STATUS_VOICE_WAKEUP = 3003; //语音唤醒
    int STATUS_VOICE_WAKEUP_BAIDU = 3004;//语音唤醒百度

    /**
     * 唤醒词返回状态
     */
    int STATUS_WAKEUP_SUCCESS = 7001; // 唤醒词识别成功
    int STATUS_WAKEUP_STOP = 7002; // 停止唤醒词识别
    int STATUS_WAKEUP_EXIT = 7003; // 唤醒词退出

    /**
     * 识别完成
     */
    int STATUS_RECOG_FINISH = 6001;
    /**
     * 识别退出
     */
    int STATUS_RECOG_EXIT = 6002;
    /**
     * 在线识别结果
     */
    int STATUS_RECOG_ASR_ONLINE_RESULT = 6003;
    /**
     * 识别准备就绪
     */
    int STATUS_RECOG_REARY = 6004;
    /**
     * 识别错误返回
     */
    int STATUS_RECOG_ERROR = 6005;

    /*
     *识别完成
     */
    int STATUS_SPEECH_FINISH = 8001;
    //导航 Navigation
    int STATUS_NAVIGATION_NO_ADDRESS = 9001;//没有地址
    int STATUS_NAVIGATION_ROUTE = 9002;//规划路线
    int STATUS_NAVIGATION_ROUTE_PLANT = 9003;//路线规划
    int STATUS_NAVIGATION_ROUTE_SUCCESS = 9004;//路线成功
    int STATUS_NAVIGATION_ROUTE_FAIL = 9005;//路线失败
    int STATUS_NAVIGATION_ROUTE_PLANT_TO_NAVI = 9006;//路线规划  跳转导航页面

}
