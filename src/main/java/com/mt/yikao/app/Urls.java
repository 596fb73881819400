/*
 * Holds the server roots and relative request paths the app builds its request addresses from, all
 * as public static final String constants with no methods or state. There are three root families,
 * and each has a KF, ZS and CS variant, which the comments mark as development, production and
 * test. Request paths carry no leading slash. The API and web roots end in a slash, so a root and
 * a path can be joined by plain concatenation.
 */
package com.mt.yikao.app;

/**
 * Only constants live here. Choosing an environment means choosing one root per family, and the
 * path constants stay the same whichever root is used.
 */
public class Urls {
    //开发环境
    public static final String HTTP_BASE_URL_KF = "http://172.16.251.5:9001/";
    //正式环境
    public static final String HTTP_BASE_URL_ZS = "https://api.service-one.example/";
    //研考测试环境
    public static final String HTTP_BASE_URL_CS = "http://172.16.251.5:9001/";

    /**
     * These are the web roots for the same three environments, kept separate from the API roots
     * above.
     */
    public static final String WEB_HTTP_BASE_URL_CS = "http://172.16.251.5:9002/";
    public static final String WEB_HTTP_BASE_URL_KF = "http://172.16.251.5:9002/";
    public static final String WEB_HTTP_BASE_URL_ZS = "https://hybrid.service-one.example/";

    /**
     * Unlike the API and web roots, these resource roots end without a slash. A caller appending a
     * path to one of them has to supply the separator.
     */
    public static final String HTTP_RESOURCE_URL_CS = "http://testapi.service-two.example";
    public static final String HTTP_RESOURCE_URL_KF = "http://devapi.service-two.example";
    public static final String HTTP_RESOURCE_URL_ZS = "http://api.service-two.example";

    //GetXiaokeList
    public static final String GetXiaokeList = "Rushng/Coterie/GetXiaokeList";

    //GetLatestAppVersion  检查更新
    public static final String GetLatestAppVersion = "MT/Common/GetLatestAppVersion";

    //获取验证码
    public static final String SENDCODE = "MT/Common/SendCode";
    //注册
    public static final String REGISTER = "MT/Pass/Register";
    //NewsType
    public static final String GetNewsTypes = "MT/News/GetNewsTypes";
    //BindingMobile
    public static final String BindingMobile = "Rushng/Common/BindingMobile";
    //获取快讯
    public static final String GetKuaiXuns = "MT/News/GetKuaiXuns";
    //验证csrefreshToken
    public static final String VerifyRefreshToken = "Rushng/Authorize/VerifyRefreshToken";
    //Banners
    public static final String Banners = "MT/Common/Banners";
    //NewsList
    public static final String GetNewsList = "MT/News/List";
    //登陆
    public static final String LOGIN = "MT/Pass/Login";
    /**
     * This path has no comment of its own; it sits with the other user and login paths under the
     * same MT prefix.
     */
    public static final String GetUserInfo = "MT/User/GetUserInfo";
    //游客身份免费登录
    public static final String VisitorLogin = "Rushng/Pass/VisitorLogin";
    //验证用户的真实性
    public static final String VerifyAccessToken = "MT/Pass/VerifyToken";
    //获取Info
    public static final String GetInfo = "MT/News/GetInfo";
    //创建小课购买订单
    public static final String CreateCoterieSubscribeOrder = "Rushng/PaymentTest/CreateCoterieSubscribeOrder";

    //文件上传
    public static final String UploadFile = "MT/Common/UploadFile";

    //获取服务器支持的协议
    public static final String SupportedDomains = "Rushng/Common/SupportedDomains";

    //推送
    public static final String PushUrl = "dispatch/push";

    //忘记密码
    public static final String ForgetPwd = "MT/Pass/ForgetPwd";

    //快讯
    public static final String kuaixun = "kuaixun/index";
    //动态
    public static final String moments = "moments/index";
    //使用测试
    public static final String use = "user/index";
    //测试
    public static final String AnswerIndex = "Answer/Index";
    /**
     * This differs from the lowercase use constant only in letter case. Java treats the two as
     * distinct fields, and their path strings differ in case as well.
     */
    public static final String Use = "User/Index";

    /*大数据*/
    public static final String BigIndex = "Big/Index  ";
    //搜索
    public static final String bigdata = "bigdata/Index";

    //点赞
    public static final String OnFavorite = "MT/Common/OnFavorite";
    //取消点赞
    public static final String OffFavorite = "MT/Common/OffFavorite";
    //发布动态
    public static final String PubDynamic = "MT/Moments/PubDynamic";
}
