/*
 * Empty-bodied adapter for the collection callbacks, so subclasses override only the events they
 * need; onMusicCollectSuccess gets no body here, so every concrete subclass must implement it.
 */
package com.galtario.base.manager.listener;

public abstract class CollectionAdapterListener implements ICollectionListener {

    /**
     * 取消收藏成功
     *
     * @param songOrder
     * @param songUid
     */
    @Override
    public void onMusicCollectCancelSuccess(int songOrder, String songUid) {

    }


    @Override
    public void onAddressCollectSuccess(int bizType, String id, String msg) {

    }

    /**
     * 取消收藏成功
     *
     * @param bizType
     * @param id
     */
    @Override
    public void onAddressCollectCancelSuccess(int bizType, String id) {

    }
}
