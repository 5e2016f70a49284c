/*
 * Binds a list of HomeJobList posts to a BaseAdapter-backed list view. getView inflates
 * item_demand_home_list only when no recycled row is offered, then initRecruit rewrites every
 * field, icon, visibility and listener on that row from the bean at the position, so nothing from
 * the row's previous item stays visible. initRecruit builds a tag list for TagCloudView and then
 * calls setTagData to restyle the tag views the cloud created, so setTags must come first. The
 * share, comment, reply and address views only show toasts, and a tap on the whole row opens
 * DemandInfoActivity with the bean's id.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.DemandInfoActivity;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;

public class DemandSearchListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which is held by reference, so
     * later changes to the caller's list show up after notifyDataSetChanged; a null list would
     * make getCount throw.
     */
    private List<HomeJobList> mList = new ArrayList<>();

    public DemandSearchListAdapter(Context context,List<HomeJobList> list){
        mContext=context;
        mList=list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row's place and not the item.
        return position;
    }


    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is stored as the tag, but initRecruit looks its views up by id on every
            // bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_home_list, null);
            ViewHolder vh = new ViewHolder();
            vh.initView(convertView);
            convertView.setTag(vh);
        }else{
            ViewHolder vh = (ViewHolder) convertView.getTag();
        }
        // Every getView call rebinds, because a recycled convertView still carries the previous
        // item's text, drawables, adapter and click listeners.
        initRecruit(mList.get(i),convertView);
        return convertView;
    }

    private void initRecruit(final HomeJobList bean, View view) {
        ImageView iv_head;
        ImageView iv_share;
        TextView tv_name;
        TextView tv_age;
        TagCloudView tag_cloud_view;
        TextView tv_content;
        NoScrollGridView grid_view;
        TextView tv_address;
        TextView tv_time;
        TextView tv_number;
        ImageView ic_comment;
        TextView tv_reply;

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        tag_cloud_view = (TagCloudView) view.findViewById(R.id.tag_cloud_view);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        grid_view = (NoScrollGridView) view.findViewById(R.id.grid_view);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        ic_comment = (ImageView) view.findViewById(R.id.iv_comment);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        ImageLoadUtil.displayImage(bean.getHeads(),iv_head);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(mContext,"分享中。。");
            }
        });
        tv_name.setText(bean.getMemberName());
        tv_age.setText(bean.getAge());
        // Gender 0 gets the woman icon and 1 the man icon; any other value clears the drawable so
        // a recycled row does not keep an icon from its last item.
        if (bean.getGender() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_woman);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its own minimum size first or nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_age.setCompoundDrawables(drawable, null, null, null);
        } else if (bean.getGender() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_age.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv_age.setCompoundDrawables(null, null, null, null);
        }

        tv_content.setText(bean.getInfo());
        tv_address.setText(bean.getAddress());
        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        tv_number.setText(bean.getReadNum()+"阅读");

        ic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(mContext,"聊天。。");
            }
        });
        // Appending "" makes a String, so setText treats the count as text; an int passed alone
        // would be read as a resource id.
        tv_reply.setText(bean.getNum()+"");
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(mContext,"评论。。");
            }
        });
        // Tag order is: a fixed first tag, category item name, category name, then the price text;
        // setTagData later rewrites the first tag's text by type.
        List<String> tags = new ArrayList<>();
        tags.add("招工");
        tags.add(bean.getCategoryItemName());
        tags.add(bean.getCategoryName());

        // A mode value other than "面议" gets the unit text from CommonUtil.getModelText(modeId)
        // appended, for example value "200" followed by that text; "面议" is shown alone.
        if(!"面议".equals(bean.getModeValue())){
            tags.add(bean.getModeValue()+ CommonUtil.getModelText(bean.getModeId()));
        }else{
            tags.add(bean.getModeValue());
        }

        tag_cloud_view.setTags(tags);

        // This call must follow setTags because setTagData walks the child views that setTags
        // created.
        setTagData(tag_cloud_view,bean.getType());

        if(!"".equals(bean.getImages())){

            // The first and last characters are cut off and the rest is split on commas with no
            // trimming: "[a.jpg,b.jpg]" gives "a.jpg" and "b.jpg", while "[a.jpg, b.jpg]" gives "
            // b.jpg" with a leading space.
            List<String> stringList = Arrays.asList(bean.getImages().substring(1, bean.getImages().length() - 1).split(","));
            if(stringList!=null&&stringList.size()>0) {
                grid_view.setAdapter(new DemandHomeGridListAdapter(mContext, stringList));
            }
            grid_view.setVisibility(View.VISIBLE);
        }else{
            grid_view.setVisibility(View.GONE);
        }

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(mContext,"进入地图页面");
            }
        });
        // The row listener is set again on each bind so that it always carries the current bean's
        // id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DemandInfoActivity.class);
                intent.putExtra("id",bean.getId());
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Treats every child of viewGroup as a TextView. Child 0 gets white text and a style1
     * background, with its text set to "招工" for type 0 and to "找工" for any other type. The other
     * children get gray text and the background for their type.
     */
    public void setTagData(ViewGroup viewGroup, int type) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) viewGroup.getChildAt(i);
            int color;
            int bg;
            if (i == 0) {
                color = mContext.getResources().getColor(R.color.white);
                if (type == 0) {
                    bg = R.drawable.border_tag_0_style1;
                    tv.setText("招工");
                } else {
                    bg = R.drawable.border_tag_1_style1;
                    tv.setText("找工");
                }
            } else {
                color = mContext.getResources().getColor(R.color.text_main_gray);
                if (type == 0) {
                    bg = R.drawable.border_tag_0_style;
                } else {
                    bg = R.drawable.border_tag_1_style;
                }
            }
            tv.setTextColor(color);
            tv.setBackgroundResource(bg);

            // Padding is applied after setBackgroundResource because setting a background can
            // replace the view's padding with the drawable's own padding. The values 5dp and 2dp
            // are converted to pixels for the current screen density.
            int padding_ew = DensityUtil.dip2px(mContext, 5);
            int padding_tb = DensityUtil.dip2px(mContext, 2);
            tv.setPadding(padding_ew, padding_tb, padding_ew, padding_tb);

        }

    }
    /**
     * Finds two views by id when a row is first inflated; getView keeps it as the row's tag.
     */
    class ViewHolder{
        public TextView tv_info;
        public ImageView iv_select;
        private void initView(View view){
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    public List<HomeJobList> getmList() {
        return mList;
    }

    /**
     * This swaps only the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmList(List<HomeJobList> mList) {
        this.mList = mList;
    }
}
