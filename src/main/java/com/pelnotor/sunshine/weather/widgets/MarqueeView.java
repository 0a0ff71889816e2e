/*
 * Builds one white, 13 sp, single-line TextView per message, ending long text with an ellipsis,
 * and lets ViewFlipper cycle through them. Each startWithList call stops any running cycle and
 * removes the old views first, so it replaces the earlier set rather than adding to it.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice board: shows its messages one after another, each for three seconds.
 */
public class MarqueeView extends ViewFlipper {

    private List<CharSequence> mMessages = new ArrayList<>();

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<CharSequence> messages) {
        stopFlipping();
        removeAllViews();
        // Stores the caller's list itself, and getMessages returns that same object.
        mMessages = messages;
        for (CharSequence message : messages) {
            TextView textView = new TextView(getContext());
            textView.setText(message);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(13);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView);
        }
        // A single message stays still without flipping, and an empty list leaves the flipper with
        // no views.
        if (messages.size() > 1) {
            setFlipInterval(3000);
            startFlipping();
        }
    }

    public List<CharSequence> getMessages() {
        return mMessages;
    }
}
