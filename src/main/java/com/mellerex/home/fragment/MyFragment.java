/*
 * Shows the user's profile tab. onCreate inflates the view once, wires each row to its screen, and
 * hides the ll_qzxx and ll_qyxx rows unless the application's show flag is true. Every onResume
 * calls initData, which fills the avatar, name and code from CommonUtil's user info and sets the
 * company label and agreement link by the user's state. getXY shows a progress dialog on the
 * hosting BaseActivity, requests the agreement, and opens the agreement screen on success. All
 * requests are tagged with this fragment so that onDestroy can cancel them.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.home.SafeguardWebActivity;
import com.mellerex.home.activity.user.CompanyAgreementWebActivity;
import com.mellerex.home.activity.user.CompanyCreateStateActivity;
import com.mellerex.home.activity.user.CompanyJoinActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.MemberAuthenticationActivity;
import com.mellerex.home.activity.user.MemberInfoActivity;
import com.mellerex.home.activity.user.UserCollectListActivity;
import com.mellerex.home.activity.user.UserDeviceListActivity;
import com.mellerex.home.activity.user.UserExtensionCenterActivity;
import com.mellerex.home.activity.user.UserFirendListActivity;
import com.mellerex.home.activity.user.UserJobListActivity;
import com.mellerex.home.activity.user.UserSetActivity;
import com.mellerex.home.activity.worksite.WorksiteCardHomeActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

@SuppressLint("InflateParams")
public class MyFragment extends Fragment{

    /**
     * Built once in onCreate and returned by every onCreateView call; initData also looks up
     * tv_qyxx and tv_xy in it.
     */
    private View mMainView;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_phone;


    ViewGroup ll_info;
    ViewGroup ll_2;
    ViewGroup ll_3;
    ViewGroup ll_4;
    ViewGroup ll_5;
    ViewGroup ll_6;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container go unused, since onCreate, which runs first, has already
        // built the view.
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_my,
                (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        ViewUtil.setHead(mMainView, "我的");

        // Kept as fields because initData refills them on every resume.
        iv_head = (ImageView) mMainView.findViewById(R.id.iv_head);
        tv_name = (TextView) mMainView.findViewById(R.id.tv_name);
        tv_phone = (TextView) mMainView.findViewById(R.id.tv_phone);



        ll_info = (ViewGroup) mMainView.findViewById(R.id.ll_info);
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), MemberInfoActivity.class));

            }
        });
        //实名认证
        mMainView.findViewById(R.id.ll_smrz).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), MemberAuthenticationActivity.class));

            }
        });
        //推广中心
        mMainView.findViewById(R.id.ll_tgzx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), UserExtensionCenterActivity.class));

            }
        });
        //设置
        mMainView.findViewById(R.id.ll_sz).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), UserSetActivity.class));

            }
        });

        //收藏
        mMainView.findViewById(R.id.ll_sc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(getActivity(), UserCollectListActivity.class));

            }
        });

        mMainView.findViewById(R.id.ll_dk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no user info the user is sent to login instead, and the card screen does
                // not open.
                if(MyApplication.getApplication().getUserInfo()==null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

               startActivity(new Intent(getActivity(), WorksiteCardHomeActivity.class));

            }
        });

        //求职信息
        mMainView.findViewById(R.id.ll_qzxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), UserJobListActivity.class));

            }
        });

        //设备信息
        mMainView.findViewById(R.id.ll_sbxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), UserDeviceListActivity.class));

            }
        });



        //维权信息
        mMainView.findViewById(R.id.ll_wqxx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), SafeguardWebActivity.class));

            }
        });

        mMainView.findViewById(R.id.ll_gyzj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(getActivity(), UserFirendListActivity.class));

            }
        });

        //企业信息
        mMainView.findViewById(R.id.ll_qyxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Routing depends on the state. Null user info goes to login, state 0 opens the
                // join screen, state 1 the creation-state screen, and any other state opens
                // InfoWebActivity.
                UserInfo userInfo = CommonUtil.getUserInfo();
                if (userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (userInfo.getState() == 0) {
                    startActivity(new Intent(getActivity(), CompanyJoinActivity.class));
                } else if (userInfo.getState() == 1) {
                    startActivity(new Intent(getActivity(), CompanyCreateStateActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), InfoWebActivity.class);
                    intent.putExtra("page", 1);
                    // The empty-string concatenation turns the company id into a String extra, so
                    // an id of 42 is sent as "42"; page is passed as the int 1.
                    intent.putExtra("id", "" + userInfo.getCompanyId());
                    startActivity(intent);
                }

            }
        });
        // getShow returns a Boolean, and the null test runs first so an unset flag counts as false
        // instead of failing on unboxing; both rows are hidden in that case.
        if (MyApplication.getApplication().getShow() == null||(!MyApplication.getApplication().getShow())) {
            mMainView.findViewById(R.id.ll_qzxx).setVisibility(View.GONE);
            mMainView.findViewById(R.id.ll_qyxx).setVisibility(View.GONE);
        }

    }

    public void initData(){

        // Returning early leaves the views as they were last filled, or as the layout defines
        // them, when no user is logged in.
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo == null) {
            return;
        }

        ImageLoadUtil.displayImage(userInfo.getHead(), iv_head);
        // An authStatus of exactly 2 shows getName; every other status falls back to getNickName.
        if (userInfo.getAuthStatus() == 2) {
            tv_name.setText(userInfo.getName());
        } else {
            tv_name.setText(userInfo.getNickName());
        }
        // The user's code is appended to a fixed prefix, so code 1001 is shown after the prefix
        // text.
        tv_phone.setText("工友号："+userInfo.getCode());

        TextView tv_qyxx = (TextView) mMainView.findViewById(R.id.tv_qyxx);
        // State 0 gets the upgrade label, and any other state gets the company-info label,
        // matching the row's routing in onCreate.
        if (userInfo != null && userInfo.getState() == 0) {
            tv_qyxx.setText("升级为企业账户");
        } else {
            tv_qyxx.setText("企业信息");
        }

        TextView tv_xy = (TextView) mMainView.findViewById(R.id.tv_xy);
        // The agreement link is shown only for state 2. Because initData runs on every resume, the
        // listener is set again each time, and setOnClickListener replaces the previous one.
        if (userInfo != null && userInfo.getState() == 2) {
            tv_xy.setVisibility(View.VISIBLE);
            tv_xy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getXY();
                }
            });
        } else {
            tv_xy.setVisibility(View.GONE);
        }

    }

    /**
     * Posts to the member info endpoint and shows the message of a non-ok result, or the exception
     * of a failed request, as a toast.
     */
    public void initInfo(){
        OkHttpUtil.post("http://api.service.example/front/member/info")
                .tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData data = JsonUtils.getData(s);
                if (!data.isOk(getActivity())) {
                    AlertUtil.toast(getActivity(), data.getMsg());
                    return;
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(getActivity(), e.getMessage());
            }
        });
    }

    public void getXY () {
        // The cast requires the host to be a BaseActivity, whose progress HUD is shown before the
        // request and dismissed in both callbacks.
        final BaseActivity ba = (BaseActivity) getActivity();
        ba.mSVProgressHUD.showWithStatus("获取中..");
        OkHttpUtil.get("http://api.service.example/front/member/business/agreement")
                .tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Dismissed before the result is parsed, so the HUD closes whether the result is
                // ok or not.
                ba.mSVProgressHUD.dismiss();
                BaseData data = JsonUtils.getData(s);
                if (!data.isOk(getActivity())) {
                    AlertUtil.toast(getActivity(), data.getMsg());
                    return;
                }
                // Opens the agreement screen with no extras, so none of the response body is
                // passed on.
                Intent intent = new Intent(getActivity(), CompanyAgreementWebActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(getActivity(), e.getMessage());
                ba.mSVProgressHUD.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests from initInfo and getXY were tagged with this fragment, so cancelling the tag
        // stops any still in flight before the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the profile shown is refreshed when the user returns from the
        // login or member info screens.
        initData();
    }
}
