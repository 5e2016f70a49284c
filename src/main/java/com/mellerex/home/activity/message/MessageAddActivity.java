/*
 * Loads friend requests through the presenter and lists them, lets the user handle an incoming
 * pending request, and opens friend finding by contacts or by search. onResume clears the shared
 * list and asks the presenter for requests. The presenter answers through onGetFriendshipMessage,
 * which fills the list and marks the requests read. Tapping a pending incoming request stores its
 * position and starts the handling screen for a result, and onActivityResult uses that stored
 * position to update or drop the entry. The contacts button first goes through a runtime
 * permission request, and a permanent denial leads to the settings page and then back to the
 * request.
 */
package com.mellerex.home.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.timchat.adapters.FriendManageMessageAdapter;
import com.mellerex.home.timchat.model.FriendFuture;
import com.mellerex.home.timchat.ui.FriendshipHandleActivity;
import com.mellerex.home.timchat.ui.FriendshipManageMessageActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友：
 * 1.有朋友申请则显示列表
 * 2.通讯录好友
 * 3.查询用户
 */
public class MessageAddActivity extends BaseActivity implements FriendshipMessageView {


    private final String TAG = FriendshipManageMessageActivity.class.getSimpleName();
    private ListView listView;
    private FriendManageMessageAdapter adapter;
    private FriendshipManagerPresenter presenter;
    /**
     * The adapter is built on this same list instance, so any add, remove or clear here shows up
     * after notifyDataSetChanged.
     */
    private List<FriendFuture> list = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the return from the handling screen.
     */
    private final int FRIENDSHIP_REQ = 100;

    /**
     * Position of the request opened for handling. The result intent does not carry it, so
     * onActivityResult reads it from here.
     */
    private int index;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_add);
        ViewUtil.setHead(this, "添加朋友");
        ViewUtil.setBackBtn(this);
        ViewUtil.setRightTextBtn(this, "通讯录好友", this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new FriendManageMessageAdapter(this, R.layout.item_two_line, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only incoming pending requests open the handling screen; taps on any other type
                // do nothing.
                if (list.get(position).getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                    index = position;
                    Intent intent = new Intent(MessageAddActivity.this, FriendshipHandleActivity.class);
                    intent.putExtra("id", list.get(position).getIdentify());
                    intent.putExtra("word", list.get(position).getMessage());
                    startActivityForResult(intent, FRIENDSHIP_REQ);
                }
            }
        });
        presenter = new FriendshipManagerPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload keeps each resume, such as the return from the handling
        // screen, from appending duplicate entries.
        list.clear();
        presenter.getFriendshipMessage();
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> requests) {
        if (requests != null && requests.size() != 0) {
            for (TIMFriendFutureItem item : requests) {
                list.add(new FriendFuture(item));
            }
            // Marks requests as read using the add time of the first returned item, and only when
            // at least one item came back.
            presenter.readFriendshipMessage(requests.get(0).getAddTime());
        }
        // Runs even when nothing came back, so a list emptied in onResume is redrawn empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem item, long cookie) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FRIENDSHIP_REQ) {
            if (resultCode == RESULT_OK) {
                // Ignores the result when the stored position no longer falls inside the list.
                if (index < 0 || index >= list.size()) {
                    return;
                }
                // If "operate" is absent it defaults to true and the entry is switched to the
                // decided type; false removes it. For example, with index 2 and false, the third
                // entry is removed and the later ones move up one place.
                if (intent.getBooleanExtra("operate", true)) {
                    list.get(index).setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
                } else {
                    list.remove(index);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MessageAddActivity.this, SearchFriendListActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            // The right header button, "通讯录好友", asks for the contacts permission before opening
            // the contacts screen.
            case R.id.head_right_text:   // 通讯录好友
                requestPermission();
                break;
        }
    }

    public void requestPermission() {
        // Requests the whole contacts permission group in one prompt.
        String[] CONTACTS = Permission.Group.CONTACTS;
        AndPermission.with(this)
                .runtime()
                .permission(CONTACTS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent(MessageAddActivity.this, ContactsFriendListActivity.class);
                        startActivity(intent);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // Only a permanent denial ("don't ask again") brings up the settings
                        // dialog; an ordinary denial ends here silently.
                        if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                            showSettingDialog(ctx, permissions);
                        }
                    }
                })
                .start();
    }

    public void showSettingDialog(Context context, List<String> permissions) {
        // The dialog text lists the denied permissions as readable names, one per line.
        AlertUtil.AlertDialogPermission(this, context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, permissions))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                });
    }

    /**
     * Opens the app's system settings page. On return, requestPermission runs again: if the
     * permission is now granted the contacts screen opens, and if it is still denied the dialog is
     * offered again.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        requestPermission();
                    }
                })
                .start();
    }


}
