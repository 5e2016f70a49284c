/*
 * Lets the user choose a pay mode, either a typed amount or negotiable, and returns the chosen
 * text to the caller with result code 2. The caller's "type" extra only changes the amount label.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;

public class SelectPayActivity extends BaseActivity {

    View ll_xc;
    TextView tv_xc, tv_my, tv_info;
    EditText et_money;
    /**
     * 0 means amount mode (the default) and 1 means negotiable; set by the two tabs and read by
     * save.
     */
    int select = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_pay);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "待遇方式");

        int type = getIntent().getIntExtra("type", 1);
        ll_xc = findViewById(R.id.ll_xc);
        tv_xc = (TextView) findViewById(R.id.tv_xc);
        tv_my = (TextView) findViewById(R.id.tv_my);
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_money = (EditText) findViewById(R.id.et_money);

        ViewUtil.setRightTextBtn(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // Types 2, 3 and 4 pick a per-month, per-unit and flat label; any other type, including
        // the default 1, keeps the layout's label.
        if (type == 2) {
            tv_info.setText("薪酬(元/月)：");
        } else if (type == 3) {
            tv_info.setText("薪酬(元/方)：");
        } else if (type == 4) {
            tv_info.setText("薪酬(元)：");
        }
        // The two tabs swap highlight colors, show or hide the amount row and set select.
        tv_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_xc.setBackgroundColor(getResources().getColor(R.color.yellow));
                tv_my.setBackgroundColor(getResources().getColor(R.color.gray));
                ll_xc.setVisibility(View.VISIBLE);
                select = 0;
            }
        });
        tv_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_my.setBackgroundColor(getResources().getColor(R.color.yellow));
                tv_xc.setBackgroundColor(getResources().getColor(R.color.gray));
                ll_xc.setVisibility(View.GONE);
                select = 1;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    protected void save() {
        ViewUtil.colseSoftInput(this);
        String info = et_money.getText().toString();
        // In amount mode only empty text is rejected; "  " or "abc" passes and is returned as
        // typed.
        if (select == 0) {
            if ("".equals(info)) {
                AlertUtil.toast(this, "请填写薪酬金额");
                return;
            }
        } else {
            // Negotiable mode ignores any typed amount and returns a fixed word.
            info = "面议";
        }

        Intent intent = new Intent();
        intent.putExtra("name", info);
        // The text goes back under "name" with result code 2.
        setResult(2, intent);
        finish();
    }

    @Override
    protected void initData() {

    }
}
