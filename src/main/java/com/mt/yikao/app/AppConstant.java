/*
 * Gathers app-wide values: bundle and intent keys, request and message codes, storage names, and
 * several non-final static fields that act as state shared across the whole process.
 */
package com.mt.yikao.app;

import com.mt.yikao.bean.menu.SetMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序常量
 */
public class AppConstant {
    /**
     * 应用程序启动方式
     */
    public static int MODE = 2;

    /**
     * Not final and without an initializer, so it is null until some code assigns it, and every
     * reader then sees the new value.
     */
    public static String payType;

    /**
     * 是否调试log
     */
    public static final boolean LOG_DEBUG = false ;

    /**
     * 请求超时时间
     */
    public static final int TIME_OUT = 10 * 1000;


    /**
     * Public and not final, so any class can replace this name at run time.
     */
    public static String JSNAME = "MtJsBridge";


    public static String SP_FILENAME = "";
    public static String SP_IMAGE="sp_image";

    /**
     * Bundle key for a page address; MtBaseActivity and MtBaseFragment put the URL under it before
     * starting a screen.
     */
    public static String URL = "URL";

    public static String PUSHURL = "pushurl";

    public static String Type = "type";

    public static String Main_Tab = "tab";

    public static String Main_back = "back";

    public static String Update_message_count = "message_count";

    public static String ENTITY="ENEITY";

    /**
     * Bundle key under which MtBaseFragment stores a URL's query-parameter map, only when that map
     * is non-empty.
     */
    public static String URL_KEY = "keyvalue";

    public static String Main_Chooseimage = "chooseimage";

    public static String Main_KEYBORD = "keybord";


    public static String show_replybox = "show_replybox";

    public static String dis_replybox = "dis_replybox";

    public static String send_message = "send_message";

    public static String dis_send_message = "dis_send_message";


    /**
     * SD卡中所有私有数据（数据，缓存，临时文件）存放位置
     */
    public static final String APKFILE_NAME = "";

    public static final String IMAGE_NAME = "mtresource://";

    /**
     * The request codes 123, 124, 111 and 112 are distinct, so a result handler can tell these
     * requests apart by code.
     */
    public static final int REQUEST_CODE = 123;
    public static final int REQUEST_BG_CODE = 124;

    public static final int REQUEST_PT_CODE=111;
    public static final int REQUEST_QZ_CODE=112;

    /**
     * 456 lies outside both the request codes and the message codes 125 to 128 below, so it does
     * not collide with them.
     */
    public static int gsonhuifu = 456;

    /**
     * 按了home建消息
     */
    public static int HomePress = 125;
    /**
     * 微信支付给Js的消息类型
     */
    public static int WeChat_pay = 126;

    /**
     * 隐藏输入框
     */
    public static int Hide_input = 127;
    /**
     * 显示输入框
     */
    public static int Show_input = 128;

    public static String isOpenApp = "isopenapp";

    public static String JSWECHATPAY = "wechatpay";

    public static String postWeChat = "postweahct";

    public static String loginsuccess="loginsuccess";

    public static String updateWebview="updatewebview";

    public static String MainActivityName = "";

    public static final String DEBUG_TAG = "";

    public static final String FirstValue = "First_update";

    public static boolean IsRecord = false;


    public static final String IP_NAME_FILE="ip_list";

    public static final String IP_NAME_KEY="ip_list_key";


    //微信
    public static final String WEIXIN_APPID="";


    public static final String filename=  "loginentity";

    public static final String filename2=  "loginentity2";

    public static final String keyname= "loginkey";

    public static final String isalike="loginkey2";

    /**
     * One list for the whole process; it starts empty, and anything one class adds is seen by
     * every other reader.
     */
    public static List<SetMenuBean> urlsList=new ArrayList<>();
    /**
     * 视频播放id
     */
    public static String playid="";
    /**
     * 开始播放id
     */
    public static String startplayid="";
    public static String watchid="";

}
