/*
 * Hosts a four-tab screen: an IndexFragment page and three KnowledgeFragment pages in a pager
 * driven by a bottom tab bar, plus an emoji input panel laid over them for replies. initView reads
 * an optional URL extra, then builds the panel, pages and tabs, so a supplied URL hides the tab
 * bar, opens page 1 with that URL and highlights a tab chosen by the URL's ending. Bus events from
 * mRxManager toggle the tab bar, show or hide the reply panel through the handler, forward payment
 * codes and record a back target. These listeners, the send callback and onKeyDown share
 * mposition, the current tab index. Update checks run on every resume, after permission results
 * that find both storage permissions held, and at start below Android M.
 */
package com.mt.yikao.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.bean.TabEntity;
import com.mt.yikao.bean.menu.SetMenuBean;
import com.mt.yikao.ui.main.fragment.EmotionMainFragment;
import com.mt.yikao.ui.main.fragment.IndexFragment;
import com.mt.yikao.ui.main.fragment.KnowledgeFragment;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.utils.SharedPreferencesUtils;
import com.mt.yikao.widget.update.UpdateManager;
import com.mt.yikao.widget.view.ControlSlipViewPager;

import imagepicker.ImagePickerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainActivity extends MtBaseActivity  implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * These fields are package-private so MainActivity$$ViewBinder, in the same package, can
     * assign and clear them.
     */
    @Bind(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @Bind(R.id.contact_body)
    ControlSlipViewPager viewPager;


    /**
     * Holds the emoji input panel; Show_input messages show it, while Hide_input messages and the
     * Main_KEYBORD event hide it.
     */
    @Bind(R.id.fl_emotionview_main)
     FrameLayout mfl_emotionview_main;//表情
    @Bind(R.id.main_layout)
    LinearLayout mmain_layout;


    /**
     * Starts at 0, so the first back press always shows the exit toast, because current time minus
     * 0 exceeds 1500 ms.
     */
    private long exitTime = 0;
    /**
     * Index of the current page: 0 is IndexFragment and 1 to 3 are KnowledgeFragment. The casts
     * elsewhere are guarded by checking for 1, 2 or 3. It is set on tab selection, and set to 1
     * when a URL extra is given.
     */
    private int mposition = 0;
    /**
     * Set only by getData from the intent extras; a non-empty value means the screen was opened
     * for one page.
     */
    private String url;//跳转链接


    private EmotionMainFragment emotionMainFragment;
    /**
     * This array and the two icon arrays are parallel: initTab reads index i of each for tab i, so
     * all three need four entries in the same order as fragments.
     */
    private String[] mTitles = {"主页", "数据", "答疑", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.index_nocheck, R.drawable.data_nockeck,
            R.drawable.dayi_nocheck, R.drawable.mine_nockeck
    };
    private int[] mIconSelectIds = {
            R.drawable.index_check, R.drawable.data_check,
            R.drawable.dayi_check, R.drawable.mine_check
    };
    /**
     * initTab appends to this list, so a second call would add duplicate tabs.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Position i holds pager page i. KnowledgeFragment casts at indexes 1 to 3 depend on
     * initFragments adding IndexFragment first.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Built in initView with the handler, whose handleMessage finishes the activity on
     * UpdateManager.FINISH_HOME.
     */
    private UpdateManager updateManager;

    /**
     * Preference keys, each a timestamp, for the images picked last; they are posted on
     * Main_Chooseimage.
     */
    private ArrayList<String> imageKeys=new ArrayList<>();
    /**
     * Set by the Main_back event and never cleared here. Once it is set, every back press calls
     * GoActivity with it instead of the normal back handling.
     */
    private SetMenuBean backBean;
    /**
     * Results go to the fragment that asked, then to PermissionsManager so its pending actions are
     * notified. The update check starts only when both storage permissions are held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.e("Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // Both permissions are checked again after every result. An unrelated permission result
        // therefore still starts an update check when storage is already held, and shows the toast
        // when it is not.
        boolean readStorageGranted= PermissionsManager.getInstance().hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writeStorageGranted= PermissionsManager.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(readStorageGranted&&writeStorageGranted){
            checkUpdate();//执行更新
        }else{
            showShortToast(getResources().getString(R.string.read_or_write_permission));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The handler is a field initializer, so it already exists here; checkUpdate does nothing
        // before this assignment.
        updateManager=new UpdateManager(MainActivity.this,getApplication(),null,false,handler);
        initStatusBar();
        //获取数据
        getData();
        // getData must run before showdata, because initFragments and initTab read url.
        showdata();
        // Requesting permissions leads to onRequestPermissionsResult, which starts the update
        // check on newer systems.
        requestPermissions();//权限获取
        // Below Android M the runtime request flow is not used, so the update check is started
        // directly here.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            checkUpdate();//执行更新
        }
    }

    private void initStatusBar() {
        SetTranslanteBar();
        StatusBarCompat.setStatusBarColor(MainActivity.this, ContextCompat.getColor(this, R.color.black));
    }

    /*适配6.0以上动态权限问题*/
    private void requestPermissions() {
        // Runs only when AppUtils.isForeground matches the MainActivity class name. Refusals are
        // ignored in onDenied; the storage outcome is handled in onRequestPermissionsResult.
        if(AppUtils.isForeground(this,"com.mt.yikao.ui.main.MainActivity")){
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(MainActivity.this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    LogUtils.e("权限获取成功");
                }

                @Override
                public void onDenied(String permission) {

                }
            });
        }
    }

    /**
     * initEmo runs first so emotionMainFragment exists for the handler and for onResume.
     * initFragments fills fragments before initTab installs the tab listener that indexes it.
     */
    private void showdata() {
        initEmo();
        initFragments();
        initTab();
        registerBusEvents();
        // The same "first" marker is written again on every pressAgainExit call.
        if(AppUtils.isForeground(MainActivity.this,AppConstant.MainActivityName)){
            SharedPreferencesUtils.write(MainActivity.this, "update_first_filename","update_first_key","first");
        }
        // The subscription takes the updateWebview event but does nothing with its value.
        mRxManager.on(AppConstant.updateWebview, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        });
    }

    private void checkUpdate() {//执行更新
        LogUtils.e("更新接口");
        if(updateManager!=null){
            updateManager.checkUpdate();
        }
    }
    @Override
    protected void onResume() {//执行更新
        // The update check runs on every resume. setDefault needs emotionMainFragment, which
        // initEmo creates during initView.
        checkUpdate();
        super.onResume();
        emotionMainFragment.setDefault();
        LogUtils.e("onResume");
    }

    private void getData() {
        Bundle  bundle=getIntent().getExtras();
        // The tab bar is hidden whenever the key is present, even if its value is null; url then
        // stays null, and initFragments and initTab treat the screen as normal.
        if(bundle!=null&& bundle.containsKey(AppConstant.URL)){
            url=bundle.getString(AppConstant.URL);
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void registerBusEvents() {
        mRxManager.on(AppConstant.postWeChat, new Action1<Integer>() {
            @Override
            public void call(Integer errorcode) {
                //weachatpay
                if((mposition==1||mposition==2||mposition==3)&& fragments.get(mposition)!=null){
                    KnowledgeFragment fragment= (KnowledgeFragment) fragments.get(mposition);
                    fragment.setWeChatPay(errorcode);
                }
            }
        });
        //底部栏显示隐藏
        mRxManager.on(AppConstant.Main_Tab, new Action1<String>() {
            @Override
            public void call(String o) {
                // The payload is a JSON string; the parsed bean's isShow flag alone decides
                // whether the tab bar shows.
                SetMenuBean bean=new Gson().fromJson(o,SetMenuBean.class);
                if(bean.isShow()){
                    tabLayout.setVisibility(View.VISIBLE);
                }else{
                    tabLayout.setVisibility(View.GONE);
                }
            }
        });

        //键盘隐藏
        mRxManager.on(AppConstant.Main_KEYBORD, new Action1<String>() {
            @Override
            public void call(String o) {
                // Acts only while the emoji panel is showing. It tells the current web page
                // setHandler(true), hides the panel, and closes the keyboard using the main
                // layout's window token.
                if(mfl_emotionview_main.getVisibility()==View.VISIBLE){
                    if((mposition==1||mposition==2||mposition==3)&& fragments.get(mposition)!=null){
                        KnowledgeFragment fragment= (KnowledgeFragment) fragments.get(mposition);
                        fragment.setHandler(true);
                    }
                    mfl_emotionview_main.setVisibility(View.GONE);
                    tabLayout.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mmain_layout.getWindowToken(), 0);
                    emotionMainFragment.isInterceptBackPress();
                }
            }
        });

        //显示回复引导条
        mRxManager.on(AppConstant.show_replybox, new Action1<SetMenuBean>() {
            @Override
            public void call(SetMenuBean setMenuBean) {
                // The bean travels as the message object, so handleMessage can read its
                // placeholder when showing the panel.
                Message message = new Message();
                message.what = AppConstant.Show_input;
                message.obj=setMenuBean;
                handler.sendMessage(message);
            }
        });
        mRxManager.on(AppConstant.dis_replybox, new Action1<Boolean>() {
            @Override
            public void call(Boolean isshow) {
                // A false value is ignored; only true queues Hide_input.
                if(isshow){
                    handler.sendEmptyMessage(AppConstant.Hide_input);
                }
            }
        });

        //返回键跳转页面
        mRxManager.on(AppConstant.Main_back, new Action1<String>() {
                    @Override
                    public void call(String o) {
                        // Replaces any earlier target; onKeyDown reads it on each back press.
                        backBean = new Gson().fromJson(o, SetMenuBean.class);
                    }
        });
    }

    /**
     * Selecting a tab switches pages and records mposition. Reselecting calls SwitchTo again,
     * which reloads that page's web address, but leaves mposition as it is.
     */
    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
                mposition = position;

            }

            @Override
            public void onTabReselect(int position) {
                SwitchTo(position);
            }
        });
        // Matching is done on the lowercased URL's ending. For example, a URL ending in
        // "User/Index" becomes "user/index", which highlights tab 3 and makes the status bar
        // transparent. Other endings leave the default tab. The pager page was already set to 1 in
        // initFragments; this only changes the highlighted tab.
        if(!TextUtils.isEmpty(url)&&tabLayout!=null){
            String murl=url.toLowerCase();
            if(murl.endsWith("moments/index")){
                tabLayout.setCurrentTab(0);
            }else  if(murl.endsWith("kuaixun/index")){
                tabLayout.setCurrentTab(1);
            }else  if(murl.endsWith("bigdata/index")){
                tabLayout.setCurrentTab(2);
            }else  if(murl.endsWith("user/index")){
                SetTranslanteBar();//切换透明
                tabLayout.setCurrentTab(3);
            }
        }
    }

    /**
     * Only page 1 gets arguments: the URL converted by InitWebUrlNoParm and AppConstant.Type set
     * to true, and only when url is non-empty. Pages 2 and 3 get empty bundles, and SwitchTo loads
     * their content when they are chosen.
     */
    private void initFragments() {
        for (int i = 0; i < 4; i++) {
            if(i==0){//主页
                IndexFragment indexFragment =new IndexFragment();
                fragments.add(indexFragment);
            }else{//数据  答疑   我的
                Bundle bundle = new Bundle();
                KnowledgeFragment knowledgeFragment =new KnowledgeFragment();
                switch(i){
                    case 1:
                        if(!TextUtils.isEmpty(url)){
                            bundle.putString("url", AppUtils.InitWebUrlNoParm(url, getContext()));
                            bundle.putBoolean(AppConstant.Type,true);
                        }
                        break;
                    default:break;
                }
                knowledgeFragment.setArguments(bundle);
                fragments.add(knowledgeFragment);
            }

        }
        // The adapter hands out the instances built above in list order rather than creating new
        // ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        //设置缓存
        viewPager.setOffscreenPageLimit(fragments.size());
        //viewpager禁止滚动
        viewPager.setScrollble(false);
        // With a URL the screen opens on page 1, and mposition matches it so back handling and the
        // event listeners target that page.
        if(!TextUtils.isEmpty(url)){
            viewPager.setCurrentItem(1);
            mposition=1;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Only the tab highlight follows the page; mposition is not changed here.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Jumps to the page without animation and stops voice playback on every KnowledgeFragment
     * (indexes 1 onward). It then sets the status bar and, for tabs 1 to 3, loads that tab's path
     * through InitWebUrlNoParm. Tab 0 only gets the black status bar; tab 3 also gets a
     * transparent bar and a visible title.
     */
    private void SwitchTo(int position) {
        LogUtils.d("主页菜单position"+position);
        viewPager.setCurrentItem(position,false);
        if(fragments!=null&&fragments.size()>0){
            for(int i=1;i<fragments.size();i++){
                KnowledgeFragment knowledge= (KnowledgeFragment) fragments.get(i);
                knowledge.setStopVoice();//停止语音播报
            }
        }

        switch (position){
            case 0://首页
                StatusBarCompat.setStatusBarColor(MainActivity.this, ContextCompat.getColor(this, R.color.black));
                break;
            case 1://数据
                KnowledgeFragment knowledgeFragment = (KnowledgeFragment) fragments.get(position);
                StatusBarCompat.setStatusBarColor(MainActivity.this, ContextCompat.getColor(this, R.color.black));
                knowledgeFragment.setWebviewData(AppUtils.InitWebUrlNoParm("Big/Index  ", getContext()));
                break;
            case 2://答疑
                KnowledgeFragment knowledgeFragment2 = (KnowledgeFragment) fragments.get(position);
                StatusBarCompat.setStatusBarColor(MainActivity.this, ContextCompat.getColor(this, R.color.black));
                knowledgeFragment2.setWebviewData(AppUtils.InitWebUrlNoParm("Answer/Index", getContext()));
                break;
            case 3://我的
                SetTranslanteBar();//切换透明
                KnowledgeFragment knowledgeFragment3 = (KnowledgeFragment) fragments.get(position);
                knowledgeFragment3.setWebviewData(AppUtils.InitWebUrlNoParm("User/Index", getContext()));
                knowledgeFragment3.setTitleVisible(true);
                break;
            default:break;
        }
    }

    private void pressAgainExit(boolean isSecond) {
        // The first press, or any press more than 1500 ms after the last toast, shows the toast
        // and restarts the window. For example, presses at 10000 and 11200 ms exit (1200 is within
        // the window), while a second press at 11600 ms only shows the toast again. On exit,
        // isSecond closes every activity through AppManager; otherwise only this one closes.
        if ((System.currentTimeMillis() - exitTime) >1500) {
            showShortToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            if (isSecond){//二级页面退出
                AppManager.getAppManager().finishAllActivity();
            }else{
                finish();
            }
        }
        SharedPreferencesUtils.write(MainActivity.this, "update_first_filename","update_first_key","first");
    }

    //捕获返回按钮2次推出功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key. Non-back keys, and back events other than
        // ACTION_DOWN, fall through to super.
        boolean back = true;
        // murl starts from the intent URL. On pages 1 to 3 it is replaced by that page's current
        // web address, which may be empty; TextUtils.isEmpty guards both cases.
        String murl = "";
        if (!TextUtils.isEmpty(url)) {
            murl = url.toLowerCase();
        }

        if ((mposition == 1 || mposition == 2 || mposition == 3) && fragments.get(mposition) != null)
        {
            KnowledgeFragment knowledge = (KnowledgeFragment) fragments.get(mposition);
            if (knowledge != null) {
                murl = knowledge.getwebviewUrl();
                if (!TextUtils.isEmpty(murl)) {
                    murl = murl.toLowerCase();
                }
            }
        }
        if ( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Checks run in this order: a stored back target, then the double-press exit on a root
            // page inside SecondActivity, then web history, then exit.
            if (backBean != null)
            {
                GoActivity(backBean);
            } else if (AppUtils.isForeground(this, "com.mt.yikao.ui.main.SecondActivity")
                    && tabLayout.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(murl)
                    && (murl.endsWith("moments/index")
                    || murl.endsWith("kuaixun/index")
                    || murl.endsWith("bigdata/index")
                    || murl.endsWith("user/index")
            )) {
                // Applies when SecondActivity is in front, the tab bar shows and the page address
                // ends in one of the four root paths. A second quick press then closes every
                // activity.
                pressAgainExit(true);
            } else if (mposition == 1 || mposition == 2 || mposition == 3) {
                KnowledgeFragment knowledge = (KnowledgeFragment) fragments.get(mposition);
                // Web history is unwound first. At its start, the double-press check applies only
                // if MainActivity is in front; otherwise the activity just finishes.
                if (knowledge.getwebview().canGoBack()) {
                    knowledge.getwebview().goBack();
                } else if (AppUtils.isForeground(this, AppConstant.MainActivityName)) {
                    pressAgainExit(false);
                } else {
                    finish();
                }
            } else {
                // On page 0, a screen opened for a URL closes at once; otherwise it needs a double
                // press.
                if (!TextUtils.isEmpty(url)) {
                    finish();
                } else {
                    pressAgainExit(false);
                }
            }
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked path is stored in the SP_IMAGE preferences under a new timestamp key from
        // AppUtils.getTimeStamp. The keys are collected in order and posted together on
        // Main_Chooseimage.
        if (requestCode == AppConstant.REQUEST_BG_CODE && resultCode == RESULT_OK && data != null)//图片
        {
            List<String> pathList = data.getStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT);
            if(pathList.size()>0){
                // Keys from an earlier pick are dropped, so the post carries only this pick.
                imageKeys.clear();
                for(int i=0;i<pathList.size();i++){
                    String time = AppUtils.getTimeStamp();
                    SharedPreferencesUtils.write(MainActivity.this,AppConstant.SP_IMAGE,time,pathList.get(i));
                    File file = new File(pathList.get(i));
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(file);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageKeys.add(time);
                    LogUtils.e(pathList.get(i)+"---图片路径");
                }
                if(imageKeys.size()>0){
                    mRxManager.post(AppConstant.Main_Chooseimage,imageKeys);
                }
            }
        }
    }
    //信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // FINISH_HOME is checked in its own if, so the input checks below still run for the
            // same message.
            if (msg.what == UpdateManager.FINISH_HOME) {
                finish();
            }
            // Hide_input hides the panel and the keyboard.
            if(msg.what == AppConstant.Hide_input){
                mfl_emotionview_main.setVisibility(View.GONE);
                KeyBordUtil.hideSoftKeyboard(emotionMainFragment.getInputText());
            }else if(msg.what == AppConstant.Show_input){
                // Show_input shows the panel, clears the text, sets the hint from the bean's
                // placeholder, takes focus and forces the keyboard open.
                SetMenuBean setMenuBean= (SetMenuBean) msg.obj;
                mfl_emotionview_main.setVisibility(View.VISIBLE);
                tabLayout.setFocusable(false);
                if(emotionMainFragment!=null){
                    emotionMainFragment.getInputText().setText("");
                    emotionMainFragment.getInputText().setHint(setMenuBean.getPlaceholder());
                    emotionMainFragment.getInputText().setFocusable(true);
                    emotionMainFragment.getInputText().setFocusableInTouchMode(true);
                    emotionMainFragment.getInputText().requestFocus();
                    emotionMainFragment.isInterceptBackPress();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(emotionMainFragment.getInputText(), InputMethodManager.SHOW_FORCED);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates the emoji fragment with two boolean arguments, binds it to the pager as its content
     * view, and places it in fl_emotionview_main on the back stack. The send listener is set
     * before commit. It forwards non-empty text only on tabs 1 to 3, and hides the keyboard there;
     * on tab 0 or with empty text nothing happens.
     */
    private void initEmo() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("bind_to_edittext", true);
        bundle.putBoolean("hide bar's editText and btn", false);
        emotionMainFragment =
                (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        emotionMainFragment.bindToContentView(viewPager);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        transaction.addToBackStack(null);
        emotionMainFragment.setOnSendListen(new EmotionMainFragment.OnSendListen() {
            @Override
            public void onSend(String value) {
                if(!TextUtils.isEmpty(value)){
                    if( (mposition==1||mposition==2||mposition==3)){
                        if(fragments.get(mposition)!=null){
                            KnowledgeFragment fragment= (KnowledgeFragment) fragments.get(mposition);
                            fragment.setSendContent(value);
                        }
                        KeyBordUtil.hideSoftKeyboard(emotionMainFragment.getInputText());
                    }
                }

            }
        });
        transaction.commit();

    }

    @Override
    protected void onDestroy() {
        // Removing the pending handler messages stops queued Show_input, Hide_input or FINISH_HOME
        // work from running after destruction.
        super.onDestroy();
        if(mTabEntities!=null){
            mTabEntities=null;
        }
        if(imageKeys!=null){
            imageKeys=null;
        }
        if(emotionMainFragment!=null){
            emotionMainFragment=null;
        }
        if(fragments!=null){
            fragments=null;
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
