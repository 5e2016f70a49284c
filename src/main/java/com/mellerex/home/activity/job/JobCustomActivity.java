/*
 * Runs one step of a multi-step form that records the user's job preferences, one activity
 * instance per step. Step definitions come from the application-wide cache or, when that is empty,
 * from JobCustomDataSource through an MVCNormalHelper whose adapter caches them and then calls
 * initDatas. Each step appends its answer to dataStr as a "property=v1,v2;" segment and passes it
 * to the next instance through the "index" and "dataStr" extras. The last step appends its segment
 * without the semicolon, and save posts every answer and then opens JobCustomListActivity.
 */
package com.mellerex.home.activity.job;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.JobCustomAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IJobCustomItemData;
import com.mellerex.home.bean.JobCustomData;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.JobCustomDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定制工作
 */
public class JobCustomActivity extends BaseActivity {

	JobCustomAdapter mAdapter;
	TextView tv_info;
	private MVCHelper<List<JobCustomData>> mvcHelper;
	private RecyclerView recyclerView;
	List<JobCustomData> jobCustomList = null;
	/**
	 * Position of this step in jobCustomList; 0 when the screen is opened without extras.
	 */
	int index = 0;

	/**
	 * Answers from earlier steps, seeded from the "dataStr" extra.
	 */
	StringBuffer dataStr = new StringBuffer();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_job_custom);
		ViewUtil.setBackBtn(this);
		index = getIntent().getIntExtra("index", 0);
		String data = getIntent().getStringExtra("dataStr");
		if (data != null) {
			dataStr.append(data);
		}
		jobCustomList = application.getJobCustomList();
		if (jobCustomList == null) {
			jobCustomList = new ArrayList<>();
		}
		View view = findViewById(R.id.ll_main);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_recyclerView);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		mAdapter = new JobCustomAdapter(this);
		recyclerView.setAdapter(mAdapter);


		// The helper is created only when no step list is cached, so mvcHelper stays null
		// otherwise, which onDestroy checks.
		if (jobCustomList.size() == 0) {
			MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
			mvcHelper = new MVCNormalHelper<>(view);
			JobCustomDataSource mDataSource = new JobCustomDataSource();
			mvcHelper.setDataSource(mDataSource);
			mvcHelper.setAdapter(new MyAdapter());
			mvcHelper.refresh();
		} else {
			initDatas();
		}
	}

	/**
	 * Sets up the screen for step index: title, right button, tip, layout, single or multiple
	 * choice, preselected values, then the options themselves.
	 */
	public void initDatas() {
		final JobCustomData data = jobCustomList.get(index);
		ViewUtil.setHead(this, data.getTitle());
		if (jobCustomList.size() == index + 1) {
			// Length of dataStr before this step's answer; Save truncates back to it so a second
			// tap replaces the segment instead of adding it again. Example: with "a=1,2;" (length
			// 6) and picks x and y, every tap leaves "a=1,2;b=x,y".
			final int baseLength = dataStr.length();
			ViewUtil.setRightTextBtn(this, "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAdapter.getSelectList().size() == 0) {
						AlertUtil.toast(ctx, "请选择期望选项");
						return;
					}
					StringBuffer cdata = new StringBuffer(data.getProperty() + "=");
					for (String s : mAdapter.getSelectList()) {
						cdata.append(s + ",");
					}
					// Drops the trailing comma; the empty-selection check above guarantees there
					// is one.
					cdata.setLength(cdata.length() - 1);
					dataStr.setLength(baseLength);
					dataStr.append(cdata.toString());
					save();
				}
			});
		} else {
			ViewUtil.setRightTextBtn(this, "下一步", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAdapter.getSelectList().size() == 0) {
						AlertUtil.toast(ctx, "请选择期望选项");
						return;
					}
					StringBuffer cdata = new StringBuffer(data.getProperty() + "=");
					for (String s : mAdapter.getSelectList()) {
						cdata.append(s + ",");
					}
					cdata.setLength(cdata.length() - 1);
					cdata.append(";");
					Intent intent = new Intent(ctx, JobCustomActivity.class);
					// The next instance gets the following index and this step's answer appended;
					// this one finishes, so back does not return to it.
					intent.putExtra("index", ++index);
					intent.putExtra("dataStr", dataStr.toString() + cdata.toString());
					startActivity(intent);
					finish();
				}
			});
		}
		tv_info.setText(data.getTip());
		if ("LIST".equals(data.getStyle())) {
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
		} else {
			// Any style other than LIST is shown as a four-column grid.
			recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		}
		if ("RADIO".equals(data.getChoiceStyle())) {
			mAdapter.setSelectType(0);
		} else {
			mAdapter.setSelectType(1);
		}
		// Backslashes are stripped before the stored value is parsed as a JSON list of strings,
		// which become the preselected options.
		String custom = data.getCustom() == null ? null : data.getCustom().replace("\\", "");
		if (custom != null && custom.length() > 0) {
			List<String> list = (List<String>) JsonUtils.fromJson(custom, new TypeToken<List<String>>() {}.getType());
			mAdapter.setSelectList(list);
		}
		// paramType 0 means the options come with the step; any other value fetches them from the
		// step's url path.
		if (data.getParamType() == 0) {
			mAdapter.setmList(data.getParams());
			mAdapter.notifyDataSetChanged();
		} else {
			getData(data.getUrl());
		}
	}

	/**
	 * Builds the request body from dataStr: each ';' segment is split on '=', and its values on
	 * ','. Example: "a=1,2;b=x" gives two entries, property a with param ["1","2"] and property b
	 * with param ["x"], where each param is a JSON array written out as a string, not a nested
	 * array.
	 */
	protected void save() {
		// dataStr holds "property=value1,value2;property=value1..."
		String[] params = dataStr.toString().split(";");
		List<Map<String, Object>> list = new ArrayList<>();
		for (String datas : params) {
			Map<String, Object> a = new HashMap<>();
			List<String> b = new ArrayList<>();
			String[] strs = datas.split("=");
			for (String b1 : strs[1].split(",")) {
				b.add(b1);
			}
			a.put("property", strs[0]);
			a.put("param", new JSONArray(b).toString());
			list.add(a);
		}
		Map<String, Object> mParam = new HashMap<>();
		mParam.put("customs", new JSONArray(list));

		JSONObject jsonObject = CommonUtil.getJSONObject(mParam);
		mSVProgressHUD.show();
		PostRequest postRequest = OkHttpUtil.post("http://api.jobsite.example/front/job/custom")
				.tag(this)
				.upJson(jsonObject)
				.cacheMode(CacheMode.DEFAULT);
		postRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String data, Call call, Response response) {
				mSVProgressHUD.dismiss();
				BaseData mData = JsonUtils.getData(data);
				if (!mData.isOk(ctx)) {
					AlertUtil.toast(ctx, mData.getMsg());
					return;
				}
				// On success the custom job list opens and this step closes.
				startActivity(new Intent(ctx, JobCustomListActivity.class));
				finish();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				AlertUtil.toast(ctx, e.getMessage());
				mSVProgressHUD.dismiss();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	protected void getData(String url) {
		Map<String, Object> mParam = new HashMap<>();
		// Page 1 with size 9999 fetches the whole option list in one request.
		mParam.put("size", "9999");
		mParam.put("page", "1");
		JSONObject jsonObject = CommonUtil.getJSONObject(mParam);
		mSVProgressHUD.show();
		PostRequest postRequest = OkHttpUtil.post("http://api.jobsite.example" + url)
				.tag(this)
				.upJson(jsonObject)
				.cacheMode(CacheMode.DEFAULT);
		postRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String data, Call call, Response response) {
				mSVProgressHUD.dismiss();
				BaseData mData = JsonUtils.getData(data);
				if (!mData.isOk(ctx)) {
					AlertUtil.toast(ctx, mData.getMsg());
					return;
				}
				IJobCustomItemData cData = JsonUtils.fromJson(data, IJobCustomItemData.class);
				if (cData.getData() == null || cData.getData().size() > 0) {
					mAdapter.setmList(cData.getData());
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				AlertUtil.toast(ctx, e.getMessage());
				mSVProgressHUD.dismiss();
			}
		});
	}

	/**
	 * Receives the steps loaded by the helper; a non-empty result is stored in the application
	 * cache, added to jobCustomList and shown from step index. isEmpty treats only a null list as
	 * empty.
	 */
	class MyAdapter implements IDataAdapter<List<JobCustomData>> {

		private List<JobCustomData> mList;

		@Override
		public void notifyDataChanged(List<JobCustomData> data, boolean isRefresh) {
			mList = data;
			if (mList != null && mList.size() > 0) {
				application.setJobCustomList(mList);
				jobCustomList.addAll(mList);
				initDatas();
			}
		}

		@Override
		public List<JobCustomData> getData() {
			return mList;
		}

		@Override
		public boolean isEmpty() {
			return mList == null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mvcHelper != null) {
			mvcHelper.destory();
		}
	}
}
