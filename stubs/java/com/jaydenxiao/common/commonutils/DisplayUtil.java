// Stand-in for the jaydenxiao common library's DisplayUtil: screen size and px/dp conversion.
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
