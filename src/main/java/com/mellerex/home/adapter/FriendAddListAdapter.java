/*
 * Shows FriendAddData entries in a RecyclerView and lets the user send a friend request to any
 * entry not yet marked as a friend. Pages of data arrive through notifyDataChanged, which replaces
 * or extends mList, and onBindViewHolder reads each entry by position. The add button calls
 * addFriend. It sends one TIMAddFriendRequest through TIMFriendshipManagerExt and hands the result
 * for the matching identifier to onAddFriend. onAddFriend shows a toast for the outcome; on a
 * direct success it also sets the entry's friend flag and rebinds the list. Tapping a row opens
 * UserInfoChatActivity for that entry's code.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.FriendAddData;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import java.util.ArrayList;
import java.util.List;

public class FriendAddListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<FriendAddData>> {
    /**
     * Backing list shared by binding, the item count and the IDataAdapter methods; its contents
     * change but the field is never reassigned, so getData returns the live list.
     */
    private List<FriendAddData> mList = new ArrayList();
    BaseActivity mContext;

    private LayoutInflater inflater;
    MVCHelper<List<FriendAddData>> mvcHelper;

    public FriendAddListAdapter(BaseActivity context, MVCHelper<List<FriendAddData>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row gets a bare anonymous ViewHolder that caches no child views, so every bind
        // looks its children up again; inflating with the parent and false gives the row the
        // parent's layout params while leaving attachment to RecyclerView.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_friend_add_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendAddData bean = mList.get(position);

        ImageView iconImg = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView infoView = (TextView) holder.itemView.findViewById(R.id.tv_info);
        TextView addView = (TextView) holder.itemView.findViewById(R.id.tv_add);
        TextView addsView = (TextView) holder.itemView.findViewById(R.id.tv_adds);

        ImageLoadUtil.displayImage(bean.getHead(),iconImg);
        nameView.setText(bean.getNickName());
        CommonUtil.setViewAddr(infoView,bean.getRegion());
        // Gender 0 puts the woman icon and 1 the man icon to the right of the name; any other
        // value clears the icon so a recycled row does not keep the one from its previous entry.
        if (bean.getGender() == 0) {
            //女
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_woman);
            // setCompoundDrawables draws a drawable only within its bounds, so it is sized to its
            // own minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        } else if (bean.getGender() == 1) {
            //男
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        }else {
            nameView.setCompoundDrawables(null, null, null, null);
        }
        // Friends see the tv_adds label instead of the add button; the listener is also cleared so
        // the hidden button keeps no handler from a row it showed before.
        if(bean.isFriend()){
            addView.setVisibility(View.GONE);
            addsView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(null);
        }else {
            addView.setVisibility(View.VISIBLE);
            addsView.setVisibility(View.GONE);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request goes out with an empty remark, group and greeting; bean is
                    // passed along so a successful result can update this entry.
                    addFriend(bean.getCode(),"","","",bean);
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, UserInfoChatActivity.class);
                it.putExtra("id", bean.getCode());
                mContext.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void notifyDataChanged(List<FriendAddData> datas, boolean isRefresh) {
        // A refresh replaces the list; otherwise the page is appended, e.g. 10 rows plus a loaded
        // page of 10 gives 20. Either way every row is rebound.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<FriendAddData> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }


    /**
     * 添加好友
     *
     * @param user        用户id
     * @param friendNick  备注
     * @param group       分组
     * @param addWording  验证语
     * @param bean        列表项
     */
    public void addFriend(final String user, String friendNick, String group, String addWording, FriendAddData bean) {
        // The SDK call takes a batch, so the single request is wrapped in a list.
        List<TIMAddFriendRequest> reqList = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest(user);

        //如果加我为好友不需要认证，则不要填写以下字段。
        req.setAddWording(addWording);//添加好友的验证语
        req.setRemark(friendNick);//好友的备注信息
        req.setFriendGroup(group);//该好友的分组信息，请先调用分组管理接口确保该组分已存在

        reqList.add(req);

        // The callback arrives later; on error only a generic failure toast is shown and the entry
        // is left unchanged.
        TIMFriendshipManagerExt.getInstance().addFriend(reqList,new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                AlertUtil.toast(mContext,"添加好友失败");
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
            }
            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                for (TIMFriendResult res: result){
                    // Results for any other identifier are ignored, and if none matches the user
                    // no message appears at all.
                    if(res.getIdentifer().equals(user)){
                        //对于每一个提交的好友申请结果res，都一一对应一个user，可通过user来比较，确定每一个user是否添加成功。
                        //若添加成功，则result.status 为 TIM_ADD_FRIEND_STATUS_PENDING（等待被添加者审核）或 TIM_FRIEND_STATUS_SUCC（添加好友成功）
                        onAddFriend(res.getStatus(),bean);
                    }
                }
            }
        });
    }

    /**
     * Turns an SDK status into a toast. Only TIM_FRIEND_STATUS_SUCC marks the entry as a friend
     * and rebinds, which hides its add button. PENDING shows the request-sent text and leaves the
     * button in place. Two refusal cases get their own messages, and every other status falls to
     * the generic error text.
     */
    public void onAddFriend(TIMFriendStatus status,FriendAddData bean) {
        switch (status) {
            case TIM_ADD_FRIEND_STATUS_PENDING:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                break;
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                // bean is the object taken from mList when the row was bound, so setting the flag
                // here changes what the next bind shows.
                bean.setFriend(true);
                notifyDataSetChanged();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
