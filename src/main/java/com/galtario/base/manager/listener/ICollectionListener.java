package com.galtario.base.manager.listener;

/**
 * Implementers must supply all four callbacks. Extending CollectionAdapterListener covers every
 * one except onMusicCollectSuccess, which is left to the subclass.
 */
public interface ICollectionListener {
    /**
     * 新增收藏
     *
     * @param bizType
     * @param id
     * @param tips 显示提示文案 播放页面需要显示提醒气泡
     */
    void onAddressCollectSuccess(int bizType, String id, String tips);


    /**
     * 取消收藏成功
     *
     * @param bizType
     * @param id
     */
    void onAddressCollectCancelSuccess(int bizType, String id);


    /**
     * 新增收藏成功
     *
     * @param bizType
     * @param id
     */
    void onMusicCollectSuccess(int bizType, String id);

    /**
     * 取消收藏成功
     *
     * @param bizType
     * @param id
     */
    void onMusicCollectCancelSuccess(int bizType, String id);

}
