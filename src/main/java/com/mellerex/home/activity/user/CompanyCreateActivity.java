/*
 * Collects a company's registration details in a form and checks the name and credit code with a
 * remote endpoint before moving to CompanyCreateNextActivity. The region is picked in an overlay
 * (ll_hide) holding three cascading lists: province, city and area. Each click refills the next
 * list in place through its adapter, and setCity writes the codes and the label once a choice is
 * complete. Nature and scale come back from CompanySelectActivity through onActivityResult. isOpen
 * mirrors the overlay's visibility so that back closes it first, and initListener uses views that
 * initView assigns, so initView has to run first.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.SelectConditionListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ValidateUtil;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 企业信息
 */
public class CompanyCreateActivity extends BaseActivity {
    /**
     * Form inputs. tv_xz and tv_model are filled only from onActivityResult, and tv_city only from
     * setCity, never by typing.
     */
    EditText et_name;
    EditText et_code;
    EditText et_address;
    EditText et_fw;
    EditText et_member_name;
    EditText et_member_phone;
    EditText et_user_name;
    EditText et_phone;
    TextView tv_xz;
    TextView tv_model;
    TextView tv_city;

    /**
     * Overlay that holds the three region lists. The tv_city click shows it; tv_qx, setCity and
     * back press hide it.
     */
    View ll_hide;

    ListView hide_lv_province;
    ListView hide_lv_city;
    ListView hide_lv_area;

    /**
     * The third constructor argument (0, 1, 2) gives the list level. setCity reads the selected
     * entries of the first two adapters back through getSelectCity.
     */
    SelectConditionListAdapter mAdapter1;
    SelectConditionListAdapter mAdapter2;
    SelectConditionListAdapter mAdapter3;

    /**
     * Backing lists shared with the adapters. They are changed in place and then
     * notifyDataSetChanged is called, so the adapters keep the same list objects.
     */
    List<Citys> list1;
    List<Citys> list2;
    List<Citys> list3;

    /**
     * Codes of the last completed region choice. They stay null until setCity runs and are not
     * reset when a new province is picked.
     */
    String provinceCode;
    String cityCode;
    String areaCode;

    boolean isOpen = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_create);
        ViewUtil.setHead(this, "企业账户");
        ViewUtil.setBackBtn(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        et_address = (EditText) findViewById(R.id.et_address);
        et_fw = (EditText) findViewById(R.id.et_fw);
        et_member_name = (EditText) findViewById(R.id.et_member_name);
        et_member_phone = (EditText) findViewById(R.id.et_member_phone);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_xz = (TextView) findViewById(R.id.tv_xz);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_city = (TextView) findViewById(R.id.tv_city);

        // Provinces are loaded once here. The city and area lists start empty and are filled only
        // by clicks.
        list1 = new ArrayList<>();
        list1.addAll(CommonUtil.getCityProvince());
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        mAdapter1 = new SelectConditionListAdapter(this, list1, 0);
        mAdapter2 = new SelectConditionListAdapter(this, list2, 1);
        mAdapter3 = new SelectConditionListAdapter(this, list3, 2);

        hide_lv_province = (ListView) findViewById(R.id.hide_lv_province);
        hide_lv_city = (ListView) findViewById(R.id.hide_lv_city);
        hide_lv_area = (ListView) findViewById(R.id.hide_lv_area);
        hide_lv_province.setAdapter(mAdapter1);
        hide_lv_city.setAdapter(mAdapter2);
        hide_lv_area.setAdapter(mAdapter3);

        hide_lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys city = list1.get(position);
                mAdapter1.setSelectIndex(position);
                mAdapter1.notifyDataSetChanged();

                // A new province replaces the city list and hides the area list, because any areas
                // still shown belong to the previous province's city.
                list2.clear();
                list2.addAll(CommonUtil.getCity(city));
                // Scrolls to the top so the refilled list starts at its first entry rather than
                // the old scroll offset.
                hide_lv_city.smoothScrollToPosition(0);
                mAdapter2.notifyDataSetChanged();

                hide_lv_city.setVisibility(View.VISIBLE);
                hide_lv_area.setVisibility(View.GONE);
            }
        });
        hide_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys city = list2.get(position);
                mAdapter2.setSelectIndex(position);
                mAdapter2.notifyDataSetChanged();

                // A type 3 entry ends the choice at two levels. For province P and entry C,
                // setCity(0, C) stores P's code as provinceCode and cityCode, stores C's code as
                // areaCode, and shows "P C".
                if (city.getType() == 3) {
                    setCity(0, city);
                } else {
                    // Any other type needs a third level, so this city's areas are loaded and the
                    // area list is shown.
                    list3.clear();
                    list3.addAll(CommonUtil.getCityArea(city));
                    hide_lv_area.smoothScrollToPosition(0);
                    mAdapter3.notifyDataSetChanged();
                    hide_lv_area.setVisibility(View.VISIBLE);
                }
            }
        });
        hide_lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys city = list3.get(position);
                // An area click completes a three-level choice and closes the overlay through
                // setCity.
                setCity(1, city);
            }
        });
    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);

        ll_hide = findViewById(R.id.ll_hide);
        // Clicks on the overlay background reach onClick, whose switch has no case for ll_hide, so
        // they only close the soft input.
        ll_hide.setOnClickListener(this);

        findViewById(R.id.tv_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.VISIBLE);
                isOpen = true;
                ViewUtil.colseSoftInput(CompanyCreateActivity.this);
            }
        });
        findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.GONE);
                isOpen = false;
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(this);
        tv_xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CompanySelectActivity.class);
                // Both pickers share request code 99. The type extra (0 nature, 1 scale) goes out,
                // and the result code that comes back tells onActivityResult which field to fill.
                intent.putExtra("type", 0);
                startActivityForResult(intent, 99);
            }
        });
        tv_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CompanySelectActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 99);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, as from leaving the picker with nothing chosen, changes nothing.
        // Result codes other than 0 and 1 are ignored.
        if (requestCode == 99 && data != null) {
            String name = data.getStringExtra("name");
            switch (resultCode) {
                case 0: //公司性质
                    tv_xz.setText(name);
                    break;
                case 1: //公司规模
                    tv_model.setText(name);
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // Prefills the contact from the stored user and locks the phone field, so the contact
        // phone stays the account's number. With no user info, both fields stay empty and
        // editable.
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            et_member_name.setText(userInfo.getName());
            // Disabling the field does not skip validation: toNext still checks its text for
            // emptiness and mobile format.
            et_member_phone.setEnabled(false);
            et_member_phone.setText(userInfo.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            // tv_code has an empty case, so a click on it only closes the soft input.
            case R.id.tv_code:
                break;
            case R.id.tv_next: //下一步
                toNext();
                break;
        }
    }

    private void toNext() {
        // Fields are checked in screen order, and the first empty one shows a toast and returns.
        // Only an exactly empty string fails, so text made only of spaces passes.
        String name = et_name.getText().toString();
        if ("".equals(name)) {
            AlertUtil.toast(ctx, "企业名称不能为空");
            return;
        }
        String code = et_code.getText().toString();
        if ("".equals(code)) {
            AlertUtil.toast(ctx, "信用代码不能为空");
            return;
        }
        String nature = tv_xz.getText().toString();
        if ("".equals(nature)) {
            AlertUtil.toast(ctx, "公司性质不能为空");
            return;
        }
        String scope = tv_model.getText().toString();
        if ("".equals(scope)) {
            AlertUtil.toast(ctx, "公司规模不能为空");
            return;
        }
        String text = tv_city.getText().toString();
        if ("".equals(text)) {
            AlertUtil.toast(ctx, "公司区域不能为空");
            return;
        }
        String address = et_address.getText().toString();
        if ("".equals(address)) {
            AlertUtil.toast(ctx, "公司详细地址不能为空");
            return;
        }
        String serviceInfo = et_fw.getText().toString();
        if ("".equals(serviceInfo)) {
            AlertUtil.toast(ctx, "业务范围不能为空");
            return;
        }
        String memberName = et_member_name.getText().toString();
        if ("".equals(memberName)) {
            AlertUtil.toast(ctx, "联系人名称不能为空");
            return;
        }
        String memberPhone = et_member_phone.getText().toString();
        if ("".equals(memberPhone)) {
            AlertUtil.toast(ctx, "联系人手机号码不能为空");
            return;
        }
        // Format is checked only after emptiness, so an empty contact phone gets the "cannot be
        // empty" message, not the format one.
        if (!ValidateUtil.checkMobileNumber(memberPhone)) {
            AlertUtil.toast(ctx, "联系人手机号码格式不正确");
            return;
        }
        // legal representative name and phone are optional
        String corporations = et_user_name.getText().toString();
        String phone = et_phone.getText().toString();
        // The legal representative's phone is checked only when something was entered, and the
        // name is passed on unchecked.
        if (!"".equals(phone) && !ValidateUtil.checkMobileNumber(phone)) {
            AlertUtil.toast(ctx, "法人手机号码格式不正确");
            return;
        }

        Intent intent = new Intent(ctx, CompanyCreateNextActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("creditCode", code);
        intent.putExtra("nature", nature);
        intent.putExtra("scope", scope);
        // Only the city code goes through CommonUtil.getCityCode. The area code is sent as stored,
        // and provinceCode is not sent at all.
        intent.putExtra("city", CommonUtil.getCityCode(cityCode));
        intent.putExtra("area", areaCode);
        // The region label loses its spaces and is put before the street address, so "P C A" with
        // "Road 1" becomes "PCARoad 1".
        intent.putExtra("address", text.replace(" ", "") + address);
        intent.putExtra("serviceInfo", serviceInfo);
        intent.putExtra("memberName", memberName);
        intent.putExtra("memberPhone", memberPhone);
        intent.putExtra("corporations", corporations);
        intent.putExtra("phone", phone);
        // The next screen is not started here; check starts it only if the server accepts the name
        // and code.
        check(name, code, intent);
    }

    /**
     * type 0 is a two-level choice and any other value is three-level. It reads the selected
     * entries from the first two adapters, so a province must be selected before it runs, and for
     * three levels a city as well.
     */
    public void setCity(int type, Citys city) {
        Citys oneCitys = mAdapter1.getSelectCity();
        Citys twoCitys = mAdapter2.getSelectCity();
        if (type == 0) {
            provinceCode = oneCitys.getCode();
            // With no separate city level, cityCode repeats the province code.
            cityCode = oneCitys.getCode();
            areaCode = city.getCode();
            tv_city.setText(oneCitys.getName() + " " + city.getName());
        } else {
            provinceCode = oneCitys.getCode();
            cityCode = twoCitys.getCode();
            areaCode = city.getCode();
            // The label joins names with single spaces; toNext strips these spaces when it builds
            // the address.
            tv_city.setText(oneCitys.getName() + " " + twoCitys.getName() + " " + city.getName());
        }
        ll_hide.setVisibility(View.GONE);
        isOpen = false;
    }

    @Override
    public void onBackPressed() {
        // While the overlay is open, back only closes it, so the user stays on the form.
        if (isOpen) {
            ll_hide.setVisibility(View.GONE);
            isOpen = false;
        } else {
            finish();
        }
    }

    /**
     * 校验营业信息
     */
    private void check(String name, String code, Intent intent) {
        // The progress indicator stays until either callback dismisses it.
        mSVProgressHUD.showWithStatus("加载中...");
        // Name and code are URL-encoded before they go into the query string, and tag(this) links
        // the request to this activity.
        OkGo.get(String.format("http://api.company.example/front/business/info/valid?name=%s&code=%s", Uri.encode(name), Uri.encode(code))).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                mSVProgressHUD.dismiss();
                BaseData data = JsonUtils.getData(body);
                // When the server rejects the data, its message is shown and the user stays on the
                // form. When it accepts, the prepared intent is started and this screen finishes,
                // so the form is not kept on the back stack.
                if (!data.isOk()) {
                    AlertUtil.toast(ctx, data.getMsg());
                } else {
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a request error the exception message is shown, and the form stays filled in
                // so the user can press next again.
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }
}
