/*
 * Signs in, opens MainActivity's third tab, finds its KnowledgeFragment by the ViewPager tag and
 * checks that its JavaScript payment method reports each result to the named callback.
 * WXPayStandIn.setNextResult sets the code that the next payment returns.
 */
package com.mt.yikao.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.JsMethodName;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.fragment.KnowledgeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import wxpay.WXPayStandIn;

public class PayTest extends AppTestBase {

    @Test
    public void pageOrdersAndGetsTheWeChatPayResultBack() throws Exception {
        storeSeedUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KnowledgeFragment page = (KnowledgeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.contact_body + ":2");
        KnowledgeFragment bridge = (KnowledgeFragment) shadowOf(page.getwebview()).getJavascriptInterface(AppConstant.JSNAME);

        // The first call passes a fee and is expected to report -2 to onPay.
        bridge.invoke(JsMethodName.jsWXPay, "{\"CoterieId\":5,\"TotalFee\":\"9.90\"}", "onPay");
        waitFor(() -> "javascript:onPay(-2)".equals(shadowOf(page.getwebview()).getLastLoadedUrl()));
        // After 0 is set as the next result, the second call should report 0 to onPaid.
        WXPayStandIn.setNextResult(0);
        bridge.invoke(JsMethodName.jsWXPay, "{\"CoterieId\":5}", "onPaid");
        waitFor(() -> "javascript:onPaid(0)".equals(shadowOf(page.getwebview()).getLastLoadedUrl()));
    }
}
