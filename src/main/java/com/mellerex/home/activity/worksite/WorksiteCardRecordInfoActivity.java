/*
 * Shows the details of one clock record: the worksite name passed in, and for both the start and
 * the end of the record its remark, address, time and pictures. An MVCNormalHelper over ll_main
 * loads the record from WorksiteCardRecordInfoListDataSource for the given id and hands it to the
 * inner MyAdapter, which fills the views. The helper is refreshed once in initView and released in
 * onDestroy.
 */
package com.mellerex.home.activity.worksite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.DemandHomeGridListAdapter;
import com.mellerex.home.adapter.WorksiteCardRecordListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.WorksiteColock;
import com.mellerex.home.bean.WorksiteUserSearch;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.datasource.WorksiteCardRecordInfoListDataSource;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorksiteCardRecordInfoActivity extends BaseActivity {

    String month;
    Long id;
    TextView tv_name;
    TextView tv_remark;
    TextView tv_address;
    TextView tv_time;

    TextView tv_remark_qt;
    TextView tv_address_qt;
    TextView tv_time_qt;
    String workName;
    MVCHelper<WorksiteColock> mvcHelper;
    View contentLayout;

    private List<WorksiteUserSearch> dataList = new ArrayList<>();


    ViewGroup ll_qd;
    ViewGroup ll_qT;

    NoScrollGridView grid_view;
    NoScrollGridView grid_view_qt;
    WorksiteCardRecordListAdapter mAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_card_record_info);
        ViewUtil.setHead(this, "打卡详情");
        ViewUtil.setBackBtn(this);

        // id falls back to 0 when the intent has no "id" extra; workName is only written into
        // tv_name.
        id = getIntent().getLongExtra("id", 0);
        workName = getIntent().getStringExtra("workName");

        contentLayout = findViewById(R.id.ll_main);
        // The helper shows its states inside ll_main, and the record views are filled only in
        // MyAdapter.notifyDataChanged.
        mvcHelper = new MVCNormalHelper<WorksiteColock>(contentLayout);
        mvcHelper.setDataSource(new WorksiteCardRecordInfoListDataSource(id));
        mvcHelper.setAdapter(new MyAdapter());
        mvcHelper.refresh();

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        v.getId();

    }


    /**
     * Holds the single loaded record; isEmpty treats only a null record as empty.
     */
    class MyAdapter implements IDataAdapter<WorksiteColock> {
        private WorksiteColock result;

        @Override
        public void notifyDataChanged(WorksiteColock result, boolean requestSuccess) {
            this.result = result;

            ViewUtil.colseSoftInput(WorksiteCardRecordInfoActivity.this, contentLayout);
            // Views are looked up inside contentLayout each time data arrives, not in initView.
            tv_name = (TextView) contentLayout.findViewById(R.id.tv_name);
            tv_remark = (TextView) contentLayout.findViewById(R.id.tv_remark);
            tv_address = (TextView) contentLayout.findViewById(R.id.tv_address);
            tv_time = (TextView) contentLayout.findViewById(R.id.tv_time);

            tv_remark_qt = (TextView) contentLayout.findViewById(R.id.tv_remark_qt);
            tv_address_qt = (TextView) contentLayout.findViewById(R.id.tv_address_qt);
            tv_time_qt = (TextView) contentLayout.findViewById(R.id.tv_time_qt);

            grid_view = (NoScrollGridView) contentLayout.findViewById(R.id.grid_view);
            grid_view_qt = (NoScrollGridView) contentLayout.findViewById(R.id.grid_view_qt);
            tv_name.setText(workName);
            // A missing or empty remark hides its view; the text is still set right after.
            if (result.getDescri() == null || "".equals(result.getDescri())) {
                tv_remark.setVisibility(View.GONE);
            }
            tv_remark.setText(result.getDescri());
            tv_address.setText(result.getStartAdr());

            // The time is formatted only when present; otherwise the layout's text stays.
            if (result.getStartTime() != null && !"".equals(result.getStartTime())) {
                tv_time.setText(DateUtils.getFormat(result.getStartTime()));
            }

            // imgs is read as a bracketed, comma-separated list: the first and last characters are
            // cut and the rest is split on commas. For example, "[a.jpg,b.jpg]" gives two entries,
            // while "[]" (length 2) hides the grid.
            if (result.getImgs() != null && !"".equals(result.getImgs()) && result.getImgs().length() > 2) {
                String images = result.getImgs().substring(1, result.getImgs().length() - 1);
                List<String> imgList = Arrays.asList(images.split(","));

                if (imgList != null && imgList.size() > 0) {
                    DemandHomeGridListAdapter mAdapter = new DemandHomeGridListAdapter(ctx, imgList);
                    grid_view.setAdapter(mAdapter);
                    grid_view.setVisibility(View.VISIBLE);
                }
            } else {
                grid_view.setVisibility(View.GONE);
            }
            // The end section (the _qt views) follows the same rules using the close fields.
            if (result.getCloseDescri() == null || "".equals(result.getCloseDescri())) {
                tv_remark_qt.setVisibility(View.GONE);
            }
            tv_remark_qt.setText(result.getCloseDescri());
            tv_address_qt.setText(result.getEndAdr());
            if (result.getEndTime() != null && !"".equals(result.getEndTime())) {
                tv_time_qt.setText(DateUtils.getFormat(result.getEndTime()));
            }
            if (result.getCloseImgs() != null && !"".equals(result.getCloseImgs()) && result.getCloseImgs().length() > 2) {
                String images = result.getCloseImgs().substring(1, result.getCloseImgs().length() - 1);
                List<String> imgList = Arrays.asList(images.split(","));
                if (imgList != null && imgList.size() > 0) {
                    DemandHomeGridListAdapter mAdapter = new DemandHomeGridListAdapter(ctx, imgList);
                    grid_view_qt.setAdapter(mAdapter);
                    grid_view_qt.setVisibility(View.VISIBLE);
                }
            } else {
                grid_view_qt.setVisibility(View.GONE);
            }

        }

        @Override
        public WorksiteColock getData() {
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
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
