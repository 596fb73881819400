package com.mt.yikao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.main.MainActivity;

/**
 * The launcher: a stored user goes straight to the main screen, anyone else to the entry screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = DBManager.getInstance(this).isLogin() ? MainActivity.class : IndexActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
