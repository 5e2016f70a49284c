/*
 * Binds DemandNearbyList entries into RecyclerView rows that show an avatar, a display name with a
 * gender icon, a distance bound and the person's tags. notifyDataChanged replaces or extends the
 * backing list, and each bind reads its entry by position. Tapping a row opens
 * UserInfoChatActivity with the entry's code as the id extra.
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

import com.mellerex.home.R;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.DemandNearbyList;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<DemandNearbyList>> {
    private List<DemandNearbyList> mList = new ArrayList();
    BaseActivity mContext;

    private LayoutInflater inflater;
    MVCHelper<List<DemandNearbyList>> mvcHelper;

    public HomeFriendListAdapter(BaseActivity context, MVCHelper<List<DemandNearbyList>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous ViewHolder caches nothing, so the bind looks up each child view every
        // time; the row is inflated against the parent without being attached.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_demand_nearby_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DemandNearbyList bean = mList.get(position);
        ImageView iconImg = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView nearbyView = (TextView) holder.itemView.findViewById(R.id.tv_nearby);
        TextView tagsView = (TextView) holder.itemView.findViewById(R.id.tv_tags);

        ImageLoadUtil.displayImage(bean.getHead(),iconImg);
        // A name that is null or empty falls back to the nickname.
        nameView.setText(bean.getName() != null && !"".equals(bean.getName())?bean.getName():bean.getNickName());
        // The distance text from getDistanceInfo is followed by a "within" suffix.
        nearbyView.setText(CommonUtil.getDistanceInfo(bean.getDistance())+"以内");
        // Tags get a skilled-at prefix, and a not-set placeholder is shown when they are null or
        // empty.
        tagsView.setText("擅长："+(bean.getTags() != null && !"".equals(bean.getTags())?bean.getTags():"暂未设置"));
        // Gender 0 and 1 pick the woman and man icons; any other value clears the icon so a
        // recycled row drops the one from its earlier entry.
        if (bean.getGender() == 0) {
            //女
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_woman);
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

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, UserInfoChatActivity.class);
                it.putExtra("id",bean.getCode());
                mContext.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void notifyDataChanged(List<DemandNearbyList> datas, boolean isRefresh) {
        // A refresh replaces the list and a later page is appended; e.g. 20 shown rows plus a page
        // of 10 gives 30.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<DemandNearbyList> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
