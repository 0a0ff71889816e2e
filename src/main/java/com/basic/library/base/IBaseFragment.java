/*
 * Base fragment that splits setup into three abstract hooks called from the lifecycle:
 * beforeViewData in onCreate, initLayout to build the root view in onCreateView, and initView once
 * that view exists. It also plays the in_to_left and out_to_right animations after each activity
 * start, and sends toasts through ToastUtil using the host activity as context.
 */
package com.basic.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.basic.library.R;
import com.basic.library.utils.ToastUtil;

public abstract class IBaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view has been created, so implementations must not touch views here.
        beforeViewData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         return initLayout(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    /**
     * The view returned here becomes the fragment's root and is the view later handed to initView.
     */
    public abstract View initLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void beforeViewData();

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Needs the fragment to be attached, because the transition is set on the host activity
        // right after the start request.
        getActivity().overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
    }

    protected void showShortToast(String text){
        ToastUtil.showShortToast(getActivity(),text);
    }

    protected void showLongToast(String text){
        ToastUtil.showLongToast(getActivity(),text);
    }

}
