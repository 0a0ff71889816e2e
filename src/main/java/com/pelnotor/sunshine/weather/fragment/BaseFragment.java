/*
 * Base class for the app's fragments. Its helpers make the host activity's status bar transparent
 * and draw content under it, with either dark or light icons; getActivity() must be attached when
 * they are called.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.basic.library.base.IBaseFragment;

public abstract class BaseFragment extends IBaseFragment {
    public static String TAG = "" + BaseFragment.class.getSimpleName() + ": ";

    protected void setStatusBarLight() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getActivity().getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar;
            // LIGHT_STATUS_BAR asks for dark icons on a light background.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void setStatusBarDark() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getActivity().getWindow().getDecorView();
            // Without LIGHT_STATUS_BAR the status bar icons stay light, which suits dark content.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
