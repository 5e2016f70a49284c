/*
 * Shows the account details after a company registration, chosen by the "type" extra, which
 * defaults to 0. Type 0 hides the app section and shows the logged-in user's phone with a note
 * about the password. Type 1 shows the app section with the "phone" extra in all four fields. Any
 * other type hides it and shows the user's phone twice. Tapping the address opens its text as a
 * URI.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;

public class CompanyCreateStateActivity extends BaseActivity {
    TextView tv_qyzh, tv_qymm, tv_appmm, tv_appzh, tv_address;
    View ll_app;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info);
        ViewUtil.setHead(this, "企业账户");
        ViewUtil.setBackBtn(this);
        ll_app = findViewById(R.id.ll_app);
        tv_qyzh = findViewById(R.id.tv_qyzh);
        tv_qymm = findViewById(R.id.tv_qymm);
        tv_appzh = findViewById(R.id.tv_appzh);
        tv_appmm = findViewById(R.id.tv_appmm);
        tv_address = findViewById(R.id.tv_address);
    }

    @Override
    protected void initListener() {
        // The address text is parsed as a URI and sent with a VIEW action, so it must be a URI
        // some installed app can open.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(tv_address.getText().toString());
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        UserInfo userInfo = CommonUtil.getUserInfo();
        int type = getIntent().getIntExtra("type", 0);
        // Type 0 and the final branch call getPhone on the cached user without a null check, so
        // they need a logged-in user. Type 1 is the value CompanyCreateNextActivity sends when no
        // user is logged in.
        if (type == 0) {
            ll_app.setVisibility(View.GONE);
            tv_qyzh.setText(userInfo.getPhone());
            tv_qymm.setText("同APP登录密码");
        } else if (type == 1) {
            ll_app.setVisibility(View.VISIBLE);
            String phone = getIntent().getStringExtra("phone");
            tv_qyzh.setText(phone);
            tv_qymm.setText(phone);
            tv_appzh.setText(phone);
            tv_appmm.setText(phone);
        } else {
            ll_app.setVisibility(View.GONE);
            tv_qyzh.setText(userInfo.getPhone());
            tv_qymm.setText(userInfo.getPhone());
        }
    }
}
