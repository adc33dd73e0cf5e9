/*
 * Shows a student's competition report in a WebView by loading a report page built from the exam
 * id and student id passed as extras. A non-cancellable progress dialog covers the screen until
 * the WebView reports the page fully loaded. The WebViewClient sorts links: phone links open the
 * dialer, the report's main-menu link returns to MenuActivity, and other links load in the WebView
 * only while online. Back and the home key both send the user to MenuActivity and finish this
 * screen, and an offline start leads to NoInternetActivity instead.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;

public class CompetitionResultActivity extends AppCompatActivity {
    WebView web;
    ProgressDialog pd;
    String StudentId,Competition_Exam_Id;
    boolean loadingFinished = true;
    boolean redirect = false;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_result);
        web = (WebView)findViewById(R.id.web_view);
        btnBack = (ImageView) findViewById(R.id.btnBack);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            StudentId = (bd.getString("Com_Student_Id"));
            Competition_Exam_Id = (bd.getString("Com_Exam_Id"));
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CompetitionResultActivity.this, MenuActivity.class);
                startActivity(i);
                finish();
            }
        });


        try
        {
            if (isConnected())
            {
                pd = new ProgressDialog(CompetitionResultActivity.this,
                        ProgressDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait...");
                pd.show();
                // The ids are appended as they are, with no encoding; a missing extra shows up as
                // the text null, for example ExamId=null in the query.
                String pdfurl="https://reports.example/CompetitionReport/StudentReportRequest?ExamId="+Competition_Exam_Id+"&StudentId="+StudentId;
                // JavaScript stays on for every page this WebView loads, including links followed
                // from the report.
                web.getSettings().setJavaScriptEnabled(true);
                web.setBackgroundColor(Color.TRANSPARENT);
                // A fresh start checks the connection again before loading. A recreated activity
                // reloads the report directly.
                if (savedInstanceState == null) {
                    if (isConnected()) {
                        web.loadUrl(pdfurl);
                    }
                    else
                     {
                        startActivity(new Intent(
                                CompetitionResultActivity.this,
                                NoInternetActivity.class));
                    }
                } else {
                    web.loadUrl(pdfurl);
                }

                web.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        // ACTION_DIAL only pre-fills the number in the dialer; returning true
                        // stops the WebView from loading the tel: URL itself, and the reload
                        // redraws the current page.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse(url));
                            startActivity(intent);
                            view.reload();

                            return true;
                        }
                        else if((url.equals("https://reports.example/CompetitionReport/AppMainMenu")))
                        {
                            // The report page's main menu link returns to the app menu
                            startActivity( new Intent(CompetitionResultActivity.this,MenuActivity.class));

                            return true;
                        }
                        else {
                            if (isConnected()) {
                                view.loadUrl(url);
                            } else {
                                startActivity(new Intent(
                                        CompetitionResultActivity.this,
                                        NoInternetActivity.class));
                            }

                        }
                        // Links other than tel: and the main-menu link reach this return after the
                        // branch above; false lets the WebView handle the URL itself.
                        return false;
                    }



                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // onPageFinished can also fire for intermediate loads such as redirects;
                        // the progress check keeps the dialog up until the page reports 100
                        // percent.
                        if (web.getProgress() == 100)
                        {
                            pd.dismiss();
                        }
                    }
                });
            }
            else
                {
                // When offline at start no dialog or WebView setup happens; NoInternetActivity
                // opens and this screen finishes.
                Intent intent = new Intent(this,
                        NoInternetActivity.class);
                startActivity(intent);
                this.finish();
            }

        } catch (Exception e) {
            // Any exception thrown during setup is reported to the user as a connection problem,
            // whatever its actual cause.
            Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys open MenuActivity and finish this screen, and the event is still passed on to
        // the superclass afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                startActivity(new Intent(CompetitionResultActivity.this,
                        MenuActivity.class));
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }
}
