/*
 * A settings-row compound view: it inflates item_mine_list_view into itself, then fills the left
 * icon, left text, right icon and optional right text from MineListView XML attributes. Only the
 * constructors that receive an AttributeSet call initView, so one built with the Context-only
 * constructor has no children, and its view fields stay null.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.sunshine.weather.R;

public class MineListView extends LinearLayout {



    private static String TAG = MineListView.class.getSimpleName() + ": ";

    private ImageView mIvIcon;
    private TextView mTvContent;
    private ImageView mIvArrow;
    private TextView mTvVersion;
    private TextView mTvLine;
    private int mLeftIcon;
    private int mRightIcon;
    private String mLeftText;
    private String mRightText;
    /**
     * This false default is always overwritten in initView, where a missing attribute reads as
     * true.
     */
    private boolean mShowRightText = false;

    public MineListView(Context context) {
        super(context);
    }

    public MineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public MineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public MineListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        // With this as the root, the inflated views are attached under this LinearLayout and the
        // call returns this, so the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_list_view, this);
        mIvIcon = view.findViewById(R.id.iv_icon);
        mTvContent = view.findViewById(R.id.tv_content);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mTvVersion = view.findViewById(R.id.tv_version);
        mTvLine = view.findViewById(R.id.tv_line);

        // Attribute values must be read before recycle() below; the array may not be used after
        // that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineListView);

        //是否显示右边内容,默认显示
        mShowRightText = ta.getBoolean(R.styleable.MineListView_showRightText, true);

        //默认为空
        mLeftText = ta.getString(R.styleable.MineListView_leftText);
        // Either text is null when its attribute is absent, and setText(null) then shows an empty
        // label.
        mRightText = ta.getString(R.styleable.MineListView_rightText);

        //默认资源id
        mLeftIcon = ta.getResourceId(R.styleable.MineListView_leftIcon, R.mipmap.ic_launcher);
        // Both icons fall back to the launcher icon when no attribute is given.
        mRightIcon = ta.getResourceId(R.styleable.MineListView_rightIcon, R.mipmap.ic_launcher);
        ta.recycle();

        // Icons are set as backgrounds, so they stretch to the image views' bounds rather than
        // being scaled as image content.
        mIvIcon.setBackgroundResource(mLeftIcon);
        mIvArrow.setBackgroundResource(mRightIcon);

        mTvContent.setText(mLeftText);
        mTvVersion.setText(mRightText);

        if (mShowRightText) {
            mTvVersion.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the space the right text would take, unlike INVISIBLE.
            mTvVersion.setVisibility(View.GONE);
        }

    }

}
