/*
 * Shows ExtensionUser records with avatar, nickname, creation time and a count, filled by an MVC
 * helper through the IDataAdapter methods into mList. A level given at construction selects
 * between two row modes. At level 0 each row shows the ll_main section, and tapping the row opens
 * UserExtensionListItemActivity for that user. At any other level ll_main is hidden and no click
 * listener is attached. A gender icon beside the name appears only for users whose auth status is
 * 2.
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
import com.mellerex.home.activity.user.UserExtensionListItemActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.ExtensionUser;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.List;

public class UserExtensionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<ExtensionUser>> {

    private LayoutInflater inflater;
    BaseActivity mContext;
    MVCHelper<List<ExtensionUser>> mvcHelper;
    /**
     * Read in onBindViewHolder to choose the row mode: 0 enables drill-down, and any other value
     * hides ll_main.
     */
    int level = 0;

    public UserExtensionListAdapter(BaseActivity context, int level) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.level = level;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_user_extension_list, parent, false)) {
        };

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ExtensionUser bean = mList.get(position);
        ImageView ivHead = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_number);
        View llMain = holder.itemView.findViewById(R.id.ll_main);
        ImageLoadUtil.displayImage(bean.getHead(), ivHead);
        tvName.setText(bean.getNickName());
        tvTime.setText(bean.getCreateTime());
        // Concatenating onto an empty string turns the number into text. Passing an int straight
        // to setText would be taken as a string resource id.
        tvNumber.setText(""+bean.getNum());
        // Icon rule: auth status 2 with gender 0 gets the woman icon and gender 1 gets the man
        // icon. Every other combination clears all compound drawables, so a reused row does not
        // keep a previous user's icon.
        if (bean.getAuthStatus() == 2) {
            if (bean.getGender() == 0) {
                Drawable right = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_woman);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first. Without this the icon would have empty bounds.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvName.setCompoundDrawables(null, null, right, null);
            } else if(bean.getGender()==1){
                Drawable right = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_man);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvName.setCompoundDrawables(null, null, right, null);
            } else {
                tvName.setCompoundDrawables(null,null,null,null);
            }
        } else {
            tvName.setCompoundDrawables(null,null,null,null);
        }
        if(level==0) {
            llMain.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserExtensionListItemActivity.class);
                    // The row's id and nickname travel as extras to the next screen.
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getNickName());
                    mContext.startActivity(intent);
                }
            });
        }else{
            llMain.setVisibility(View.GONE);
        }

    }

    private List<ExtensionUser> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override  //刷新数据 是否强制刷行
    public void notifyDataChanged(List<ExtensionUser> data, boolean isRefresh) {
        // On a refresh the earlier rows are cleared first. Otherwise the new page is appended, so
        // positions of already loaded rows stay the same.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<ExtensionUser> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

}
