/*
 * Shows the user's own worksites in a RecyclerView and lets them start, finish, delete or pick a
 * worksite from each row. Loaded batches arrive from the list helper through notifyDataChanged
 * into mList, and onBindViewHolder turns each item into a row whose buttons depend on its status.
 * With page 0 a row shows the action panel matching its status and opens the detail screen when
 * tapped; with any other page value a tap hands the worksite's id back to the calling Activity.
 * The confirmation dialogs lead to setState, which reloads the whole list after the server
 * accepts, or to delete, which removes one row locally.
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
import com.mellerex.home.activity.worksite.WorksiteInfoActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Worksite;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A single row layout serves every position, so view types are not used and each bind looks its
 * views up again.
 */
public class WorksiteMyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IDataAdapter<List<Worksite>> {

    /**
     * Used as an Activity for startActivity, setResult and finish, and for colour resources.
     */
    Activity mContext;
    private LayoutInflater inflater;
    /**
     * Rows shown by the adapter; the same instance is handed out by getData.
     */
    private List<Worksite> mList = new ArrayList<>();
    SVProgressHUD mSVProgressHUD;
    /**
     * 0 selects the management mode with action buttons; any other value selects picking mode.
     */
    int page;
    private MVCHelper<List<Worksite>> mvcHelper;

    /**
     * The context must be a BaseActivity because its progress HUD is borrowed, otherwise the cast
     * throws ClassCastException.
     */
    public WorksiteMyListAdapter(Activity context, int page, MVCHelper<List<Worksite>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.page = page;
        mSVProgressHUD = ((BaseActivity) context).mSVProgressHUD;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_worksite_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so every listener below acts on this item.
        final Worksite bean = this.mList.get(position);
        ImageView ivHead = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView tvUserName = (TextView) holder.itemView.findViewById(R.id.tv_user_name);
        SimpleRatingBar simpleRatingBar = (SimpleRatingBar) holder.itemView.findViewById(R.id.ratingBar);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView tvAddress = (TextView) holder.itemView.findViewById(R.id.tv_address);
        View llState1 = holder.itemView.findViewById(R.id.ll_state1);
        View llState2 = holder.itemView.findViewById(R.id.ll_state2);
        TextView tvState = (TextView) holder.itemView.findViewById(R.id.tv_state);
        TextView tvFinish = (TextView) holder.itemView.findViewById(R.id.tv_finish);
        TextView tvOpen = (TextView) holder.itemView.findViewById(R.id.tv_open);
        TextView tvDelete = (TextView) holder.itemView.findViewById(R.id.tv_delete);


        // The status value sets the star count directly, e.g. status 1 gives one star.
        simpleRatingBar.setRating(bean.getStatus());
        // Both panels start hidden so a recycled row does not keep the panel of a previous item.
        llState1.setVisibility(View.GONE);
        llState2.setVisibility(View.GONE);

        if (page == 0) {
            // Status 0 reveals the second panel and status 1 the first; status 2 leaves both
            // hidden.
            if (bean.getStatus() == 0) {
                llState2.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 1) {
                llState1.setVisibility(View.VISIBLE);
            }

            // The three button listeners are attached whatever the status, but only the buttons
            // inside a visible panel can be reached.
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.AlertDialog(mContext, "提示", "是否确认项目完工", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation, the finish button asks for status 2.
                            setState(bean, 2);
                        }
                    });


                }
            });

            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.AlertDialog(mContext, "提示", "是否确认项目开工", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation, the start button asks for status 1.
                            setState(bean, 1);
                        }
                    });


                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.AlertDialog(mContext, "提示", "是否确认删除项目", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation the row is deleted on the server and, on success,
                            // removed from the list.
                            delete(bean);
                        }
                    });

                }
            });
            // In management mode a tap elsewhere on the row opens the worksite's detail screen,
            // passing its id under "id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WorksiteInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    mContext.startActivity(intent);
                }
            });

        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In picking mode only a worksite with status 1 is accepted; status 0 and 2
                    // each show a toast and the screen stays open.
                    if (bean.getStatus() == 0) {
                        AlertUtil.toast(mContext, "当前工地未开工，无法切换工地打卡");
                        return;
                    } else if (bean.getStatus() == 2) {
                        AlertUtil.toast(mContext, "当前工地已完工，无法切换工地打卡");
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra("id", bean.getId());
                    // Result code 1 with the "id" extra tells the caller which worksite was picked
                    // before this screen closes.
                    mContext.setResult(1, data);
                    mContext.finish();
                }
            });
        }


        // The status badge appears only for items flagged first; other rows hide it.
        if (bean.isFirst()) {
            // Recycled views may still hold the listener of another worksite
            tvState.setOnClickListener(null);
            if (bean.getStatus() == 0) {
                tvState.setText("未开工");
                tvState.setTextColor(mContext.getResources().getColor(R.color.text_main));
                // Only the not-started badge responds to taps, offering the same start action as
                // the start button.
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertUtil.AlertDialog(mContext, "提示", "是否确认项目开工", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setState(bean, 1);
                            }
                        });
                    }
                });

            } else if (bean.getStatus() == 1) {
                tvState.setText("进行中");
                tvState.setTextColor(mContext.getResources().getColor(R.color.home_title_main));
            } else {
                tvState.setText("已完工");
                tvState.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            tvState.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
        }


        // Image and texts are rewritten on each bind so recycled rows show the current worksite.
        ImageLoadUtil.displayImage(bean.getGroupHeader(), ivHead);

        tvUserName.setText(bean.getGroupName());
        tvName.setText(bean.getName());
        tvAddress.setText(bean.getAddress());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void notifyDataChanged(List<Worksite> newData, boolean isRefresh) {
        // A refresh batch replaces the rows and any other batch is appended: 15 rows plus a next
        // batch of 5 become 20, while a refresh with 5 leaves 5.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public List<Worksite> getData() {
        // The live list is returned, not a copy.
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    /**
     * Sends the new status to the server; on success the list is reloaded instead of patching the
     * row, so the panels and badge are rebuilt from server data.
     */
    public void setState(final Worksite worksite,int state) {
        mSVProgressHUD.showWithStatus("加载中...");
        // The request is tagged with this adapter so OkGo can cancel it by that tag.
        OkHttpUtil.get(String.format("http://api.sitehub.example/front/worksite/%s/status/%s", worksite.getId(), state)).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                // Parsing happens before the HUD is dismissed; a refusal still shows the server's
                // message and leaves the list untouched.
                BaseData data = JsonUtils.getData(json);
                mSVProgressHUD.dismiss();

                if (!data.isOk(mContext)) {
                    AlertUtil.toast(mContext, data.getMsg());
                    return;
                }

                AlertUtil.toast(mContext, data.getMsg());
                // The helper reloads the list and delivers it through notifyDataChanged.
                mvcHelper.refresh();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failed requests dismiss the HUD and show the exception's message.
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(mContext, e.getMessage());

            }
        });
    }


    /**
     * Deletes on the server and, once accepted, removes the item locally without a reload.
     */
    public void delete(final Worksite worksite) {
        mSVProgressHUD.showWithStatus("加载中...");
        OkHttpUtil.get(String.format("http://api.sitehub.example/front/worksite/%s/del", worksite.getId())).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                BaseData data = JsonUtils.getData(json);
                mSVProgressHUD.dismiss();

                if (!data.isOk(mContext)) {

                    AlertUtil.toast(mContext, data.getMsg());
                    return;
                }
                AlertUtil.toast(mContext, data.getMsg());
                // List.remove(Object) matches by equals; the bound item is the instance held in
                // mList, so it is found unless a refresh swapped the list before the reply came
                // back.
                mList.remove(worksite);
                notifyDataSetChanged();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(mContext, e.getMessage());

            }
        });
    }

    public MVCHelper<List<Worksite>> getMvcHelper() {
        return mvcHelper;
    }

    public void setMvcHelper(MVCHelper<List<Worksite>> mvcHelper) {
        // setState refreshes through whichever helper is set here at the time its reply arrives.
        this.mvcHelper = mvcHelper;
    }
}
