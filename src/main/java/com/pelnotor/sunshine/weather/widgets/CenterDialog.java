/*
 * A dialog fragment without a window title that shows a title, a message and two text buttons. The
 * caller sets the texts and an optional listener before the dialog is shown. onCreateView inflates
 * the layout and binds the views through ButterKnife, and onViewCreated then copies the stored
 * strings into the views and wires both buttons to onClick. onClick reports the pressed button to
 * the listener and then dismisses the dialog. The setters only store values, so calls made after
 * the view exists do not change what is already on screen.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotor.sunshine.weather.R;

public class CenterDialog extends DialogFragment implements View.OnClickListener{
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.tv_dialog_left_btn)
    TextView tvDialogLeftBtn;
    @BindView(R.id.tv_dialog_right_btn)
    TextView tvDialogRightBtn;
    private String dialogTitle ;
    private String dialogContent ;
    private String dialogLeftText ;
    private String dialogRightText ;
    private OnClickListener mOnClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before the fragment installs the returned view as the dialog's content, which
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = inflater.inflate(R.layout.center_dialog_view, container, false);
        // Fills the @BindView fields from the inflated layout, so they can be used from
        // onViewCreated on.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Strings that were never set are still null here.
        tvDialogTitle.setText(dialogTitle);
        tvDialogContent.setText(dialogContent);
        tvDialogLeftBtn.setText(dialogLeftText);
        tvDialogRightBtn.setText(dialogRightText);

        tvDialogLeftBtn.setOnClickListener(this);
        tvDialogRightBtn.setOnClickListener(this);
    }

    public void setTitleContent(String title,String content){
        dialogTitle = title;
        dialogContent = content;
    }

    public void setButtonText(String leftBtnText,String rightBtnText){
        dialogLeftText = leftBtnText;
        dialogRightText = rightBtnText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_left_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onLeftClick();
                }
                // The dialog is dismissed whether or not a listener is set, and only after the
                // callback has returned.
                this.dismiss();
                break;
            case R.id.tv_dialog_right_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onRightClick();
                }
                this.dismiss();
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    /**
     * Empty default bodies let a caller override only the button it cares about.
     */
    public static abstract class OnClickListener{
        public void onLeftClick(){ }

        public void onRightClick(){ }
    }
}
