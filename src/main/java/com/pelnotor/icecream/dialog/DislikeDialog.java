/*
 * A plain dialog that lists an ad's dislike reasons as tappable text rows built in code, and
 * passes the chosen reason to an optional listener.
 */
package com.pelnotor.icecream.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * 自定义不喜欢弹窗：lists the ad's dislike reasons; tapping one closes the dialog and reports it.
 */
public class DislikeDialog extends Dialog {
    /**
     * May stay null, in which case a tap only closes the dialog. It is read at tap time, so it can
     * be set after construction.
     */
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final FilterWord word : words) {
            TextView item = new TextView(activity);
            item.setText(word.getName());
            // These padding values are raw pixels, not dp.
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(v -> {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(word);
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
