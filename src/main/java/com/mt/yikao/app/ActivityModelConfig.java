/*
 * Route paths that the base activity and fragment compare against menu-bean URLs to choose a
 * native screen.
 */
package com.mt.yikao.app;

public class ActivityModelConfig {

    /**
     * 首页发布引导
     */
    public static  final String publish="moments/publish";

    public static  final String commonScan="common/scan";


    /**
     * 首页邀请好友
     */
    public static final String commonShare="Common/Share";

    public static final String commonChatRoom="Xiaoke/ChatRoom";

    public static final String news_details="news/details";



}
