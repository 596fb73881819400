/*
 * Home page list that stacks up to four kinds of rows in one RecyclerView: banners, news flashes,
 * news categories and one row per page of news. Loading is a chain of four POST requests
 * (getBanner, getKuaiXun, getNewSType, getNewSList), where each callback's onAfter starts the next
 * and each success inserts its row into the shared list at a fixed slot. Pull-to-refresh and the
 * tip's reload clear the list, set pageIndex to 1 and restart the chain. Loading more only
 * advances pageIndex and fetches the next news page.
 */
package com.mt.yikao.ui.main.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.MtBaseFragment;
import com.mt.yikao.app.Urls;
import com.mt.yikao.bean.index.IndexEntity;
import com.mt.yikao.ui.adapter.IndexAdapter;
import com.mt.yikao.ui.main.SecondActivity;
import com.mt.yikao.ui.main.SettingActivity;
import com.mt.yikao.ui.main.fragment.index.NewListActivity;
import com.mt.yikao.ui.main.fragment.index.NewsDetailsActivity;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.functions.Action1;

public class IndexFragment extends MtBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.id_title_bar)
    CustomTitleBar  mid_title_bar;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mrefreshLayout;
    @Bind(R.id.index_listRecycle)
    RecyclerView     mindex_listRecycle;
    @Bind(R.id.order_tip)
    LoadingTip       index_tip;
    /**
     * adapter is given this list in setAdapter, and each insertion into the list below is followed
     * by notifyDataSetChanged.
     */
    IndexAdapter adapter;
    List<IndexEntity> list = new ArrayList<>();
    /**
     * Page of the news list to request, starting at 1. It is reset on refresh and reload, raised
     * by load-more, and lowered again when a later page comes back as a null list.
     */
    int pageIndex = 1;

    /**
     * Starting the banner request starts the whole four-step chain.
     */
    @Override
    protected void initData() {
        getBanner();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_index;
    }

    /**
     * Besides the presenter hook, this sets up the title bar, the list and the tip's reload
     * action.
     */
    @Override
    public void initPresenter() {
        setTitle();
        setAdapter();
        index_tip.setOnReloadListener(new LoadingTip.onReloadListener() {
            @Override
            public void reload() {
                // Reload shows a progress dialog, which getNewSList's onAfter stops at the end of
                // the chain.
                startProgressDialog();
                pageIndex = 1;
                list.clear();
                getBanner();
            }
        });

        //消息完成后-更新分页
        mRxManager.on(AppConstant.Update_message_count, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        });
    }

    /**
     * 设置标题栏
     */
    private void setTitle() {
        // The left button is hidden and made unclickable. The right one opens settings only once
        // camera and storage-read permissions are granted; on a denial a toast is shown instead.
        mid_title_bar.setTitle(getResources().getString(R.string.app_name));
        mid_title_bar.getLeftImage().setVisibility(View.INVISIBLE);
        mid_title_bar.getLeftLayout().setClickable(false);
        mid_title_bar.setRightLayoutclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 可在 PermissionsResultAction回调里进行相关操作
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        startActivity(SettingActivity.class);
                    }

                    @Override
                    public void onDenied(String permission) {
                        showShortToast(getString(R.string.permission));
                        LogUtils.e("Unable to get location without permission");
                    }
                });
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // 为mrefreshLayout设置代理
        mrefreshLayout.setDelegate(this);
        // The loading-more text is what the footer shows while the request started by
        // onBGARefreshLayoutBeginLoadingMore runs.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        adapter = new IndexAdapter(getActivity(), list);
        mrefreshLayout.setRefreshViewHolder(refreshViewHolder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mindex_listRecycle.setLayoutManager(linearLayoutManager);
        mindex_listRecycle.setAdapter(adapter);
        mindex_listRecycle.getItemAnimator().setChangeDuration(0); // 屏蔽item动画
        adapter.setOnIndexItemClick(new IndexAdapter.OnIndexItemClick() {
            @Override
            public void onclickBanner(IndexEntity bean, int position) {
                // Banners without a link do nothing; otherwise the link is passed through
                // AppUtils.InitWebUrlNoParm and handed to SecondActivity under AppConstant.URL.
                if (!TextUtils.isEmpty(bean.getLink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstant.URL, AppUtils.InitWebUrlNoParm(bean.getLink(), getActivity()));
                    LogUtils.e("跳转url" + bean.getLink()+"处理后"+AppUtils.InitWebUrlNoParm(bean.getLink(), getActivity()));
                    startActivity(SecondActivity.class, bundle);
                }
            }

            @Override
            public void onclickNewsKuaiXun(IndexEntity bean, int position) {
                // News flashes and news items both open NewsDetailsActivity with the tapped entity
                // under AppConstant.ENTITY; a category opens NewListActivity the same way.
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstant.ENTITY, bean);
                startActivity(NewsDetailsActivity.class, bundle);
            }

            @Override
            public void onclickNewsType(IndexEntity bean, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstant.ENTITY, bean);
                startActivity(NewListActivity.class, bundle);
            }

            @Override
            public void onclickNewsList(IndexEntity bean, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstant.ENTITY, bean);
                // After opening details, a separate thread waits 100 ms off the UI thread and then
                // sends message 1 to handler, which refreshes the whole list. An interrupted sleep
                // skips the message.
                startActivity(NewsDetailsActivity.class, bundle);
                //稍后刷新列表
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(100);
                            handler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }
        });
    }

    /**
     * A pull-down discards all rows and pages and rebuilds the list from the first request of the
     * chain.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageIndex = 1;
        list.clear();
        getBanner();
    }

    /**
     * Only the news list is fetched for the next page, and getNewSList's onAfter ends the
     * loading-more state. Example: after the first load pageIndex is 1, so this asks for page 2
     * with PageSize 10.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        pageIndex++;
        getNewSList();
        return true;
    }

    /**
     * Refreshes the adapter for any message. Only message 1 is sent, from the news-item click, and
     * onDestroyView removes it if it is still pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新列表
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 获取广告数据
     */
    public void getBanner() {
        // Asks for banners of BannerType 1. On success a non-empty result becomes one banner row
        // at index 0, ahead of every other row.
        Map<String, String> m = new HashMap<>();
        HttpEntity baseJson = new HttpEntity();
        baseJson.setMap(m);
        baseJson.setTag(Urls.Banners);
        m.put("BannerType", "1");
        HttpUtils.post(baseJson).tag(this).execute(new DialogCallback<List<IndexEntity>>(getActivity(), false) {
            @Override
            public void onSuccess(List<IndexEntity> bannerEntities, Call call, Response response) {
                // A non-null but empty result still refreshes the adapter without adding a row.
                if (bannerEntities != null) {
                    if (bannerEntities.size() > 0) {
                        IndexEntity row = new IndexEntity();
                        row.setType(IndexAdapter.banner_INDEX); //1广告
                        row.setBanner(bannerEntities);
                        list.add(0, row);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(TentativeJson json) {
                // A failure ends the pull and load-more indicators here; no row is added.
                if (mrefreshLayout != null) {
                    mrefreshLayout.endRefreshing();
                    mrefreshLayout.endLoadingMore();
                }
            }


            @Override
            public void onAfter(@Nullable List<IndexEntity> indexEntities, @Nullable Exception e) {
                super.onAfter(indexEntities, e);
                // The next request is started from onAfter, not onSuccess, so it does not depend
                // on the banner list being non-empty.
                getKuaiXun();
            }
        });
    }

    /**
     * 获取快讯数据
     */
    public void getKuaiXun() {
        Map<String, String> m = new HashMap<>();
        HttpEntity baseJson = new HttpEntity();
        baseJson.setMap(m);
        baseJson.setTag(Urls.GetKuaiXuns);
        HttpUtils.post(baseJson).tag(this).execute(new DialogCallback<List<IndexEntity>>(getActivity(), false) {
            @Override
            public void onSuccess(List<IndexEntity> kuaiXunEntities, Call call, Response response) {
                // The flash row goes to slot 1, behind the banner row. When the banner step added
                // nothing, the list is empty and the row is appended at 0.
                if (kuaiXunEntities != null && kuaiXunEntities.size() > 0) {
                    IndexEntity row = new IndexEntity();
                    row.setType(IndexAdapter.tips_INDEX); //1广告 2快讯
                    row.setKuaixun(kuaiXunEntities);
                    if (list.size() > 0) {
                        list.add(1, row);
                    } else {
                        list.add(row);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(TentativeJson json) {
                if (mrefreshLayout != null) {
                    mrefreshLayout.endRefreshing();
                    mrefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onAfter(@Nullable List<IndexEntity> indexEntities, @Nullable Exception e) {
                super.onAfter(indexEntities, e);
                getNewSType();
            }
        });
    }

    /**
     * 获取新闻分类
     */
    public void getNewSType() {
        Map<String, String> m = new HashMap<>();
        HttpEntity baseJson = new HttpEntity();
        baseJson.setMap(m);
        baseJson.setTag(Urls.GetNewsTypes);
        HttpUtils.post(baseJson).tag(this).execute(new DialogCallback<List<IndexEntity>>(getActivity(), false) {
            @Override
            public void onSuccess(List<IndexEntity> newsTypes, Call call, Response response) {
                if (newsTypes != null && newsTypes.size() > 0) {
                    IndexEntity row = new IndexEntity();
                    row.setType(IndexAdapter.option_INDEX); //1广告 2快讯 3分类
                    row.setNewtype(newsTypes);
                    // Slot 2 expects both a banner row and a flash row in front. Example: if only
                    // the flash row loaded, size is 1, so the category row is appended at index 1;
                    // if both loaded, size is 2 and it goes to index 2.
                    if (list.size() > 1) {
                        list.add(2, row);
                    } else {
                        list.add(row);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(TentativeJson json) {
                if (mrefreshLayout != null) {
                    mrefreshLayout.endRefreshing();
                    mrefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onAfter(@Nullable List<IndexEntity> indexEntities, @Nullable Exception e) {
                super.onAfter(indexEntities, e);
                // Ends the initial chain by fetching the first news page.
                getNewSList();
            }
        });
    }

    /**
     * 获取新闻列表
     */
    public void getNewSList() {
        // The raw Map holds Integer values, which the Map<String, String> used by the other
        // requests could not hold.
        Map m = new HashMap<>();
        HttpEntity baseJson = new HttpEntity();
        m.put("NewsType", 0);
        m.put("PageIndex", pageIndex); //当前页
        m.put("PageSize", 10); //每页显示条数
        baseJson.setMap(m);
        baseJson.setTag(Urls.GetNewsList);
        HttpUtils.post(baseJson).tag(this).execute(new DialogCallback<List<IndexEntity>>(getActivity(), true) {
            @Override
            public void onSuccess(List<IndexEntity> newsEntities, Call call, Response response) {
                // Each page becomes its own news row appended at the end, so page 2 adds a second
                // news row after the first.
                if (newsEntities != null) {
                    if (newsEntities.size() > 0) {
                        IndexEntity row = new IndexEntity();
                        row.setType(IndexAdapter.news_INDEX); //1广告 2快讯 3分类 4列表
                        row.setNewsList(newsEntities);
                        list.add(row);
                        adapter.notifyDataSetChanged();
                    }
                    // For pages after the first, the list scrolls to its end so the newly appended
                    // row comes into view.
                    if (pageIndex > 1 && list.size() > 0) {
                        mindex_listRecycle.scrollToPosition(list.size());
                    }
                }
            }

            @Override
            public void onFailure(TentativeJson json) {
            }


            @Override
            public void onAfter(@Nullable List<IndexEntity> indexEntities, @Nullable Exception e) {
                super.onAfter(indexEntities, e);
                // This is the last step of the chain. The indicators and the reload's dialog are
                // stopped here on every outcome, and the tip shows an error only when there is no
                // network. A failed load-more gives its page back, so the next one asks for it again.
                if (indexEntities == null && pageIndex > 1) {
                    pageIndex--;
                }
                stopProgressDialog();
                if (mrefreshLayout != null) {
                    mrefreshLayout.endRefreshing();
                    mrefreshLayout.endLoadingMore();
                }
                if (!NetWorkUtils.isNetConnected(getContext())) {
                    index_tip.setLoadingTip(LoadingTip.LoadStatus.error);
                } else {
                    index_tip.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
            }
        });
    }


    /**
     * 释放资源
     */
    @Override
    public void onDestroyView() {
        // Drops a pending message 1, so a refresh queued by a news-item click does not run after
        // the view is destroyed.
        super.onDestroyView();
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

}
