/*
 * Fragment base that implements UICallBack with an empty netBack, so a subclass fragment reacts to
 * network results only if it overrides it.
 */
package com.vellara.ying.mmying;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.vellara.ying.mmying.callback.UICallBack;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements UICallBack{
    @Override
    public void netBack(Object ob) {

    }

    public static BaseFragment newInstance(Context context, String typeId) {
        return null;
    }
}
