/*
 * Screen that opens one web page in the shared web base. It takes the page address from the launch
 * intent when one is given and otherwise uses a built-in default. Views are bound in
 * initLayoutView and handed to the base class, the page loads only when the network is available,
 * and a script bridge is registered under the name the page uses to ask for an ad. The back
 * control closes the screen directly instead of stepping through page history.
 */
package com.pelnotor.sunshine.weather.activity.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.widget.LoadingView;
import com.common.retrofitlibrary.tools.NetworkUtil;
import com.pelnotor.icecream.utils.LogUtils;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.ClickUtils;

public class SlyderAdventuresActivity extends BaseWebActivity {

    private static String TAG = SlyderAdventuresActivity.class.getSimpleName()+ ": ";

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;


    @BindView(R.id.title_left_close)
    TextView mTitleLeftClose;
    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    /**
     * Hides the base class's private web view field; the base only reaches this view through
     * setWebView.
     */
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.iv_loading)
    LoadingView mIvLoading;

    private JSCallBack mJSCallBack;

    /**
     * Default address, replaced in beforeViewData when the launch intent carries one.
     */
    private String mUrl = "http://api.example/wap/activity/turntable?user_id=0&imei=000000000000000&android_id=0000000000000000&mac=00:00:00:00:00:00&channel_id=qq_ch100000";
    /**
     * Empty, so the title bar starts blank until the page reports a title.
     */
    private String mTitle = "";


    /**
     * No extra is set, so the default address is used.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,SlyderAdventuresActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url){
        Intent intent = new Intent(context,SlyderAdventuresActivity.class);
        // The key must match the one read in beforeViewData.
        intent.putExtra("url_data",url);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    public void beforeViewData() {
        String url = getIntent().getStringExtra("url_data");
        // A missing extra keeps the default address; an empty string would still replace it.
        if (url != null) mUrl = url;
    }

    @Override
    public void initLayoutView() {
        setContentView(R.layout.activity_web_slyder_adventures);
        // Binding must follow setContentView so the fields used in initView are filled.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mLlBack.setOnClickListener(this);

        // Must come before setWebView, which attaches the close listener only to a close view that
        // is already set.
        setLeftCloseVisibility(mTitleLeftClose);
        mTvPageTitle.setText(mTitle);

        setReceivedTitle(mTvPageTitle);
        setWebView(mWvContent,mIvLoading);

        boolean netState = NetworkUtil.isNetworkAvailable(this);
        // When offline the page is not loaded here, and the web view stays blank.
        if(netState){
            LogUtils.d(TAG+"加载网页");
            mWvContent.loadUrl(mUrl);
        }

        mJSCallBack=new JSCallBack(this,"");

        // Page scripts reach JSCallBack.show through the name giftopen.
        mWvContent.addJavascriptInterface(mJSCallBack, "giftopen");
    }



    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if(ClickUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.ll_back:
                // Closes at once, even when the web view has pages to go back to.
                finish();
                break;
        }
    }

    @Override
    public void requestNetData() {

    }

}
