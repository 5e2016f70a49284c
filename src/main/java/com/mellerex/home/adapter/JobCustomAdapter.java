/*
 * Shows selectable tags and tracks the chosen ones by their value strings in selectList. A click
 * goes through iClick, which toggles the tapped item's value. In single-select mode (selectType 0)
 * it clears any earlier choice first. It then rebinds all rows, so onBindViewHolder repaints each
 * tag's selected or unselected style through isSave. Callers supply items through setmList and
 * read the result from getSelectList.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.bean.JobCustomItemData;

import java.util.ArrayList;
import java.util.List;

public class JobCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JobCustomItemData> mList = new ArrayList<>();
    /**
     * 0 keeps at most one value selected; any other value allows several.
     */
    int selectType = 0;//0 单选
    List<String> selectList = new ArrayList<>();

    private LayoutInflater inflater;
    Context mContext;

    public JobCustomAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_custom_list, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JobCustomItemData data = mList.get(position);
        TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_name);
        tv_name.setText(data.getName());

        //判断是否已经选中了
        if (isSave(data)) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.main_style));
            tv_name.setBackgroundResource(R.drawable.border_tag_custom_select);
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.text_msg_title));
            tv_name.setBackgroundResource(R.drawable.border_tag_custom_unselect);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured here is the one from bind time; every click ends in
                // notifyDataSetChanged, which rebinds the rows with fresh positions.
                iClick(position);
            }
        });
    }

    public void iClick(int position) {
        JobCustomItemData data = mList.get(position);

        // Tapping a selected tag deselects it, even in single-select mode, so the selection can
        // end up empty.
        if (isSave(data)) {
            selectList.remove(data.getValue());
        } else {

            if (selectType == 0) {
                selectList.clear();
            }

            // An item with a null value can never become selected, since isSave also requires a
            // non-null value.
            if (data.getValue() != null) selectList.add(data.getValue());

        }

        notifyDataSetChanged();
    }

  /**
   * Matching is by value, so several items sharing one value all appear selected together.
   */
  public   boolean isSave(JobCustomItemData data) {
        if (selectList != null && selectList.size() > 0) {
            for (String value : selectList) {
                if (data.getValue() != null && data.getValue().equals(value)) {
                    return true;
                }

            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<JobCustomItemData> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference without notifying; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setmList(List<JobCustomItemData> mList) {
        this.mList = mList;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public List<String> getSelectList() {
        return selectList;
    }

    /**
     * The adapter works on the given list directly, so passing values here before the first bind
     * pre-selects those tags.
     */
    public void setSelectList(List<String> selectList) {
        this.selectList = selectList;
    }
}
