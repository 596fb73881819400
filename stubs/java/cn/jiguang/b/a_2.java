// Stand-in for JCore's internal a_2: this app's own package name, which the wake-up skips.
package cn.jiguang.b;

public class a_2 {
    public static String c_2 = "";
}
