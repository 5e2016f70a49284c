/*
 * Binds job-group entries (CollageJob) into a RecyclerView and acts as the data adapter of an
 * MVCHelper, which pushes each page through notifyDataChanged. Each card shows pay, category,
 * time, poster, region, welfare tags, up to three applicant avatars and an applicant count, and
 * opens InfoWebActivity on tap. joinGroup posts an apply request for the current user, sending
 * anonymous users to LoginActivity instead. On success it asks the shared mvcHelper to refresh, so
 * the list reloads with the new state.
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

public class UserCollageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<CollageJob>> {

    private LayoutInflater inflater;
    /**
     * Typed as BaseActivity because it starts activities and shows toasts from click and network
     * callbacks.
     */
    BaseActivity mContext;
    private List<CollageJob> mList = new ArrayList<>();
    /**
     * The same helper that feeds this adapter; joinGroup calls its refresh after a successful
     * apply.
     */
    MVCHelper<List<CollageJob>> mvcHelper;

    public UserCollageListAdapter(BaseActivity mContext, MVCHelper<List<CollageJob>> mvcHelper) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anonymous holder subclass: no views are cached, so each bind looks them up again.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(inflater.inflate(
                R.layout.item_job_group_list, parent, false)) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final CollageJob bean = mList.get(position);
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tvSalary = (TextView) holder.itemView.findViewById(R.id.tv_salary);
        TextView tvSalaryUnit = (TextView) holder.itemView.findViewById(R.id.tv_salary_unit);
        TextView tvType = (TextView) holder.itemView.findViewById(R.id.tv_type);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tvMember = (TextView) holder.itemView.findViewById(R.id.tv_member);
        TextView tvAddr = (TextView) holder.itemView.findViewById(R.id.tv_addr);
        ImageView ivHead1 = (ImageView) holder.itemView.findViewById(R.id.iv_1);
        ImageView ivHead2 = (ImageView) holder.itemView.findViewById(R.id.iv_2);
        ImageView ivHead3 = (ImageView) holder.itemView.findViewById(R.id.iv_3);
        TextView tvCount = (TextView) holder.itemView.findViewById(R.id.tv_count);
        TextView tvJoin = (TextView) holder.itemView.findViewById(R.id.tv_join);
        TagCloudView tagCloudView = (TagCloudView) holder.itemView.findViewById(R.id.tag_cloud_view);

        tvTitle.setText(bean.getInfo());
        tvSalary.setText(bean.getModeValue());
        // modeId picks the unit label shown beside the pay value. Id 4 replaces the value with a
        // fixed text and clears the unit. Ids outside 1 to 4 set no unit text.
        if(bean.getModeId() == 1){
            tvSalaryUnit.setText("元/天");
        }else if(bean.getModeId() == 2){
            tvSalaryUnit.setText("元/月");
        }else if(bean.getModeId() == 3){
            tvSalaryUnit.setText("元/方");
        }else if(bean.getModeId() == 4){
            tvSalary.setText("面议");
            tvSalaryUnit.setText("");
        }
        tvType.setText(bean.getCategoryName() + "/" + bean.getCategoryItemName());
        tvTime.setText(DateUtils.convertTimeToFormat((bean.getCreateTime())));
        tvMember.setText(bean.getMemberName());
        CommonUtil.setViewAddr(tvAddr,bean.getRegion());
        // welfare must be non-null and is read as a bracketed list string. The outer characters
        // are dropped, quotes are removed and the rest is split on commas, e.g. ["a","b"] gives
        // tags a and b. A string of two characters or fewer hides the tag view.
        String wel = bean.getWelfare();
        if(wel.length() > 2){
            List<String> welfares = Arrays.asList(wel.substring(1,wel.length()-1).replace("\"","").split(","));
            tagCloudView.setTags(welfares);
            tagCloudView.setVisibility(View.VISIBLE);
        }else{
            tagCloudView.setVisibility(View.GONE);
        }

        // All avatars are hidden first so a recycled card does not show heads from an earlier job.
        ivHead1.setVisibility(View.GONE);
        ivHead2.setVisibility(View.GONE);
        ivHead3.setVisibility(View.GONE);

        List<CollageJobMember> applys = bean.getApplys();
        long applyNum = bean.getApplyNum();
        if(applys != null && applys.size() > 0){
            ImageLoadUtil.displayImage(applys.get(0).getHeads(),ivHead1);
            ivHead1.setVisibility(View.VISIBLE);
            // The second and third avatars are gated by applyNum, not by the size of applys. So
            // applys must hold as many entries as applyNum, up to three.
            if(applyNum > 1){
                ImageLoadUtil.displayImage(applys.get(1).getHeads(),ivHead2);
                ivHead2.setVisibility(View.VISIBLE);
            }

            if(applyNum > 2){
                ImageLoadUtil.displayImage(applys.get(2).getHeads(),ivHead3);
                ivHead3.setVisibility(View.VISIBLE);
            }
        }
        tvCount.setText(applyNum+"");
        // Clears any listener left from an earlier bind, so only the joinable branch below ends up
        // clickable.
        tvJoin.setOnClickListener(null);
        // num must parse as a long. While applyNum is below it, the button shows a joined or join
        // state depending on isApply; otherwise the full text is shown. E.g. num "5" with applyNum
        // 5 takes the else branch.
        if(Long.parseLong(bean.getNum()) > applyNum){
            if(bean.isApply()){
                tvJoin.setText("已加入");
                tvJoin.setBackgroundResource(R.drawable.bg_job_group_nor);
            }else{
                tvJoin.setText("加入");
                tvJoin.setBackgroundResource(R.drawable.bg_info_dianzan);
                tvJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinGroup(bean,(TextView) v);
                    }
                });
            }
        }else{
            tvJoin.setText("已成团");
            tvJoin.setBackgroundResource(R.drawable.bg_job_group_nor);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (mContext , InfoWebActivity.class);
                intent.putExtra("page",4);
                intent.putExtra("id",""+bean.getId());
                mContext.startActivity(intent);
            }
        });
        tvJoin.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Called by MVCHelper: a refresh replaces the list and a load-more appends to it. Either way
     * the whole list is redrawn.
     */
    @Override
    public void notifyDataChanged(List<CollageJob> list, boolean isRefresh) {
        if(isRefresh){
            mList.clear();
        }
        mList.addAll(list);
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
     * 参团
     */
    public void joinGroup(CollageJob job, final TextView v) {
        // Without a logged-in user nothing is sent; the login screen opens instead.
        if (CommonUtil.getUserInfo() == null) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // CommonUtil turns the jobId and the empty info field into the JSON request body.
        Map<String, Object> params = new HashMap();
        params.put("jobId", job.getId());
        params.put("info", "");
        JSONObject obj = CommonUtil.getJSONObject(params);

        // The request is tagged with this adapter, and its result arrives in the callbacks below.
        OkHttpUtil.post("http://api.app.example/front/jobgroup/apply").tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(obj)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData data = JsonUtils.getData(s);
                        // On success the list is reloaded through mvcHelper rather than by
                        // patching the tapped item, so the card state comes back from the server.
                        if (data.isOk(mContext)) {
                            AlertUtil.toast(mContext, "参团成功");
                            mvcHelper.refresh();
                        } else {
                            AlertUtil.toast(mContext, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AlertUtil.toast(mContext, e.getMessage());
                    }
                });

    }
}
