/*
 * Tests of the news screens: the home feed inside MainActivity, the category list NewListActivity
 * and NewsDetailsActivity. The feed tests start at LauncherActivity and follow it to MainActivity,
 * then use the helpers. feed() waits for a row count and brings the top rows into view, pull()
 * starts a refresh or a load-more on the BGARefreshLayout, and settle() idles until a load-more
 * ends. reloadFromErrorTip() takes the network away through the shadow ConnectivityManager to
 * bring up the error tip, then restores it. The details tests build the screen with an IndexEntity
 * extra, or open it through IndexFragment.GoActivity from a page address.
 */
package com.mt.yikao.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.bean.index.IndexEntity;
import com.mt.yikao.bean.menu.SetMenuBean;
import com.mt.yikao.ui.LauncherActivity;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.SecondActivity;
import com.mt.yikao.ui.main.fragment.IndexFragment;
import com.mt.yikao.ui.main.fragment.index.NewListActivity;
import com.mt.yikao.ui.main.fragment.index.NewsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;


public class NewsTest extends AppTestBase {

    @Before
    public void login() throws Exception {
        // Every test here runs signed in as the seed user.
        storeSeedUser();
    }

    /**
     * Waits for the given rows, then shows the top of the list, where a new page's scroll to the end
     * would otherwise leave one child. Load-more comes only from pull: the list's scroll listener,
     * which would start more pages as the clock runs, is removed.
     */
    private static RecyclerView feed(MainActivity main, int rows) throws Exception {
        final RecyclerView rv = (RecyclerView) main.findViewById(R.id.index_listRecycle);
        rv.clearOnScrollListeners();
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        rv.scrollToPosition(0);
        waitFor(() -> {
            // Advances the clock in 20 ms steps so layout passes run. More than 3 children means
            // rows 0 to 3 are bound, and the tests read those rows by child index.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getChildCount() > 3;
        });
        return rv;
    }

    private static String text(View view) {
        // Only used on views that are TextViews; any other view would throw ClassCastException
        // here.
        return ((TextView) view).getText().toString();
    }

    private static void pull(View layout, boolean more) {
        // One idle second lets pending main-thread work from the previous step run before the pull
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // true asks for the next page; false refreshes from the first page.
        if (more) ((BGARefreshLayout) layout).beginLoadingMore();
        else ((BGARefreshLayout) layout).beginRefreshing();
    }

    private static void settle(View layout) throws Exception {
        waitFor(() -> {
            // Idles in 500 ms steps until load-more ends. This is for a load-more that adds no
            // rows, where feed() has no new count to wait for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !((BGARefreshLayout) layout).isLoadingMore();
        });
    }

    @Test
    public void homeFeedShowsItsRowsAndOpensWhatIsTapped() throws Exception {
        MainActivity main = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        RecyclerView rv = feed(main, 4);
        // Row i has view type i + 1. The test then reads row 0 as the banner, row 1 as the
        // marquee, row 2 as the option grid and row 3 as the news list.
        for (int i = 0; i < 4; i++) assertEquals(i + 1, rv.getAdapter().getItemViewType(i));
        BGABanner banner = (BGABanner) rv.getChildAt(0).findViewById(R.id.banner_main_alpha);
        // Selects the second banner page before clicking its image, which should open
        // SecondActivity at the base URL plus web/Big/Index.
        banner.setCurrentItem(1);
        banner.getItemImageView(1).performClick();
        assertEquals(server.getBaseUrl() + "web/Big/Index", follow(main, SecondActivity.class).getIntent().getStringExtra(AppConstant.URL));
        ((ViewGroup) rv.getChildAt(1).findViewById(R.id.marqueeView)).getChildAt(0).performClick();
        NewsDetailsActivity flash = follow(main, NewsDetailsActivity.class);
        assertEquals("24", ((IndexEntity) flash.getIntent().getSerializableExtra(AppConstant.ENTITY)).getNewsId());
        // The second option shows the music drawable and opens the category list titled 音乐快讯.
        View music = ((RecyclerView) rv.getChildAt(2).findViewById(R.id.option_recycleview)).getChildAt(1);
        assertEquals(R.drawable.music, shadowOf(((ImageView) music.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        music.performClick();
        assertEquals("音乐快讯", text(follow(main, NewListActivity.class).findViewById(R.id.widget_title_text)));
        View row = ((RecyclerView) rv.getChildAt(3).findViewById(R.id.newsList)).getChildAt(0);
        // The read count reads 阅读 followed by a number, so substring(2) skips the two characters.
        // For example, 阅读17 parses to 17, and after the row is opened the home row must show 阅读18.
        int count = Integer.parseInt(text(row.findViewById(R.id.news_read_count)).substring(2));
        row.performClick();
        follow(main, NewsDetailsActivity.class);
        waitFor(() -> ("阅读" + (count + 1)).equals(text(((RecyclerView) rv.getChildAt(3).findViewById(R.id.newsList)).getChildAt(0).findViewById(R.id.news_read_count))));
    }

    @Test
    public void feedPagesRefreshesAndReloadsFromTheErrorTip() throws Exception {
        MainActivity main = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        View layout = main.findViewById(R.id.refreshLayout);
        RecyclerView rv = feed(main, 4);
        // Each load-more adds one row: 4 becomes 5, then 6.
        pull(layout, true);
        feed(main, 5);
        pull(layout, true);
        feed(main, 6);
        ((RecyclerView) rv.getChildAt(3).findViewById(R.id.newsList)).getChildAt(0).performClick();
        NewsDetailsActivity details = follow(main, NewsDetailsActivity.class);
        waitFor(() -> !text(details.findViewById(R.id.news_details_time)).isEmpty());
        // A third load-more adds nothing, so the count stays at 6.
        pull(layout, true);
        settle(layout);
        assertEquals(6, rv.getAdapter().getItemCount());
        // Refreshing offline goes back to the first page's 4 rows and shows the tip; reloading
        // brings the same 4 rows back.
        reloadFromErrorTip(main, 4);
        feed(main, 4);
    }

    /**
     * Refreshes with no network until the error tip shows over the given rows, then taps 重新加载 with
     * the network back and waits for the tip and every loading dialog to close.
     */
    private static void reloadFromErrorTip(Activity screen, int rowsOffline) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline refresh.
        NetworkInfo on = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(screen.findViewById(R.id.refreshLayout), false);
        View tip = screen.findViewById(R.id.order_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(rowsOffline, ((RecyclerView) screen.findViewById(R.id.index_listRecycle)).getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(on);
        ((ViewGroup) tip).getChildAt(1).performClick();
        waitFor(() -> {
            // Keeps waiting while any loading dialog is still showing, then until the tip is gone.
            for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) return false;
            return tip.getVisibility() == View.GONE;
        });
    }

    @Test
    public void categoryListShowsThatCategoryPagedOrAnEmptyTip() throws Exception {
        IndexEntity type = new IndexEntity();
        // Type 2 named 音乐 gives the title 音乐快讯, which is the name plus 快讯.
        type.setNewsType("2");
        type.setNewsTypeName("音乐");
        NewListActivity list = Robolectric.buildActivity(NewListActivity.class,
                new Intent().putExtra(AppConstant.ENTITY, type)).setup().get();
        assertEquals("音乐快讯", text(list.findViewById(R.id.widget_title_text)));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.index_listRecycle);
        // The list holds one row, whose inner newsList holds 9 stories; the last one is labelled
        // #音乐#.
        waitFor(() -> rv.getChildCount() == 1);
        RecyclerView news = (RecyclerView) rv.getChildAt(0).findViewById(R.id.newsList);
        assertEquals(9, news.getAdapter().getItemCount());
        assertEquals("#音乐#", text(news.getChildAt(8).findViewById(R.id.news_type)));
        // Load-more adds nothing here, so the outer adapter stays at 1 row.
        pull(list.findViewById(R.id.refreshLayout), true);
        settle(list.findViewById(R.id.refreshLayout));
        assertEquals(1, rv.getAdapter().getItemCount());
        reloadFromErrorTip(list, 1);

        // Type 9 has no news, so the empty tip is expected instead of rows.
        type.setNewsType("9");
        NewListActivity none = Robolectric.buildActivity(NewListActivity.class,
                new Intent().putExtra(AppConstant.ENTITY, type)).setup().get();
        waitFor(() -> none.findViewById(R.id.order_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailsShowNewsTogglesFavouriteAndTextSizeAndOpensImages() throws Exception {
        IndexEntity item = new IndexEntity();
        item.setNewsId("12");
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent().putExtra(AppConstant.ENTITY, item)).setup().get();
        // The time field is filled once the details request returns.
        waitFor(() -> !text(details.findViewById(R.id.news_details_time)).isEmpty());
        assertEquals("摄影专业作品集准备", text(details.findViewById(R.id.widget_title_text)));
        // For this story the author field shows the app name.
        assertEquals(details.getString(R.string.app_name), text(details.findViewById(R.id.news_details_auther)));
        WebView web = (WebView) details.findViewById(R.id.webview);
        // The HTML given to the WebView styles its images to full width.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img style=\"width:100%\""));
        View fav = details.findViewById(R.id.shouchang);
        // The first tap marks the story as a favourite, with the success toast and the
        // yes_shouchang icon.
        fav.performClick();
        waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.yes_shouchang, shadowOf(((ImageView) fav).getDrawable()).getCreatedFromResId());

        // A new screen for the same id loads it as a favourite, so tapping again cancels it. This
        // leaves the story not favourited.
        NewsDetailsActivity again = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent().putExtra(AppConstant.ENTITY, item)).setup().get();
        waitFor(() -> !text(again.findViewById(R.id.news_details_time)).isEmpty());
        again.findViewById(R.id.shouchang).performClick();
        waitFor(() -> "已取消收藏!".equals(ShadowToast.getTextOfLatestToast()));

        // On the first screen, the text-size button changes the label to 正常 and the WebView text
        // size to LARGER.
        details.findViewById(R.id.news_details_fangda).performClick();
        assertEquals("正常", text(details.findViewById(R.id.news_details_big_tv)));
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
        // Fetches the object the page registered under "jxmt"; setAccessible lets the reflective
        // call go through even if that class is not public.
        Object page = shadowOf(web).getJavascriptInterface("jxmt");
        Method open = page.getClass().getMethod("openImage", String.class);
        open.setAccessible(true);
        // Opening an image address through the bridge starts BigImagePagerActivity.
        open.invoke(page, server.getBaseUrl() + "uploads/news.png");
        follow(details, BigImagePagerActivity.class);
    }

    @Test
    public void detailsOpenFromAPageAddressAndHideForAnUnknownId() throws Exception {
        MainActivity main = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        IndexFragment index = null;
        // index stays null if no IndexFragment is attached, and the next line would then throw.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof IndexFragment) index = (IndexFragment) f;
        // Gson's fromJson(String) reads leniently, so the single-quoted keys and values parse into
        // a SetMenuBean with a native type and a details address for NewsId 5.
        index.GoActivity(new Gson().fromJson("{type:'native',url:'news/details?NewsId=5'}", SetMenuBean.class));
        NewsDetailsActivity details = follow(main, NewsDetailsActivity.class);
        // This author text appears only when story 5 has loaded.
        waitFor(() -> "李老师".equals(text(details.findViewById(R.id.news_details_auther))));
        // For an unknown id, the details screen hides the favourite button and the text-size
        // layout.
        index.GoActivity(new Gson().fromJson("{type:'native',url:'news/details?NewsId=999'}", SetMenuBean.class));
        NewsDetailsActivity unknown = follow(main, NewsDetailsActivity.class);
        waitFor(() -> unknown.findViewById(R.id.shouchang).getVisibility() == View.GONE);
        assertEquals(View.GONE, unknown.findViewById(R.id.big_layout).getVisibility());
    }
}
