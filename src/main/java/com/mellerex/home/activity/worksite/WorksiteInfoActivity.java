/*
 * Shows one worksite's details read-only, loaded by the id passed in the intent, or 0 if absent.
 * An MVCNormalHelper wraps the scroll view and is given a data source and an adapter, and refresh
 * starts the load. When data arrives the helper hands it to the adapter, which fills the rows and
 * links the member row to the user management screen. onDestroy releases the helper.
 */
package com.mellerex.home.activity.worksite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.Worksite;
import com.mellerex.home.datasource.WorksiteInfoDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

public class WorksiteInfoActivity extends BaseActivity {


    TextView tv_name;
    TextView tv_number;
    TextView tv_area;
    TextView tv_address;
    TextView tv_open_time;
    TextView tv_open_time_delay;
    TextView tv_close_time;
    TextView tv_close_time_delay;
    TextView tv_colock_scope;
    TextView tv_remark;
    View contentLayout;
    MVCHelper<Worksite> mvcHelper;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_info);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "工地详情");
        contentLayout = findViewById(R.id.scrollView);
        mvcHelper = new MVCNormalHelper<Worksite>(contentLayout);

        mvcHelper.setDataSource(new WorksiteInfoDataSource(getIntent().getLongExtra("id", 0)));
        mvcHelper.setAdapter(new MyAdapter());
        // The data source and adapter must both be set before refresh, which starts the load.
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Keeps the last delivered worksite. isEmpty reports true until one arrives, so the helper can
     * treat the screen as empty.
     */
    class MyAdapter implements IDataAdapter<Worksite> {

        private Worksite result;

        @Override
        public void notifyDataChanged(final Worksite result, boolean requireNextPage) {
            this.result = result;
            ViewUtil.colseSoftInput(WorksiteInfoActivity.this, contentLayout);
            // Views are looked up inside contentLayout on each delivery, so these fields stay null
            // until the first load completes.
            tv_name = (TextView) contentLayout.findViewById(R.id.tv_name);
            tv_number = (TextView) contentLayout.findViewById(R.id.tv_number);
            tv_area = (TextView) contentLayout.findViewById(R.id.tv_area);
            tv_address = (TextView) contentLayout.findViewById(R.id.tv_address);
            tv_open_time = (TextView) contentLayout.findViewById(R.id.tv_open_time);
            tv_open_time_delay = (TextView) contentLayout.findViewById(R.id.tv_open_time_delay);
            tv_close_time = (TextView) contentLayout.findViewById(R.id.tv_close_time);
            tv_close_time_delay = (TextView) contentLayout.findViewById(R.id.tv_close_time_delay);
            tv_colock_scope = (TextView) contentLayout.findViewById(R.id.tv_colock_scope);
            tv_remark = (TextView) contentLayout.findViewById(R.id.tv_remark);
            tv_name.setText(result.getName());
            tv_number.setText(result.getNum() + "人");
            tv_area.setText(result.getArea());
            tv_address.setText(result.getAddress());
            tv_open_time.setText(result.getOpenWorkTime());
            // A delay of 0 shows the no-delay label, while any other value shows minutes, e.g. 15
            // gives "15分". The scope below is shown in metres, e.g. 200 gives "200米".
            tv_open_time_delay.setText(result.getDelay() == 0 ? "不延迟" : (result.getDelay() + "分"));
            tv_close_time.setText(result.getCloseWorkTime());
            tv_close_time_delay.setText(result.getCloseDelay() == 0 ? "不延迟" : (result.getCloseDelay() + "分"));
            tv_colock_scope.setText(result.getColockScope() + "米");
            tv_remark.setText(result.getRemark());
            // The handler captures this delivery's worksite, so each refresh installs a new
            // handler with the latest values for the user management screen.
            contentLayout.findViewById(R.id.ll_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, WorksiteUserManagerActivity.class);
                    intent.putExtra("id", result.getId());
                    intent.putExtra("workName", result.getName());
                    intent.putExtra("memberId", result.getMemberId());
                    intent.putExtra("status", result.getStatus());
                    startActivity(intent);
                }
            });
        }

        @Override
        public Worksite getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            return result == null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so destory is only called when initView created the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
