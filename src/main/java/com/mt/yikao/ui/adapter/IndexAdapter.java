/*
 * Builds the home screen list from IndexEntity sections, each drawn by its type: a banner
 * carousel, a scrolling news-flash line, a three-column grid of news categories, or a vertical
 * news list. The banner uses this adapter to fill its pages. The category and news sections each
 * get a new nested adapter on every bind. Taps from every section go to the one OnIndexItemClick
 * listener, with the tapped entry and its index within that section's own list, not the outer row
 * position.
 */
package com.mt.yikao.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.recycleview.universaladapter.ViewHolderHelper;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.jaydenxiao.common.recycleview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mt.yikao.R;
import com.mt.yikao.bean.index.IndexEntity;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.widget.view.MarqueeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IndexAdapter extends MultiItemRecycleViewAdapter<IndexEntity> implements BGABanner.Adapter<ImageView, String> {
    /**
     * These codes are compared with IndexEntity.getType(). They are also the view types that
     * getItemViewType returns and getLayoutId receives.
     */
    public static final int banner_INDEX = 1;//广告轮播图
    public static final int tips_INDEX = 2;//快讯
    public static final int option_INDEX = 3;//选项卡
    public static final int news_INDEX = 4;//新闻列表
    public IndexAdapter(Context context, List<IndexEntity> entities) {
        super(context, entities, new MultiItemTypeSupport<IndexEntity>() {
            @Override
            public int getLayoutId(int itemType) {
                switch (itemType) {
                    case banner_INDEX:
                        return R.layout.layout_banner_index;
                    case tips_INDEX:
                        return R.layout.layout_tips_index;
                    case option_INDEX:
                        return R.layout.layout_option_index;
                    case news_INDEX:
                        return R.layout.layout_newslst_index;

                }
                // getItemViewType only returns one of the four codes, so this fallback is not
                // reached for its values.
                return 0;
            }

            @Override
            public int getItemViewType(int position, IndexEntity entity) {

                switch (entity.getType()) {
                    case banner_INDEX:
                        return banner_INDEX;//广告轮播图
                    case tips_INDEX:
                        return tips_INDEX;//快讯
                    case option_INDEX:
                        return option_INDEX;//选项卡
                    case news_INDEX:
                        return news_INDEX;//新闻列表
                }
                // An unknown type is drawn with the option layout. convert matches no case for it,
                // so that row's views are left as inflated or as last bound.
                return option_INDEX;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper helper, final IndexEntity entity) {


        switch (entity.getType()) {
            case banner_INDEX://广告轮播图
                final BGABanner bgaBanner=(BGABanner)helper.getView(R.id.banner_main_alpha);

                // The height is 43% of the screen width, which keeps the banner's aspect ratio
                // fixed. Example: a width of 1080 gives 464.4, which the int cast below truncates
                // to 464.
                float screenWidth=DisplayUtil.getScreenWidth(getContext());

                double bannerHeight=screenWidth * 0.43;
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)bannerHeight);
                bgaBanner.setLayoutParams(layoutParams);
                LogUtils.e(bannerHeight+"height---"+DisplayUtil.px2dip(320f));
                bgaBanner.setAutoPlayAble(true);
                // With this adapter set, BGABanner calls fillBannerItem for each page with the URL
                // at that page's index.
                bgaBanner.setAdapter(this);

                //设置轮播图图片
                List<String> url=new ArrayList<>();
                url.clear();
                // The URLs are added in getBanner() order, so banner position below points to the
                // same entry in getBanner().
                for (int i = 0; i <entity.getBanner().size() ; i++) {
                    url.add(entity.getBanner().get(i).getImageUrl());
                }
                bgaBanner.setData(url,new LinkedList());
                bgaBanner.setDelegate(new BGABanner.Delegate() {
                    @Override
                    public void onBannerItemClick(BGABanner bgaBanner, View view, Object model, int position) {
                        if (monItemclick!=null){
                            monItemclick.onclickBanner(entity.getBanner().get(position), position);
                        }
                    }
                });
                break;
            case tips_INDEX://滚动循环快讯
                MarqueeView marqueeView=(MarqueeView)helper.getView(R.id.marqueeView);
                final List<String> info=new ArrayList<>();
                info.clear();
                // An empty news-flash list skips both startWithList and the click listener, so the
                // marquee is left as it was.
                if (entity.getKuaixun().size()>0){
                    for (int i = 0; i <entity.getKuaixun().size() ; i++) {
                        info.add(entity.getKuaixun().get(i).getTitle());
                    }

                    marqueeView.startWithList(info);
                    marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            if (monItemclick!=null){
                                // The marquee's position indexes info, which was built in
                                // getKuaixun() order, so it points back to the same entry.
                                monItemclick.onclickNewsKuaiXun(entity.getKuaixun().get(position), position);
                            }
                        }
                    });
                }

                break;
            case option_INDEX://选项卡
                RecyclerView recyclerView=(RecyclerView)helper.getView(R.id.option_recycleview);
                // Three categories per row. The nested adapter and its layout manager are built
                // again on every bind of this section.
                GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
                OptionAdapter adapter=new OptionAdapter(getContext(),entity.getNewtype());
                adapter.setOncheckChange(new OptionAdapter.OncheckChange() {
                    @Override
                    public void oncheckchange(IndexEntity bean, int position) {
                        if (monItemclick!=null){
                            monItemclick.onclickNewsType(bean, position);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(gridLayoutManager);
                break;
            case news_INDEX://新闻列表
                RecyclerView newslist=(RecyclerView)helper.getView(R.id.newsList);
                // NewListAdapter adds one to a tapped entry's page view after reporting it. The
                // listener here only forwards the tap.
                NewListAdapter newListAdapter=new NewListAdapter(getContext(),entity.getNewsList());
                newslist.setAdapter(newListAdapter);
                newslist.setLayoutManager(new LinearLayoutManager(getContext()));
                newListAdapter.setOncheckChange(new NewListAdapter.OncheckChange() {
                    @Override
                    public void oncheckchange(IndexEntity bean, int position) {
                        if (monItemclick!=null){
                            monItemclick.onclickNewsList(bean, position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner bgaBanner, ImageView imageView, String url, int position) {

        // Called by BGABanner for each page. dontAnimate skips Glide's fade-in, and centerCrop
        // fills the page at the banner's fixed ratio.
        Glide.with(getContext()).load(url).dontAnimate().centerCrop().into(imageView);
    }

    public interface OnIndexItemClick {
        void onclickBanner(IndexEntity bean, int position);//点击轮播图
        void onclickNewsKuaiXun(IndexEntity bean, int position);//点击轮播快讯
        void onclickNewsType(IndexEntity bean, int position);//点击轮播选项卡
        void onclickNewsList(IndexEntity bean, int position);//点击新闻列表
    }
    /**
     * May stay null. Every section checks it before forwarding a tap.
     */
    OnIndexItemClick monItemclick;
    public void setOnIndexItemClick(OnIndexItemClick onIndexItemClick) {
        this.monItemclick = onIndexItemClick;
    }
}
