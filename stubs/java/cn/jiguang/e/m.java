// Stand-in for JCore's internal m: wakes each push service JServiceHelper finds.
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.c.d;

import java.util.List;

final class m implements Runnable {
    private final Context context;

    m(Context context, long value) {
        this.context = context;
    }

    @Override
    public void run() {
        List services = JServiceHelper.findServices(context);
        if (services == null) {
            return;
        }
        for (Object service : services) {
            try {
                Intent intent = new Intent();
                intent.setComponent((ComponentName) service);
                context.startService(intent);
            } catch (Exception e) {
                d.g("JServiceHelper", "wake failed: " + service + " " + e);
            }
        }
    }
}
