/*
 * Screen where the user must tick an agreement box before going on to company creation. The
 * agreement state is kept in the tag of tv_check, not in a field, and every click reads it again.
 * So tv_sj and tv_cj go ahead only after tv_check has been toggled to true. tv_xy opens
 * InfoWebActivity with a page extra of 5 whether or not the box is ticked. Both tv_sj and tv_cj
 * check for stored user info first and then open CompanyCreateActivity.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;

public class CompanyJoinActivity extends BaseActivity {

    TextView tv_check;
    TextView tv_xy;
    TextView tv_sj;
    TextView tv_cj;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_join);
        ViewUtil.setBackBtn(this);
        tv_check = findViewById(R.id.tv_check);
        tv_xy = findViewById(R.id.tv_xy);
        tv_sj = findViewById(R.id.tv_sj);
        tv_cj = findViewById(R.id.tv_cj);
    }

    @Override
    protected void initListener() {
        // Each listener is the activity itself; onClick tells the four views apart by id.
        tv_check.setOnClickListener(this);
        tv_xy.setOnClickListener(this);
        tv_sj.setOnClickListener(this);
        tv_cj.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // A null tag means the box was never toggled and counts as not agreed. Example: on the
        // first tap of tv_check the tag is null, so b is false; it flips to true, the selected
        // icon is shown and true is stored. A second tap reads true and flips it back to false.
        boolean b = tv_check.getTag() == null ? false : (boolean) tv_check.getTag();
        switch (v.getId()) {
            case R.id.tv_check:
                b = !b;
                Drawable drawable;
                if (b) {
                    drawable = getResources().getDrawable(R.mipmap.ic_cyn_select);
                    // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                    // sized to the drawable's minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_check.setCompoundDrawables(drawable, null, null, null);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.ic_cyn_select_un);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_check.setCompoundDrawables(drawable, null, null, null);
                }
                // The stored value is what later clicks on tv_sj and tv_cj read; without this line
                // the box would look ticked but count as unticked.
                tv_check.setTag(b);
                break;
            case R.id.tv_xy:
                Intent intent1 = new Intent(this, InfoWebActivity.class);
                intent1.putExtra("page", 5);
                startActivity(intent1);
                break;
            case R.id.tv_sj:
                // Returns before any login check when the box is unticked, so a user who has not
                // agreed never reaches LoginActivity from here.
                if (!b) {
                    AlertUtil.toast(ctx, "您未同意协议条款");
                    return;
                }
                // This path opens LoginActivity instead when no user info is stored. The tv_cj
                // path below does the same.
                if (CommonUtil.getUserInfo() == null) {
                    startActivity(new Intent(CompanyJoinActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CompanyJoinActivity.this, CompanyCreateActivity.class));
                break;
            case R.id.tv_cj:
                if (!b) {
                    AlertUtil.toast(ctx, "您未同意协议条款");
                    return;
                }
                if (CommonUtil.getUserInfo() == null) {
                    startActivity(new Intent(CompanyJoinActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CompanyJoinActivity.this, CompanyCreateActivity.class));
                break;
        }
    }
}
