/*
 * Shows the user's collected music as a paged list with pull-to-refresh and load-more, and lets
 * the user play entries or remove them from the collection. initData and each refresh request page
 * 1, and load-more requests the next page. The success callback either replaces the list (page 1)
 * or appends to it, then turns load-more on or off by comparing mPage with the server's page
 * count. mCollectedMusics is the one list shared by the adapter, the paging callbacks, the delete
 * flow and the background conversion in playMusic. A deletion stores the tapped row in mDeletePos,
 * asks CollectionManager to delete that record, and removes it from the list when
 * onMusicCollectCancelSuccess reports its id.
 */
package com.galtario.userinfo.fragments

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.baseviews.fragments.BaseFragment
import com.galtario.base.bean.CollectedMusicBean
import com.galtario.base.bean.CollectedMusicBean.DataBean.RecordsBean
import com.galtario.base.manager.CollectionManager
import com.galtario.base.manager.listener.ICollectionListener
import com.galtario.base.player.bean.MusicBean
import com.galtario.base.player.listener.IPlayListener
import com.galtario.base.player.util.PlayType
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.base.utils.GsonHelper
import com.galtario.base.utils.MusicBeanConvertUtil
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.UserInfoManager
import com.galtario.userinfo.R
import com.galtario.userinfo.adapter.CollectedMusicAdapter
import com.music.lake.musiclib.MusicPlayerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MyCollectMusicFragment: BaseFragment(), CollectedMusicAdapter.OnMusicItemClickListener,
    IPlayListener, ICollectionListener {

    /**
     * 1-based page number sent with each request; load-more raises it before the request, and a
     * failure or a reply without records lowers it back.
     */
    private var mPage = 1
    /**
     * Fixed page size sent with every request; the server's reply decides how many pages exist.
     */
    private val mPageSize = 20
    /**
     * The same list object is given to the adapter in initView, so clear, addAll and removeAll
     * here change what the adapter shows once notifyDataSetChanged is called.
     */
    private val mCollectedMusics = ArrayList<RecordsBean>()

    private var mAdapter: CollectedMusicAdapter? = null
    private var mListener: OnGetMusicListComplete? = null
    private var collectionManager: CollectionManager? = null

    /**
     * Lets a host learn the collection's total count, passed as text, each time page 1 loads.
     */
    interface OnGetMusicListComplete {
        fun getMusicListComplete(total: String)
    }

    override fun setView(view: View) {
        setContentLayout(view, R.layout.fragment_my_collect_music)
    }

    override fun initBase() {
        // Shows a count of 0 until the first page-1 reply replaces it with the server total.
        requireView().findViewById<TextView>(R.id.tv_play_all).text = getString(R.string.play_all_title, 0)
        rl_title?.visibility = View.GONE
        // The collection listener is registered only in cancelCollect and removed in onDestroy.
        collectionManager = CollectionManager.getInstance()
    }

    override fun initTitle() {
    }

    override fun initView() {
        mAdapter = CollectedMusicAdapter(mCollectedMusics,activity)
        requireView().findViewById<RecyclerView>(R.id.rv_my_collect_music).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_my_collect_music).adapter =  mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setRefreshFooter(ClassicsFooter(context))
        // Load-more starts disabled and is enabled only after a reply shows that more pages exist.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setHeaderHeight(150f)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setDragRate(0.7f)
    }

    override fun initData() {
        getCollectMusic()
    }

    override fun initEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Clears the no-more-data state set when the last page was reached, so the footer
                // works again after the list reloads.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setNoMoreData(false)
                mPage = 1
                getCollectMusic()

            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setOnLoadMoreListener (object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request; onFailed and the empty-reply branch lower
                // it again.
                mPage ++
                getCollectMusic()
            }

        })

        mAdapter?.setOnMusicItemClickListener(this)
        // Play-all plays the whole list from its first entry.
        requireView().findViewById<RelativeLayout>(R.id.rl_play_all)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playMusic(0)
            }
        })
    }

    private fun playMusic(position: Int) {
        Log.i("myMusic", "mPosition = $position")
        // With no records there is nothing to convert, so no thread starts.
        if (mCollectedMusics.size <= 0) {
            return;
        }
        // The conversion of collected records runs on a background thread, off the main thread;
        // the list goes to the player on the main thread.
        Thread(object: Runnable{
            override fun run() {
                // The converted list keeps the order and size of mCollectedMusics, so position
                // picks the same entry the user tapped.
                val musics = ArrayList<MusicBean>()
                for (music in mCollectedMusics) {
                    musics.add(MusicBeanConvertUtil.covertCollectToMusic(music,"0"))
                }
                mActivity?.runOnUiThread {
                    MusicPlayerManager.getInstance().playMusic(GenericSongListUtil.GenericSongList(musics), position)
                }
            }
        }).start();

    }

    private fun getCollectMusic() {
        // Asks for page mPage with mPageSize entries, using the current user's token.
        val call = RetrofitUtil.getInstance().getApiService().getCollectMusicOrFm(mPage, mPageSize,
            UserInfoManager.getUserToken(),"1")
        RetrofitUtil.getInstance().callAppData(call, object : NetListener {
            override fun onSuccess(message: String?) {
                if (!StringUtils.isEmpty(message)) {
                    val result = GsonHelper.fromJson(message!!, CollectedMusicBean::class.java)
                    if (result != null && result.data != null && result.data.records != null) {
                        // On page 1 the refresh ends, the total goes to the host listener and the
                        // play-all label, and the list is cleared so the new page replaces the old
                        // rows instead of adding to them.
                        if (mPage == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).finishRefresh()
                            if (mListener != null) {
                                mListener?.getMusicListComplete(result.data?.total.toString())
                            }
                            requireView().findViewById<TextView>(R.id.tv_play_all).text =
                                getString(R.string.play_all_title, result.data?.total)
                            mCollectedMusics.clear()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).finishLoadMore()
                        }
                        // Example: with pages = 3, a reply for mPage 3 sets no-more-data and
                        // disables load-more, while a reply for mPage 2 keeps load-more on.
                        if (mPage >= result.data.pages) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setNoMoreData(true)
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableLoadMore(false)
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableLoadMore(true)
                        }
                        // Records are appended after the clear above, so page 1 gives only fresh
                        // rows and later pages add to the end.
                        mCollectedMusics.addAll(result.data.records)
                        if (mAdapter != null) {
                            mAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        // A reply without records does not count as a loaded page, so a load-more
                        // page number is rolled back.
                        if (mPage > 1) {
                            mPage--
                        }
                    }
                }
            }

            // A failed request ends its refresh or load-more as failed and rolls back the page
            // increment done in onLoadMore.
            override fun onFailed(errorMsg: String?) {
                // mPage above 1 means the failed request came from load-more; otherwise it was the
                // first load or a refresh.
                if (mPage > 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).finishLoadMore(false)
                    mPage--
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).finishRefresh(false)
                }
            }

        })
    }
    /**
     * Row index last tapped for deletion; -1 once a deletion reply has arrived.
     */
    private var mDeletePos = -1
    private fun cancelCollect() {
        // The bounds check skips a stored position that no longer points into the list.
        if (mDeletePos >= 0 && mDeletePos < mCollectedMusics.size) {
            collectionManager?.deleteMusic(mCollectedMusics.get(mDeletePos).id,0)
            // The listener is set right after the delete call, so deletion replies reach this
            // fragment only after the first delete has been requested.
            collectionManager?.setCollectionListener(this)
        }
    }

    override fun onAddressCollectSuccess(position: Int, tag: String?, collectId: String?) {
    }

    override fun onAddressCollectCancelSuccess(position: Int, collectId: String?) {
    }

    override fun onMusicCollectSuccess(position: Int, collectId: String?) {
    }

    /**
     * This removes the row of the deleted record and then clears the pending index. A record not
     * in this list changes nothing here.
     */
    override fun onMusicCollectCancelSuccess(position: Int, collectId: String?) {
        // Rows are matched by collectId, not by the position argument, and every row with that id
        // is removed.
        if (!mCollectedMusics.removeAll { it.id == collectId }) return
        if (mAdapter != null) {
            mAdapter?.notifyDataSetChanged()
        }
        mDeletePos = -1;
    }

    /**
     * Start, pause and change of the playing track each redraw every row.
     */
    override fun onMusicStart(musicSymbol: String?) {
        if (mAdapter != null) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onMusicPause(musicSymbol: String?) {
        if (mAdapter != null) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onMusicChange(musicSymbol: String?) {
        if (mAdapter != null) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Passing null stops total-count reports.
     */
    fun setOnGetMusicListComplete(listener: OnGetMusicListComplete?) {
        mListener = listener
    }

    override fun onDeleteClick(position: Int) {
        // The position is stored first because cancelCollect reads it from mDeletePos.
        mDeletePos = position
        cancelCollect()
    }

    override fun onPlayClick(position: Int) {
        playMusic(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in cancelCollect, so collection replies stop reaching a
        // destroyed fragment.
        collectionManager?.removeCollectionListener(this)
    }

    /**
     * This and the remaining player callbacks do nothing here.
     */
    override fun onLoopModeChanged(mode: Int) {
    }

    override fun onMusicBuffering(musicSymbol: String?, percent: Int) {
    }

    override fun onMusicError(musicSymbol: String?, what: Int, errorCode: Int) {
    }

    override fun onMusicPlayHold(musicSymbol: String?) {
    }

    override fun onMusicProgress(
        musicSymbol: String?,
        duration: Long,
        currentDuration: Long,
        percent: Long
    ) {
    }

    override fun onPlayListChange(oldTag: String?, newTag: String?) {
    }

    override fun onPlayTypeChange(oldType: PlayType?, newType: PlayType?) {
    }

}
