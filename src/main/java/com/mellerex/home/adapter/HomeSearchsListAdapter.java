/*
 * A RecyclerView adapter that shows job postings, devices and nearby members together in one
 * search result list, and takes its data through the IDataAdapter interface of the MVC helper.
 * getItemViewType picks a row type from the runtime class of each element. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder hands the row to initJob, initDevice or
 * initMember. Each binder casts the element, looks up its views by id on every bind, fills them
 * and sets a click listener that opens a detail screen. notifyDataChanged either replaces or
 * extends mList and then redraws the whole list.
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
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.DemandNearbyList;
import com.mellerex.home.bean.Device;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;

public class HomeSearchsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<Object>> {
    /**
     * The activity is used both to build the inflater and to start the detail screens from the
     * click listeners.
     */
    BaseActivity mContext;
    /**
     * Holds elements of mixed classes, and the class of each element decides which layout and
     * binder its row gets.
     */
    private List<Object> mList = new ArrayList<>();
    private LayoutInflater inflater;
    private int TYPE_WEB = 367;
    private int TYPE_VIDEO = 364;
    private int TYPE_AD = 2;
    private int TYPE_VIDEO_AQZS = 366;
    MVCHelper<List<Object>> mvcHelper;
    public HomeSearchsListAdapter(BaseActivity mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These view types must match the values returned by getItemViewType. Any other value
        // falls back to the job layout.
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_job_list, parent, false)) {
            };
        } else if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_device_list, parent, false)) {
            };
        } else if (viewType == 2) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_demand_nearby_list, parent, false)) {
            };
        } else {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_job_list, parent, false)) {
            };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the element, so each binder below can safely cast
        // mList.get(position) to its own class.
        int type = getItemViewType(position);
        if (type == 0) {
            initJob(holder, position);
        } else if (type == 1) {
            initDevice(holder, position);
        } else if (type == 2) {
            initMember(holder, position);
        }
    }

    public void initJob(RecyclerView.ViewHolder holder, int position) {
        // This cast relies on getItemViewType having returned 0 for this position.
        final HomeJobList bean = (HomeJobList) mList.get(position);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_salary = holder.itemView.findViewById(R.id.tv_salary);
        TextView tv_salary_unit = holder.itemView.findViewById(R.id.tv_salary_unit);
        TextView tv_type = holder.itemView.findViewById(R.id.tv_type);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_company = holder.itemView.findViewById(R.id.tv_company);
        TextView tv_addr = holder.itemView.findViewById(R.id.tv_addr);
        TagCloudView mTagGroup = holder.itemView.findViewById(R.id.tag_cloud_view);

        tv_title.setText(bean.getInfo());
        tv_salary.setText(bean.getModeValue());
        // modeId picks the salary unit: 1 is per day, 2 is per month and 3 is per cubic unit. 4
        // means negotiable, so the amount is replaced by "面议" and the unit is cleared.
        if (bean.getModeId() == 1) {
            tv_salary_unit.setText("元/天");
        } else if (bean.getModeId() == 2) {
            tv_salary_unit.setText("元/月");
        }else if (bean.getModeId() == 3){
            tv_salary_unit.setText("元/方");
        } else if(bean.getModeId() == 4){
            tv_salary.setText("面议");
            tv_salary_unit.setText("");
        }
        // Shown as "category/item", built from the two category names.
        tv_type.setText(bean.getCategoryName() + "/" + bean.getCategoryItemName());

        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        tv_company.setText(bean.getBusinessName()); //企业名称
        CommonUtil.setViewAddr(tv_addr, bean.getRegion());

        // welfare is parsed as a bracketed, quoted list. For example, ["meals","housing"] has its
        // brackets stripped, its quotes removed and is split at commas into the tags meals and
        // housing. A length of 2 or less, such as "[]", hides the tag view.
        String welfare = bean.getWelfare();
        if(welfare.length() > 2){
            List<String> list = Arrays.asList(welfare.substring(1,welfare.length()-1).replace("\"","").split(",")); //字符串数组转换成List
            mTagGroup.setTags(list);
            mTagGroup.setVisibility(View.VISIBLE);
        }else {
            mTagGroup.setVisibility(View.GONE);
        }
        // Job rows open InfoWebActivity with page 0 and the job id passed as a string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("id", "" + bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    public void initDevice(RecyclerView.ViewHolder holder, int position) {
        final Device bean = (Device) mList.get(position);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_time_num = holder.itemView.findViewById(R.id.tv_time_num);
        TextView tv_zs = holder.itemView.findViewById(R.id.tv_zs);
        TextView tv_salary = holder.itemView.findViewById(R.id.tv_salary);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_addr = holder.itemView.findViewById(R.id.tv_addr);

        tv_title.setText(bean.getName());
        // The period is shown with a "天" (days) suffix.
        tv_time_num.setText(bean.getPeriod() + "天");

        // A reliability of 0 is shown as unknown. Any other value is multiplied by 100 and given a
        // percent sign, so 0.85 is shown as 85 percent.
        if (bean.getReliable() == 0) {//0,显示为“未知”，
            tv_zs.setText("未知");
        } else {
            tv_zs.setText(bean.getReliable() * 100 + "%");
        }

        CommonUtil.setViewAddr(tv_addr, bean.getRegion());
        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        // intValue truncates the price, so 120.9 with unit "元/天" is shown as "120元/天", while 0.5
        // counts as non-positive and is shown as "面议".
        if (bean.getPrice() == null || bean.getPrice().intValue() <= 0) {//当积分为“0”或者“null”时，显示为“面议”，
            tv_salary.setText("面议");
        } else {
            tv_salary.setText(bean.getPrice().intValue() + bean.getUnit());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                // Page 2 tells InfoWebActivity to show a device, where job rows use page 0.
                intent.putExtra("page", 2);
                intent.putExtra("id", "" + bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    public void initMember(RecyclerView.ViewHolder holder, int position) {
        final DemandNearbyList bean = (DemandNearbyList) mList.get(position);
        ImageView iv_head = holder.itemView.findViewById(R.id.iv_head);
        TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
        TextView tv_nearby = holder.itemView.findViewById(R.id.tv_nearby);

        ImageLoadUtil.displayImage(bean.getHead(), iv_head);
        // The nickname is used when the name is null or empty.
        tv_name.setText((bean.getName() != null && !"".equals(bean.getName())) ? bean.getName() : bean.getNickName());
        // The formatted distance is followed by "以内" ("within").
        tv_nearby.setText(CommonUtil.getDistanceInfo(bean.getDistance()) + "以内");

        // Gender 0 gets the woman icon, 1 gets the man icon, and any other value clears the icon.
        // The clear is needed so a recycled row does not keep an icon from its earlier member.
        if (bean.getGender() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_woman);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, drawable, null);
        } else if (bean.getGender() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_sm_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_name.setCompoundDrawables(null, null, null, null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserInfoChatActivity.class);
                // The member code, not a numeric id, is passed under the "id" key.
                intent.putExtra("id", bean.getCode());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes only from the runtime class. Unknown classes get 0, the job type.
        Object object = mList.get(position);
        if (object instanceof HomeJobList) {
            return 0;
        } else if (object instanceof Device) {
            return 1;
        } else if (object instanceof DemandNearbyList) {
            return 2;
        } else {
            return 0;
        }
    }


    @Override
    public void notifyDataChanged(List<Object> object, boolean isRefresh) {
        // A refresh replaces the list, while a later page is appended to the rows already shown.
        if (isRefresh) {
            mList.clear();
        }
        this.mList.addAll(object);
        // A full data set change redraws every row rather than only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public List<Object> getData() {
        // Returns the live list, so the helper sees later changes made by notifyDataChanged.
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
