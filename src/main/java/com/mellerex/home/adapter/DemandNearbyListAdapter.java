/*
 * Binds a paged list of nearby people into RecyclerView rows, fed by a paging helper through
 * notifyDataChanged. Each row shows an avatar, a display name with a gender icon, the distance and
 * the person's skills. Tapping a row opens UserInfoChatActivity for that person.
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

public class DemandNearbyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<DemandNearbyList>> {
    BaseActivity mContext;
    private LayoutInflater inflater;
    MVCHelper<List<DemandNearbyList>> mvcHelper;
    private List<DemandNearbyList> mList = new ArrayList<>();

    public DemandNearbyListAdapter(BaseActivity context, MVCHelper<List<DemandNearbyList>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_demand_nearby_list, parent, false);
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract, so the
        // row's views are found again on every bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DemandNearbyList bean = mList.get(position);
        ImageView iv_head = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView tv_nearby = (TextView) holder.itemView.findViewById(R.id.tv_nearby);
        TextView tv_tags = (TextView) holder.itemView.findViewById(R.id.tv_tags);

        ImageLoadUtil.displayImage(bean.getHead(), iv_head);
        // The name falls back to the nickname when null or empty. The tags below fall back to a
        // fixed placeholder in the same way.
        tv_name.setText(bean.getName() == null || "".equals(bean.getName()) ? bean.getNickName() : bean.getName());
        // getDistanceInfo formats the raw distance, and a fixed suffix is appended.
        tv_nearby.setText(CommonUtil.getDistanceInfo(bean.getDistance()) + "以内");
        tv_tags.setText("擅长：" + (bean.getTags() == null || "".equals(bean.getTags()) ? "暂未设置" : bean.getTags()));

        // Gender 0 or 1 puts an icon to the right of the name. Any other value clears it, so a
        // recycled row drops the old icon. Bounds must be set before setCompoundDrawables can draw
        // the icon.
        if (bean.getGender() == 0) { //女生
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_woman);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, drawable1, null);
        } else if (bean.getGender() == 1) {
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_man);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, drawable1, null);
        } else {
            tv_name.setCompoundDrawables(null, null, null, null);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoChatActivity.class);
                // The person's code, not a numeric id, travels under the extra key id.
                intent.putExtra("id",bean.getCode());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<DemandNearbyList> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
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
