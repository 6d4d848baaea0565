/*
 * Shows the user's collected FM records in a pull-to-refresh list that is loaded from the server
 * one page at a time, and lets a row be played or removed from the collection. Each server reply
 * is parsed into records that go into a single list shared with the adapter. A first page replaces
 * that list and later pages add to its end. Playing turns the whole list into a play list and
 * starts at the tapped row, or at the first row for play all. Removal goes through the collection
 * manager, and its cancel callback drops the matching record.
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
import com.galtario.userinfo.adapter.CollectFmAdapter
import com.music.lake.musiclib.MusicPlayerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * Serves as the adapter's click listener, a player listener and a collection listener; the
 * collection listener is set in cancelCollect and removed in onDestroy.
 */
class MyCollectFmFragment : BaseFragment(), CollectFmAdapter.OnFmItemClickListener,
		IPlayListener, ICollectionListener {

	/**
	 * The 1-based page of the latest request. Refresh resets it to 1 and load-more raises it
	 * before the call, so the reply handlers read it to tell a first page from a later one.
	 */
	private var mPage = 1
	private val mPageSize = 20
	private var mAdapter: CollectFmAdapter? = null
	/**
	 * The adapter was built with this same list instance, so changes made here only appear after
	 * notifyDataSetChanged.
	 */
	private val mCollectedFms = ArrayList<CollectedMusicBean.DataBean.RecordsBean>()
	private var mListener: OnGetFmListComplete? = null
	/**
	 * Row index of the record picked for removal; -1 means no row is picked.
	 */
	private var mDeletePos = -1
	private var collectionManager: CollectionManager? = null

	override fun setView(view: View) {
		setContentLayout(view, R.layout.fragment_my_collect_music)
	}

	override fun initBase() {
		val tvPlayAll = requireView().findViewById<TextView>(R.id.tv_play_all)
		// Shows a count of 0 until the first page reply supplies the server total.
		tvPlayAll.text = getString(R.string.play_all_title, 0)
		rl_title?.visibility = View.GONE
		collectionManager = CollectionManager.getInstance()
	}

	override fun initView() {
		mAdapter = CollectFmAdapter(mCollectedFms, activity)
		requireView().findViewById<RecyclerView>(R.id.rv_my_collect_music).layoutManager = LinearLayoutManager(context)
		requireView().findViewById<RecyclerView>(R.id.rv_my_collect_music).adapter = mAdapter
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setRefreshHeader(ClassicsHeader(context))
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setRefreshFooter(ClassicsFooter(context))
		// Load-more starts switched off and is turned on only when a page reply reports more
		// pages.
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableLoadMore(false)
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableRefresh(true)
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setHeaderHeight(150f)
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setDragRate(.7f)
	}

	override fun initData() {
		getCollectFm()
	}

	override fun initEvent() {
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setOnRefreshListener {
			requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setNoMoreData(false)
			// Starting again at page 1 makes the reply clear the list instead of adding to it.
			mPage = 1
			getCollectFm()
		}
		requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setOnLoadMoreListener {
			// The page is raised before the request is sent, and the failure and missing-records
			// paths lower it again.
			mPage++
			getCollectFm()
		}
		mAdapter?.setOnFmItemClickListener(this)
		// Play all starts the play list at the first record.
		requireView().findViewById<RelativeLayout>(R.id.rl_play_all)?.setOnClickListener { playMusic(0) }
	}

	/**
	 * 播放音乐
	 * @param position = 位置
	 */
	private fun playMusic(position: Int) {
		Log.i("myMusic", "fm mPosition = $position")
		// An empty list returns early, so play all does nothing until data has arrived.
		if (mCollectedFms.size <= 0) return
		val mPlayList = ArrayList<MusicBean>()
		// The whole list is converted on each call, so the position indexes the play list in the
		// same order the rows appear.
		mCollectedFms.forEach {
			mPlayList.add(MusicBeanConvertUtil.covertCollectToMusic(it, "1"))
		}
		MusicPlayerManager.getInstance().playMusic(GenericSongListUtil.GenericSongList(mPlayList), position)
	}

	/**
	 * 获取收藏的FM
	 */
	private fun getCollectFm() {
		val call = RetrofitUtil.getInstance().apiService
				.getCollectMusicOrFm(mPage, mPageSize, UserInfoManager.getUserToken(), "2")
		RetrofitUtil.getInstance().callAppData(call, object : NetListener {
			override fun onSuccess(s: String?) {
				// An empty reply body leaves the list, the page number and the refresh state
				// unchanged.
				if (!StringUtils.isEmpty(s)) {
					val bean = GsonHelper.fromJson(s!!, CollectedMusicBean::class.java)
					// A reply without records is treated as no page: only the page number steps
					// back.
					if (bean?.data?.records != null) {
						if (mPage == 1) {
							requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).finishRefresh()
							if (mListener != null) {
								// The listener gets the server total as text, not the number of
								// rows loaded so far.
								mListener!!.getFmListComplete(bean.data.total.toString())
							}
							val tvPlayAll = requireView().findViewById<TextView>(R.id.tv_play_all)
							tvPlayAll.text = getString(R.string.play_all_title, bean.data.total)
							// The list is cleared only here, once a valid first page has arrived,
							// so a failed refresh keeps the old rows.
							mCollectedFms.clear()
						} else {
							requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).finishLoadMore()
						}
						// For example, with pages reported as 3, page 3 turns load-more off and
						// no-more-data on, while pages 1 and 2 leave load-more on.
						if (mPage >= bean.data.pages) {
							requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setNoMoreData(true)
							requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableLoadMore(false)
						} else {
							requireView().findViewById<SmartRefreshLayout>(R.id.srl_collect).setEnableLoadMore(true)
						}
						mCollectedFms.addAll(bean.data.records)
						mAdapter?.notifyDataSetChanged()
					} else {
						if (mPage > 1) {
							mPage--
						}
					}
				}
			}

			override fun onFailed(s: String?) {
				// A failed request ends its refresh or load-more as failed, and rolls the page back
				// too, so a retry of load-more asks for the same page instead of skipping one.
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
	 * 取消收藏音乐
	 */
	private fun cancelCollect() {
		// An index that is negative or past the end of the list does nothing.
		if (mDeletePos < 0 || mDeletePos >= mCollectedFms.size) return
		// The record is removed by its id, and the list changes only when the cancel callback
		// reports that id.
		collectionManager?.deleteMusic((mCollectedFms.get(mDeletePos)).id, 0)
		collectionManager?.setCollectionListener(this)
	}

	override fun onAddressCollectSuccess(position: Int, tag: String, collectId: String) {
	}

	override fun onAddressCollectCancelSuccess(position: Int, collectId: String) {
	}

	override fun onMusicCollectSuccess(position: Int, collectId: String) {
	}

	// Removes the row of the deleted record; a record not in this list changes nothing here.
	override fun onMusicCollectCancelSuccess(position: Int, collectId: String) {
		if (!mCollectedFms.removeAll { it.id == collectId }) return
		mAdapter?.notifyDataSetChanged()
		// Resetting to -1 marks that a delete reply has arrived.
		mDeletePos = -1
	}

	/**
	 * A listener set before the first page reply receives that total; one set later only sees the
	 * totals of later first-page replies.
	 */
	fun setOnGetFmListComplete(listener: OnGetFmListComplete?) {
		mListener = listener
	}

	interface OnGetFmListComplete {
		fun getFmListComplete(total: String)
	}

	/**
	 * Each of these player events rebinds every row so the adapter can redraw them.
	 */
	override fun onMusicStart(musicSymbol: String) {
		// 歌曲播放开始的事件回调，当前音乐的mediaId
		mAdapter?.notifyDataSetChanged()
	}

	override fun onMusicPause(musicSymbol: String) {
		// 歌曲播放暂停的事件回调，当前音乐的mediaId
		mAdapter?.notifyDataSetChanged()
	}

	override fun onMusicChange(musicSymbol: String) {
		// 歌曲播放切换的事件回调，当前音乐的mediaId
		mAdapter?.notifyDataSetChanged()
	}

	/**
	 * The position is kept in mDeletePos so that cancelCollect can check it against the current
	 * list size.
	 */
	override fun onDeleteClick(position: Int) {
		// The cancel callback removes this row by the record's id.
		mDeletePos = position
		cancelCollect()
	}

	override fun onPlayClick(position: Int) {
		playMusic(position)
	}

	/**
	 * Unregistering stops cancel callbacks from reaching this fragment after it is destroyed.
	 */
	override fun onDestroy() {
		super.onDestroy()
		collectionManager?.removeCollectionListener(this)
	}

	override fun onMusicBuffering(musicSymbol: String?, percent: Int) {
		// 音乐播放缓冲的事件回调，mediaId、当前缓冲的进度百分比
	}

	override fun onMusicProgress(
		musicSymbol: String?,
		duration: Long,
		currentDuration: Long,
		percent: Long
	) {
		// 音乐播放进度改变的事件回调，mediaId、总时长、当前播放时长、当前进度百分比
	}

	override fun initTitle() {
		// 初始化头部布局
	}

	override fun onLoopModeChanged(mode: Int) {
		// 循环模式改变的事件回调
	}

	override fun onPlayListChange(oldTag: String, newTag: String) {
		// 播放列表改变的事件回调
	}

	override fun onPlayTypeChange(oldType: PlayType, newType: PlayType) {
		// 播放类型改变的事件回调
	}

	/**
	 * 播放错误
	 */
	override fun onMusicError(musicSymbol: String, what: Int, errorCode: Int) {
		// 音乐播放错误的事件回调，参数为错误码
	}

	override fun onMusicPlayHold(musicSymbol: String) {
		// 音乐播放等待的事件回调
	}
}
