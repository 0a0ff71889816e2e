/*
 * Static helpers that show centered custom toasts through CommonToast. The plain pair uses the
 * normal layout and the NetError pair uses the network-error layout. Each call replaces an earlier
 * toast of the same kind rather than queueing behind it.
 */
package com.basic.library.utils;

import android.content.Context;
import android.widget.Toast;

import com.basic.library.widget.CommonToast;

/**
 * 说明：Toast弹出提示框
 */
public class ToastUtil {

    private ToastUtil() {

    }

    public static void showShortToast(Context context, String msg){
        CommonToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg){
        CommonToast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToastNetError(Context context, String msg){
        CommonToast.makeTextNetError(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastNetError(Context context, String msg){
        CommonToast.makeTextNetError(context, msg, Toast.LENGTH_LONG).show();
    }

}
