/*
 * Renders a news feed in which each item's category id serves directly as the RecyclerView view
 * type, choosing between a web-style layout and a video layout. onBindViewHolder dispatches on the
 * same id. Web items, ads and any unknown category go through initWeb, which picks a sub-layout
 * from the numeric style field and, for style 1, from the title length. Video categories go
 * through initVideo. Image lists arrive as JSON and are parsed into Img objects on each bind,
 * while pages arrive from MVCHelper through notifyDataChanged, which replaces or appends to mList.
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
import com.mellerex.home.activity.home.NewsInfoActivity;
import com.mellerex.home.activity.home.VideoPlayActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.Img;
import com.mellerex.home.bean.News;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter
 */

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<News>> {
    private List<News> mList = new ArrayList<>();
    /**
     * These ids are compared with News.getCategoryId() and double as view types, so each category
     * keeps its own pool of recycled views.
     */
    private int TYPE_WEB = 367;//style 1,2,3,0 （2 三张图片，3 右侧图片，0 无图）
    private int TYPE_VIDEO = 364;//播放次数，简介字段content，栏目名称 resource，多图显示一张，urls
    private int TYPE_AD = 2;
    private int TYPE_VIDEO_AQZS = 366;


    private LayoutInflater inflater;
    BaseActivity mContext;
    MVCHelper<List<News>> mvcHelper;

    public NewsListAdapter(BaseActivity context, MVCHelper<List<News>> _mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = _mvcHelper;
    }

    /**
     * Only two layouts exist: categories 364 and 366 get the video layout, and every other id,
     * including 2 and unknown ones, gets the web layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_WEB) {
            view = inflater.inflate(R.layout.item_home_news_web, parent, false);
        } else if (viewType == TYPE_VIDEO) {
            view = inflater.inflate(R.layout.item_home_news_video, parent, false);
        } else if (viewType == TYPE_VIDEO_AQZS) {
            view = inflater.inflate(R.layout.item_home_news_video, parent, false);
        } else if (viewType == TYPE_AD) {
            view = inflater.inflate(R.layout.item_home_news_web, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_home_news_web, parent, false);
        }

        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and dropped, so a failing item leaves the row
        // showing whatever the recycled view already held.
        try {
            News data = mList.get(position);

            // This dispatch mirrors onCreateViewHolder, so each init method finds the views of the
            // layout it expects.
            int type = data.getCategoryId();

            if (TYPE_WEB == type) {
                initWeb(data, holder.itemView);
            } else if (TYPE_VIDEO == type) {
                initVideo(data, holder.itemView);
            } else if (TYPE_VIDEO_AQZS == type) {
                initVideo(data, holder.itemView);
            } else if (TYPE_AD == type) {
                initAd(data, holder.itemView);
            } else {
                initWeb(data, holder.itemView);
            }
        } catch (Exception e) {
        }

    }

    private void initWeb(final News bean, View view) {
        TextView tv_number = (TextView) view.findViewById(R.id.tv_title);
        // The id is shown before the title, for example id 7 with title "Flood" gives " id:7 -
        // Flood".
        tv_number.setText(" id:" + bean.getId() + " - " + bean.getTitle());

        // style should be a decimal integer string. Anything else is treated as style 0.
        int imgType = 0;//1,2,3,0
        // For example "3" gives style 3, while null, "" or "abc" throw NumberFormatException and
        // end as 0.
        try {
            imgType = Integer.parseInt(bean.getStyle());
        } catch (NumberFormatException e) {
            imgType = 0;
        }

        View ll_style_1 = view.findViewById(R.id.ll_style_1);
        View ll_style_2 = view.findViewById(R.id.ll_style_2);
        View ll_style_3 = view.findViewById(R.id.ll_style_3);

        //1,2,3,0
        ll_style_1.setVisibility(View.GONE);
        // All three containers are hidden before one is shown, because a recycled row may still
        // show another style's container.
        ll_style_2.setVisibility(View.GONE);
        ll_style_3.setVisibility(View.GONE);

        if (imgType == 1) {
            initWebStyle1(bean, view);
            ll_style_1.setVisibility(View.VISIBLE);
        } else if (imgType == 2) {
            initWebStyle2(bean, view);
            ll_style_2.setVisibility(View.VISIBLE);
        } else if (imgType == 3) {
            initWebStyle3(bean, view);
            ll_style_3.setVisibility(View.VISIBLE);
        } else {
            // Style 0 reuses the style-3 container, and initWebStyle0 hides its picture instead of
            // filling it.
            initWebStyle0(bean, view);
            ll_style_3.setVisibility(View.VISIBLE);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                intent.putExtra("id", "" + bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The three ll_s1 containers are alternative layouts for the same content; all are hidden
     * first and exactly one is shown below.
     */
    private void initWebStyle1(News news, View view) {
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


        int style = 1;

        // Title length picks the variant: under 13 characters gives 1, 13 to 25 gives 2, and 26 or
        // more gives 3, so a 20-character title uses ll_s1_2.
        if (news.getTitle().length() >= 13 && news.getTitle().length() < 26) {
            style = 2;
        } else if (news.getTitle().length() >= 26) {
            style = 3;
        } else {
            style = 1;
        }

        ll_s1_3.setVisibility(View.GONE);
        //按标题长度选择布局
        if (style == 1) {
            initStyleText(news, tv_s1_1_title, tv_s1_1_source, iv_s1_1_image);
            ll_s1_1.setVisibility(View.VISIBLE);
        } else if (style == 2) {
            initStyleText(news, tv_s1_2_title, tv_s1_2_source, iv_s1_2_image);
            ll_s1_2.setVisibility(View.VISIBLE);
        } else if (style == 3) {
            initStyleText(news, tv_s1_3_title, tv_s1_3_source, iv_s1_3_image);
            ll_s1_3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shared filler for the three style-1 variants: it sets title and source, then loads the first
     * entry of the JSON image list, if there is one, after sizing the view with
     * CommonUtil.setAutoImgWidth.
     */
    private void initStyleText(News news, TextView tv_s1_1_title, TextView tv_s1_1_source, ImageView iv_s1_1_image) {
        tv_s1_1_title.setText(news.getTitle());
        tv_s1_1_source.setText(news.getResource());

        String images = news.getImages();

        List<Img> imgs = JsonUtils.fromJson(images, new TypeToken<List<Img>>() {
        }.getType());
        if (imgs != null && imgs.size() > 0) {

            CommonUtil.setAutoImgWidth(mContext, iv_s1_1_image, 185, 120);

            ImageLoadUtil.displayImage(imgs.get(0).getUrl(), iv_s1_1_image);
        }
    }

    private void initWebStyle2(News news, View view) {
        TextView tv_s2_title = (TextView) view.findViewById(R.id.tv_s2_title);
        ViewGroup ll_s2_img = (ViewGroup) view.findViewById(R.id.ll_s2_img);
        ImageView iv_s2_image1 = (ImageView) view.findViewById(R.id.iv_s2_image1);
        ImageView iv_s2_image2 = (ImageView) view.findViewById(R.id.iv_s2_image2);
        ImageView iv_s2_image3 = (ImageView) view.findViewById(R.id.iv_s2_image3);
        TextView tv_s2_source = (TextView) view.findViewById(R.id.tv_s2_source);

        tv_s2_title.setText(news.getTitle());
        tv_s2_source.setText(news.getResource());

        String images = news.getImages();
        List<Img> imgs = JsonUtils.fromJson(images, new TypeToken<List<Img>>() {
        }.getType());
        // At least three images are needed; with fewer, none of the three slots is loaded and
        // ll_s2_img's visibility is not changed here.
        if (imgs != null && imgs.size() > 2) {

            CommonUtil.setAutoImgWidth(mContext, iv_s2_image1, 185, 120);

            CommonUtil.setAutoImgWidth(mContext, iv_s2_image2, 185, 120);
            CommonUtil.setAutoImgWidth(mContext, iv_s2_image3, 185, 120);

            ImageLoadUtil.displayImage(imgs.get(0).getUrl(), iv_s2_image1);
            ImageLoadUtil.displayImage(imgs.get(1).getUrl(), iv_s2_image2);
            ImageLoadUtil.displayImage(imgs.get(2).getUrl(), iv_s2_image3);

            ll_s2_img.setVisibility(View.VISIBLE);
        }


    }

    private void initWebStyle3(News news, View view) {
        TextView tv_s3_title = (TextView) view.findViewById(R.id.tv_s3_title);
        ImageView iv_s3_image = (ImageView) view.findViewById(R.id.iv_s3_image);
        TextView tv_s3_source = (TextView) view.findViewById(R.id.tv_s3_source);

        // Style 3 and style 0 share iv_s3_image and initWebStyle0 hides it, so it is shown again
        // here for a recycled row.
        iv_s3_image.setVisibility(View.VISIBLE);
        tv_s3_title.setText(news.getTitle());
        tv_s3_source.setText(news.getResource());

        String images = news.getImages();
        List<Img> imgs = JsonUtils.fromJson(images, new TypeToken<List<Img>>() {
        }.getType());
        if (imgs != null && imgs.size() > 0) {
            ImageLoadUtil.displayImage(imgs.get(0).getUrl(), iv_s3_image);
        }
    }

    private void initWebStyle0(News news, View view) {
        TextView tv_s3_title = (TextView) view.findViewById(R.id.tv_s3_title);
        ImageView iv_s3_image = (ImageView) view.findViewById(R.id.iv_s3_image);
        TextView tv_s3_source = (TextView) view.findViewById(R.id.tv_s3_source);

        // Hidden because style 0 has no picture; initWebStyle3 makes it visible again when needed.
        iv_s3_image.setVisibility(View.GONE);
        tv_s3_title.setText(news.getTitle());
        tv_s3_source.setText(news.getResource());

    }


    private void initVideo(final News bean, View view) {
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        TextView tv_column = (TextView) view.findViewById(R.id.tv_column);

        tv_title.setText(bean.getTitle());
        // The browse count is inserted into a label meaning "played N times", for example 12 gives
        // "播放12次".
        tv_number.setText("播放" + bean.getBrowseNum() + "次");
        tv_info.setText(bean.getContent());
        tv_column.setText(bean.getResource());


        // Only the first parsed image is used as the cover, and a null or empty images string
        // skips parsing entirely.
        if (bean.getImages() != null && !"".equals(bean.getImages())) {
            List<Img> imgs = JsonUtils.fromJson(bean.getImages(), new TypeToken<List<Img>>() {
            }.getType());
            if (imgs != null && imgs.size() > 0) {
                ImageLoadUtil.displayImage(imgs.get(0).getUrl(), iv_image);
            }
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the id, the title and the raw urls field; nothing is
                // resolved here.
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getUrls());
                mContext.startActivity(intent);
            }
        });
    }

    private void initAd(final News news, View view) {
        // Ads have no layout of their own and render exactly like web items.
        initWeb(news, view);
    }

    @Override
    public int getItemViewType(int position) {
        // The raw category id is returned, which onCreateViewHolder then maps to a layout.
        News data = mList.get(position);
        return data.getCategoryId();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<News> datas, boolean isRefresh) {
        // A refresh clears first, so a new first page replaces the feed; otherwise the page is
        // appended, as for load-more.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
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
