/*
 * Shows job group postings in a RecyclerView and lets a signed-in user join one. onBindViewHolder
 * fills each row from a CollageJob: the salary with a unit chosen by pay mode, welfare tags parsed
 * from a JSON-like string, up to three applicant avatars, and a join button set by capacity and
 * the user's apply flag. joinGroup posts the application. On success it asks the MVCHelper from
 * the constructor to refresh, which reloads the list through notifyDataChanged. Tapping a row
 * opens InfoWebActivity on page 4 with the job id.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CollageJob;
import com.mellerex.home.bean.CollageJobMember;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.tagview.TagCloudView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CollageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<CollageJob>> {

    private List<CollageJob> mList = new ArrayList<>();
    private LayoutInflater inflater;
    BaseActivity mContext;
    /**
     * Loader that owns this list; it is called after a successful join so the rows reload with the
     * new counts.
     */
    MVCHelper<List<CollageJob>> mvcHelper;

    public CollageListAdapter(BaseActivity context, MVCHelper<List<CollageJob>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // An anonymous ViewHolder is used because every child view is looked up again on each
        // bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_job_group_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CollageJob bean = mList.get(position);

        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tv_salary = (TextView) holder.itemView.findViewById(R.id.tv_salary);
        TextView tv_salary_unit = (TextView) holder.itemView.findViewById(R.id.tv_salary_unit);
        TextView tv_type = (TextView) holder.itemView.findViewById(R.id.tv_type);
        TextView tv_time = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tv_member = (TextView) holder.itemView.findViewById(R.id.tv_member);
        TextView tv_addr = (TextView) holder.itemView.findViewById(R.id.tv_addr);
        ImageView iv_1 = (ImageView) holder.itemView.findViewById(R.id.iv_1);
        ImageView iv_2 = (ImageView) holder.itemView.findViewById(R.id.iv_2);
        ImageView iv_3 = (ImageView) holder.itemView.findViewById(R.id.iv_3);
        TextView tv_count = (TextView) holder.itemView.findViewById(R.id.tv_count);
        final TextView tv_join = (TextView) holder.itemView.findViewById(R.id.tv_join);
        TagCloudView tag_cloud_view = (TagCloudView) holder.itemView.findViewById(R.id.tag_cloud_view);


        tv_title.setText(bean.getInfo());
        tv_salary.setText(bean.getModeValue());
        // Pay mode 1, 2 and 3 each set a unit suffix (per day, per month, per cubic metre). Mode 4
        // replaces the amount with a "negotiable" label and blanks the unit.
        if (bean.getModeId() == 1) {
            tv_salary_unit.setText("元/天");
        } else if (bean.getModeId() == 2) {
            tv_salary_unit.setText("元/月");
        } else  if (bean.getModeId() == 3) {
            tv_salary_unit.setText("元/方");
        }else  if (bean.getModeId() == 4) {
            tv_salary.setText("面议");
            tv_salary_unit.setText("");
        }
        // The category and sub-category are joined with a slash.
        tv_type.setText(bean.getCategoryName() + "/" + bean.getCategoryItemName());
        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        tv_member.setText(bean.getMemberName());
        CommonUtil.setViewAddr(tv_addr, bean.getRegion());

        // Welfare arrives as a bracketed list of quoted items. For ["a","b"], the substring strips
        // the brackets, the replace drops the quotes, and the split gives tags a and b. A value of
        // 2 characters or fewer, such as "[]", hides the tag view.
        String welfare = bean.getWelfare();
        if (welfare.length() > 2) {
            welfare = welfare.substring(1, welfare.length() - 1);
            welfare = welfare.replace("\"", "");
            List<String> items = Arrays.asList(welfare.split(","));
            tag_cloud_view.setTags(items);
            tag_cloud_view.setVisibility(View.VISIBLE);
        } else {
            tag_cloud_view.setVisibility(View.GONE);
        }

        // All three avatars are hidden first, because recycled rows may still show avatars from an
        // earlier job.
        iv_1.setVisibility(View.GONE);
        iv_2.setVisibility(View.GONE);
        iv_3.setVisibility(View.GONE);
        List<CollageJobMember> members = bean.getApplys();
        long applyNum = bean.getApplyNum();
        // An avatar is shown only when both the apply count and the member list reach that slot;
        // applyNum 2 with 3 members shows two avatars.
        if (members != null && members.size() > 0) {
            ImageLoadUtil.displayImage(members.get(0).getHeads(), iv_1);
            iv_1.setVisibility(View.VISIBLE);
            if (applyNum > 1 && members.size() > 1) {
                ImageLoadUtil.displayImage(members.get(1).getHeads(), iv_2);
                iv_2.setVisibility(View.VISIBLE);
            }
            if (applyNum > 2 && members.size() > 2) {
                ImageLoadUtil.displayImage(members.get(2).getHeads(), iv_3);
                iv_3.setVisibility(View.VISIBLE);
            }
        }
        // The count label uses applyNum from the server, not the size of the member list.
        tv_count.setText("" + applyNum);

        // The old listener is cleared so that a recycled row from a joinable job does not stay
        // clickable when this job is full or already joined.
        tv_join.setOnClickListener(null);
        // num is the group's capacity as a string. While applyNum is below it, the group is open;
        // otherwise it is shown as formed. Capacity "10" with 4 applicants is open.
        if(Long.parseLong(bean.getNum())>applyNum){
            // A user who has already applied sees a fixed label with no click handler.
            if (bean.isApply()) {
                tv_join.setText("已加入");
                tv_join.setBackgroundResource(R.drawable.bg_job_group_nor);
            }else{
                tv_join.setText("加入");
                tv_join.setBackgroundResource(R.drawable.bg_info_dianzan);
                tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        joinGroup(bean,tv_join);

                    }
                });
            }
        }else{
            tv_join.setText("已成团");
            tv_join.setBackgroundResource(R.drawable.bg_job_group_nor);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string extra, and page 4 selects the view InfoWebActivity
                // shows.
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page", 4);
                intent.putExtra("id", bean.getId() + "");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends the page, or replaces all rows when isRefresh is true, then rebinds every row.
     */
    @Override
    public void notifyDataChanged(List<CollageJob> datas, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();

    }

    @Override
    public List<CollageJob> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }



    /**
     * Sends a join request for the given job. After success the refresh, not a local edit, updates
     * the button and counts.
     */
    public void  joinGroup(final CollageJob job, final TextView tv_join){


        // With no stored user, login opens and no request is sent.
        if(CommonUtil.getUserInfo()==null){
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }


        Map<String, Object> map = new HashMap<String, Object>();
        // The job id is sent with an empty info text.
        map.put("jobId",job.getId());
        map.put("info","");
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        OkHttpUtil.post("http://api.jobsite.example/front/jobgroup/apply")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {

                        BaseData data = JsonUtils.getData(json);

                        if(data.isOk(mContext)){

                            AlertUtil.toast(mContext,"参团成功");
                            // The whole list reloads so the applicant count and join state come
                            // from the server.
                            mvcHelper.refresh();
                        }else{
                            AlertUtil.toast(mContext, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure only toasts the message; the row stays unchanged.
                        super.onError(call, response, e);
                        AlertUtil.toast(mContext, e.getMessage());
                    }
                });
    }

}
