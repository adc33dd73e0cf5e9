/*
 * Shows a support web page in a WebView, loading it only when the connectivity check passes;
 * otherwise the WebView is left empty. A blocking progress dialog covers each page from the start
 * of loading until it finishes. The window is marked secure, which keeps its content out of
 * screenshots. The back button and back key close this screen and open Home.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class Support extends Activity {
    /**
     * Loaded once from onCreate, and only when the device reports connectivity.
     */
    private String mUrl = "http://app.example/support.html";
    WebView mWebView;
    /**
     * Replaced with a new dialog at every page start.
     */
    ProgressDialog progressDialog;
    /**
     * Application context, used only to locate the cache directory for the WebView.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        try {
            // Called before setContentView, as requestWindowFeature requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        } catch (Exception e) {
        }
        setContentView(R.layout.activity_support);
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        mContext = getApplicationContext();
        mWebView = (WebView) findViewById(R.id.webview);
        // When the check fails, no page is loaded and no message is shown.
        if (new checkConnectivity().check(getApplicationContext())) {
            renderWebPage(this.mUrl);
        }

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Support.this.finish();
                // Opens Home after closing, rather than returning to whatever screen came before.
                Support.this.startActivity(new Intent(Support.this.getApplicationContext(), Home.class));
            }
        });
    }
    protected void onDestroy() {
        super.onDestroy();

    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(com.branelix.studentneet.R.animator.trans_right_in, com.branelix.studentneet.R.animator.trans_right_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the screen and opens Home, then passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            startActivity(new Intent(getApplicationContext(), Home.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void renderWebPage(String urlToRender) {
        this.mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new dialog is created on every page start. One still showing from an earlier
                // start is dismissed first, so onPageFinished closes the only one.
                if (Support.this.progressDialog != null && Support.this.progressDialog.isShowing()) {
                    Support.this.progressDialog.dismiss();
                }
                Support.this.progressDialog = new ProgressDialog(Support.this);
                Support.this.progressDialog.setMessage("Loading");
                Support.this.progressDialog.setIndeterminate(true);
                Support.this.progressDialog.setCancelable(false);
                Support.this.progressDialog.show();
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    // If a finish event arrives without a prior start, the dialog is null, and the
                    // exception is printed and ignored.
                    Support.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        // JavaScript is enabled for every page the WebView loads, including links followed from
        // the support page.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setAppCacheEnabled(true);
        // The app cache is kept under this app's own cache directory.
        this.mWebView.getSettings().setAppCachePath(this.mContext.getCacheDir().getPath());
        // Cached content is used per the normal HTTP cache rules.
        this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.mWebView.loadUrl(urlToRender);
    }
}
