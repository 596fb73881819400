// Stand-in for JCore's JCoreInterface: the action other apps' push daemon services answer to.
package cn.jiguang.api;

public class JCoreInterface {
    public static final String a_3 = "cn.jpush.android.intent.DaemonService";
}
