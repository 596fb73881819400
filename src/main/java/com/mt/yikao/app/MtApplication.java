/*
 * Initializes JPush after the base application's own setup, then posts one request tagged
 * Urls.SupportedDomains. A list of strings that comes back is written to shared preferences under
 * AppConstant.IP_NAME_FILE and IP_NAME_KEY. A failure writes nothing.
 */
package com.mt.yikao.app;

import com.jaydenxiao.common.baseapp.BaseApplication;
import com.mt.yikao.utils.SharedPreferencesUtils;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The application: keeps the app context for the base library, starts push and fetches the host
 * suffixes that scanned codes may point at.
 */
public class MtApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        HttpEntity entity = new HttpEntity();
        entity.setTag(Urls.SupportedDomains);
        // Null goes where screens pass themselves as the callback's first argument, because no
        // activity exists yet while the application is being created.
        HttpUtils.post(entity).execute(new DialogCallback<List<String>>(null, false, false) {
            @Override
            public void onSuccess(List<String> domains, Call call, Response response) {
                SharedPreferencesUtils.writeList(MtApplication.this, AppConstant.IP_NAME_FILE, AppConstant.IP_NAME_KEY, domains);
            }

            @Override
            public void onFailure(TentativeJson json) {
            }
        });
    }
}
