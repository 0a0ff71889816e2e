/*
 * Shared base for screens that show a single web page. A subclass hands its views in through
 * setReceivedTitle, setLeftCloseVisibility and then setWebView, which configures the page settings
 * and installs the title and page-load clients. Page events then drive those views: the loading
 * view shows while a page loads, the title follows the page, and the close control appears only
 * when there is history to go back through. Back presses and goBack walk the page history before
 * closing the screen, and onDestroy releases the web view. setLeftCloseVisibility must run before
 * setWebView, because the close listener is attached only if the close view is already set.
 */
package com.pelnotor.sunshine.weather.activity.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.basic.library.widget.LoadingView;
import com.pelnotor.sunshine.weather.activity.BaseActivity;

public abstract  class BaseWebActivity extends BaseActivity implements
    View.OnClickListener {



  /**
   * Stays null until setWebView runs; onDestroy, onBackPressed and goBack check it before use.
   */
  private WebView mWvContent;
  private LoadingView mIvLoading;
  private View mLeftClose;

  /**
   * Optional; when null, page titles are not shown anywhere.
   */
  private TextView mTitleText;

  /**
   * 设置标题view
   */
  protected void setReceivedTitle(TextView titleText) {
    this.mTitleText = titleText;
  }

  /**
   * Only stores the view; setWebView attaches its click handler, and each finished page load sets
   * its visibility.
   */
  protected void setLeftCloseVisibility(View leftClose) {
    this.mLeftClose = leftClose;
  }

  protected void setWebView(WebView wvContent, LoadingView ivLoading){
    this.mWvContent = wvContent;
    this.mIvLoading = ivLoading;

    // Scripts, script-opened windows and DOM storage are on, every load skips the cache, and the
    // page is laid out to the viewport width and zoomed out to fit.
    WebSettings settings = wvContent.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setDomStorageEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    wvContent.setWebChromeClient(new WebChromeClient(){
      @Override
      public void onReceivedTitle(WebView view, String title) {
        // Empty titles are skipped, so a page without one keeps the text already shown.
        if(mTitleText != null && !TextUtils.isEmpty(title)){
          mTitleText.setText(title);
        }
      }
    });

    wvContent.setWebViewClient(new MyWebViewClient(ivLoading));

    // Checked once here, so a close view set after this call gets no click handler.
    if(mLeftClose != null){
      mLeftClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }

  }


  /**
   * Shows the loading view from page start to page finish, syncs the close control and title,
   * refuses pages with certificate errors, and lets the activity claim URL loads.
   */
  protected class MyWebViewClient extends WebViewClient {

    protected LoadingView mIvLoading;
    public MyWebViewClient(LoadingView ivLoading){
      mIvLoading = ivLoading;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      mIvLoading.setVisibility(View.VISIBLE);
      mIvLoading.startLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      if (mLeftClose != null) {
        // On the first page there is no history, so the close control is hidden.
        if (view.canGoBack()) {
          mLeftClose.setVisibility(View.VISIBLE);
        } else {
          mLeftClose.setVisibility(View.GONE);
        }
      }
        if(mTitleText != null){
          // Unlike onReceivedTitle, this overwrites the title even when the page reports none.
          mTitleText.setText(view.getTitle());
        }
      mIvLoading.stopLoading();
      mIvLoading.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancelling stops the load of any page whose certificate check fails.
      handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load the URL itself; true means the subclass handled
        // it.
        return showTelDialog(url);
    }

  }

  @Override
  protected void onDestroy() {
    if (mWvContent != null) {
      mWvContent.removeAllViews();
      // Runs before the superclass call; the web view must not be used after this.
      mWvContent.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    if (mWvContent != null && mWvContent.canGoBack()) {
      mWvContent.goBack();
    } else {
      super.onBackPressed();
    }
  }

  protected void goBack() {
    // Back is ignored while a page is still loading, judged by the loading view being visible.
    if(mWvContent != null && mIvLoading.getVisibility() == View.VISIBLE)
      return;
    if (mWvContent != null && mWvContent.canGoBack()) {
      mWvContent.goBack();
    }else {
      finish();
    }
  }

  /**
   * 子类可重写以拦截页面跳转，返回true表示已处理
   */
  public boolean showTelDialog(String url){

    return false;
  }


}
