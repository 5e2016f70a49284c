/*
 * Binds a paged list of job posts into RecyclerView rows, and a paging helper feeds it data. The
 * helper calls notifyDataChanged to replace or extend mList. Each bind reads one HomeJobList and
 * fills a row through initRecruit, which sets the text, a gender icon, a tag cloud styled by
 * setTagData and an optional image grid. Tapping a row opens DemandInfoActivity with the post id,
 * while the share, comment, reply and address taps only show a toast.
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
import com.mellerex.home.activity.demand.DemandInfoActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;

public class DemandHomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<HomeJobList>> {
    BaseActivity mContext;
    private LayoutInflater inflater;
    MVCHelper<List<HomeJobList>> mvcHelper;
    /**
     * Backing list for every row. Its contents change but the field is never reassigned, so
     * getData hands out the live list.
     */
    private List<HomeJobList> mList = new ArrayList<>();

    public DemandHomeListAdapter(BaseActivity context, MVCHelper<List<HomeJobList>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_demand_home_list, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. It caches
        // nothing, and the row's views are looked up again on every bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeJobList bean = mList.get(position);

        initRecruit(bean, holder.itemView);


    }

    /**
     * Every view here gets a value or listener on each call, including the cleared and hidden
     * branches, because a recycled row would otherwise keep what an earlier post set.
     */
    private void initRecruit(final HomeJobList bean, View view) {
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        ImageView iv_share = (ImageView) view.findViewById(R.id.iv_share);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_age = (TextView) view.findViewById(R.id.tv_age);
        TagCloudView tag = (TagCloudView) view.findViewById(R.id.tag_cloud_view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        NoScrollGridView grid_view = (NoScrollGridView) view.findViewById(R.id.grid_view);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        ImageView iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
        TextView tv_reply = (TextView) view.findViewById(R.id.tv_reply);

        ImageLoadUtil.displayImage(bean.getHeads(), iv_head);

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.toast(mContext, "分享中。。");
            }
        });

        tv_name.setText(bean.getMemberName());
        tv_age.setText(bean.getAge());

        // Gender 0 and 1 each pick an icon drawn left of the age, and any other value removes the
        // icon. setBounds is required because setCompoundDrawables draws with the drawable's
        // existing bounds.
        if (bean.getGender() == 0) { //女生
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ic_sex_woman);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_age.setCompoundDrawables(drawable1, null, null, null);
        } else if (bean.getGender() == 1) {
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ic_sex_man);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_age.setCompoundDrawables(drawable1, null, null, null);
        } else {
            tv_age.setCompoundDrawables(null, null, null, null);
        }

        tv_content.setText(bean.getInfo());
        tv_address.setText(bean.getAddress());
        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        tv_number.setText(bean.getReadNum() + "阅读");

        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.toast(mContext, "聊天。。");
            }
        });
        // Appending an empty string hands setText text, so a numeric count is shown rather than
        // taken as a string resource id.
        tv_reply.setText(bean.getNum() + "");
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.toast(mContext, "评论。。");
            }
        });
        // Four tags go in fixed order, and setTagData later overwrites the first one's text by
        // post type. A mode value other than the fixed literal gets the unit text for its mode id
        // appended; that literal is shown alone.
        List<String> tags = new ArrayList<>();
        tags.add("招工");
        tags.add(bean.getCategoryItemName());
        tags.add(bean.getCategoryName());
        if (!"面议".equals(bean.getModeValue())) {
            tags.add(bean.getModeValue() + CommonUtil.getModelText(bean.getModeId()));
        } else {
            tags.add(bean.getModeValue());
        }

        // setTagData styles the tag view's current children, so it runs after setTags.
        tag.setTags(tags);
        setTagData(tag, bean.getType());

        // The image string is wrapped in one leading and one trailing character. Both are cut off
        // and the rest is split on commas, so "[a.jpg,b.jpg]" gives a.jpg and b.jpg. An empty
        // string hides the grid instead.
        if (!"".equals(bean.getImages())) {
            String[] split = bean.getImages().substring(1, bean.getImages().length() - 1).split(",");
            List<String> strings = Arrays.asList(split);
            if (strings != null && strings.size() > 0) {
                DemandHomeGridListAdapter gridListAdapter = new DemandHomeGridListAdapter(mContext, strings);
                grid_view.setAdapter(gridListAdapter);
            }
            grid_view.setVisibility(View.VISIBLE);
        } else {
            grid_view.setVisibility(View.GONE);
        }


        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //位置
                AlertUtil.toast(mContext, "进入地图页面");
            }
        });
        // The whole row opens the detail screen, passing the post id under the key id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DemandInfoActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Styles each child of the tag view, and every child must be a TextView. The first child
     * becomes the type badge: white text, a style1 background, and one of two labels, chosen by
     * type 0 versus any other type. Later children get gray text and the plain background for the
     * same type. Every child gets 5dp horizontal and 2dp vertical padding, converted to pixels.
     */
    public void setTagData(ViewGroup v_lable, int type) {
        int childCount1 = v_lable.getChildCount();
        for (int j = 0; j < childCount1; j++) {
            int color;
            int bg;
            TextView tagView = (TextView) v_lable.getChildAt(j);
            int padding = DensityUtil.dip2px(mContext, 5);
            int paddingV = DensityUtil.dip2px(mContext, 2);
            if (j == 0) {
                color = mContext.getResources().getColor(R.color.white);
                if (type == 0) {
                    tagView.setText("招工");
                    bg = R.drawable.border_tag_0_style1;
                } else {
                    tagView.setText("找工");
                    bg = R.drawable.border_tag_1_style1;
                }
            } else {
                color = mContext.getResources().getColor(R.color.text_main_gray);
                if (type == 0) {
                    bg = R.drawable.border_tag_0_style;
                } else {
                    bg = R.drawable.border_tag_1_style;
                }
            }
            tagView.setTextColor(color);
            tagView.setBackgroundResource(bg);
            tagView.setPadding(padding, paddingV, padding, paddingV);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the post type as the view type, but onCreateViewHolder inflates the same layout
        // for every type.
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<HomeJobList> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<HomeJobList> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
