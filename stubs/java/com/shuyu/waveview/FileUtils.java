// Stand-in for the shuyu waveview FileUtils: the folder recordings go into.
package com.shuyu.waveview;

import android.content.Context;

import com.jaydenxiao.common.baseapp.BaseApplication;

import java.io.File;

public class FileUtils {
    public static String getAppPath() {
        Context context = BaseApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "record").getAbsolutePath() + File.separator;
    }
}
