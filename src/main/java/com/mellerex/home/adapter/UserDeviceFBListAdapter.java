/*
 * Binds Device entries into a RecyclerView as a list driven through IDataAdapter. Each card shows
 * the first image, name, optional distance, year and region, and up to three price chips. A tap
 * opens InfoWebActivity for the device. A long press asks for confirmation, then calls collect,
 * which posts a cancel request and, on success, removes that device from mList and redraws. The
 * type given at construction only decides whether the distance line is visible.
 */
package com.mellerex.home.adapter;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Device;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserDeviceFBListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<Device>> {

    private LayoutInflater inflater;
    Activity mContext;
    private List<Device> mList = new ArrayList<>();
    /**
     * 0 hides the distance line in every card; any other value shows it.
     */
    int type;


    public UserDeviceFBListAdapter(Activity mContext,int type) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(inflater.inflate(
                R.layout.item_device_home_list, parent, false)) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Device bean = mList.get(position);
        ImageView ivHead = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView tvJl = (TextView) holder.itemView.findViewById(R.id.tv_jl);
        TextView tvInfo = (TextView) holder.itemView.findViewById(R.id.tv_info);
        ViewGroup llDy = (ViewGroup) holder.itemView.findViewById(R.id.ll_dy);
        // Price chips are added on each bind, so the container is emptied first; otherwise
        // recycled cards would pile up chips.
        llDy.removeAllViews();

        if(type == 0){
            tvJl.setVisibility(View.GONE);
        }else{
            tvJl.setVisibility(View.VISIBLE);
        }
        // image is a bracketed, comma-separated list and only its first entry is loaded, e.g.
        // [x,y] loads x. A null string, or one of two characters or fewer, loads nothing.
        if(bean.getImage() != null && bean.getImage().length() > 2){
            ImageLoadUtil.displayImage(Arrays.asList(bean.getImage().substring(1,
                    bean.getImage().length() - 1).split(",")).get(0), ivHead);
        }
        tvName.setText(bean.getName());
        // distance is read even when the line is hidden, so it must be non-null.
        tvJl.setText(CommonUtil.getDistanceInfo(bean.getDistance().doubleValue()) +"以内");
        tvInfo.setText(DateUtils.getFormatDateYear(bean.getManufactureTime()) +"年 | "+CommonUtil.getViewAddr(bean.getRegion()));
        // Each of the three prices adds a chip only when it is set and its integer part is above
        // 0. The chip text is that integer part followed by the price's own unit, e.g. 120.5 shows
        // as 120 plus the unit.
        if(bean.getPrice() != null && bean.getPrice().intValue() > 0){
            TextView tv1 = getViews();
            tv1.setText(bean.getPrice().intValue()+ bean.getUnit() );
            llDy.addView(tv1);
        }
        if(bean.getPrice1() != null && bean.getPrice1().intValue() > 0){
            TextView tv1 = getViews();
            tv1.setText(bean.getPrice1().intValue()+ bean.getUnit1() );
            llDy.addView(tv1);
        }
        if(bean.getPrice2() != null && bean.getPrice2().intValue() > 0){
            TextView tv1 = getViews();
            tv1.setText(bean.getPrice2().intValue()+ bean.getUnit2() );
            llDy.addView(tv1);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page", 2);
                intent.putExtra("id", ""+bean.getId());
                mContext.startActivity(intent);
            }
        });
        // Returning true consumes the long press so the plain click does not also fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertUtil.AlertDialog(mContext, "提示", "是否取消收藏 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        collect(bean);
                    }
                });
                return true;
            }
        });
    }
    /**
     * Inflates a fresh chip with no parent so it can be added to a card's container; chips are
     * never reused.
     */
    public TextView getViews(){
    TextView tv1 = (TextView) inflater.inflate(R.layout.item_device_home_list_dy, null);
    return tv1;
}
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A refresh clears the list before appending, while a load-more only appends; both redraw
     * everything.
     */
    @Override
    public void notifyDataChanged(List<Device> list, boolean isRefresh) {
        if(isRefresh){
            mList.clear();
        }
        mList.addAll(list);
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
     * Requires a logged-in user; otherwise it opens login and sends nothing. The body carries the
     * device id, the member id and type 5.
     */
    public void collect(final Device bean){
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo == null) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("collectId", bean.getId());
        params.put("memberId", userInfo.getId());
        params.put("type", 5);
        JSONObject obj = CommonUtil.getJSONObject(params);

        OkHttpUtil.post("http://api.app.example/front/member/collectCancel").tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(obj)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData data = JsonUtils.getData(s);
                        if (data.isOk(mContext)) {
                            AlertUtil.toast(mContext, data.getMsg());
                            // Removes by equals on the captured bean, so no position from the bind
                            // is needed, and the whole list is redrawn.
                            mList.remove(bean);
                            notifyDataSetChanged();
                        } else {
                            AlertUtil.toast(mContext, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures only toast the exception message, and the item stays in the
                        // list.
                        super.onError(call, response, e);
                        AlertUtil.toast(mContext, e.getMessage());
                    }
                });
    }
}
