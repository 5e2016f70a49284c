/*
 * Loads one ExtensionCenter summary through an MVCNormalHelper over ll_main. When the data arrives
 * it fills in the income and count fields and wires the section tiles to their screens. The helper
 * hands each result to MyAdapter.notifyDataChanged; the adapter keeps it for getData and isEmpty
 * and binds the views inside ll_main. onDestroy releases the helper.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.ExtensionCenter;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserExtensionCenterDataSource;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

//推广中心
public class UserExtensionCenterActivity extends BaseActivity {
	private MVCHelper<ExtensionCenter> mvcHelper;
	View ll_main ;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_extension_center);
		ViewUtil.setHead(this, "邀请推广中心");
		ViewUtil.setBackBtn(this);
		ll_main = findViewById(R.id.ll_main);
		// 设置全局进度布局工厂
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		// 初始化下拉视图
		mvcHelper = new MVCNormalHelper<ExtensionCenter>(ll_main);
		// 设置数据源
		UserExtensionCenterDataSource dataSource = new UserExtensionCenterDataSource();

		mvcHelper.setDataSource(dataSource);
		// 设置适配器
		mvcHelper.setAdapter(new MyAdapter());
		// 刷新数据,开始会有进度提示
		mvcHelper.refresh();
		
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard on any click routed to the activity.
		ViewUtil.colseSoftInput(this);
		v.getId();
	}
	@Override
	protected void initListener() {

	}
	
	/**
	 * Binds a single ExtensionCenter result, not a list; mList holds that one object.
	 */
	class MyAdapter implements IDataAdapter<ExtensionCenter> {
		private ExtensionCenter mList;

		@Override
		public void notifyDataChanged(ExtensionCenter list, boolean requestFromLocalCache) {
			// Stored so getData and isEmpty reflect the latest delivered result.
			mList = list;
			TextView tvTotalIncome = (TextView) ll_main.findViewById(R.id.tv_totalIncome);
			TextView tvNotIncome = (TextView) ll_main.findViewById(R.id.tv_notIncome);
			TextView tvNumOrder = (TextView) ll_main.findViewById(R.id.tv_numOrder);
			TextView tvNumMember = (TextView) ll_main.findViewById(R.id.tv_numMember);

			// Amounts go through doubleValue and string concatenation, so 12.5 prints "12.5" and 0
			// prints "0.0"; getTotalIncome and getNotIncome must be non-null here.
			tvTotalIncome.setText(""+list.getTotalIncome().doubleValue());
			tvNotIncome.setText(""+list.getNotIncome().doubleValue());
			tvNumOrder.setText(list.getNumOrder());
			tvNumMember.setText(list.getNumMember());

			//累计收益
			ll_main.findViewById(R.id.ll_ljsy).setOnClickListener(new View.OnClickListener() {
				// Listeners are attached inside notifyDataChanged, so the tiles do nothing until
				// the first result is bound, and each refresh replaces them.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserExtensionProfitListActivity.class);
					startActivity(intent);
				}
			});

			//未结算收益
			ll_main.findViewById(R.id.ll_wjssy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserExtensionOrderListActivity.class);
					// Passes index 2 as an extra; the 推广订单 tile below opens the same screen with
					// no extra.
					intent.putExtra("index",2);
					startActivity(intent);
				}
			});

			//推广订单
			ll_main.findViewById(R.id.ll_tgdd).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserExtensionOrderListActivity.class);
					startActivity(intent);
				}
			});
			//邀请记录
			ll_main.findViewById(R.id.ll_yqjl).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserExtensionListActivity.class);
					startActivity(intent);
				}
			});
			//开始邀请
			ll_main.findViewById(R.id.ll_ksyq).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the QR code screen, which also holds the share button for the
					// invitation link.
					Intent intent = new Intent(ctx, UserCodeActivity.class);
					startActivity(intent);
				}
			});

			//推广活动
			ll_main.findViewById(R.id.ll_tghd).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This tile opens nothing and only shows a "coming soon" toast.
					AlertUtil.toast(ctx,"敬请期待");

				}
			});

		}

		@Override
		public ExtensionCenter getData() {
			return mList;
		}

		@Override
		public boolean isEmpty() {
			// Only null counts as empty, so a summary whose figures are all zero is still shown.
			return mList == null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mvcHelper != null) {
			// Guards against the activity being destroyed before initView created the helper.
			mvcHelper.destory();
		}
	}
}
