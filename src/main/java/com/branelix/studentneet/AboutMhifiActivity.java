/*
 * Shows a single web page full-screen in a WebView, covered by a non-cancelable "Loading" dialog
 * until the page finishes. onCreate sets the window flags and inflates the layout. Only when the
 * connectivity check returns true does it start the load through renderWebPage and show the
 * dialog. The WebViewClient installed there dismisses the dialog in onPageFinished. The on-screen
 * back image and the Back key both finish this activity and start Home, with slide animations on
 * entry and on system back.
 */
package com.branelix.studentneet;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutMhifiActivity extends AppCompatActivity {

    WebView mWebView;
    ProgressDialog progressDialog;
    private Context mContext;
    private String mUrl = "http://www.eduportal.example/About.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so the title bar and
		// full-screen setup run first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays; any failure
		// setting it is ignored so setup continues.
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,  
	                WindowManager.LayoutParams.FLAG_SECURE);
		}
		catch(Exception e)
		{}
        
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        setContentView(R.layout.activity_about_mhifi);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(AboutMhifiActivity.this));
        this.overridePendingTransition(R.animator.trans_left_in,R.animator.trans_left_out);
        mContext = this.getApplicationContext();
        mWebView = (WebView) findViewById(R.id.webview);

        checkConnectivity c = new checkConnectivity();

        boolean online = c.check(getApplicationContext());
        if (online) {
            // Loading starts before progressDialog is assigned below; the dismiss in
            // onPageFinished runs later on the main thread, after onCreate has set the field.
            renderWebPage(mUrl);
        }
        
        progressDialog = new ProgressDialog(AboutMhifiActivity.this);
		progressDialog.setMessage("Loading");
		progressDialog.setCancelable(false);
		if (online) {
			progressDialog.show();
		}
		
		ImageView btnBack= (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent i = new Intent(getApplicationContext(), Home.class);
				startActivity(i);
			}
		});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public  void onBackPressed() {
    	super.onBackPressed();
    	 this.overridePendingTransition(R.animator.trans_right_in,R.animator.trans_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key presses replace this screen with Home, and the event is then still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            Intent i = new Intent(getApplicationContext(), Home.class);
			startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void renderWebPage(String urlToRender) {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        // JavaScript is turned on before loadUrl so scripts on the page run from the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(urlToRender);
    }
}
