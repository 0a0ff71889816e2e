/*
 * Screen that shows a web page whose address and first title come from the intent built by
 * startWebActivity. Its views go to the shared web base in initView, and the base keeps them in
 * step with page loads. Its back control goes back through page history before closing, and is
 * ignored while a page is loading.
 */
package com.pelnotor.sunshine.weather.activity.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.widget.LoadingView;
import com.common.retrofitlibrary.tools.NetworkUtil;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.ClickUtils;

public class WebH5Activity extends BaseWebActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.title_left_close)
    TextView titleLeftClose;

    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    @BindView(R.id.wv_content)
    WebView wvContent;

    @BindView(R.id.iv_loading)
    LoadingView ivLoading;

    private String mUrl;
    private String mTitle;

    /**
     * The url and title keys must match those read in beforeViewData.
     */
    public static void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebH5Activity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    public void beforeViewData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        // Either extra may be absent, which leaves its field null.
        mTitle = intent.getStringExtra("title");
    }

    @Override
    public void initLayoutView() {
        setContentView(R.layout.activity_web_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        llBack.setOnClickListener(this);

        setLeftCloseVisibility(titleLeftClose);
        // Shown until the page reports its own title, which then replaces it.
        tvPageTitle.setText(mTitle);

        setReceivedTitle(tvPageTitle);

        setWebView(wvContent, ivLoading);

        boolean netState = NetworkUtil.isNetworkAvailable(this);
        // When offline nothing is loaded, and the page area stays empty.
        if (netState) {
            wvContent.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_back:
                // Uses the base goBack, so back walks page history first and closes only on the
                // first page.
                goBack();
                break;
        }
    }

    @Override
    public void requestNetData() {

    }
}
