// Stand-in for the WeChat pay SDK (billing): answers "user cancelled" (-2) unless a test set the next answer.
package wxpay;

public class WXPayStandIn {
    private static int nextResult = -2;

    public static synchronized int pay(String appId, String partnerId, String prepayId, String nonceStr,
                                       String timeStamp, String packageValue, String sign) {
        int result = nextResult;
        nextResult = -2;
        return result;
    }

    public static synchronized void setNextResult(int code) {
        nextResult = code;
    }
}
