/*
 * Lets the user type one welfare name and hands it back to the calling activity in the "name"
 * extra with result code 10.
 */
package com.mellerex.home.activity.job;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;

/**
 * 创建组团-福利
 */
public class CollageCreateFLActivity extends BaseActivity {

    EditText et_name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_up_name);
        ViewUtil.setHead(this, "福利");
        ViewUtil.setBackBtn(this);
        ViewUtil.setRightTextBtn(this, "保存", this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setHint("请输入福利名称");

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);
    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            case R.id.head_right_text:
                toNext();
                break;
        }
    }

    //保存
    private void toNext() {
        // Empty names and names longer than 8 chars are rejected with a toast, and the screen
        // stays open. For example, a 9-character name is refused, while 8 characters are accepted.
        String first = et_name.getText().toString() ;

        if ("".equals(first)) {
            AlertUtil.toast(this.ctx, "福利名称不能为空");
            return;
        }

        if (first.length() > 8) {
            AlertUtil.toast(this.ctx, "福利名称不能超过8个字符");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("name", first);
        // The caller reads only the "name" extra and does not look at code 10.
        setResult(10, intent);
        finish();
    }
}
