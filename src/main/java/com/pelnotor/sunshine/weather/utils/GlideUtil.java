/*
 * Loads images into ImageViews through Glide, and all four overloads apply the same sharedOptions.
 * The overloads differ only in what Glide is bound to (the application, an activity or a fragment)
 * and in whether the source is a URL string or a File.
 */
package com.pelnotor.sunshine.weather.utils;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;

import java.io.File;

public class GlideUtil {
    private GlideUtil() {

    }

    /**
     * Caches only the decoded resource on disk, asks for high priority and scales with fitCenter;
     * it is built once and reused by every call.
     */
    private static RequestOptions sharedOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .priority(Priority.HIGH).fitCenter();

    public static void loadImage(String url, ImageView imageView) {
        // Bound to the application object rather than to a screen, so no activity or fragment
        // lifecycle pauses or cancels this request.
        Glide.with(SunshineTinkerApplicationLike.mApp)
                .load(url)
                .apply(sharedOptions)
                .into(imageView);
    }

    public static void loadImage(AppCompatActivity activity, String url, ImageView imageView) {
        Glide.with(activity)
                .load(url)
                .apply(sharedOptions)
                .into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment)
                .load(url)
                .apply(sharedOptions)
                .into(imageView);
    }

    public static void loadImage(Fragment fragment, File file, ImageView imageView) {
        Glide.with(fragment)
                .load(file)
                .apply(sharedOptions)
                .into(imageView);
    }
}
