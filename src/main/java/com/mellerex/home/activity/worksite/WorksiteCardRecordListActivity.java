/*
 * Shows one member's clock-in records at a worksite for a single month: four summary counts plus a
 * list with one row per day. The first page comes through an MVC helper whose data source is built
 * from the intent extras. Its adapter binds the views, wires the month arrows and passes the
 * result to setData. Later months are fetched by loadData over HTTP, which also ends in setData.
 * The views therefore have to be bound by the adapter before either arrow or loadData can be used.
 * The month field is shared state: the arrows change it, the request URL reads it, and each
 * response is checked against it.
 */
package com.mellerex.home.activity.worksite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.WorksiteCardRecordListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteColockCountAndRecordData;
import com.mellerex.home.bean.WorksiteColock;
import com.mellerex.home.bean.WorksiteColockCountAndRecord;
import com.mellerex.home.bean.WorksiteUserSearch;
import com.mellerex.home.datasource.WorksiteCardRecordListDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WorksiteCardRecordListActivity extends BaseActivity {
    Long workId;
    String workName;
    Long memberId;
    /**
     * Holds the month currently on screen. refreshMonth rewrites it before each request, and it is
     * read by the request URL and by setData for the header and the day count.
     */
    String month;

    TextView tv_month, tv_number1, tv_number2, tv_number3, tv_number4, tv_name;
    RecyclerView mListView;
    ImageView iv_areduce, iv_add;
    WorksiteCardRecordListAdapter mAdapter;

    private List<WorksiteUserSearch> dataList = new ArrayList<WorksiteUserSearch>();

    View contentLayout;
    MVCHelper<WorksiteColockCountAndRecord> mvcHelper;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_card_record_list);

        ViewUtil.setHead(this, "打卡记录");
        ViewUtil.setBackBtn(this);

        // A missing numeric extra falls back to 0.
        workId = getIntent().getLongExtra("workId", 0);
        workName = getIntent().getStringExtra("workName");
        memberId = getIntent().getLongExtra("memberId", 0);
        month = getIntent().getStringExtra("month");

        contentLayout = findViewById(R.id.ll_main);
        mvcHelper = new MVCNormalHelper<WorksiteColockCountAndRecord>(contentLayout);

        // The data source gets only the starting month from the intent; later month changes bypass
        // it and go through loadData.
        mvcHelper.setDataSource(new WorksiteCardRecordListDataSource(workId, memberId, month));
        mvcHelper.setAdapter(new WorksiteCardRecordListActivity.MyAdapter());
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * A dInt of 0 moves through DateUtils.getLastMonth, and any other value through getPreMonth.
     * The new month is stored before loading so that loadData's stale-response check compares
     * against it.
     */
    void refreshMonth(int dInt) {
        if (dInt == 0) {//往前
            month = DateUtils.getLastMonth(month);
        } else {//往后
            month = DateUtils.getPreMonth(month);
        }
        loadData();
    }

    public void loadData() {
        mSVProgressHUD.showWithStatus("获取中...");
        // Records which month this request is for. If an arrow is tapped again before the reply
        // arrives, month no longer matches and onSuccess drops the reply, so a slow earlier
        // response cannot overwrite a newer month.
        final String reqMonth = month;
        OkHttpUtil.get(String.format("http://api.worksite.example/front/worksite/%s/member/%s/month/%s/clock", workId, memberId, month))
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!TextUtils.equals(reqMonth, month)) {
                            return;
                        }
                        // The body is parsed twice: first as generic BaseData to read the status
                        // and message, then as the typed wrapper only when the status is ok.
                        BaseData data = com.mellerex.home.util.JsonUtils.getData(s);
                        mSVProgressHUD.dismiss();
                        if (data.isOk(ctx)) {
                            IWorksiteColockCountAndRecordData data1 = JsonUtils.fromJson(s, IWorksiteColockCountAndRecordData.class);
                            setData(data1.getData());
                        } else {
                            AlertUtil.toast(ctx, data.getMsg());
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
     * Relies on the views assigned in MyAdapter.notifyDataChanged, so it must not run before the
     * helper has delivered its first result.
     */
    public void setData(WorksiteColockCountAndRecord result) {
        tv_month.setText(month);
        tv_number1.setText(result.getTotalRecord().getLate() + "");
        tv_number2.setText(result.getTotalRecord().getEarlyRetreat() + "");
        tv_number3.setText(result.getTotalRecord().getSign() + "");
        tv_number4.setText(result.getTotalRecord().getSigned() + "");
        tv_name.setText(workName);

        List<WorksiteColock> mList = result.getRecords();
        List<WorksiteColock> records = new ArrayList<>();

        // one entry per day of the month; days without a clock record get a placeholder
        int num = DateUtils.getMonthInDay(month);
        // For each day every record is scanned with no break, so the last record whose dtTime
        // falls on that day wins. The cost is the number of days times the number of records.
        for (int i = 1; i <= num; i++) {
            WorksiteColock mColock = new WorksiteColock();
            for (WorksiteColock t : mList) {
                if (i == DateUtils.getDayOfMonthIndex(t.getDtTime())) {
                    mColock = t;
                }
            }
            // A record whose id reads 0 is treated as an empty day and labelled with a two-digit
            // day, for example day 5 becomes "05日" and day 12 becomes "12日".
            if (mColock.getId() == 0) {
                if (i < 10) {
                    mColock.setDtTime("0" + i + "日");
                } else {
                    mColock.setDtTime(i + "日");
                }
            }
            records.add(mColock);
        }


        // Replaces the adapter's contents in place rather than creating a new adapter, so the same
        // RecyclerView adapter is kept across month changes.
        mAdapter.getData().clear();
        mAdapter.getData().addAll(records);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        v.getId();
    }

    /**
     * Connects MVCHelper to the screen: it stores the data source's result and reports emptiness
     * as a null result.
     */
    class MyAdapter implements IDataAdapter<WorksiteColockCountAndRecord> {

        private WorksiteColockCountAndRecord result;

        @Override
        public void notifyDataChanged(WorksiteColockCountAndRecord newData, boolean isRefresh) {
            this.result = newData;

            ViewUtil.colseSoftInput(WorksiteCardRecordListActivity.this, contentLayout);

            // Each call finds the views again and builds a new list adapter. The raw records added
            // below are replaced at once by setData's per-day list.
            tv_month = (TextView) contentLayout.findViewById(R.id.tv_month);
            tv_number1 = (TextView) contentLayout.findViewById(R.id.tv_number1);
            tv_number2 = (TextView) contentLayout.findViewById(R.id.tv_number2);
            tv_number3 = (TextView) contentLayout.findViewById(R.id.tv_number3);
            tv_number4 = (TextView) contentLayout.findViewById(R.id.tv_number4);
            tv_name = (TextView) contentLayout.findViewById(R.id.tv_name);
            mListView = (RecyclerView) contentLayout.findViewById(R.id.recyclerView);
            mListView.setLayoutManager(new LinearLayoutManager(ctx));
            mAdapter = new WorksiteCardRecordListAdapter(WorksiteCardRecordListActivity.this, workName);
            mAdapter.getData().addAll(newData.getRecords());
            mListView.setAdapter(mAdapter);

            iv_areduce = (ImageView) contentLayout.findViewById(R.id.iv_areduce);
            iv_add = (ImageView) contentLayout.findViewById(R.id.iv_add);


            // Both arrows go through refreshMonth and loadData, not through the MVC data source.
            iv_areduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshMonth(0);
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshMonth(1);
                }
            });
            // Passes the stored result, which is the same object as newData, so the summary counts
            // and the per-day list come from the helper's first load.
            setData(result);
        }

        @Override
        public WorksiteColockCountAndRecord getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            // Only a null result counts as empty; a result with no records still gets one
            // placeholder row for each day of the month.
            return result == null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is created in initView, so this guard covers a destroy that happens before
        // the view was set up.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
