/*
 * Keeps a single system Toast for the whole process and reuses it. Later calls only change its
 * text and show it again, so the context and duration given on the first call stay in force.
 */
package com.basic.library.widget;

import android.content.Context;
import android.widget.Toast;

public final class NewToast {
	
	//始终有Toast显示，在最后一个Toast的基础上进行显示
	private static Toast newToast;
	
	
	/** 
     * 显示Toast，字符串内容
     * 
     * @param context Context
     * @param text String
     */
    public static void showToast(Context context, CharSequence text, int duration) {
    	if (newToast != null) {
    		newToast.setText(text);
		} else {
			newToast = Toast.makeText(context, text, duration);
		}
        newToast.show();
    }
    
    /** 
     * 显示Toast，资源内容
     * 
     * @param context Context
     * @param text int 资源文件
     */
    public static void showToast(Context context, int text, int duration) {
    	if (newToast != null) {
    		// Here text is a string resource id, which setText resolves.
    		newToast.setText(text);
		} else {
			newToast = Toast.makeText(context, text, duration);
		}
        newToast.show();
    }

}
