/*
 * Shows a pull-to-refresh list of group-buy jobs and lets the user narrow it with a search box,
 * two dropdown filters and a row of bottom tabs. Each control writes its value into the shared
 * CollageListDataSource (keyword, area id, category id or query type) and then calls refresh on
 * the MVCHelper, which reloads the list through that source. The openId field records which top
 * tab's dropdown panel is open, or -1 when none is, and only setSelectText changes it after
 * start-up. Category choices are fetched from the server lazily, the first time the second
 * dropdown is opened.
 */
package com.mellerex.home.activity.job;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.adapter.CollageListAdapter;
import com.mellerex.home.adapter.SelectCategoryListAdapter;
import com.mellerex.home.adapter.SelectConditionListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.CollageJob;
import com.mellerex.home.bean.IData.ISelectTypeData;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.CollageListDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 拼团列表
 */
public class CollageListActivity extends BaseActivity {

	/**
	 * Rows of the area dropdown; the first is a default-constructed Citys placed ahead of the
	 * areas returned by CommonUtil.
	 */
	List<Citys> list1;
	/**
	 * Rows of the category dropdown; it stays empty until loadData fills it, and openLayout uses
	 * that emptiness as the signal to fetch.
	 */
	List<SelectType> list2;

	SelectConditionListAdapter mAdapter1;
	SelectCategoryListAdapter mAdapter2;

	CollageListDataSource mDataSource;
	private MVCHelper<List<CollageJob>> mvcHelper;
	private RecyclerView recyclerView;

	ViewGroup ll_tab_nav;
	ViewGroup ll_hide;
	ListView hide_lv_city, hide_lv_sb;
	ViewGroup ll_bom_nav;

	/**
	 * Index of the top tab whose dropdown is open, or -1; read by the backdrop click handler and
	 * by onBackPressed.
	 */
	int openId = -1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_collage_list);
		ViewUtil.setBackBtn(this);
		// The loading-view factory is installed globally before the helper below is built.
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		PtrClassicFrameLayout view = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		mvcHelper = new MVCUltraHelper<List<CollageJob>>(view);
		mDataSource = new CollageListDataSource();
		mvcHelper.setDataSource(mDataSource);
		mvcHelper.setAdapter(new CollageListAdapter(this, mvcHelper));
		mvcHelper.refresh();

	}

	@Override
	protected void initData() {
		initSelect();
		initBom();
	}

	@Override
	protected void initListener() {
		final EditText head_center = (EditText) findViewById(R.id.head_center);
		TextView head_right = (TextView) findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(head_center);
			}
		});
		head_center.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(head_center);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Pushes the box's text into the data source as the keyword and reloads; an empty box still
	 * refreshes, with an empty keyword.
	 */
	public void search(final EditText head_center) {
		ViewUtil.colseSoftInput(this);
		String keyword = head_center.getText().toString();
		mDataSource.setKeyword(keyword);
		mvcHelper.refresh();
	}

	public void initBom() {
		ll_bom_nav = (ViewGroup) findViewById(R.id.ll_bom_nav);
		ll_bom_nav.setOnClickListener(this);
		for (int i = 0, len = ll_bom_nav.getChildCount(); i < len; i++) {
			// Copied into a final local so each child's listener keeps its own position.
			final int index = i;
			View v = ll_bom_nav.getChildAt(i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBom(index);
				}
			});
		}
	}

	/**
	 * Handles a tap on bottom tab i: every tab but 3 requires a logged-in user, tab 0 launches the
	 * create screen for a result, and any other tab becomes the highlighted one and sets the query
	 * type to its index before reloading. For example, tapping tab 2 greys every tab, highlights
	 * tab 2 and queries with type 2.
	 */
	public void openBom(int i) {
		if (i != 3 && MyApplication.getApplication().getUserInfo() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		//发起拼团
		if (i == 0) {
			Intent intent = new Intent(this, CollageCreateActivity.class);
			// Request code 1 pairs with onActivityResult, which reloads the list when the create
			// screen returns result code 1.
			startActivityForResult(intent, 1);
			return;
		}
		// Every tab is reset to the unselected look first so only tab i ends up highlighted.
		for (int j = 0, len = ll_bom_nav.getChildCount(); j < len; j++) {
			setBom(j, 1);
		}
		setBom(i, 0);
		mDataSource.setQueryType(i);
		mvcHelper.refresh();
	}

	/**
	 * Styles bottom tab i: type 0 gives the selected background and text colour, any other value
	 * the plain white look. Each tab must be a ViewGroup whose first child is a TextView.
	 */
	public void setBom(int i, int type) {
		ViewGroup bom = (ViewGroup) ll_bom_nav.getChildAt(i);
		TextView tv = (TextView) bom.getChildAt(0);
		if (type == 0) {
			bom.setBackgroundResource(R.drawable.bg_job_type_item);
			tv.setTextColor(getResources().getColor(R.color.main_text));
		} else {
			bom.setBackgroundResource(R.color.white);
			tv.setTextColor(getResources().getColor(R.color.main_text_hint));
		}
	}

	public void initSelect() {
		ll_tab_nav = (ViewGroup) findViewById(R.id.ll_tab_nav);
		for (int i = 0, len = ll_tab_nav.getChildCount(); i < len; i++) {
			// Loop-local copy captured by the listener; it shadows the openId field only inside
			// this loop.
			final int openId = i;
			View v = ll_tab_nav.getChildAt(i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLayout(openId);
				}
			});
		}

		ll_hide = (ViewGroup) findViewById(R.id.ll_hide);
		hide_lv_city = (ListView) findViewById(R.id.hide_lv_city);
		hide_lv_sb = (ListView) findViewById(R.id.hide_lv_sb);

		// Tapping the backdrop closes the panel; openId here is the field, read at tap time, so
		// the tab that was open gets its closed style back.
		ll_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_hide.setVisibility(View.GONE);
				setSelectText(1, openId, null);
			}
		});

		list1 = new ArrayList<>();
		list1.add(new Citys());
		list1.addAll(CommonUtil.getCityArea());

		list2 = new ArrayList<>();

		mAdapter1 = new SelectConditionListAdapter(this, list1);
		mAdapter2 = new SelectCategoryListAdapter(this, list2);

		hide_lv_city.setAdapter(mAdapter1);
		hide_lv_sb.setAdapter(mAdapter2);

		hide_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Citys data = list1.get(position);
				// The picked area's code becomes the area id and its name the tab title.
				hideLayout(0, data.getName(), data.getCode());
			}
		});
		hide_lv_sb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectType data = list2.get(position);
				// Row 0 is the placeholder that loadData puts first, so it sends an empty category
				// id; other rows send their id as text.
				if (position == 0) {
					hideLayout(1, data.getName(), "");
				} else {
					hideLayout(1, data.getName(), "" + data.getId());
				}
			}
		});
	}

	/**
	 * Toggles the dropdown for top tab openId. Tapping the tab that is already open closes the
	 * panel. Otherwise every other tab takes its closed style, the panel shows the area list for
	 * tab 0 or the category list for any other tab, and the tapped tab takes the open style, which
	 * also stores it in the openId field.
	 */
	public void openLayout(int openId) {
		if (this.openId == openId) {
			setSelectText(1, openId, null);
			ll_hide.setVisibility(View.GONE);
			return;
		}

		for (int i = 0, len = ll_tab_nav.getChildCount(); i < len; i++) {
			if (openId != i) {
				setSelectText(1, i, null);
			}
		}
		ll_hide.setVisibility(View.VISIBLE);

		if (openId == 0) {
			hide_lv_city.setVisibility(View.VISIBLE);
			hide_lv_sb.setVisibility(View.GONE);
		} else {
			// Categories are fetched only while the list is still empty, so a failed load is tried
			// again on the next open.
			if (list2.size() == 0) {
				loadData();
			}
			hide_lv_city.setVisibility(View.GONE);
			hide_lv_sb.setVisibility(View.VISIBLE);
		}
		setSelectText(0, openId, null);
	}

	/**
	 * Applies a dropdown choice: value becomes the area id for tab 0 and the category id
	 * otherwise, text becomes the tab title, then the panel closes and the list reloads.
	 */
	public void hideLayout(int openId, String text, String value) {
		if (openId == 0) {
			mDataSource.setAreaId(value);
		} else {
			mDataSource.setCategoryId(value);
		}
		setSelectText(1, openId, text);
		ll_hide.setVisibility(View.GONE);
		mvcHelper.refresh();
	}

	/**
	 * Restyles top tab openId: type 0 marks it open with the highlight colour and the other arrow
	 * icon and stores openId in the field; any other type marks it closed and resets the field to
	 * -1. A null text keeps the current title.
	 */
	public void setSelectText(int type, int openId, String text) {
		ViewGroup vg = (ViewGroup) ll_tab_nav.getChildAt(openId);
		TextView tv_title = (TextView) vg.getChildAt(0);
		if (text != null) { tv_title.setText(text); }
		if (type == 0) {
			tv_title.setTextColor(getResources().getColor(R.color.main_style));
			Drawable drawable = getResources().getDrawable(R.mipmap.ic_xq_xld);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_title.setCompoundDrawables(null, null, drawable, null);
			this.openId = openId;
		} else {
			tv_title.setTextColor(getResources().getColor(R.color.text_main_gray));
			Drawable drawable = getResources().getDrawable(R.mipmap.ic_xq_xl);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_title.setCompoundDrawables(null, null, drawable, null);
			this.openId = -1;
		}
		ViewUtil.colseSoftInput(this);
	}

	private void loadData() {
		//获取列表数据
		Map<String, Object> mParam = new HashMap<>();
		// Asks for page 1 of up to 100 categories with parent id 1.
		mParam.put("size", "100");
		mParam.put("parentId", "1");
		mParam.put("page", "1");
		JSONObject jsonObject = CommonUtil.getJSONObject(mParam);
		mSVProgressHUD.showWithStatus("加载中...");
		PostRequest postRequest = OkHttpUtil.post("http://api.jobsite.example/front/job/category/list")
				.tag(this)
				.cacheMode(CacheMode.DEFAULT)
				.upJson(jsonObject);
		postRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String data, Call call, Response response) {
				mSVProgressHUD.dismiss();
				BaseData mData = JsonUtils.getData(data);
				// When the server marks the reply as not OK its message is shown and list2 stays
				// empty.
				if (!mData.isOk()) {
					AlertUtil.toast(ctx, mData.getMsg());
					return;
				}
				ISelectTypeData cData = JsonUtils.fromJson(data, ISelectTypeData.class);
				if (cData != null && cData.getData() != null) {
					// A placeholder with only a name goes first, which is why row 0 sends an empty
					// id on click.
					SelectType a = new SelectType();
					a.setName("全部");
					list2.add(a);
					list2.addAll(cData.getData());
					mAdapter2.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				mSVProgressHUD.dismiss();
				AlertUtil.toast(ctx, e.getMessage());
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back closes an open dropdown first and finishes the screen only when none is open.
		if (openId != -1) {
			ll_hide.setVisibility(View.GONE);
			setSelectText(1, openId, null);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mvcHelper != null) {
			mvcHelper.destory();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from request 1 reloads; any other return leaves the list as it is.
		if (requestCode == 1 && resultCode == 1) {
			mvcHelper.refresh();
		}
	}
}
