/*
 * Shows another user's profile, loaded through an MVCHelper whose data source is keyed by the "id"
 * intent extra, and offers friend actions on it. Each load lands in MyAdapter.notifyDataChanged,
 * which fills the views, picks which buttons show from the friend flag and whether the profile is
 * the logged-in user's own, and rebinds the click handlers. Those handlers first pass checkLogon,
 * then call addFriend, delFriend, the chat screen or the remark editor. A successful friend add
 * refreshes the helper so the page redraws as a friend, while the other add outcomes and a
 * successful delete close the screen. The remark editor is started with request code 200, which
 * onActivityResult matches to copy the edited text into tv_bz.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.home.R;
import com.mellerex.home.activity.ViewPagerActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.bean.UserInfoChat;
import com.mellerex.home.datasource.UserInfoChatDataSource;
import com.mellerex.home.timchat.model.FriendProfile;
import com.mellerex.home.timchat.model.FriendshipInfo;
import com.mellerex.home.timchat.ui.ChatActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMDelFriendType;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserInfoChatActivity extends BaseActivity {

    /**
     * Owns the load cycle for this screen: it is created in initView, refreshed again after a
     * friend is added, and released in onDestroy.
     */
    MVCHelper<UserInfoChat> mvcHelper;
    View contentLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info_chat);
        ViewUtil.setHead(this, "详细资料");
        ViewUtil.setBackBtn(this);
        // 内容布局
        contentLayout = findViewById(R.id.ll_main);
        //获取 MVCHelper
        mvcHelper = new MVCNormalHelper<>(contentLayout);
        //设置数据源
        mvcHelper.setDataSource(new UserInfoChatDataSource(getIntent().getStringExtra("id")));
        //设置适配器
        mvcHelper.setAdapter(new MyAdapter());
        //第一次加载
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns false and opens LoginActivity when no UserInfo is stored; every click handler below
     * returns early on false, so no friend, chat or remark action runs while logged out.
     */
    public boolean checkLogon(){
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo == null){
            startActivity(new Intent(UserInfoChatActivity.this,  LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code the ll_bz click passes to UserChatUpdateActivity.navToEdit, so
        // only that editor's OK result updates the shown remark; saving the remark is done by the
        // editor's callback, not here.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            TextView tv_bz = (TextView) contentLayout.findViewById(R.id.tv_bz);
            tv_bz.setText(result);
        }
    }

    /**
     * Adapter that the MVCHelper pushes each loaded UserInfoChat into; it keeps the last result so
     * the helper can read it back through getData and isEmpty.
     */
    class MyAdapter implements IDataAdapter<UserInfoChat> {

        private UserInfoChat result;

        @Override
        public void notifyDataChanged(UserInfoChat result, boolean isRefresh) {
            // Kept for getData and isEmpty; the listeners below capture the parameter, so each
            // refresh rebinds them to the newest profile.
            this.result = result;
            ViewUtil.colseSoftInput(UserInfoChatActivity.this, contentLayout);
            ImageView iv_head = (ImageView) contentLayout.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) contentLayout.findViewById(R.id.tv_name);
            TextView tv_code = (TextView) contentLayout.findViewById(R.id.tv_code);
            TextView tv_nickname = (TextView) contentLayout.findViewById(R.id.tv_nickname);
            View ll_bz = contentLayout.findViewById(R.id.ll_bz);
            TextView tv_bz = (TextView) contentLayout.findViewById(R.id.tv_bz);
            TextView tv_addr = (TextView) contentLayout.findViewById(R.id.tv_addr);
            TextView tv_home = (TextView) contentLayout.findViewById(R.id.tv_home);
            TextView tv_btn = (TextView) contentLayout.findViewById(R.id.tv_btn);
            View ll_btn = contentLayout.findViewById(R.id.ll_btn);
            View btnDel = contentLayout.findViewById(R.id.btnDel);
            View btnChat = contentLayout.findViewById(R.id.btnChat);
            View ll_home = contentLayout.findViewById(R.id.ll_home);

            UserInfo userInfo = CommonUtil.getUserInfo();
            // ll_home shows only when a user is logged in and that user's state is 2; being logged
            // out or any other state hides it.
            if(userInfo != null && userInfo.getState() == 2){
                ll_home.setVisibility(View.VISIBLE);
            }else{
                ll_home.setVisibility(View.GONE);
            }
            ImageLoadUtil.displayImage(result.getHead(), iv_head);
            // An empty name falls back to the nickname, e.g. name "" with nickname "abc" shows
            // "abc".
            tv_name.setText("".equals(result.getName()) ?  result.getNickName() : result.getName() );
            tv_code.setText("工友号："+result.getCode());
            tv_nickname.setText("昵称："+result.getNickName());

            CommonUtil.setViewAddr(tv_addr,result.getRegion());
            tv_home.setText(result.getHouseholdAddress());

            // The remark comes from the locally cached friend profile keyed by the user's code,
            // not from the loaded result; with no cached profile, tv_bz keeps whatever text it
            // already had.
            FriendProfile profile = FriendshipInfo.getInstance().getProfile(result.getCode());
            if (profile != null){
                tv_bz.setText(profile.getRemark());
            }

            // Friends get the remark row and the delete/chat buttons; non-friends get only the add
            // button tv_btn.
            if(result.isFriend()){
                ll_bz.setVisibility(View.VISIBLE);
                tv_btn.setVisibility(View.GONE);
                ll_btn.setVisibility(View.VISIBLE);
            }else{
                ll_bz.setVisibility(View.GONE);
                tv_btn.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
            }

            // On one's own profile both button areas are hidden whatever isFriend says; ll_bz
            // keeps the visibility set above.
            if(userInfo != null && userInfo.getCode().equals(result.getCode()) ){
                tv_btn.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
            }

            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(result.getHead());
                    // The viewer receives a one-item list holding just this head image string
                    // under the "imgList" extra.
                    Intent intent= new Intent(ctx,ViewPagerActivity.class);
                    intent.putStringArrayListExtra("imgList",imgList);
                    startActivity(intent);
                }
            });
            ll_bz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkLogon()){return;}
                    // The current tv_bz text is prefilled, request code 200 ties the result to
                    // onActivityResult, and the edit callback saves the new remark for this user's
                    // code through FriendshipManagerPresenter.setRemarkName.
                    UserChatUpdateActivity.navToEdit(UserInfoChatActivity.this, ctx.getString(R.string.profile_remark_edit), tv_bz.getText().toString(),  200, new UserChatUpdateActivity.EditInterface() {
                        @Override
                        public void onEdit(String content, TIMCallBack cb) {
                            FriendshipManagerPresenter.setRemarkName(result.getCode(), content, cb);
                        }
                    }, 20);
                }
            });
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkLogon()){return;}
                    // Sends the request with empty remark, group and wording.
                    addFriend(result.getCode(),"","","");
                }
            });
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkLogon()){return;}
                    delFriend(result.getCode());
                }
            });
            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkLogon()){return;}
                    // Opens a one-to-one C2C conversation keyed by the user's code.
                    ChatActivity.navToChat(ctx,result.getCode(), TIMConversationType.C2C);
                }
            });

        }

        @Override
        public UserInfoChat getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            // A null result, meaning nothing has loaded yet, counts as empty.
            return result == null;
        }
    }


    /**
     * 添加好友
     */
    public void addFriend(String id,String remark,String group,String  addWording){
        // The single request is wrapped in a list because the SDK call takes a batch.
        List<TIMAddFriendRequest> reqList = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest(id);
        req.setAddWording(addWording);
        req.setRemark(remark);
        req.setFriendGroup(group);
        reqList.add(req);
        TIMFriendshipManagerExt.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                AlertUtil.toast(ctx,"添加好友失败");
            }

            @Override
            public void onSuccess(List<TIMFriendResult> list) {
                // Only the result whose identifier matches the requested id is reported; if the
                // list has no such entry, no message is shown.
                for (TIMFriendResult res : list) {
                    if (res.getIdentifer().equals(id)) {
                        onAddFriend(res.getStatus());
                    }
                }

            }
        });
    }

    /**
     * Maps the add outcome to a toast. Success refreshes the page so notifyDataChanged switches to
     * the friend layout, while the forbidden, pending and blacklisted outcomes close the screen;
     * e.g. TIM_ADD_FRIEND_STATUS_PENDING shows add_friend_succeed and finishes. Any other status
     * only shows add_friend_error.
     */
    public void onAddFriend(TIMFriendStatus status) {
        switch (status){
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                mvcHelper.refresh();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                Toast.makeText(this, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_PENDING:
                Toast.makeText(this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                Toast.makeText(this, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                Toast.makeText(this, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 删除好友
     */
    public void delFriend(String id){
        TIMFriendshipManagerExt.DeleteFriendParam param = new TIMFriendshipManagerExt.DeleteFriendParam();
        // Deletes with type TIM_FRIEND_DEL_BOTH, and the user list holds exactly the one id.
        param.setType(TIMDelFriendType.TIM_FRIEND_DEL_BOTH);
        param.setUsers(Collections.singletonList(id));
        TIMFriendshipManagerExt.getInstance().delFriend(param, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                // A failed call is mapped to TIM_FRIEND_STATUS_UNKNOWN, so onDelFriend shows the
                // same failure toast as an unknown status from the server.
                onDelFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                for (TIMFriendResult res : result) {
                    if (res.getIdentifer().equals(id)) {
                        onDelFriend(res.getStatus());
                    }
                }

            }
        });
    }
    /**
     * Success toasts and closes the screen; UNKNOWN, which also stands for a failed call, toasts
     * profile_del_fail and stays; any other status is ignored without a message.
     */
    public void onDelFriend(TIMFriendStatus status) {
        switch (status) {
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(this, getResources().getString(R.string.profile_del_succeed), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_FRIEND_STATUS_UNKNOWN:
                Toast.makeText(this, getResources().getString(R.string.profile_del_fail), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper built in initView; the null check covers the case where initView
        // never ran.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
