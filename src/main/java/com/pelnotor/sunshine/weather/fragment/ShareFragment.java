/*
 * Shows a full-screen preview of an image and shares it to the WEIXIN or WEIXIN_CIRCLE targets
 * through the share library's ShareAction. The image comes either as an in-memory bitmap or as a
 * file path, depending on the constructor used. shareMode then decides how initView shows the
 * image and how shareWx builds the share payload and thumbnail. The static show methods add the
 * page over R.id.rootContainer on the back stack, so each close path in this class is a
 * popBackStack. Bitmaps held here are recycled in onDestroyView, so the caller hands over the
 * bitmap it passes in and must not use it afterwards.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.GlideUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 分享图片
 */
public class ShareFragment extends BaseFragment {
    @BindView(R.id.shareContent)
    ImageView ivShare;
    @BindView(R.id.close)
    View closeView;
    @BindView(R.id.shareWx)
    View shareWx;
    @BindView(R.id.shareWxCircle)
    View shareWxCircle;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Bitmap shown and shared in bitmap mode; recycled in onDestroyView.
     */
    Bitmap mShareBitmap;
    /**
     * Image file shown and shared in file mode; stays null in bitmap mode.
     */
    File shareImgFilePath;
    /**
     * Thumbnail built by the last shareWx call, kept so onDestroyView can recycle it.
     */
    Bitmap mThumbBitmap;
    private static final int SHARE_MODE_BITMAP = 0;
    private static final int SHARE_MODE_FILE = 1;

    /**
     * Starts in bitmap mode, so the no-argument constructor yields bitmap mode with a null bitmap.
     */
    int shareMode = SHARE_MODE_BITMAP;

    /**
     * Used when the system restores the page, e.g. after a rotation. The picture is not kept, so
     * the page then closes (bitmap mode with no bitmap).
     */
    public ShareFragment() {
    }

    public ShareFragment(Bitmap bitmap) {
        mShareBitmap = bitmap;
        shareMode = SHARE_MODE_BITMAP;
    }

    public ShareFragment(String imgPath) {
        shareImgFilePath = new File(imgPath);
        shareMode = SHARE_MODE_FILE;
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then padded at the top by the status bar height so the
        // content starts below the status bar.
        View view = inflater.inflate(R.layout.fragment_share, null);
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        // Fills the @BindView fields; this must happen before initView touches them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void beforeViewData() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // In bitmap mode with a null bitmap there is nothing to share, and the page closes by
        // popping the back stack.
        if (shareMode == SHARE_MODE_BITMAP) {
            if (mShareBitmap != null) {
                ivShare.setImageBitmap(mShareBitmap);
                tvShare.setText("分享到");
            } else {
                getFragmentManager().popBackStack();
            }
        } else if (shareMode == SHARE_MODE_FILE) {
            tvShare.setText("截图分享到");
            handleShareImgFile();
        }
        closeView.setOnClickListener(this);
        shareWx.setOnClickListener(this);
        shareWxCircle.setOnClickListener(this);
    }

    /**
     * Loads the file into the preview with GlideUtil; a null path returns before touching the
     * view.
     */
    private void handleShareImgFile() {
        if (shareImgFilePath == null) {
            return;
        }
        if (!shareImgFilePath.exists()) {
            getFragmentManager().popBackStack();
        }
        GlideUtil.loadImage(this, shareImgFilePath, ivShare);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                getFragmentManager().popBackStack();
                break;
            case R.id.shareWx:
                shareWx(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWxCircle:
                shareWx(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * Builds the image payload for the current mode, attaches a smaller thumbnail and starts the
     * share; an unknown mode returns without sharing.
     */
    private void shareWx(SHARE_MEDIA wxmedia) {
        UMImage umImage = null;
        if (shareMode == SHARE_MODE_BITMAP) {
            umImage = new UMImage(getActivity(), mShareBitmap);
            umImage.compressStyle = UMImage.CompressStyle.QUALITY;
            // Bitmap thumbnails are a quarter of the original on each side.
            mThumbBitmap = getThumb(mShareBitmap);
            umImage.setThumb(new UMImage(getActivity(), mThumbBitmap));
        } else if (shareMode == SHARE_MODE_FILE) {
            umImage = new UMImage(getActivity(), shareImgFilePath);
            umImage.compressStyle = UMImage.CompressStyle.QUALITY;
            // File thumbnails are decoded by power-of-two subsampling to at most 350 pixels wide.
            mThumbBitmap = getThumb(shareImgFilePath, 350);
            umImage.setThumb(new UMImage(getActivity(), mThumbBitmap));
        } else {
            return;
        }
        new ShareAction(getActivity()).setPlatform(wxmedia)
                .withMedia(umImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Closes this page as soon as the share starts; the result, error and cancel
                // callbacks do nothing.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();

    }

    /**
     * Decodes the file twice: first only its bounds, to pick a sample size, then its pixels at
     * that size. Any exception, such as a missing file, yields null.
     */
    private Bitmap getThumb(File file, int maxWidth) {
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bis, null, opts);
            bis.close();
            int scale = opts.outWidth;
            int scaleFactor = 0;
            // Finds the smallest shift that brings the width to maxWidth or below. For example, a
            // width of 1440 with maxWidth 350 gives 1440, 720 and 360, all too wide, then 180,
            // which fits; so scaleFactor is 3 and inSampleSize is 8.
            while ((scale >> scaleFactor) > maxWidth) {
                scaleFactor++;
            }
            // A fresh stream is opened because the bounds pass already read and closed the first
            // one.
            BufferedInputStream bis1 = new BufferedInputStream(new FileInputStream(file));
            opts.inSampleSize = (int) Math.pow(2, scaleFactor);
            opts.inJustDecodeBounds = false;
            Bitmap thumb = BitmapFactory.decodeStream(bis1, null, opts);
            bis1.close();
            return thumb;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap getThumb(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scacleSize = 0.25f;
        Matrix matrix = new Matrix();
        matrix.postScale(scacleSize, scacleSize);
        // Scales both sides by 0.25 with filtering; for example, 1080 x 1920 gives 270 x 480.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRecycled checks keep a repeated call from recycling a bitmap twice.
        if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
            mShareBitmap.recycle();
        }
        if (mThumbBitmap != null && !mThumbBitmap.isRecycled()) {
            mThumbBitmap.recycle();
        }
    }


    /**
     * Adds the page with scale animations for enter and pop-exit, tags it with the class name and
     * puts it on the back stack. commitAllowingStateLoss lets the commit go through even after
     * state is saved.
     */
    public static void show(FragmentManager fragmentManager, Bitmap shareBitmap) {
        ShareFragment fragment = new ShareFragment(shareBitmap);
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.scale_in, 0, 0, R.anim.scale_out)
                .add(R.id.rootContainer, fragment, ShareFragment.class.getName())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Runs the same transaction as the bitmap variant, but the page shares the image file at
     * imageFilePath.
     */
    public static void show(FragmentManager fragmentManager, String imageFilePath) {
        ShareFragment fragment = new ShareFragment(imageFilePath);
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.scale_in, 0, 0, R.anim.scale_out)
                .add(R.id.rootContainer, fragment, ShareFragment.class.getName())
                .addToBackStack(null).commitAllowingStateLoss();
    }
}
