/*
 * Backs a RecyclerView of news items, each drawn with one of three layouts chosen by the item's
 * own type. The MVC helper library feeds pages through notifyDataChanged, which either replaces or
 * extends the list. RecyclerView then calls getItemViewType, onCreateViewHolder and
 * onBindViewHolder for each position. Video rows open VideoPlayActivity with the item's id, title
 * and urls when tapped.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.VideoPlayActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.News;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<News>> {
    private List<News> mList = new ArrayList<>();

    /**
     * These type codes are compared directly against News.getType(), so they must match the values
     * carried by the data.
     */
    private int TYPE_WEB = 0;
    private int TYPE_VIDEO = 1;
    private int TYPE_AD = 2;

    private LayoutInflater inflater;
    BaseActivity mContext;
    MVCHelper<List<News>> mvcHelper;

    public VideoListAdapter(BaseActivity mContext, MVCHelper<List<News>> mvcHelper) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks a layout by view type; the holders are plain anonymous ViewHolders, and binding
        // finds its views through itemView.
        if (viewType == TYPE_WEB) {
            View view = inflater.inflate(R.layout.item_home_news_web, parent, false);
            RecyclerView.ViewHolder p = new RecyclerView.ViewHolder(view) {
            };
            return p;
        } else if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.item_home_news_video, parent, false);
            RecyclerView.ViewHolder p = new RecyclerView.ViewHolder(view) {
            };
            return p;
        } else if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.item_home_news_ad, parent, false);
            RecyclerView.ViewHolder p = new RecyclerView.ViewHolder(view) {
            };
            return p;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News news = mList.get(position);
        // Binding dispatches on the same type value as getItemViewType, so a row's layout and its
        // binder always agree.
        if (TYPE_WEB == news.getType()) {
            initWeb(news, holder.itemView);
        } else if (TYPE_VIDEO == news.getType()) {
            initVideo(news, holder.itemView);
        } else if (TYPE_AD == news.getType()) {
            initAd(news, holder.itemView);
        }
    }

    private void initWeb(News news, View itemView) {

    }

    /**
     * Tapping the row starts the player with the item's id, title and urls as extras; the listener
     * is replaced on each bind so it refers to the current item.
     */
    private void initVideo(final News news, View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("id", news.getId());
                intent.putExtra("title", news.getTitle());
                intent.putExtra("url", news.getUrls());
                mContext.startActivity(intent);
            }
        });
    }

    private void initAd(News news, View itemView) {
        initWeb(news, itemView);
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type, so onCreateViewHolder inflates the layout that
        // matches it.
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<News> newsList, boolean isRefresh) {
        // A refresh clears the list before appending, while a load-more only appends. With 10
        // rows, a 10-item page gives 20 rows on load-more but 10 on refresh. The whole list is
        // redrawn either way.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(newsList);
        notifyDataSetChanged();
    }

    @Override
    public List<News> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
