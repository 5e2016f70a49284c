/*
 * Shows a list of Device records in a RecyclerView and lets the user remove one from their saved
 * items. An MVC helper fills the list through the IDataAdapter methods: notifyDataChanged appends
 * each loaded page to mList and clears it first on a refresh. onBindViewHolder reads rows from
 * that same list. Tapping a row opens InfoWebActivity with page 3 and the item id. A long press
 * asks for confirmation and then calls collect, which posts a cancel request and, on a successful
 * reply, removes the item from mList and redraws the list.
 */
package com.mellerex.home.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Device;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserDeviceQZListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<Device>> {

    private LayoutInflater inflater;
    Activity mContext;

    public UserDeviceQZListAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous ViewHolder subclass caches no child views, so each bind looks its views up
        // again with findViewById.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_device_list, parent, false)) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // position indexes mList directly. It stays in range because every change to mList here is
        // followed by notifyDataSetChanged.
        final Device bean = mList.get(position);
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tvTimeNum = (TextView) holder.itemView.findViewById(R.id.tv_time_num);
        TextView tvZs = (TextView) holder.itemView.findViewById(R.id.tv_zs);
        TextView tvSalary = (TextView) holder.itemView.findViewById(R.id.tv_salary);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tvAddr = (TextView) holder.itemView.findViewById(R.id.tv_addr);
        tvTitle.setText(bean.getName());
        tvTimeNum.setText(bean.getPeriod() + "天");
        // A reliability of 0 shows a fixed label. Any other value is multiplied by 100 and joined
        // with a percent sign, so how the number prints depends on the getter's numeric type.
        if (bean.getReliable() == 0) {
            tvZs.setText("未知");
        } else {
            tvZs.setText(bean.getReliable() * 100 + "%");
        }
        CommonUtil.setViewAddr(tvAddr, bean.getRegion());
        tvTime.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));

        // Price text is shown only when a price exists and is above zero, with the unit string
        // appended. A null, zero or negative price falls back to fixed text instead.
        if(null!=bean.getPrice()&&bean.getPrice()>0){
            tvSalary.setText(bean.getPrice()+bean.getUnit());
        }else{
            tvSalary.setText("面议");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page", 3);
                // The id is passed as a String extra, made by concatenating it onto an empty
                // string.
                intent.putExtra("id", "" + bean.getId());
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // collect runs only from the dialog's confirm button. Returning true consumes the
                // long press so the row's normal click does not also fire.
                AlertUtil.AlertDialog(mContext, "提示", "是否取消收藏 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        collect(bean);
                    }
                });
                return true;
            }
        });
    }

    /**
     * This is the single backing list for binding, counting, paging and the cancel callback.
     * getData returns this same instance, so callers see and share later changes.
     */
    private List<Device> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override  //刷新数据 是否强制刷行
    public void notifyDataChanged(List<Device> data, boolean isRefresh) {
        // On a refresh the old rows are dropped before the new page is added. Otherwise the page
        // is appended after the existing rows.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<Device> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    /**
     * Sends a cancel request for one saved device. With no logged-in user it opens LoginActivity
     * instead and sends nothing. The JSON body carries the item id, the member id and a fixed type
     * of 5.
     */
    public void collect(final Device bean){
        UserInfo userInfo = CommonUtil.getUserInfo();
        if(null==userInfo){
            mContext.startActivity(new Intent(mContext,LoginActivity.class));
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("collectId",bean.getId());
        map.put("memberId",userInfo.getId());
        map.put("type",5);
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        // The request is tagged with this adapter, so the HTTP library can cancel it by that tag.
        PostRequest request = OkHttpUtil.post("http://api.app.example/front/member/collectCancel").tag(this)
                .cacheMode(CacheMode.DEFAULT);
        ((PostRequest)request.upJson(jsonObject)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(s);
                // isOk is handed the activity, so it can act on the reply itself. The server
                // message is toasted on both outcomes, and only a successful reply removes the
                // row.
                if (baseData.isOk(mContext)) {
                    AlertUtil.toast(mContext,baseData.getMsg());
                    // ArrayList.remove finds the entry with equals. The bean is the instance taken
                    // from mList at bind time, so it matches, and the full redraw shifts later
                    // rows up.
                    mList.remove(bean);
                    notifyDataSetChanged();
                } else {
                    AlertUtil.toast(mContext,baseData.getMsg());
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure the exception message is toasted and the list stays
                // unchanged.
                super.onError(call, response, e);
                AlertUtil.toast(mContext, e.getMessage());
            }
        });
    }
}
