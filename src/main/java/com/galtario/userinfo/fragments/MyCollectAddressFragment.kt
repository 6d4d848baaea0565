/*
 * Shows the user's saved addresses as a paged, pull-to-refresh list, starts navigation to an
 * address when a row is tapped, and deletes a saved address on request. Pages are fetched from the
 * address collection API using the user token and are stored in mCollectedAddress, which the
 * adapter displays; page 1 replaces the list and later pages add to it. Deletes go through
 * CollectionManager, and the list changes only when that manager reports success back through
 * ICollectionListener. Navigation stays blocked until fine location permission is granted and the
 * navigation manager has been set up.
 */
package com.galtario.userinfo.fragments

import android.Manifest
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.baseviews.fragments.BaseFragment
import com.galtario.base.bean.CollectedAddressBean
import com.galtario.base.bean.CollectedAddressBean.DataBean.RecordsBean
import com.galtario.base.manager.CollectionManager
import com.galtario.base.manager.listener.ICollectionListener
import com.galtario.base.utils.CommonUtils
import com.galtario.base.utils.GsonHelper
import com.galtario.base.utils.PermissionUtil
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.UserInfoManager
import com.galtario.managedevice.manager.NavigationManager
import com.galtario.userinfo.R
import com.galtario.userinfo.adapter.CollectedAddressAdapter
import com.galtario.userinfo.adapter.CollectedAddressAdapter.OnAddressItemClickListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import kotlinx.android.synthetic.main.fragment_my_collect_music.view.*

import okhttp3.ResponseBody

import retrofit2.Call

class MyCollectAddressFragment : BaseFragment(), OnAddressItemClickListener,
    ICollectionListener {

    /**
     * Created in initView from the shared mCollectedAddress list, so changes to that list show
     * after notifyDataSetChanged.
     */
    private var mAdapter: CollectedAddressAdapter? = null
    /**
     * Set in initBase; initData registers this fragment as its listener only if initBase has
     * already run.
     */
    private var collectionManager: CollectionManager? = null
    /**
     * Backing list of the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private val mCollectedAddress : ArrayList<RecordsBean> = arrayListOf()
    private var mPermissionUtil: PermissionUtil? = null
    /**
     * Index of the row last tapped for delete, or -1 once a delete reply has arrived.
     */
    private var mDeletePos : Int = -1
    /**
     * Told the server's total after each successful page-1 load, including each pull-to-refresh.
     */
    private var mListener: OnGetAddressListComplete? = null
    /**
     * Stays false until 500 ms after fine location is granted; until then row taps only show a
     * "navigation initializing" toast.
     */
    private var isNavInitSuccess : Boolean = false

    // Handed to the navigation manager; its messages are not handled here.
    private val mWakeupHandler: Handler = Handler { false }

    /**
     * 1-based page number for the next request; it is moved back by one when a later page fails so
     * the next load-more asks for the same page again.
     */
    private var mPage : Int = 1
    private val mPageSize : Int = 20
    /**
     * Callback for a host that shows the number of saved addresses.
     */
    interface OnGetAddressListComplete {
        fun getAddressListComplete(total : String)
    }

    override fun initTitle() {

    }

    override fun initView() {
        view!!.tv_play_all.visibility = View.GONE
        mAdapter = CollectedAddressAdapter(mCollectedAddress, activity)
        if (mAdapter != null) {
            mAdapter!!.setOnAddressItemClickListener(this)
        }
        view!!.rv_my_collect_music.layoutManager =
            LinearLayoutManager(context)
        view!!.rv_my_collect_music.adapter = mAdapter
        view!!.srl_collect.setRefreshHeader(ClassicsHeader(context))
        view!!.srl_collect.setRefreshFooter(ClassicsFooter(context))
        // Load-more starts off and is turned on only after a page reply shows more pages remain.
        view!!.srl_collect.setEnableLoadMore(false)
        view!!.srl_collect.setEnableRefresh(true)
        view!!.srl_collect.setHeaderHeight(150f)
        view!!.srl_collect.setDragRate(0.7f)
    }

    override fun setView(view: View) {
        setContentLayout(view, R.layout.fragment_my_collect_music)
    }

    override fun initData() {
        if (collectionManager != null){
            collectionManager!!.setCollectionListener(this)
        }
        getAddressList()
    }

    override fun initEvent() {
        // A refresh clears the no-more-data flag and restarts from page 1, which makes the reply
        // replace the whole list.
        view!!.srl_collect.setOnRefreshListener {
            view!!.srl_collect.setNoMoreData(false)
            mPage = 1
            getAddressList()
        }
        view!!.srl_collect.setOnLoadMoreListener {
            mPage += 1
            getAddressList()
        }
    }

    /**
     * The permission request is posted 500 ms ahead, while initPermission runs right away, so
     * mPermissionUtil and its listener exist by the time the request runs.
     */
    override fun initBase() {
        Log.i("myAddress", "initBase")
        rl_title?.visibility = View.GONE
        view!!.rl_play_all?.visibility = View.GONE
        Handler().postDelayed({
            if (mPermissionUtil != null) {
                mPermissionUtil!!.requestPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }, 500.toLong())
        initPermission()
        collectionManager = CollectionManager.getInstance()
    }

    fun setOnGetAddressListComplete(listener: OnGetAddressListComplete?){
        mListener = listener
    }

    /**
     * Fetches page mPage with mPageSize rows; the reply decides whether the list is replaced or
     * extended and whether load-more stays on.
     */
    private fun getAddressList() {
        var call: Call<ResponseBody> = RetrofitUtil.getInstance().getApiService()
            .queryAddressCollections(
                mPage, mPageSize,
                UserInfoManager.getUserToken())
        RetrofitUtil.getInstance().callAppData(call, object : NetListener{
            override fun onSuccess(message: String?) {
                if (!StringUtils.isEmpty(message)){
                    val collectedAddressBean = GsonHelper.fromJson(message!!, CollectedAddressBean::class.java)
                    if (collectedAddressBean != null && collectedAddressBean.data != null && collectedAddressBean.data.records != null){
                        // Page 1 ends the refresh animation, reports the total and clears old rows
                        // before the new ones are added below; other pages only end the load-more
                        // animation.
                        if (mPage == 1){
                            view!!.srl_collect.finishRefresh()
                            if (mListener != null){
                                mListener?.getAddressListComplete(collectedAddressBean.data?.total.toString())
                            }
                            mCollectedAddress.clear()
                        }else{
                            view!!.srl_collect.finishLoadMore()
                        }
                        // Compares with the page count from the server; for example, with pages =
                        // 3, loading page 3 sets no-more-data and turns load-more off.
                        if (mPage >= collectedAddressBean.data?.pages!!){
                            view!!.srl_collect.setNoMoreData(true)
                            view!!.srl_collect.setEnableLoadMore(false)
                        }else{
                            view!!.srl_collect.setEnableLoadMore(true)
                        }
                        mCollectedAddress.addAll(collectedAddressBean.data!!.records)
                        if (mAdapter != null){
                            mAdapter!!.notifyDataSetChanged()
                        }
                    }else{
                        // A reply with no records on a later page moves mPage back, so the next
                        // load-more asks for that page again.
                        if (mPage > 1){
                            mPage --
                        }
                    }
                }
            }

            override fun onFailed(message: String?) {
                // Passing false ends the animation as a failure; the page is moved back only for
                // load-more, since a failed page 1 has nothing earlier to go back to.
                if (mPage > 1){
                    view!!.srl_collect.finishLoadMore(false)
                    mPage --
                }else{
                    view!!.srl_collect.finishRefresh(false)
                }
            }

        })
    }

    /**
     * Tapping a row passes its address string to NavigationManager. A second tap that
     * isFastDoubleClick(3000) rejects only shows a toast.
     */
    override fun onAddressClick(position: Int, address: String) {
        if (isNavInitSuccess){
            if (CommonUtils.isFastDoubleClick(3000)){
                Toast.makeText(activity,"您点击的太快了，请休息会在点！", Toast.LENGTH_SHORT).show()
                return
            }
            Log.i("myAddress", "address = " + address)
            Toast.makeText(activity,"正在为您规划线路，请稍等！", Toast.LENGTH_SHORT).show()
            NavigationManager.getInstance(activity).startNavigation(activity, address)
        }else{
            Toast.makeText(activity,"导航正在初始化，请稍后在试！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only sends the request, passing the record id and 0; the row is removed later in
     * onAddressCollectCancelSuccess.
     */
    private fun cancelCollect() {
        if (mDeletePos in 0 until mCollectedAddress.size){
            if (collectionManager != null){
                collectionManager!!.deleteAddress(mCollectedAddress.get(mDeletePos).getId(), 0)
            }
        }
    }

    /**
     * Stores the tapped row index for cancelCollect, which skips any index outside the list.
     */
    override fun onDeleteClick(position: Int) {
        mDeletePos = position
        cancelCollect()
    }

    /**
     * Builds the PermissionUtil used by the delayed request in initBase and sets up navigation
     * when location is granted.
     */
    private fun initPermission() {
        mPermissionUtil = PermissionUtil(mActivity)
        if (mPermissionUtil != null) {
            mPermissionUtil!!.setPermissionListener(object :
                PermissionUtil.PermissionGrantedListener {
                override fun onGranted(permission: String) {
                    // Only the fine location grant sets up navigation; a coarse-only grant leaves
                    // isNavInitSuccess false.
                    if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                        Log.i("myAddress", "初始化成功")
                        NavigationManager.getInstance(mActivity).initNavigation()
                        NavigationManager.getInstance(mActivity).initHandle(mWakeupHandler)
                        // The flag is set 500 ms after navigation is set up, so taps in that
                        // window still get the "initializing" toast.
                        Handler().postDelayed({
                            isNavInitSuccess = true
                        }, 500.toLong())
                    }
                }

                override fun onDenied(permission: String) {}
            })
        }
    }

    /**
     * Removes the row of the deleted record, not the callback's position. The saved index is then
     * reset to -1. A record not in this list changes nothing here.
     */
    override fun onAddressCollectCancelSuccess(position: Int, collectId: String?) {
        Log.i("myAddress", "position = " + position + "mDeletePos = "+mDeletePos)
        // Matches by id, so any rows sharing that id are all removed, and a manager reply about a
        // record this list does not hold returns early.
        if (!mCollectedAddress.removeAll { it.id == collectId }) return
        if (mAdapter != null){
            mAdapter!!.notifyDataSetChanged()
        }
        mDeletePos = -1
    }

    override fun onMusicCollectCancelSuccess(position: Int, collectId: String?) {

    }

    override fun onMusicCollectSuccess(position: Int, collectId: String?) {

    }

    override fun onAddressCollectSuccess(position: Int, tag: String?, collectId: String?) {

    }

    /**
     * Removes this fragment from the singleton CollectionManager so it receives no callbacks after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (collectionManager != null){
            collectionManager!!.removeCollectionListener(this)
        }
    }

}
