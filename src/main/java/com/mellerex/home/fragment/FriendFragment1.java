/*
 * Shows the friends screen with two entries. One opens MessageAddActivity. The other logs into the
 * IM SDK through TIMManager with a fixed user name and signature, and opens HomeActivity once that
 * login succeeds. The view is inflated once in onCreate and returned by onCreateView.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.activity.message.MessageAddActivity;
import com.mellerex.home.timchat.ui.HomeActivity;
import com.mellerex.home.util.ViewUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

@SuppressLint("InflateParams")
public class FriendFragment1 extends Fragment {

    private View mMainView;
    ViewGroup ll_add;
    ViewGroup ll_txl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent supplies only layout parameters; the view is returned from onCreateView
        // rather than attached here.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_message, (ViewGroup) getActivity().findViewById(R.id.main_content), false);

        ViewUtil.setHead(mMainView,"朋友");
         ll_add=mMainView.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MessageAddActivity.class));
            }
        });
        ll_txl=mMainView.findViewById(R.id.ll_txl);
        ll_txl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }
    String tag="FriendFragment";
    /**
     * The result arrives in the TIMCallBack. A failure only logs its code and description under
     * tag, and nothing is shown to the user.
     */
    public void login(){

        String username="demo_user";
        String usersig="YOUR_USER_SIG";

        // 用户登录
        TIMManager.getInstance().login(
                username,
                usersig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d(tag, "login failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(tag, "login succ");
                        // Runs only after a successful login; it uses getActivity(), so the
                        // fragment must still be attached when the callback fires.
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                    }
                });
    }
}
