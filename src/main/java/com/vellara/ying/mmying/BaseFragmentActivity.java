/*
 * Activity base that fixes portrait orientation, adds each instance to CCApplication's shared
 * activity list on create, removes it on destroy, and records its class name as the current
 * activity on each resume.
 */
package com.vellara.ying.mmying;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vellara.ying.mmying.callback.UICallBack;

public class BaseFragmentActivity extends FragmentActivity implements UICallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Relies on CCApplication.ccApplication being set, which holds because
        // Application.onCreate runs before any activity is created.
        CCApplication.ccApplication.addActivity(BaseFragmentActivity.this);
    }

    @Override
    public void netBack(Object ob) {

    }
    @Override
    protected void onResume() {
        // getClass() gives the runtime subclass, so the stored name is the concrete activity, not
        // BaseFragmentActivity.
        CCApplication.currentActivity = BaseFragmentActivity.this.getClass().getName();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        CCApplication.ccApplication.deleteActivity(BaseFragmentActivity.this);
        super.onDestroy();
    }

}
