package com.mt.yikao.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.JsMethodName;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.fragment.KnowledgeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import wxpay.WXPayStandIn;

public class PayTest extends AppTestBase {

    @Test
    public void pageOrdersAndGetsTheWeChatPayResultBack() throws Exception {
        Request login = new Request.Builder().url(server.getBaseUrl() + "MT/Pass/Login").post(new FormBody.Builder()
                .add("Mobile", "13800000000").add("Password", "123456").build()).build();
        String body = new OkHttpClient().newCall(login).execute().body().string();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).insertUser(new Gson().fromJson(
                JsonParser.parseString(body).getAsJsonObject().get("Data"), UserEntity.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KnowledgeFragment page = (KnowledgeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.contact_body + ":2");
        KnowledgeFragment bridge = (KnowledgeFragment) shadowOf(page.getwebview()).getJavascriptInterface(AppConstant.JSNAME);

        bridge.invoke(JsMethodName.jsWXPay, "{\"CoterieId\":5,\"TotalFee\":\"9.90\"}", "onPay");
        waitFor(() -> "javascript:onPay(-2)".equals(shadowOf(page.getwebview()).getLastLoadedUrl()));
        WXPayStandIn.setNextResult(0);
        bridge.invoke(JsMethodName.jsWXPay, "{\"CoterieId\":5}", "onPaid");
        waitFor(() -> "javascript:onPaid(0)".equals(shadowOf(page.getwebview()).getLastLoadedUrl()));
    }
}
