/*
 * Shows a worksite clock-in screen. An MVC helper loads the first WorksiteCardHome through
 * WorksiteCardHomeDataSource, and MyAdapter binds the views, limits the calendar to one month and
 * passes the data to setData. setData either shows the empty layout or fills in the worksite
 * header, the sign button label, a clock that ticks once a second through the handler, and per-day
 * calendar marks built by setDay. Clicks open the worksite list, create, clock-in and record-list
 * screens. When a screen started for a result returns, loadData posts the chosen or current
 * worksite id and sends the response back through setData.
 */
package com.mellerex.home.activity.worksite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteCardData;
import com.mellerex.home.bean.Worksite;
import com.mellerex.home.bean.WorksiteCardHome;
import com.mellerex.home.bean.WorksiteColock;
import com.mellerex.home.bean.WorksiteMemberColock;
import com.mellerex.home.datasource.WorksiteCardHomeDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Registers itself as the calendar's date, year and intercept listener, and as the click listener
 * for the header and clock-in views.
 */
public class WorksiteCardHomeActivity extends BaseActivity implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener {

    /**
     * Root of the loaded content; the MVC helper wraps it, and every adapter lookup searches
     * inside it.
     */
    View contentLayout;
    MVCHelper<WorksiteCardHome> mvcHelper;
    CalendarView mCalendarView;
    TextView mTextMonthDay;
    /**
     * Last value given to setData; onClick reads its worksite status before allowing a clock-in.
     */
    WorksiteCardHome mWorksiteCardHome;
    /**
     * 当前年
     */
    private int mYear;

    ImageView iv_head;
    TextView tv_user_name, tv_name, tv_address, tv_my, tv_change, tv_dk_list, tv_dk_number, tv_dk_info, tv_dk_info1, tv_create, tv_dk_time, tv_dk;
    View ll_work0, ll_work, ll_group, ll_dk;
    ViewGroup ll_select;
    /**
     * Worksite id and name are set only when setData shows a worksite, so they stay null until
     * then; reloads and the clock-in and record screens reuse them.
     */
    Long id;
    String name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_card_home);

        ViewUtil.setHead(this, "打卡详情");
        ViewUtil.setBackBtn(this);

        contentLayout = findViewById(R.id.ll_main);

        // refresh starts the data source load, which ends in MyAdapter.notifyDataChanged.
        mvcHelper = new MVCNormalHelper(contentLayout);
        mvcHelper.setDataSource(new WorksiteCardHomeDataSource());
        mvcHelper.setAdapter(new MyAdapter());
        mvcHelper.refresh();
    }

    class MyAdapter implements IDataAdapter<WorksiteCardHome> {
        private WorksiteCardHome result;

        @Override
        public void notifyDataChanged(WorksiteCardHome result, boolean isRefresh) {
            this.result = result;
            // A time of 0 is replaced with the current time, so the calendar below always has a
            // month to show.
            result.setTime(result.getTime() == 0L ? System.currentTimeMillis() : result.getTime());
            ViewUtil.colseSoftInput(WorksiteCardHomeActivity.this, contentLayout);
            // Views are looked up here, on every refresh, instead of in initView, so they exist
            // only after the first load.
            tv_my = contentLayout.findViewById(R.id.tv_my);
            tv_change = contentLayout.findViewById(R.id.tv_change);
            tv_my.setOnClickListener(WorksiteCardHomeActivity.this);
            tv_change.setOnClickListener(WorksiteCardHomeActivity.this);
            mCalendarView = contentLayout.findViewById(R.id.calendarView);
            // DateUtils.getFormat takes the millisecond timestamp as a decimal string.
            String time = result.getTime() + "";
            String year = DateUtils.getFormat(time, "yyyy");
            String month = DateUtils.getFormat(time, "MM");
            String day = DateUtils.getFormat(time, "dd");
            // The month length is used as the last day of the range, so the calendar cannot leave
            // that month; for a time in February 2024 the range ends at 2024-02-29.
            int diffDay = DateUtils.getMonthInDay(DateUtils.getFormat(time, "yyyy-MM"));
            mCalendarView.setRange(Integer.parseInt(year), Integer.parseInt(month), 0, Integer.parseInt(year), Integer.parseInt(month), diffDay);
            mCalendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            mCalendarView.setOnDateSelectedListener(WorksiteCardHomeActivity.this);
            mCalendarView.setOnYearChangeListener(WorksiteCardHomeActivity.this);
            mYear = mCalendarView.getCurYear();
            mTextMonthDay = contentLayout.findViewById(R.id.tv_month_day);
            // Label is built from the same zero-padded parts, for example 2024年03月05日.
            mTextMonthDay.setText(year + "年" + month + "月" + day + "日");

            iv_head = contentLayout.findViewById(R.id.iv_head);
            tv_user_name = contentLayout.findViewById(R.id.tv_user_name);
            tv_name = contentLayout.findViewById(R.id.tv_name);
            tv_address = contentLayout.findViewById(R.id.tv_address);
            ll_work0 = contentLayout.findViewById(R.id.ll_work0);
            ll_work = contentLayout.findViewById(R.id.ll_work);
            ll_group = contentLayout.findViewById(R.id.ll_group);
            ll_dk = contentLayout.findViewById(R.id.ll_dk);
            tv_dk = contentLayout.findViewById(R.id.tv_dk);
            tv_dk_time = contentLayout.findViewById(R.id.tv_dk_time);
            tv_dk_info = contentLayout.findViewById(R.id.tv_dk_info);
            tv_dk_info1 = contentLayout.findViewById(R.id.tv_dk_info1);
            tv_dk_list = contentLayout.findViewById(R.id.tv_dk_list);
            tv_dk_number = contentLayout.findViewById(R.id.tv_dk_number);
            tv_create = contentLayout.findViewById(R.id.tv_create);
            tv_create = contentLayout.findViewById(R.id.tv_create);

            // Together with onCalendarIntercept returning true, this stops the user from selecting
            // any date.
            mCalendarView.setOnCalendarInterceptListener(WorksiteCardHomeActivity.this);
            tv_dk.setOnClickListener(WorksiteCardHomeActivity.this);
            tv_dk_list.setOnClickListener(WorksiteCardHomeActivity.this);
            tv_create.setOnClickListener(WorksiteCardHomeActivity.this);

            // Must run after all lookups above, because setData writes to these views.
            setData(result);
        }

        @Override
        public WorksiteCardHome getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            // Only a null result counts as empty; a result without a worksite still reaches
            // setData, which shows ll_work0.
            return result == null;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Marks the days of the data's month up to its reference day: each earlier day gets a colour
     * from its matching record, the reference day gets its own colour, and later days get no mark.
     * Does nothing when the data or its records are null.
     */
    public void setDay(WorksiteCardHome mWorksiteCardHome) {
        if (mWorksiteCardHome != null && mWorksiteCardHome.getRecords() != null) {
            String time = mWorksiteCardHome.getTime() + "";
            // Day-of-month number of the reference time, for example 5 for the fifth.
            int day = DateUtils.getDayOfMonthIndex(time);
            String month = DateUtils.getFormat(time, "yyyy-MM");
            String year = DateUtils.getFormat(time, "yyyy");
            String m = DateUtils.getFormat(time, "MM");
            Map<String, Calendar> map = new HashMap<>();
            int y = Integer.parseInt(year);
            int m1 = Integer.parseInt(m);
            List<WorksiteColock> records = mWorksiteCardHome.getRecords();
            int monthInDay = DateUtils.getMonthInDay(month);
            for (int i = 1; i <= monthInDay; i++) {
                if (i < day) {
                    WorksiteColock information = null;
                    // Records are matched only by the day-of-month of dtTime. If several records
                    // share a day, the last one in the list wins.
                    for (WorksiteColock data : records) {
                        if (i == DateUtils.getDayOfMonthIndex(data.getDtTime())) {
                            information = data;
                        }
                    }
                    if (information == null) {//红色
                        // Each entry is keyed by the Calendar's toString for the same date, so
                        // each day holds one mark.
                        map.put(getSchemeCalendar(y, m1, i, 0xFFE60012, "").toString(), getSchemeCalendar(y, m1, i, 0xFFE60012, ""));
                    } else if (information.getEarlyRetreat() == 0 && information.getLate() == 0) {//绿色
                        map.put(getSchemeCalendar(y, m1, i, 0xFFB3D465, "").toString(), getSchemeCalendar(y, m1, i, 0xFFB3D465, ""));
                    } else {//橙色
                        map.put(getSchemeCalendar(y, m1, i, 0xFFE88A44, "").toString(), getSchemeCalendar(y, m1, i, 0xFFE88A44, ""));
                    }
                }
                // With a reference day of 5, days 1 to 4 are coloured from records, day 5 gets
                // 0xFF046CEA, and days 6 onward stay unmarked.
                if (i == day) {
                    map.put(getSchemeCalendar(y, m1, i, 0xFF046CEA, "").toString(), getSchemeCalendar(y, m1, i, 0xFF046CEA, ""));
                }
            }

            // Replaces the calendar's marks with this whole map.
            mCalendarView.setSchemeDate(map);
        }
    }

    /**
     * Builds a marker date for setDay; callers always pass empty scheme text, so only the colour
     * shows.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            case R.id.tv_change:
                // Both list buttons open WorksiteListActivity with request code 1. The page extra
                // is 1 here and 0 for tv_my.
                Intent intent = new Intent(ctx, WorksiteListActivity.class);
                intent.putExtra("page", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_create:
                startActivity(new Intent(ctx, WorksiteCreateActivity.class));
                break;
            case R.id.tv_dk:
                // Clock-in needs a loaded worksite whose status is neither 0 nor 2. Any missing
                // data falls through to the status-error toast below.
                if (mWorksiteCardHome != null) {
                    Worksite worksite = mWorksiteCardHome.getWorksite();
                    if (worksite != null) {
                        int status = worksite.getStatus();
                        if (status == 0) {
                            AlertUtil.toast(ctx, "当前工地未开工，无法打卡");
                            return;
                        } else if (status == 2) {
                            AlertUtil.toast(ctx, "当前工地已完工，无法打卡");
                            return;
                        }
                        Intent intent1 = new Intent(ctx, WorksiteCardInfoActivity.class);
                        intent1.putExtra("id", id);
                        intent1.putExtra("name", name);
                        // Request code 2; on return, onActivityResult reloads the current
                        // worksite.
                        startActivityForResult(intent1, 2);
                        return;
                    }
                }
                AlertUtil.toast(ctx, "当前工地状态异常，无法打卡");
                break;
            case R.id.tv_dk_list:
                Intent intent2 = new Intent(ctx, WorksiteCardRecordListActivity.class);
                intent2.putExtra("workId", id);
                intent2.putExtra("workName", name);
                // The month passed is the current year-month from DateUtils, not the month shown
                // in the calendar.
                intent2.putExtra("memberId", CommonUtil.getUserInfo().getId());
                intent2.putExtra("month", DateUtils.getFormatDateYearMonth());
                startActivity(intent2);
                break;
            case R.id.tv_my:
                Intent intent3 = new Intent(ctx, WorksiteListActivity.class);
                intent3.putExtra("page", 0);
                startActivityForResult(intent3, 1);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // Only the year is recorded; selection never reaches here in practice because every date
        // is intercepted.
        mYear = calendar.getYear();
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a chosen worksite id in the extra "id"; if it is missing the value
        // is 0L, which loadData leaves out of the request. Every other result reloads the current
        // id.
        if (resultCode == 1) {
            loadData(data.getLongExtra("id", 0L));
        } else if (resultCode == 2) {
            loadData(id);
        } else {
            loadData(id);
        }
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning true intercepts every date, so no day can be selected.
        return true;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    public void setData(WorksiteCardHome worksiteCardHome) {
        mWorksiteCardHome = worksiteCardHome;
        // Both layouts are hidden first, so exactly one is made visible below.
        ll_work0.setVisibility(View.GONE);
        ll_work.setVisibility(View.GONE);
        // With no worksite or no worksite id, only the empty layout shows, and id and name keep
        // their earlier values.
        if (worksiteCardHome == null || worksiteCardHome.getWorksite() == null || worksiteCardHome.getWorksite().getId() == null) {
            ll_work0.setVisibility(View.VISIBLE);
        } else {
            ll_work.setVisibility(View.VISIBLE);
            Worksite worksite = worksiteCardHome.getWorksite();

            ImageLoadUtil.displayImage(worksite.getGroupHeader(), iv_head);
            tv_user_name.setText(worksite.getGroupName());
            tv_name.setText(worksite.getName());
            tv_address.setText(worksite.getAddress());

            id = worksite.getId();
            name = worksite.getName();
            WorksiteMemberColock memberColock = worksiteCardHome.getMemberColock();
            tv_dk_number.setText(memberColock.getSigned() + "");
            List<WorksiteColock> records = worksiteCardHome.getRecords();
            // Label defaults to 签到. A record dated today, compared as yyyy-MM-dd against the
            // current time, switches it to 签退 while its end time is null or empty, and to 更新 once
            // the end time is set. The info text views swap as well.
            tv_dk.setText("签到");
            tv_dk_info.setVisibility(View.VISIBLE);
            tv_dk_info1.setVisibility(View.GONE);
            if (records != null && records.size() > 0) {
                for (WorksiteColock worksiteColock : records) {
                    if (DateUtils.getFormat(System.currentTimeMillis() + "", "yyyy-MM-dd").equals(DateUtils.getFormat(worksiteColock.getDtTime(), "yyyy-MM-dd"))) {
                        if (worksiteColock.getEndTime() == null || "".equals(worksiteColock.getEndTime())) {
                            tv_dk.setText("签退");
                        } else {
                            tv_dk.setText("更新");
                        }
                        tv_dk_info.setVisibility(View.GONE);
                        tv_dk_info1.setVisibility(View.VISIBLE);
                    }
                }
            }
            tv_dk_time.setText(DateUtils.getFormat(System.currentTimeMillis() + "", "HH:mm:ss"));
            // Removing pending ticks before posting keeps a single one-second chain running, even
            // when setData is called again.
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 1000);

            setDay(worksiteCardHome);
        }
    }

    /**
     * Each message 1000 rewrites the clock text with the current time and posts itself again a
     * second later. The chain runs until onDestroy removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    tv_dk_time.setText(DateUtils.getFormat(System.currentTimeMillis() + "", "HH:mm:ss"));
                    handler.sendEmptyMessageDelayed(1000, 1000);
                    break;
            }
        }
    };

    /**
     * A null or zero id sends an empty parameter map, so no worksite id is included in the
     * request.
     */
    public void loadData(Long id) {
        mSVProgressHUD.showWithStatus("获取中...");
        Map<String, Object> params = new HashMap<>();
        if (id != null && id.longValue() != 0) {
            params.put("id", id);
        }
        JSONObject jsonObject = CommonUtil.getJSONObject(params);
        // The request is tagged with this activity and uses the DEFAULT cache mode; the JSON body
        // is built from the parameter map.
        OkHttpUtil.post("https://api.worksite.example/front/worksite/clock/calendar").tag(this).upJson(jsonObject).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is parsed twice: once as BaseData for the status and message, and again
                // as IWorksiteCardData for the payload.
                BaseData data = JsonUtils.getData(s);
                mSVProgressHUD.dismiss();
                if (data.isOk(ctx)) {
                    IWorksiteCardData worksiteCardData = JsonUtils.fromJson(s, IWorksiteCardData.class);
                    setData(worksiteCardData.getData());
                } else {
                    // This one server message is ignored without a toast; any other failure shows
                    // the server message. The progress HUD is dismissed before either case.
                    if ("您没有进行中的工地".equals(data.getMsg())) {
                        return;
                    } else {
                        AlertUtil.toast(ctx, data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or parse errors toast the exception message and close the progress HUD.
                super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage());
                mSVProgressHUD.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvcHelper != null) {
            // Releases the helper and removes pending clock ticks, so the handler stops posting
            // once the activity is destroyed.
            mvcHelper.destory();
        }
        handler.removeMessages(1000);
    }
}
