/*
 * Passes either a snapshot of a view or plain text to ShareFragment.show for sharing.
 */
package com.pelnotor.sunshine.weather.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnotor.sunshine.weather.fragment.ShareFragment;

public class ShareUtils {

    /**
     * The bitmap uses the view's width but the caller's height, so the captured area can be taller
     * or shorter than the view on screen. A zero width or height makes Bitmap.createBitmap throw.
     */
    public static void share(View view, int height, FragmentManager manager) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        //利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        //把view中的内容绘制在画布上
        view.draw(canvas);

        ShareFragment
                .show(manager, bitmap);
    }

    public static void share(String content, FragmentManager manager) {
        ShareFragment.show(manager, content);
    }

    private static void listenScreenShot() {
    }
}
