/*
 * Collects the fields for a new worksite, checks them and posts them as JSON to the backend. Each
 * row of the main layout either opens a selector screen or one of two time pickers.
 * onActivityResult or the picker callback writes the chosen name into the row's text and, for most
 * rows, an id or timestamp into the view's tag. submit reads both the texts and the tags, so every
 * required row must be filled first. On a successful reply it returns result code 99 and closes.
 */
package com.mellerex.home.activity.worksite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WorksiteCreateActivity extends BaseActivity {

    /**
     * These views also hold the form state. Their text is what the user sees and what submit
     * checks, while their tags, where set, hold the id or millisecond value that submit sends
     * instead.
     */
    TextView tv_name;
    TextView tv_number;
    TextView tv_area;
    TextView tv_address;
    TextView tv_open_time;
    TextView tv_open_time_delay;
    TextView tv_close_time;
    TextView tv_close_time_delay;
    TextView tv_colock_scope;
    EditText et_remark;

    /**
     * Coordinates of the chosen address. They stay 0 until a result with code 4 arrives and are
     * sent as they are.
     */
    double lat;
    double lng;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_create);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "新建工地");
        ViewUtil.setRightTextBtn(this, "创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_open_time = (TextView) findViewById(R.id.tv_open_time);
        tv_open_time_delay = (TextView) findViewById(R.id.tv_open_time_delay);
        tv_close_time = (TextView) findViewById(R.id.tv_close_time);
        tv_close_time_delay = (TextView) findViewById(R.id.tv_close_time_delay);
        tv_colock_scope = (TextView) findViewById(R.id.tv_colock_scope);
        et_remark = (EditText) findViewById(R.id.et_remark);
    }

    /**
     * Checks the nine required rows in screen order and stops at the first empty one with a toast
     * naming it, so at most one prompt shows per tap. The remark is optional and is not checked.
     * Only when every row is filled and the times are ordered does it show the progress HUD and
     * send the request.
     */
    public void submit() {

        String name = tv_name.getText().toString();
        if ("".equals(name)) {
            AlertUtil.toast(ctx, "请填写工程名称");
            return;
        }
        String num = tv_number.getText().toString();
        if ("".equals(num)) {
            AlertUtil.toast(ctx, "请选择施工人数");
            return;
        }
        String area = tv_area.getText().toString();
        if ("".equals(area)) {
            AlertUtil.toast(ctx, "请选择总建筑面积");
            return;
        }
        String address = tv_address.getText().toString();
        if ("".equals(address)) {
            AlertUtil.toast(ctx, "请选择施工地址");
            return;
        }
        String open_time = tv_open_time.getText().toString();
        if ("".equals(open_time)) {
            AlertUtil.toast(ctx, "请选择签到时间");
            return;
        }
        String open_time_delay = tv_open_time_delay.getText().toString();
        if ("".equals(open_time_delay)) {
            AlertUtil.toast(ctx, "请选择签到时间延迟");
            return;
        }
        String close_time = tv_close_time.getText().toString();
        if ("".equals(close_time)) {
            AlertUtil.toast(ctx, "请选择签退时间");
            return;
        }
        String close_time_delay = tv_close_time_delay.getText().toString();
        if ("".equals(close_time_delay)) {
            AlertUtil.toast(ctx, "请选择签退时间延迟");
            return;
        }
        String colock_scope = tv_colock_scope.getText().toString();
        if ("".equals(colock_scope)) {
            AlertUtil.toast(ctx, "请选择签到范围");
            return;
        }
        // The tags are the epoch milliseconds stored by the picker callbacks, unboxed here from
        // Long.
        long open_time_long = (long) tv_open_time.getTag();
        long close_time_long = (long) tv_close_time.getTag();
        // Compares full timestamps, so equal times give 0 and are rejected too. For example, 08:00
        // and 17:30 picked on the same day differ by 34,200,000 ms and pass.
        if (close_time_long - open_time_long <= 0) {
            AlertUtil.toast(ctx, "签退时间必须大于签到时间");
            return;
        }

        // The HUD is dismissed in both the success and error callbacks.
        mSVProgressHUD.showWithStatus("加载中...");
        // The body mixes text and tag values. num, delay, closeDelay and colockScope come from
        // tags as the ids returned by the selectors. area, address and both times go as the
        // displayed text, with the times in HH:mm form rather than milliseconds.
        Map<String, Object> map = new HashMap<>();
        map.put("address", address);
        map.put("area", area);
        map.put("closeDelay", tv_close_time_delay.getTag());
        map.put("closeWorkTime", close_time);
        map.put("colockScope", tv_colock_scope.getTag());
        map.put("delay", tv_open_time_delay.getTag());
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("name", name);
        map.put("num", tv_number.getTag());
        map.put("openWorkTime", open_time);
        map.put("remark", et_remark.getText().toString());
        JSONObject obj = CommonUtil.getJSONObject(map);
        PostRequest postRequest = OkHttpUtil.post("http://api.example/front/worksite/saveorup")
                .tag(this)//
                .upJson(obj)//
                .cacheMode(CacheMode.DEFAULT);
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData base = JsonUtils.getData(s);
                String message;
                // Dismissed before the status check so the HUD closes on both failure and success.
                mSVProgressHUD.dismiss();
                // On a failed status the server message is shown and the screen stays open, so the
                // entered values remain for another try.
                if (!base.isOk(ctx)) {
                    message = base.getMsg();
                    AlertUtil.toast(ctx, message);
                    return;
                }

                message = base.getMsg();
                AlertUtil.toast(ctx, message);
                // Result code 99 lets the caller tell a created worksite apart from a back press,
                // which leaves the default canceled result.
                setResult(99);
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failures show the exception message and leave the form as it is.
                super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage());
                mSVProgressHUD.dismiss();
            }
        });
    }

    @Override
    protected void initListener() {

        // Tapping the form background closes the keyboard opened by the remark field.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ll_main);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.colseSoftInput((Context) ctx, et_remark);
            }
        });
        // Every row listener first checks for a visible keyboard. If one is showing, the tap only
        // closes it and returns, so a tap meant to dismiss the keyboard does not also open a
        // selector or picker.
        viewGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // Every launch here uses request code 1. onActivityResult therefore tells the rows
                // apart by the result code the child returns, here 1 for the name, and the current
                // name is passed along.
                Intent intent = new Intent(ctx, WorksiteUpdateNameActivity.class);
                intent.putExtra("name", tv_name.getText().toString());
                startActivityForResult(intent, 1);
            }
        });
        viewGroup.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // The type extra equals the row index plus one and matches the onActivityResult
                // branch that fills this row, here 2 for the worker count.
                Intent intent = new Intent(ctx, WorksiteSelectActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1);
            }
        });
        viewGroup.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // Type 3 is the area. Its branch stores only the text, so area is sent as shown.
                Intent intent = new Intent(ctx, WorksiteSelectActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 1);
            }
        });
        viewGroup.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // The address row opens a location screen. Its result code 4 also carries lat and
                // lng.
                Intent intent = new Intent(ctx, WorksiteSelectLocationActivity.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1);
            }
        });
        viewGroup.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // Rows 4 and 6 open the time pickers instead of a screen, so types 5 and 7 are
                // never sent as extras.
                pvTime.show(v);
            }
        });
        viewGroup.getChildAt(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // Type 6 fills the sign-in delay, whose id goes into the tag.
                Intent intent = new Intent(ctx, WorksiteSelectActivity.class);
                intent.putExtra("type", 6);
                startActivityForResult(intent, 1);
            }
        });
        viewGroup.getChildAt(6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                pvTime1.show(v);
            }
        });
        viewGroup.getChildAt(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                // Type 8 fills the sign-out delay.
                Intent intent = new Intent(ctx, WorksiteSelectActivity.class);
                intent.putExtra("type", 8);
                startActivityForResult(intent, 1);
            }
        });
        viewGroup.getChildAt(8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isSoftShowing(WorksiteCreateActivity.this)) {
                    ViewUtil.colseSoftInput((Context) ctx, et_remark);
                    return;
                }

                Intent intent = new Intent(ctx, WorksiteSelectActivity.class);
                // Type 9 fills the check-in range.
                intent.putExtra("type", 9);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {
        // The scroll is posted so it runs after the layout pass, making the form open at its top.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // Both pickers are built once here and must exist before rows 4 and 6 are tapped.
        initTimePicker();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled child returns code 0 and matches no branch, so a null data intent is never
        // read. Rows 1 and 3 store only text. The other selector rows also store the long id extra
        // as a tag, which is 0 if that extra is absent.
        if (resultCode == 1) {
            tv_name.setText(data.getStringExtra("name"));
        } else if (resultCode == 2) {
            tv_number.setText(data.getStringExtra("name"));
            tv_number.setTag(data.getLongExtra("id", 0));
        } else if (resultCode == 3) {
            tv_area.setText(data.getStringExtra("name"));
        } else if (resultCode == 4) {
            tv_address.setText(data.getStringExtra("name"));
            // Both coordinates fall back to 0 when the extras are missing.
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
        } else if (resultCode == 6) {
            tv_open_time_delay.setText(data.getStringExtra("name"));
            tv_open_time_delay.setTag(data.getLongExtra("id", 0));
        } else if (resultCode == 8) {
            tv_close_time_delay.setText(data.getStringExtra("name"));
            tv_close_time_delay.setTag(data.getLongExtra("id", 0));
        } else if (resultCode == 9) {
            tv_colock_scope.setText(data.getStringExtra("name"));
            tv_colock_scope.setTag(data.getLongExtra("id", 0));
        }
    }

    /**
     * Sign-in time picker, shown from row 4. pvTime1 below serves the sign-out time from row 6.
     */
    private TimePickerView pvTime;

    private TimePickerView pvTime1;

    private void initTimePicker() {
        // The type flags limit the picker to hour and minute columns, and it is built as a dialog.
        // On confirm, the chosen Date is shown as HH:mm and its milliseconds are kept in the tag
        // for submit's order check.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_open_time.setText(getTime(date));
                tv_open_time.setTag(date.getTime());
                Log.i("pvTime", "onTimeSelect");
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .build();

        // Turns the dialog into a bottom sheet: the container is stretched to full width at the
        // bottom, and the window gets bottom gravity and a slide animation. The null checks skip
        // this styling if there is no dialog or window.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

        // Same setup as pvTime, but it writes the sign-out row.
        pvTime1 = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_close_time.setText(getTime(date));
                tv_close_time.setTag(date.getTime());
                Log.i("pvTime1", "onTimeSelect");
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime1", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .build();

        Dialog mDialog1 = pvTime1.getDialog();
        if (mDialog1 != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime1.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog1.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    /**
     * Formats in 24-hour HH:mm using the default locale and time zone, so a Date at 2:05 pm gives
     * "14:05". A new formatter is created on each call.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(date);
    }
}
