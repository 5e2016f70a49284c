/*
 * Shows worksite members with their attendance counts in a RecyclerView, and serves as the
 * MVCHelper data adapter for pages of WorksiteMemberColock records. MVCHelper pushes each loaded
 * page through notifyDataChanged, which replaces or appends to mList, and onBindViewHolder then
 * fills each row from it. When isManager is set, a long press offers to remove a member; the
 * remove request posts to the server and then asks the same MVCHelper to reload. Call setId and
 * setWorkName before rows are tapped or removed, because the row click and the removal request
 * both read those fields.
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

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mellerex.home.R;
import com.mellerex.home.activity.worksite.WorksiteCardRecordListActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.bean.WorksiteMemberColock;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorksiteUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<WorksiteMemberColock>> {
    /**
     * Backing list owned by the adapter; getData returns this same instance rather than a copy.
     */
    private List<WorksiteMemberColock> mList = new ArrayList<>();

    private LayoutInflater inflater;

    Activity mContext;

    SVProgressHUD mSVProgressHUD;


    private MVCHelper<List<WorksiteMemberColock>> mvcHelper;

    boolean isManager;
    long id;
    int type;
    int page;
    String workName;

    public WorksiteUserListAdapter(Activity context, MVCHelper<List<WorksiteMemberColock>> mvcHelper) {
        inflater = LayoutInflater.from(context); // 实例化一个视图对象
        mContext = context;
        // Borrows the host activity's progress HUD, so the Activity passed in must be a
        // BaseActivity or this cast throws ClassCastException.
        mSVProgressHUD = ((BaseActivity)mContext).mSVProgressHUD;
        this.mvcHelper=mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; child views
        // are looked up by id on every bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_worksite_user_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorksiteMemberColock bean = mList.get(position);
        ImageView ivHead=holder.itemView.findViewById(R.id.iv_head);
        TextView tvName=holder.itemView.findViewById(R.id.tv_user_name);
        TextView tvZz=holder.itemView.findViewById(R.id.tv_zz);
        TextView tvCd=holder.itemView.findViewById(R.id.tv_cd);
        TextView tvZt=holder.itemView.findViewById(R.id.tv_zt);
        TextView tvQd1=holder.itemView.findViewById(R.id.tv_qd1);
        TextView tvQd2=holder.itemView.findViewById(R.id.tv_qd2);

        ImageLoadUtil.displayImage(bean.getHead(),ivHead);
        // The region is added in parentheses only when it is non-null and non-empty, giving the
        // nickname followed by the text from CommonUtil.getViewAddr; otherwise only the nickname
        // is shown.
        if(bean.getRegion()!=null&&!"".equals(bean.getRegion())){
            tvName.setText(bean.getNickName()+"("+ CommonUtil.getViewAddr(bean.getRegion())+")");
        }else{
            tvName.setText(bean.getNickName());
        }
        tvCd.setText("迟到："+bean.getLate()+"次");
        tvZt.setText("早退："+bean.getEarlyRetreat()+"次");
        tvQd1.setText("应签到："+bean.getSign()+"次");
        tvQd2.setText("已签到："+bean.getSigned()+"次");
        // The tv_zz badge shows only for level 1 members; the else branch hides it again when a
        // row view is reused for another member.
        if(bean.getLevel()==1){
            tvZz.setVisibility(View.VISIBLE);
        }else{
            tvZz.setVisibility(View.GONE);
        }
        if(isManager){
            // The logged-in user is read once per bind and captured by the long-press listener
            // below.
            UserInfo userInfo = CommonUtil.getUserInfo();

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a user is logged in and the row is not
                    // that user; otherwise it returns false and the event is left unconsumed.
                    if(userInfo!=null&&bean.getMemberId().longValue()!=userInfo.getId().longValue()){
                        AlertUtil.AlertDialog(mContext, "提示", "确认删除成员", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal starts only from the dialog's confirm callback.
                                delete(bean);
                            }
                        });
                        return true;
                    }

                    return false;
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, WorksiteCardRecordListActivity.class);
                // The record screen receives this adapter's worksite id and name, the row's member
                // id, and the current year-month from DateUtils.
                intent.putExtra("workId",id);
                intent.putExtra("workName",workName);
                intent.putExtra("memberId",bean.getMemberId());
                intent.putExtra("month", DateUtils.getFormatDateYearMonth());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<WorksiteMemberColock> data, boolean isRefresh) {
        // A refresh clears the list first; any other call appends the page, as happens for
        // load-more.
        if (isRefresh)
            mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<WorksiteMemberColock> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public MVCHelper<List<WorksiteMemberColock>> getMvcHelper() {
        return mvcHelper;
    }

    public void setMvcHelper(MVCHelper<List<WorksiteMemberColock>> mvcHelper) {
        this.mvcHelper = mvcHelper;
    }

    public boolean isManager() {

        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     *  移除群成员
     *
     * @param bean      成员bean
     */
    public void delete(final WorksiteMemberColock bean) {
        // Shows the shared HUD; both request callbacks dismiss it.
        mSVProgressHUD.showWithStatus("加载中...");
        Map<String, Object> map = new HashMap<>();

        // The request sends the row's record id from getId, not its memberId, wrapped in a
        // one-element JSON array, together with the worksite id set through setId.
        List<Long> ids=new ArrayList<>();
        ids.add(bean.getId());

        map.put("ids",new JSONArray(ids));
        map.put("worksiteId",id);

        JSONObject jsonObject = CommonUtil.getJSONObject(map);

        // Tagged with this adapter so that OkGo can match or cancel the request by tag.
        PostRequest request = OkHttpUtil.post("https://api.app.example/front/worksite/member/remove")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                ;

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                BaseData data = JsonUtils.getData(s);
                mSVProgressHUD.dismiss();
                // On failure the server message is shown and the list is not reloaded.
                if(!data.isOk(mContext)){
                    AlertUtil.toast(mContext,data.getMsg());
                    return;
                }
                // On success the message is shown and MVCHelper refreshes; the refresh result
                // reaches notifyDataChanged with isRefresh true, so the removed member drops out
                // of mList.
                AlertUtil.toast(mContext,data.getMsg());
                //刷新
                mvcHelper.refresh();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After the base handling, the HUD is dismissed and the exception message is shown
                // as a toast.
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(mContext,e.getMessage());
            }
        });
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
