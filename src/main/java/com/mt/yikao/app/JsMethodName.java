/*
 * Collects method-name strings; each value equals its field name, so code can refer to a name
 * through a field instead of repeating the literal.
 */
package com.mt.yikao.app;

public class JsMethodName {

    /**
     * Every field here is public static and not final, so any class can reassign a name and all
     * later readers get the new one.
     */
    public static String jsShowToast = "jsShowToast";

    public static String jsShowPageLoading = "jsShowPageLoading";

    public static String jsClosePageLoading = "jsClosePageLoading";

    public static String jsOpenView = "jsOpenView";

    public static String jsSaveImage = "jsSaveImage";

    public static String jsShowAlert = "jsShowAlert";

    public static String jsShowTabBar = "jsShowTabBar";

    public static String jsLogout = "jsLogout";

    public static String jsConsoleLog = "jsConsoleLog";

    public static String jsOpenSetting = "jsOpenSetting";

    public static String jsLogin = "jsLogin";

    public static String jsGoback = "jsGoback";

    public static String jsShowPopover = "jsShowPopover";

    public static String jsSetPopover = "jsSetPopover";

    //头部
    public static String jsShowHead = "jsShowHead";

    public static String jsSetHeadBack = "jsSetHeadBack";

    public static String jsSetHeadButton = "jsSetHeadButton";

    public static String jsHeadButtonIsEnable = "jsHeadButtonIsEnable";

    public static String jsSetHeadMenu = "jsSetHeadMenu";

    public static String jsSetHeadButtonEnable = "jsSetHeadButtonEnable";

    //录音相关的
    public static String jsStartRecord = "jsStartRecord";

    public static String jsStopRecord = "jsStopRecord";

    public static String jsPlayVoice = "jsPlayVoice";

    public static String jsPauseVoice = "jsPauseVoice";

    public static String jsUploadVoice = "jsUploadVoice";

    public static String jsStopVoice = "jsStopVoice";

    //播放音频文件相关的
    public static String stopPageSound = "stopPageSound";

    public static String jsMusicPlayer = "jsMusicPlayer";

    public static String jsMusicPlay = "jsMusicPlay";

    public static String jsMusicPause = "jsMusicPause";

    public static String jsMusicStop = "jsMusicStop";

    public static String jsMusicDuration = "jsMusicDuration";

    public static String jsMusicPlayState = "jsMusicPlayState";

    /**
     * The value jsChooseImage differs from AppConstant.Main_Chooseimage, so the two strings are
     * not interchangeable.
     */
    public static String jsChooseImage = "jsChooseImage";

    public static String jsPreviewImage = "jsPreviewImage";

    public static String jsUploadImage = "jsUploadImage";

    //显示输入框（文本框）

    public static String jsShowReplyBox = "jsShowReplyBox";

    /**
     * Pairs with jsShowReplyBox; the two values differ only in the verb.
     */
    public static String jsHideReplyBox = "jsHideReplyBox";



    //微信支付

    public static String jsWXPay="";


    //显示分享组件

    public static String jsSetShareBox = "jsSetShareBox";

    /**
     * Part of the set, show and hide share-box trio, which all follow the jsXxxShareBox pattern.
     */
    public static String jsShowShareBox = "jsShowShareBox";

    public static String jsHideShareBox = "jsHideShareBox";



}
