/*
 * Lists users found by a worksite member search and lets the operator add one to the worksite
 * whose id is passed to the constructor. Results arrive through notifyDataChanged. Each row shows
 * a display name and either an add button or an already-added label. Confirming the add dialog
 * posts a join request. On success the bean's added flag is set in place and all rows are rebound,
 * so the row switches to the added label without running the search again.
 */
package com.mellerex.home.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.WorksiteUserSearch;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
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

public class WorksiteUserSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<WorksiteUserSearch>> {
    private List<WorksiteUserSearch> mList = new ArrayList<>();

    private LayoutInflater inflater;

    BaseActivity mContext;

    SVProgressHUD mSVProgressHUD;

    /**
     * Worksite id sent as "id" in every join request; it is fixed at construction.
     */
    long id;

    public WorksiteUserSearchListAdapter(BaseActivity context,long id) {
        inflater = LayoutInflater.from(context); // 实例化一个视图对象
        mContext = context;
        // Uses the activity's own HUD so the progress indicator appears over the search screen.
        mSVProgressHUD = mContext.mSVProgressHUD;
        this.id=id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_worksite_user_search_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorksiteUserSearch bean = mList.get(position);
        ImageView ivHead=holder.itemView.findViewById(R.id.iv_head);
        TextView tvName=holder.itemView.findViewById(R.id.tv_user_name);
        TextView tvAdd=holder.itemView.findViewById(R.id.tv_add);
        TextView tvAdds=holder.itemView.findViewById(R.id.tv_adds);

        ImageLoadUtil.displayImage(bean.getHead(),ivHead);

        // Display-name rule: use the name unless it equals the empty string, otherwise use the
        // nickname; add() applies the same rule.
        tvName.setText("".equals(bean.getName())?bean.getNickName():bean.getName());
        // tv_add and tv_adds are mutually exclusive, and both branches set visibility so that
        // reused row views do not keep a stale state.
        if(bean.isAdd()){
            tvAdd.setVisibility(View.GONE);
            tvAdds.setVisibility(View.VISIBLE);
        }else{
            tvAdd.setVisibility(View.VISIBLE);
            tvAdds.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, but tvAdd is GONE for users already added, so
        // only users not yet added can be tapped.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.AlertDialog(mContext, "提示", "确认添加成员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        add(bean);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<WorksiteUserSearch> data, boolean isRefresh) {
        // A refresh replaces the current results; any other call appends the page to them.
        if (isRefresh)
            mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<WorksiteUserSearch> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    /**
     * 添加成员
     *
     * @param bean      搜索到的用户bean
     */
    public void add(final WorksiteUserSearch bean) {
        mSVProgressHUD.showWithStatus("加载中...");
        Map<String, Object> map = new HashMap<>();

        // The body carries the worksite id, the found user's id, and the display name chosen by
        // the same empty-name fallback used in onBindViewHolder.
        map.put("id",id);
        map.put("memberId",bean.getId());
        map.put("memberName","".equals(bean.getName())?bean.getNickName():bean.getName());

        JSONObject jsonObject = CommonUtil.getJSONObject(map);

        PostRequest request = OkHttpUtil.post("https://api.app.example/front/worksite/join")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                ;

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                BaseData data = JsonUtils.getData(s);
                mSVProgressHUD.dismiss();
                // On failure only the message is shown, and the bean's added flag stays false.
                if(!data.isOk(mContext)){
                    AlertUtil.toast(mContext,data.getMsg());
                    return;
                }
                // On success the bean inside mList is changed directly and every row is rebound,
                // so the tapped row swaps to tv_adds.
                AlertUtil.toast(mContext,data.getMsg());
                //设置为已添加
                bean.setAdd(true);
                //通知适配器更改数据
                notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network errors dismiss the HUD, show the exception message, and leave the added
                // flag unchanged.
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(mContext,e.getMessage());
            }
        });
    }

}
