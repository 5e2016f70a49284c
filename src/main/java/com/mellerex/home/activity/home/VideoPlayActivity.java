/*
 * Plays the video named by the url extra and lists its comments below it, paged by an MVCHelper
 * whose data source is keyed by the id extra. The helper's adapter writes each page into mList,
 * clearing it on refresh. The ListView adapter shares that same list, so one notify updates the
 * rows. The list reloads on every onResume. The comment button opens CommentNewsActivity for this
 * item with parentId 0.
 */
package com.mellerex.home.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.VideoCommentListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.CommentDemand;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.CommentNewsListDataSource;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放，下方是该视频的评论
 */
public class VideoPlayActivity extends BaseActivity {

	VideoView videoView;
	ListView lv_listView;
	VideoCommentListAdapter mAdapter;
	MVCHelper<List<CommentDemand>> mvcHelper;
	List<CommentDemand> mList = new ArrayList<>();
	/**
	 * Item id from the intent, 0 if absent. It keys the list adapter, the comment data source and
	 * the new-comment screen.
	 */
	long id;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_video_play);
		ViewUtil.setBackBtn(this);
		String title = getIntent().getStringExtra("title");
		// A missing title falls back to a default head text, but tv_title below gets the raw
		// value, which shows as empty when null.
		ViewUtil.setHead(this, title == null ? "视频" : title);
		id = getIntent().getLongExtra("id", 0);

		videoView = (VideoView) findViewById(R.id.video_view);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		lv_listView = (ListView) findViewById(R.id.lv_listView);
		mAdapter = new VideoCommentListAdapter(this, id, mList);
		lv_listView.setAdapter(mAdapter);

		// A static setter, so the factory applies to helpers created after this call as well.
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		mvcHelper = new MVCNormalHelper<>(lv_listView);
		mvcHelper.setDataSource(new CommentNewsListDataSource(id));
		mvcHelper.setAdapter(new IDataAdapter<List<CommentDemand>>() {
			@Override
			public void notifyDataChanged(List<CommentDemand> data, boolean isRefresh) {
				// A refresh replaces the whole list, while a load-more page is appended to it.
				if (isRefresh) {
					mList.clear();
				}
				mList.addAll(data);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public List<CommentDemand> getData() {
				return mList;
			}

			@Override
			public boolean isEmpty() {
				return mList.isEmpty();
			}
		});
	}

	@Override
	protected void initListener() {
		findViewById(R.id.ll_comment).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("url");
		// With no url nothing plays, but the comment list still loads.
		if (url != null && !"".equals(url)) {
			videoView.setMediaController(new MediaController(this));
			videoView.setVideoURI(Uri.parse(CommonUtil.initUrl(url)));
			videoView.start();
		}
	}

	/**
	 * 写完评论回来时刷新评论列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first resume, which loads the first page of comments.
		mvcHelper.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_comment:
				Intent intent = new Intent(ctx, CommentNewsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("parentId", 0L);
				// The category id is taken from the list adapter.
				intent.putExtra("categoryId", mAdapter.getCategoryId());
				intent.putExtra("name", "");
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		mvcHelper.destory();
	}
}
