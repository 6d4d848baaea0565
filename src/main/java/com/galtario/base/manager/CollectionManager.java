/*
 * Keeps the user's collected items and address tags in memory and runs the add and delete requests
 * for them. Each network method builds a request carrying the user token and hands it to
 * RetrofitUtil.callAppData with a NetListener. On success the reply is parsed with GsonHelper, and
 * a reply without data or id is dropped. The manager then updates its lists, tells every
 * registered ICollectionListener and shows a toast. addNewTag chains into addNewAddress, and
 * checkAddressCollectStatus answers only from the cached address list, so it can match records
 * only after an address load has succeeded.
 */
package com.galtario.base.manager;

import android.util.Log;

import com.galtario.base.basenet.body.Collection;
import com.galtario.base.basenet.body.Place;
import com.galtario.base.basenet.body.PlaceTag;
import com.galtario.base.basenet.listener.NetListener;
import com.galtario.base.basenet.network.RetrofitUtil;
import com.galtario.base.bean.AddTagBean;
import com.galtario.base.bean.AddressTagBean;
import com.galtario.base.bean.CollectAddressBean;
import com.galtario.base.bean.CollectMusicBean;
import com.galtario.base.bean.CollectedAddressBean;
import com.galtario.base.bean.CollectedMusicBean;
import com.galtario.base.manager.listener.ICollectionListener;
import com.galtario.base.player.bean.MusicBean;
import com.galtario.base.utils.GsonHelper;
import com.galtario.base.utils.LogUtil;
import com.galtario.base.utils.SPUtil;
import com.galtario.base.utils.StringUtils;
import com.galtario.base.utils.ToastUtil;
import com.galtario.base.utils.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Singleton cache of address tags and collected music, FM and address records, plus the listeners
 * told about collect and cancel results. The music, FM and address lists change only when the
 * loads started by initCollectionData succeed; the address list loads again after an address is
 * collected or un-collected.
 */
public class CollectionManager {

    /**
     * Filled first from the saved JSON under ADDRESS_TAG, then replaced by the server list.
     * addNewTag appends here without saving, so a new tag reaches storage only on a later
     * getNetAddressTags success.
     */
    private List<AddressTagBean.DataBean> mAddressTags = new ArrayList<>();
    /**
     * Holds the records from the "1" query of getAllCollectMusic. addNewMusic and deleteMusic
     * never touch it, so it can lag behind the server until the next load.
     */
    private List<CollectedMusicBean.DataBean.RecordsBean> mCollectedMusics = new ArrayList<>();
    private List<CollectedMusicBean.DataBean.RecordsBean> mCollectedFms = new ArrayList<>();
    /**
     * Searched by checkAddressCollectStatus. It is reloaded after initCollectionData and after
     * each successful address add or delete.
     */
    private List<CollectedAddressBean.DataBean.RecordsBean> mCollectedAddress = new ArrayList<>();

    /**
     * Loops over this list skip null entries, because setCollectionListener(null) stores one null
     * the first time it is called.
     */
    private List<ICollectionListener> mCollectionListeners = new ArrayList<>();
    /**
     * Returns the live list, not a copy, so callers see later clear/addAll refreshes and can
     * change the cache themselves.
     */
    public List<CollectedMusicBean.DataBean.RecordsBean> getmCollectedMusics() {
        return mCollectedMusics;
    }

    /**
     * Checks contains() first, so registering the same listener twice leads to only one callback
     * per event.
     */
    public void setCollectionListener(ICollectionListener collectionListener) {
        if (!mCollectionListeners.contains(collectionListener)){
            mCollectionListeners.add(collectionListener);
        }
    }

    public void removeCollectionListener(ICollectionListener collectionListener) {
        mCollectionListeners.remove(collectionListener);
    }

    private static CollectionManager mInstance;
    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object, so all callers share one set of lists and listeners.
     */
    public static CollectionManager getInstance(){
        if (mInstance == null){
            mInstance = new CollectionManager();
        }
        return mInstance;
    }

    private static final String ADDRESS_TAG = "address_tag";
    /**
     * Saved tags load first, so getAddressTags has data before any reply arrives. A later server
     * reply overwrites them, and the three record loads are then started one after another.
     */
    public void initCollectionData(){
        getSpAddressTags();
        getNetAddressTags();
        getAllCollectMusic();
        getAllCollectFm();
        getAllCollectAddress();
    }

    /**
     * An empty saved string means nothing was stored, so the current list is kept rather than
     * cleared.
     */
    private void getSpAddressTags() {
        String addressTags = SPUtil.INSTANCE.getString(ADDRESS_TAG,"");
        LogUtil.i("请求地址callAppData: sp ---> "  + addressTags);
        if (!StringUtils.isEmpty(addressTags)){
            mAddressTags.clear();
            mAddressTags.addAll(GsonHelper.INSTANCE.fromJsonArray(addressTags, AddressTagBean.DataBean.class));
        }
    }

    /**
     * Replaces the tags only when the server returns a non-empty list. An empty or null list, or a
     * failure, leaves both memory and storage as they were.
     */
    private void getNetAddressTags() {
        //获取地址标签
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().queryAddressTags(UserInfoManager.INSTANCE.getUserToken());
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                AddressTagBean addressTagBean = GsonHelper.INSTANCE.fromJson(result,AddressTagBean.class);
                if (addressTagBean != null && addressTagBean.getData() != null && addressTagBean.getData().size() > 0){
                    mAddressTags.clear();
                    mAddressTags.addAll(addressTagBean.getData());
                    // Saves the same list as JSON so the next getSpAddressTags can restore it
                    // before the network answers.
                    SPUtil.INSTANCE.putString(ADDRESS_TAG, GsonHelper.INSTANCE.toJson(addressTagBean.getData()));
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public List<AddressTagBean.DataBean> getAddressTags() {
        return mAddressTags;
    }

    /**
     * 添加新的收藏地址
     * @param origin
     * @param destination
     * @param bak
     * @param addressTagId
     */
    public void addNewAddress(String bak,String destination,String origin,long addressTagId,int fromNumber) {
        // Place receives origin, destination, bak, addressTagId, which is not the order of this
        // method's own parameters (bak, destination, origin).
        Place place = new Place(origin,destination,bak,addressTagId);
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().addAddressCollection(UserInfoManager.INSTANCE.getUserToken(), place);
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                CollectAddressBean collectAddressBean = GsonHelper.INSTANCE.fromJson(result,CollectAddressBean.class);
                // A reply without an id ends the call silently: no refresh, no listener callback
                // and no toast.
                if (collectAddressBean == null || collectAddressBean.getData() == null || collectAddressBean.getData().getId() == null)return;
                // Starts an async reload of mCollectedAddress. Listeners below are told at once,
                // before that reload finishes, so a checkAddressCollectStatus call made right away
                // may not yet find the new record.
                getAllCollectAddress();

                for (ICollectionListener collectionListener : mCollectionListeners) {
                    if (collectionListener != null){
                        // fromNumber is passed back unchanged so each listener can tell which
                        // caller started the request. The server's bak and id are passed along
                        // with it.
                        collectionListener.onAddressCollectSuccess(fromNumber,collectAddressBean.getData().getBak(),collectAddressBean.getData().getId());
                    }
                }
                ToastUtil.showNormalToast("收藏成功");
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showNormalToast(msg);
            }
        });
    }

    /**
     * 取消收藏地址
     * @param id  收藏地址的id
     * @param fromNumber
     */
    public void deleteAddress(String id, int fromNumber) {
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().deleteAddressCollection(id, UserInfoManager.INSTANCE.getUserToken());
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                // The reply body is not parsed; any success callback counts as a deletion. The
                // address cache is then reloaded and listeners get the same id that was sent.
                getAllCollectAddress();
                for (ICollectionListener collectionListener : mCollectionListeners) {
                    if (collectionListener != null){
                        collectionListener.onAddressCollectCancelSuccess(fromNumber,id);
                    }
                }
                ToastUtil.showNormalToast("取消收藏");
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showNormalToast(msg);
            }
        });
    }

    /**
     * 添加新的收藏地址 同时添加地址tag
     * @param tag
     * @param des
     * @param bak
     * @param fromNumber
     */
    public void addNewTag(String tag, String des, String bak,int fromNumber) {
        // Only the tag text is sent. The returned tag and its id then feed addNewAddress, so a
        // failure there leaves the tag created but no address collected.
        PlaceTag placeTag = new PlaceTag(tag);
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().addAddressTag(UserInfoManager.INSTANCE.getUserToken(), placeTag);
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                AddTagBean addTagBean = GsonHelper.INSTANCE.fromJson(result,AddTagBean.class);
                if (addTagBean == null || addTagBean.getData() == null || addTagBean.getData().getId() == null)return;

                // Copies the returned fields into the same bean type the tag list uses, so
                // getAddressTags callers see the new tag right away.
                AddressTagBean.DataBean addressTag = new AddressTagBean.DataBean();
                addressTag.setTag(addTagBean.getData().getTag());
                addressTag.setId(addTagBean.getData().getId());
                addressTag.setUserId(addTagBean.getData().getUserId());
                addressTag.setCreateTime(addTagBean.getData().getCreateTime());
                addressTag.setUpdateTime(addTagBean.getData().getUpdateTime());
                mAddressTags.add(addressTag);

                // The new tag's own text, as returned by the server, becomes the bak (tag) of the
                // address. Long.parseLong throws NumberFormatException if the returned id is not a
                // plain number.
                addNewAddress(addTagBean.getData().getTag(),des,bak,Long.parseLong(addTagBean.getData().getId()),fromNumber);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showNormalToast(msg);
            }
        });
    }

    /**
     * 添加音乐收藏
     * @param sourceId
     * @param name
     * @param tag
     * @param url
     * @param type
     */
    public void addNewMusic(String sourceId,String name,String tag,String url,int type, int from) {
        // Same request without a MusicBean, so no bean's collect id is set on success.
        addNewMusic(sourceId, name, tag, url, type, from,null);
    }

    public void addNewMusic(String sourceId,String name,String tag,String url,int type, int from, MusicBean bean) {
        Collection collection = new Collection(sourceId, name, tag, url, type);
        Call<ResponseBody> collectCall = RetrofitUtil.getInstance().getApiService().addCollect(UserInfoManager.INSTANCE.getUserToken(), collection);
        RetrofitUtil.getInstance().callAppData(collectCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                CollectMusicBean collectMusicBean = GsonHelper.INSTANCE.fromJson(result,CollectMusicBean.class);
                // A missing id ends the call silently, as in addNewAddress.
                if (collectMusicBean == null || collectMusicBean.getData() == null || collectMusicBean.getData().getId() == null)return;
                // The bean gets its collect id whether or not any listener is registered.
                if (null != bean) {
                    bean.setCollectId(collectMusicBean.getData().getId());
                }

                for (ICollectionListener collectionListener : mCollectionListeners) {
                    if (collectionListener != null){
                        // Each listener receives the caller's from value and the new collect id,
                        // which deleteMusic later takes as cancelId.
                        collectionListener.onMusicCollectSuccess(from,collectMusicBean.getData().getId());
                    }
                }
                ToastUtil.showNormalToast("收藏成功");
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showNormalToast(msg);
            }
        });
    }

    /**
     * 删除音乐收藏
     * @param cancelId
     * @param from
     */
    public void deleteMusic(String cancelId,int from) {
        // Same request without a MusicBean, so no bean's collect id is cleared.
        deleteMusic(cancelId, from, null);
    }

    public void deleteMusic(String cancelId,int from, MusicBean bean) {
        Call<ResponseBody> collectCall = RetrofitUtil.getInstance().getApiService().deleteCollection(cancelId, UserInfoManager.INSTANCE.getUserToken());
        RetrofitUtil.getInstance().callAppData(collectCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                // Listeners are told before the bean's collect id is cleared, so a listener that
                // reads the bean still sees the old id.
                for (ICollectionListener collectionListener : mCollectionListeners) {
                    if (collectionListener != null){
                        collectionListener.onMusicCollectCancelSuccess(from,cancelId);
                    }
                }
                ToastUtil.showNormalToast("取消收藏");
                if (null != bean) {
                    // An empty collect id is what the bean holds after a cancel. addNewMusic sets
                    // a non-empty one.
                    bean.setCollectId("");
                }
            }

            @Override
            public void onFailed(String msg) {
                // The failure is logged under the "myMusic" tag and the server message is also
                // shown to the user.
                Log.i("myMusic", "deleteMusic failed = " + msg);
                ToastUtil.showNormalToast(msg);
            }
        });
    }

    private void getAllCollectMusic(){
        // This call matches getAllCollectFm except for the last argument, "1" here and "2" there.
        // The results go to mCollectedMusics.
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().getCollectMusicOrFm(1,20,UserInfoManager.INSTANCE.getUserToken(),"1");
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                CollectedMusicBean collectedMusicBean = GsonHelper.INSTANCE.fromJson(result,CollectedMusicBean.class);
                // Unlike the tag load, an empty records list is accepted. For example, zero
                // returned records clears the cache, while null records leave it unchanged.
                if (collectedMusicBean != null && collectedMusicBean.getData() != null && collectedMusicBean.getData().getRecords() != null){
                    mCollectedMusics.clear();
                    mCollectedMusics.addAll(collectedMusicBean.getData().getRecords());
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void getAllCollectFm(){
        // The "2" query fills mCollectedFms. No method shown here reads that list.
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().getCollectMusicOrFm(1,20,UserInfoManager.INSTANCE.getUserToken(),"2");
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                CollectedMusicBean collectedMusicBean = GsonHelper.INSTANCE.fromJson(result,CollectedMusicBean.class);
                if (collectedMusicBean != null && collectedMusicBean.getData() != null && collectedMusicBean.getData().getRecords() != null){
                    mCollectedFms.clear();
                    mCollectedFms.addAll(collectedMusicBean.getData().getRecords());
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void getAllCollectAddress(){
        // Called from initCollectionData and after each successful address add or delete. Whatever
        // it returns becomes the only source for checkAddressCollectStatus.
        Call<ResponseBody> addressCall = RetrofitUtil.getInstance().getApiService().queryAddressCollections(1,20,UserInfoManager.INSTANCE.getUserToken());
        RetrofitUtil.getInstance().callAppData(addressCall, new NetListener() {
            @Override
            public void onSuccess(String result) {
                CollectedAddressBean collectedAddressBean = GsonHelper.INSTANCE.fromJson(result,CollectedAddressBean.class);
                // The same rule as the music loads applies: an empty records list clears the
                // cache, and a null one keeps the old records.
                if (collectedAddressBean != null && collectedAddressBean.getData() != null && collectedAddressBean.getData().getRecords() != null){
                    mCollectedAddress.clear();
                    mCollectedAddress.addAll(collectedAddressBean.getData().getRecords());
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Finds the first cached record whose origin and destination both equal the arguments and
     * reports it as onAddressCollectSuccess with its bak and id. When nothing matches, no callback
     * fires at all, so listeners must assume "not collected" by default.
     */
    public void checkAddressCollectStatus(int fromNumber, String origin, String destination) {
        if (mCollectedAddress.size() > 0){
            for (CollectedAddressBean.DataBean.RecordsBean bean : mCollectedAddress) {
                if (bean.getOrigin().equals(origin) && bean.getDestination().equals(destination)){
                    for (ICollectionListener collectionListener : mCollectionListeners) {
                        if (collectionListener != null){
                            collectionListener.onAddressCollectSuccess(fromNumber,bean.getBak(),bean.getId());
                        }
                    }
                    // Stops at the first match, so duplicate records for the same route produce
                    // only one notification.
                    break;
                }
            }
        }
    }
}
