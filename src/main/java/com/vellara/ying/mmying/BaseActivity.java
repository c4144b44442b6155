/*
 * Base for screens without fragments: each screen is locked to portrait, registered with
 * CCApplication from onCreate until onDestroy, and recorded by class name as the current activity
 * on every resume. netBack here ignores every reply, so a screen that sends ConnectService
 * requests overrides it to act on them.
 */
package com.vellara.ying.mmying;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.vellara.ying.mmying.callback.UICallBack;

/**
 * Counterpart of BaseFragmentActivity for screens without fragments.
 */
public class BaseActivity extends Activity implements UICallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate has run; the matching removal is in onDestroy.
        CCApplication.ccApplication.addActivity(BaseActivity.this);
    }

    @Override
    public void netBack(Object ob) {

    }
    @Override
    protected void onResume() {
        // Updated on each resume, so the name follows whichever screen came to the front most
        // recently.
        CCApplication.currentActivity = BaseActivity.this.getClass().getName();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy runs, which closes the pairing with the addActivity call
        // in onCreate.
        CCApplication.ccApplication.deleteActivity(BaseActivity.this);
        super.onDestroy();
    }

}
