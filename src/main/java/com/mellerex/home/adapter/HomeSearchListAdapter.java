/*
 * Supplies rows for a ListView of News items, inflating a fresh row on every getView call instead
 * of reusing the recycled view. The layout is picked in onCreateViewHolder from the item's type,
 * and getView then fills it through initWeb, initVideo or initAd chosen by the item's category id,
 * with unknown values falling back to the web path. Web rows choose a sub-layout from the style
 * field and the title length and load images parsed from a JSON string; tapping a row opens a
 * news-detail or video-play activity with the item's data.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.NewsInfoActivity;
import com.mellerex.home.activity.home.VideoPlayActivity;
import com.mellerex.home.bean.Img;
import com.mellerex.home.bean.News;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, which is kept as is, not copied, so
     * later changes to it show up in subsequent getView calls once the ListView refreshes.
     */
    private List<News> mList = new ArrayList<News>();
    private LayoutInflater inflater;

    public HomeSearchListAdapter(Context context, List<News> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Expects a non-null list; a null list passed to the constructor or setmList fails here.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and a new row is inflated each time.
        News bean = mList.get(i);

        // The layout comes from bean.getType(), while the binder below is picked from
        // bean.getCategoryId(); each binder finds its views by id in whichever layout was
        // inflated.
        RecyclerView.ViewHolder viewHolder = onCreateViewHolder(viewGroup, bean);
        int categorId = bean.getCategoryId();
        if (TYPE_WEB == categorId) {
            initWeb(bean, viewHolder.itemView);
        } else if (TYPE_VIDEO == categorId) {
            initVideo(bean, viewHolder.itemView);
        } else if (TYPE_VIDEO_AQZS == categorId) {
            initVideo(bean, viewHolder.itemView);
        } else if (TYPE_AD == categorId) {
            initAd(bean, viewHolder.itemView);
        } else {
            initWeb(bean, viewHolder.itemView);
        }
        return viewHolder.itemView;
    }

    /**
     * Values compared against both an item's type and its category id; any other value is handled
     * as a web item.
     */
    private int TYPE_WEB = 367;
    private int TYPE_VIDEO = 364;
    private int TYPE_AD = 2;
    private int TYPE_VIDEO_AQZS = 366;

    /**
     * Wraps the inflated row in an anonymous RecyclerView.ViewHolder only to carry itemView; the
     * video layout serves both video values, and the web layout serves web, ad and unknown types.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, News bean) {
        int viewType = bean.getType();
        if (TYPE_WEB == viewType) {//网页
            View view = inflater.inflate(R.layout.item_home_news_web, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (TYPE_VIDEO == viewType) {//视频
            View view = inflater.inflate(R.layout.item_home_news_video, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (TYPE_VIDEO_AQZS == viewType) {//视频——安全知识
            View view = inflater.inflate(R.layout.item_home_news_video, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (TYPE_AD == viewType) {//广告
            View view = inflater.inflate(R.layout.item_home_news_web, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = inflater.inflate(R.layout.item_home_news_web, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    private void initWeb(final News bean, View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(" id:" + bean.getId() + " - " + bean.getTitle());
        // getStyle() is a string, and Integer.parseInt throws NumberFormatException if it is null
        // or not numeric. Style 2 selects the three-image block; any other number selects the
        // single-image block.
        int style = Integer.parseInt(bean.getStyle());
        View ll_style_1 = view.findViewById(R.id.ll_style_1);
        View ll_style_2 = view.findViewById(R.id.ll_style_2);
        // Both blocks are hidden first so that exactly one ends up visible.
        ll_style_1.setVisibility(View.GONE);
        ll_style_2.setVisibility(View.GONE);

        if (style == 1) {
            initWebStyle1(bean, view);
            ll_style_1.setVisibility(View.VISIBLE);
        } else if (style == 2) {
            initWebStyle2(bean, view);
            ll_style_2.setVisibility(View.VISIBLE);
        } else {
            initWebStyle1(bean, view);
            ll_style_1.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                // The id is passed as a String extra here, while the video path passes the id
                // value unconverted.
                intent.putExtra("id", "" + bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void initWebStyle1(News bean, View view) {
        View ll_s1_1 = view.findViewById(R.id.ll_s1_1);
        View ll_s1_2 = view.findViewById(R.id.ll_s1_2);
        View ll_s1_3 = view.findViewById(R.id.ll_s1_3);
        ll_s1_1.setVisibility(View.GONE);
        ll_s1_2.setVisibility(View.GONE);
        ll_s1_3.setVisibility(View.GONE);

        TextView tv_s1_1_title = (TextView) view.findViewById(R.id.tv_s1_1_title);
        ImageView iv_s1_1_image = (ImageView) view.findViewById(R.id.iv_s1_1_image);
        TextView tv_s1_1_source = (TextView) view.findViewById(R.id.tv_s1_1_source);
        TextView tv_s1_2_title = (TextView) view.findViewById(R.id.tv_s1_2_title);
        ImageView iv_s1_2_image = (ImageView) view.findViewById(R.id.iv_s1_2_image);
        TextView tv_s1_2_source = (TextView) view.findViewById(R.id.tv_s1_2_source);
        TextView tv_s1_3_title = (TextView) view.findViewById(R.id.tv_s1_3_title);
        ImageView iv_s1_3_image = (ImageView) view.findViewById(R.id.iv_s1_3_image);
        TextView tv_s1_3_source = (TextView) view.findViewById(R.id.tv_s1_3_source);

        // layout variant chosen by title length
        int n = 1;
        // Example: a 12-character title keeps n = 1, a 20-character title gives n = 2 and a
        // 26-character title gives n = 3. The title must not be null.
        if (bean.getTitle().length() >= 13 && bean.getTitle().length() < 26)
            n = 2;
        else if (bean.getTitle().length() >= 26)
            n = 3;

        ll_s1_3.setVisibility(View.GONE);
        if (n == 1) {//ll_s1_1
            initStyleText(bean, tv_s1_1_title, tv_s1_1_source, iv_s1_1_image);
            ll_s1_1.setVisibility(View.VISIBLE);
        } else if (n == 2) {//ll_s1_2
            initStyleText(bean, tv_s1_2_title, tv_s1_2_source, iv_s1_2_image);
            ll_s1_2.setVisibility(View.VISIBLE);
        } else if (n == 3) {//ll_s1_3
            initStyleText(bean, tv_s1_3_title, tv_s1_3_source, iv_s1_3_image);
            ll_s1_3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one style-1 variant with the title and source, then sizes and loads the first image
     * only when the parsed image list has exactly one or two entries; with none, or with three or
     * more, the image view keeps its layout content.
     */
    private void initStyleText(News bean, TextView tv_s1_1_title, TextView tv_s1_1_source, ImageView iv_s1_1_image) {
        tv_s1_1_title.setText(bean.getTitle());
        tv_s1_1_source.setText(bean.getResource());
        List<Img> imgs = JsonUtils.fromJson(bean.getImages(), new TypeToken<List<Img>>() {
        }.getType());
        if (imgs != null && (imgs.size() == 1 || imgs.size() == 2)) {
            CommonUtil.setAutoImgWidth(mContext, iv_s1_1_image, 185, 120);
            ImageLoadUtil.displayImage(imgs.get(0).getUrl(), iv_s1_1_image);
        }
    }

    private void initWebStyle2(News bean, View view) {
        TextView tv_s2_title = (TextView) view.findViewById(R.id.tv_s2_title);
        ViewGroup ll_s2_img = (ViewGroup) view.findViewById(R.id.ll_s2_img);
        ImageView iv_s2_image1 = (ImageView) view.findViewById(R.id.iv_s2_image1);
        ImageView iv_s2_image2 = (ImageView) view.findViewById(R.id.iv_s2_image2);
        ImageView iv_s2_image3 = (ImageView) view.findViewById(R.id.iv_s2_image3);
        TextView tv_s2_source = (TextView) view.findViewById(R.id.tv_s2_source);


        tv_s2_title.setText(bean.getTitle());
        tv_s2_source.setText(bean.getResource());
        List<Img> imgs = JsonUtils.fromJson(bean.getImages(), new TypeToken<List<Img>>() {
        }.getType());
        // Needs at least three images; with fewer, the title and source are already set, but
        // ll_s2_img keeps its layout visibility and no images load. Any entries after the third
        // are ignored.
        if (imgs == null || imgs.size() <= 2)
            return;
        CommonUtil.setAutoImgWidth(mContext, iv_s2_image1, 185, 120);
        CommonUtil.setAutoImgWidth(mContext, iv_s2_image2, 185, 120);
        CommonUtil.setAutoImgWidth(mContext, iv_s2_image3, 185, 120);

        ImageLoadUtil.displayImage(imgs.get(0).getUrl(), iv_s2_image1);
        ImageLoadUtil.displayImage(imgs.get(1).getUrl(), iv_s2_image2);
        ImageLoadUtil.displayImage(imgs.get(2).getUrl(), iv_s2_image3);

        ll_s2_img.setVisibility(View.VISIBLE);
    }

    private void initVideo(final News bean, View view) {
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        TextView tv_column = (TextView) view.findViewById(R.id.tv_column);

        tvTitle.setText(bean.getTitle());
        tvNumber.setText("播放" + bean.getBrowseNum() + "次");
        tv_info.setText(bean.getContent());
        tv_column.setText(bean.getResource());
        // Unlike the web paths, a null or empty image string is skipped before parsing; with no
        // parsed entries, ivImage keeps its layout content.
        if (bean.getImages() != null && !"".equals(bean.getImages())) {
            List<Img> imgs = JsonUtils.fromJson(bean.getImages(), new TypeToken<List<Img>>() {
            }.getType());
            if (imgs != null && imgs.size() > 0)
                ImageLoadUtil.displayImage(imgs.get(0).getUrl(), ivImage);

        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                // The id, the title and the URL string reach VideoPlayActivity under the keys id,
                // title and url.
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getUrls());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Ads render and respond to clicks exactly like web items, including the style and
     * title-length layout choice.
     */
    private void initAd(final News bean, View view) {
        initWeb(bean, view);
    }

    public List<News> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setmList(List<News> mList) {
        this.mList = mList;
    }

}
