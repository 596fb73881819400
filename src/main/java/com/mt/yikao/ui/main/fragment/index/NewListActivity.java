/*
 * Shows a paged list of news flashes for one news type or for all types. initView takes an
 * optional IndexEntity from the intent extras to choose the type and title, wires the refresh
 * layout and RecyclerView to the adapter, and requests page 1. Pull-to-refresh and the LoadingTip
 * reload reset pageIndex to 1 and clear list, while load-more advances pageIndex; all three then
 * call getNewSList, whose callback appends to list and sets the LoadingTip state. list and
 * pageIndex are shared by those handlers and the HTTP callback. Tapping an entry opens
 * NewsDetailsActivity, and about 100 ms later the adapter is refreshed through handler.
 */
package com.mt.yikao.ui.main.fragment.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mt.yikao.utils.CollectionUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.app.Urls;
import com.mt.yikao.bean.index.IndexEntity;
import com.mt.yikao.ui.adapter.IndexAdapter;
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

/**
 * 快讯列表
 */

public class NewListActivity extends MtBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    @Bind(R.id.id_title_bar)
    CustomTitleBar mid_title_bar;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mrefreshLayout;
    @Bind(R.id.index_listRecycle)
    RecyclerView mindex_listRecycle;
    @Bind(R.id.order_tip)
    LoadingTip index_tip;
    /**
     * Null means the request sends NewsType 0 and the title is just "快讯".
     */
    private IndexEntity mentity;

    IndexAdapter adapter;
    /**
     * Each element wraps one whole page: onSuccess adds a single news_INDEX entity holding that
     * page's items, so three loaded pages give a size of 3, not 30.
     */
    List<IndexEntity> list = new ArrayList<IndexEntity>();
    /**
     * Counts from 1; onAfter steps it back after a load-more that returned nothing.
     */
    int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initPresenter() {
        // A reload from the tip starts over at page 1 with a progress dialog, like a
        // pull-to-refresh.
        index_tip.setOnReloadListener(new LoadingTip.onReloadListener() {
            @Override
            public void reload() {
                startProgressDialog();
                pageIndex = 1;
                list.clear();
                getNewSList();
            }
        });
    }

    @Override
    public void initView() {
        // With no extras, or extras without AppConstant.ENTITY, mentity stays null and the list
        // covers all types.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(AppConstant.ENTITY)) {
                mentity = (IndexEntity) bundle.getSerializable(AppConstant.ENTITY);
            }
        }
        if (mentity != null) {
            mid_title_bar.setTitle(mentity.getNewsTypeName() + "快讯");
        } else {
            mid_title_bar.setTitle("快讯");
        }

        // The adapter must exist before the request, because onSuccess calls
        // adapter.notifyDataSetChanged.
        setAdapter();
        getNewSList();
    }


    /**
     * The adapter gets this same list object, so refreshes must clear and append to list in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private void setAdapter() {
        mrefreshLayout.setDelegate(this);
        // The second argument turns on the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore fire.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);

        viewHolder.setLoadingMoreText("正在加载...");
        adapter = new IndexAdapter(this, list);
        adapter.setOnIndexItemClick(new IndexAdapter.OnIndexItemClick() {
            @Override
            public void onclickBanner(IndexEntity bean, int position) {
            }

            @Override
            public void onclickNewsKuaiXun(IndexEntity bean, int position) {
            }

            @Override
            public void onclickNewsType(IndexEntity bean, int position) {

            }

            // Only list entries react to taps; the banner, flash and type callbacks are left
            // empty.
            @Override
            public void onclickNewsList(IndexEntity bean, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstant.ENTITY, bean);
                startActivity(NewsDetailsActivity.class, bundle);

                // The sleep runs on a background thread, and the message then brings
                // notifyDataSetChanged back onto the main thread through handler.
                new Thread() {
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
        mrefreshLayout.setRefreshViewHolder(viewHolder);
        mindex_listRecycle.setLayoutManager(new LinearLayoutManager(this));
        mindex_listRecycle.setAdapter(adapter);
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Emptying list first makes the new page 1 replace the old results instead of following
        // them.
        pageIndex = 1;
        list.clear();
        getNewSList();
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page number goes up before the request, so it matches what is asked for; onAfter
        // undoes it if nothing arrives.
        pageIndex++;
        getNewSList();
        // Returning true tells the layout that loading has started, so the footer stays visible
        // until endLoadingMore in onAfter.
        return true;
    }


    /**
     * 获取快讯列表
     */
    public void getNewSList() {
        // The body has NewsType, PageIndex and PageSize 10; with no entity on the second load-more
        // it is {NewsType: 0, PageIndex: 3, PageSize: 10}.
        Map map = new HashMap<>();
        HttpEntity httpEntity = new HttpEntity();
        if (mentity != null) {
            map.put("NewsType", mentity.getNewsType());
        } else {
            map.put("NewsType", 0);
        }
        map.put("PageIndex", pageIndex);
        map.put("PageSize", 10);
        httpEntity.setMap(map);
        httpEntity.setTag(Urls.GetNewsList);
        HttpUtils.post(httpEntity).tag(this).execute(new DialogCallback<List<IndexEntity>>(this, true) {
            @Override
            public void onSuccess(List<IndexEntity> newsEntities, Call call, Response response) {
                if (newsEntities != null) {
                    // An empty page adds nothing, so list stays as it was and the empty tip
                    // depends only on earlier pages.
                    if (newsEntities.size() > 0) {
                        IndexEntity newsEntity = new IndexEntity();
                        newsEntity.setType(IndexAdapter.news_INDEX);
                        newsEntity.setNewsList(newsEntities);
                        list.add(newsEntity);
                        adapter.notifyDataSetChanged();
                    }
                    // Only later pages scroll, so a first page or a refresh stays at the top.
                    if (pageIndex > 1 && list.size() > 0) {
                        mindex_listRecycle.scrollToPosition(list.size());
                    }
                }
            }

            // Nothing happens here; the cleanup for every outcome is done in onAfter.
            @Override
            public void onFailure(TentativeJson json) {

            }

            @Override
            public void onAfter(@Nullable List<IndexEntity> indexEntities, @Nullable Exception e) {
                super.onAfter(indexEntities, e);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (indexEntities == null && pageIndex > 1) {
                    pageIndex--;
                }
                // Both indicators are ended because this one callback serves both pull-to-refresh
                // and load-more; the null check covers views that are no longer bound.
                stopProgressDialog();
                if (mrefreshLayout != null) {
                    mrefreshLayout.endRefreshing();
                    mrefreshLayout.endLoadingMore();
                }

                // Order of states: no network gives error, which shows the reload that triggers
                // the listener in initPresenter; with a network, an empty list gives empty;
                // otherwise finish.
                if (!NetWorkUtils.isNetConnected(getContext())) {
                    index_tip.setLoadingTip(LoadingTip.LoadStatus.error);
                } else {

                    if (NetWorkUtils.isNetConnected(getContext()) && CollectionUtils.isNullOrEmpty(list)) {
                        index_tip.setLoadingTip(LoadingTip.LoadStatus.empty);
                    } else {
                        index_tip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    }


                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Removing pending message 1 keeps a tap just before closing from refreshing the adapter
        // afterwards.
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Built with the activity on the main thread, so handleMessage runs there; it ignores msg.what
     * and refreshes the adapter for any message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

}
