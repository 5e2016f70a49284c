// Stand-in for com.shizhefei.mvc.MVCHelper (MVCHelper-Library): drives an IAsyncDataSource into an IDataAdapter.
// refresh() shows the loading state, then the data (or the empty / fail view, swapped in next to the hidden
// content view inside its parent); the list (a RecyclerView) loads more pages when scrolled to its end.
// Subclasses (MVCUltraHelper, MVCSwipeRefreshHelper, the app's own helpers) override showRefreshing / getListView.
package com.shizhefei.mvc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MVCHelper<DATA> {
	private static ILoadViewFactory loadViewFactory;
	private static final ILoadViewFactory DEFAULT_FACTORY = new ILoadViewFactory() {
		public View madeLoadingView(Context context) {
			return text(context, "加载中…");
		}

		public View madeEmptyView(Context context) {
			return text(context, "暂无数据");
		}

		public View madeFailView(Context context, Exception e) {
			return text(context, "加载失败，点击重试");
		}
	};

	protected final View contentView;
	protected final Context context;
	protected IAsyncDataSource<DATA> dataSource;
	protected IDataAdapter<DATA> dataAdapter;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private RequestHandle requestHandle;
	private boolean loading;
	private int requestId;
	private View stateView;
	private int contentVisibility;
	private RecyclerView hookedList;

	protected MVCHelper(View contentView) {
		this.contentView = contentView;
		this.context = contentView.getContext();
	}

	public static void setLoadViewFractory(ILoadViewFactory factory) {
		loadViewFactory = factory;
	}

	protected static ILoadViewFactory getLoadViewFactory() {
		return loadViewFactory != null ? loadViewFactory : DEFAULT_FACTORY;
	}

	public void setDataSource(IAsyncDataSource<DATA> dataSource) {
		this.dataSource = dataSource;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setAdapter(IDataAdapter<DATA> adapter) {
		this.dataAdapter = adapter;
		View list = getListView();
		// Only a RecyclerView gets the scroll hook below, so a ListView never triggers loadMore in
		// this stub; the library also loads further pages for a ListView.
		if (list instanceof ListView && adapter instanceof ListAdapter) {
			((ListView) list).setAdapter((ListAdapter) adapter);
		} else if (list instanceof RecyclerView) {
			RecyclerView rv = (RecyclerView) list;
			if (adapter instanceof RecyclerView.Adapter && rv.getAdapter() != adapter) rv.setAdapter((RecyclerView.Adapter) adapter);
			if (hookedList != rv) {
				hookedList = rv;
				// Reaching the end only starts loadMore here, and no load-more footer view is
				// added; the library shows one, made through its ILoadViewFactory.
				rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) loadMore();
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
					}
				});
			}
		}
	}

	public IDataAdapter<DATA> getAdapter() {
		return dataAdapter;
	}

	/** 下拉刷新 / 首次加载 */
	public void refresh() {
		if (dataSource != null) request(true);
	}

	/** 加载下一页（列表滚动到底时调用） */
	public void loadMore() {
		if (!loading && dataSource != null && dataSource.hasMore()) request(false);
	}

	public boolean isLoading() {
		return loading;
	}

	public void destory() {
		cancel();
		requestId++;
		loading = false;
	}

	/** 要加载更多、并接收 RecyclerView 适配器的列表；默认为内容视图本身 */
	protected View getListView() {
		return contentView;
	}

	/** 刷新指示：默认在内容视图的位置显示加载视图 */
	protected void showRefreshing(boolean refreshing) {
		if (refreshing) showStateView(getLoadViewFactory().madeLoadingView(context), false);
	}

	private void request(final boolean refresh) {
		cancel();
		final int id = ++requestId;
		loading = true;
		if (refresh) showRefreshing(true);
		ResponseSender<DATA> sender = new ResponseSender<DATA>() {
			public void sendData(DATA data) {
				deliver(id, refresh, data, null);
			}

			public void sendError(Exception exception) {
				deliver(id, refresh, null, exception == null ? new Exception("加载失败") : exception);
			}
		};
		try {
			requestHandle = refresh ? dataSource.refresh(sender) : dataSource.loadMore(sender);
		} catch (Exception e) {
			sender.sendError(e);
		}
	}

	private void deliver(final int id, final boolean refresh, final DATA data, final Exception error) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (id != requestId) return;
				loading = false;
				requestHandle = null;
				if (refresh) {
					showRefreshing(false);
					restoreContent();
				}
				boolean empty = dataAdapter == null || dataAdapter.isEmpty();
				if (error != null) {
					if (refresh && empty) showStateView(getLoadViewFactory().madeFailView(context, error), true);
					else Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (dataAdapter != null) dataAdapter.notifyDataChanged(data, refresh);
				if (refresh && (dataAdapter == null || dataAdapter.isEmpty())) showStateView(getLoadViewFactory().madeEmptyView(context), true);
			}
		});
	}

	private void cancel() {
		if (requestHandle != null) {
			try {
				requestHandle.cancle();
			} catch (RuntimeException ignored) {
			}
			requestHandle = null;
		}
	}

	/** 隐藏内容视图，在其父布局中的同一位置显示 view；clickToRetry 时点击 view 重新刷新 */
	protected void showStateView(View view, boolean clickToRetry) {
		ViewParent p = contentView.getParent();
		if (view == null || !(p instanceof ViewGroup)) return;
		ViewGroup parent = (ViewGroup) p;
		if (stateView != null) parent.removeView(stateView);
		else contentVisibility = contentView.getVisibility();
		stateView = view;
		if (clickToRetry) view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refresh();
			}
		});
		contentView.setVisibility(View.GONE);
		parent.addView(view, parent.indexOfChild(contentView) + 1, copy(contentView.getLayoutParams()));
	}

	/** 移除状态视图，重新显示内容视图 */
	protected void restoreContent() {
		if (stateView == null) return;
		if (stateView.getParent() instanceof ViewGroup) ((ViewGroup) stateView.getParent()).removeView(stateView);
		stateView = null;
		contentView.setVisibility(contentVisibility);
	}

	private static ViewGroup.LayoutParams copy(ViewGroup.LayoutParams lp) {
		if (lp == null) return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (lp instanceof RelativeLayout.LayoutParams) return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
		if (lp instanceof LinearLayout.LayoutParams) return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
		if (lp instanceof FrameLayout.LayoutParams) return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
		if (lp instanceof ViewGroup.MarginLayoutParams) return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
		return new ViewGroup.LayoutParams(lp);
	}

	private static View text(Context context, String s) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 48, 0, 48);
		return tv;
	}
}
