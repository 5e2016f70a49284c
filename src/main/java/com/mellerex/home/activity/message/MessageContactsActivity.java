/*
 * Shows the friends of the first group held by the FriendshipInfo singleton, and tapping one opens
 * their chat profile by identifier. The activity registers itself as an observer in initView and
 * removes itself in onDestroy. init rebuilds the list on every resume and on every notification
 * from FriendshipInfo, and a notifyDataSetChanged call follows each rebuild.
 */
package com.mellerex.home.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.adapter.MessageContactsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.timchat.model.FriendProfile;
import com.mellerex.home.timchat.model.FriendshipInfo;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 类描述：通讯录
 */

public class MessageContactsActivity extends BaseActivity implements Observer {


    private ListView listView;
    MessageContactsListAdapter mAdapter;
    /**
     * Shared with the adapter, so init's clear and addAll are what the list shows.
     */
    List<FriendProfile> mList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_contacts);
        ViewUtil.setHead(this, "通讯录");
        ViewUtil.setBackBtn(this);
        listView = (ListView) findViewById(R.id.list);
        mAdapter = new MessageContactsListAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View viewT, int position, long l) {
                Intent intent = new Intent(ctx, UserInfoChatActivity.class);
                intent.putExtra("id", mList.get(position).getIdentify());
                startActivity(intent);
            }
        });
        // Paired with deleteObserver in onDestroy, so the singleton does not keep notifying a
        // destroyed activity.
        FriendshipInfo.getInstance().addObserver(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    public void init() {
        mList.clear();
        Map<String, List<FriendProfile>> map = FriendshipInfo.getInstance().getFriends();
        // With no friend data the list stays cleared and the screen shows nothing.
        if (map == null || map.size() <= 0) {
            return;
        }
        // Only the first group's friends are shown. When the map has entries, the groups list must
        // have at least one.
        List<FriendProfile> data = map.get(FriendshipInfo.getInstance().getGroups().get(0));
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        FriendshipInfo.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only notifications from FriendshipInfo cause a reload.
        if (observable instanceof FriendshipInfo) {
            init();
            mAdapter.notifyDataSetChanged();
        }
    }
}
