/*
 * Settings screen. initView sets the layout, header and back button, and registers the activity as
 * the click listener for four rows. initData shows the app version string from CommonUtil. onClick
 * first closes the soft keyboard, then routes by view id to change password, about, feedback, or a
 * confirmed logout. On confirm, the application logs out, LoginActivity is started, a
 * BROADCAST_REFRESH_HOME_TAB broadcast is sent and this screen finishes.
 */
package com.mellerex.home.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;

public class UserSetActivity extends BaseActivity {
    TextView tv_name, tv_address;
    ImageView iv_head,iv_image_code;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_set);
        ViewUtil.setHead(this, "设置");
        ViewUtil.setBackBtn(this);
        // Every row registered here uses this activity as its listener, so any id added here also
        // needs a case in onClick.
        findViewById(R.id.ll_xgmm).setOnClickListener(this);
        findViewById(R.id.ll_gywm).setOnClickListener(this);
        findViewById(R.id.ll_yjfk).setOnClickListener(this);
        findViewById(R.id.tv_loginout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    	((TextView)findViewById(R.id.tv_version)).setText(CommonUtil.getVersion(ctx));
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            case R.id.ll_xgmm:
                startActivity(new Intent(this,UserUpdatePwdActivity.class));
                break;
            case R.id.ll_gywm:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.ll_yjfk:
                startActivity(new Intent(this,UserFeedbackActivity.class));
                break;
            case R.id.tv_loginout:
                // The logout steps run only from the listener passed to this dialog, so nothing
                // changes until the user confirms.
                AlertUtil.AlertDialog(this, "提示", "是否注销账号 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MyApplication.getApplication().loginOut();
                        startActivity(new Intent(ctx,LoginActivity.class));
                        // The intent carries only an action string, so any receiver registered for
                        // that action reacts to the logout.
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_REFRESH_HOME_TAB");
                        sendBroadcast(intent);
                        // Called after LoginActivity is started, so the settings screen is removed
                        // from the back stack behind it.
                        finish();
                    }
                });
                break;
        }

    }


}
