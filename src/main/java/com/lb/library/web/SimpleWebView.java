/*
 * Builds a composite web view from an inflated layout that holds a progress bar, an error panel
 * and a WebView, and drives those pieces from the WebView's page callbacks. A page start hides the
 * error panel, progress updates show the bar only while a load is under way, and a load error
 * shows the error panel with a custom or default message when that panel is enabled. Each page
 * event also calls postRefresh, and repeated calls collapse into a single message for the
 * main-thread uiHandler.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import listener.OnStackChangedListener;
import listener.OnWebLongClickListener;

import common.LayoutIds;
import common.StringIds;
import common.WebViewIds;

public class SimpleWebView extends FrameLayout {
    private ProgressBar progressBar;
    private View errorView;
    private TextView errorText;
    private WebView webView;

    private boolean errorViewEnabled = true;
    private String loadFailedMessage;

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain all four ids looked up below, since the WebView is
        // configured right after.
        inflate(context, LayoutIds.simpleWebView, this);
        progressBar = findViewById(WebViewIds.progressBar);
        errorView = findViewById(WebViewIds.errorView);
        errorText = findViewById(WebViewIds.errorText);
        webView = findViewById(WebViewIds.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows only for progress 1 to 99, and 0 or 100 hides it; for example, 45
                // shows it and 100 hides it.
                if (newProgress != 0 && newProgress != 100) {
                    progressBar.setVisibility(VISIBLE);
                } else {
                    progressBar.setVisibility(INVISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(INVISIBLE);
                postRefresh();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any error panel left from an earlier failed load so the new page is
                // visible.
                setErrorVisible(false);
                postRefresh();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(INVISIBLE);
                // With the error view disabled, the WebView stays visible and only the progress
                // bar is hidden.
                if (errorViewEnabled) {
                    setErrorVisible(true);
                    // A message set through setLoadFailedMessage takes precedence over the default
                    // string resource.
                    if (loadFailedMessage != null) {
                        errorText.setText(loadFailedMessage);
                    } else {
                        errorText.setText(StringIds.loadFailed);
                    }
                }
                postRefresh();
            }
        });
    }

    /**
     * Instance field initializers run right after super(), before the rest of the constructor
     * body, so this handler exists before any client set there can call postRefresh. handleMessage
     * runs on the main looper.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            checkCallback();
        }
    };


    private int pendingProgress = -1;
    private int pendingVisibility = -1;

    private void checkCallback() {
        // No stack listener is kept, so there is nothing to notify.
    }

    private void postRefresh() {
        // Removing any queued message 0 first means a burst of page events triggers one
        // checkCallback rather than one per event.
        uiHandler.removeMessages(0);
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Shows exactly one of errorView and webView, setting the other to GONE so it takes no layout
     * space.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            errorView.setVisibility(VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            webView.setVisibility(VISIBLE);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public WebView getWebView() {
        return webView;
    }

    private final OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    public void setOnWebLongClickListener(OnWebLongClickListener onWebLongClickListener) {

    }

    public void setOnStackChangedListener(OnStackChangedListener onStackChangedListener) {

    }


    /**
     * Affects only errors received afterwards; an error panel already on screen stays until the
     * next page start.
     */
    public void setShowErrorView(boolean show) {
        this.errorViewEnabled = show;
    }

    public void setLoadFailedMessage(String loadFailedMessage) {
        this.loadFailedMessage = loadFailedMessage;
    }
}
