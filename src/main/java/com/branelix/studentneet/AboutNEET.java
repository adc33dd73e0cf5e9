/*
 * Shows a full-screen NEET information page and returns the user to Home from the on-screen arrow
 * or the Back or Home key. onCreate sets the window flags before inflating the layout, installs
 * the crash handler and plays the left-slide entry animation. The arrow and onKeyDown both finish
 * this activity and then start Home. onBackPressed only closes the page, with the right-slide exit
 * animation.
 */
package com.branelix.studentneet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen page telling what NEET is (text resource about_neet_text). Back, on screen or as a
 * key, returns to Home as on the About and Support pages.
 */
public class AboutNEET extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

		// Must run before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Hides the status bar; together with FEATURE_NO_TITLE, this lets the layout fill the
		// whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Any failure setting FLAG_SECURE is ignored, so the screen still opens.
		try {
			// FLAG_SECURE is set here whatever the screenshot preference says, so this window
			// always blocks screenshots and screen recording.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
	                WindowManager.LayoutParams.FLAG_SECURE);
		}
		catch(Exception e)
		{}

        setContentView(R.layout.activity_about_neet);
        // Replaces the process-wide handler, so a crash on any thread from here on goes to an
        // ExceptionHandler bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(AboutNEET.this));
        // Uses the left-slide pair for entry; onBackPressed uses the right-slide pair when the
        // page closes.
        this.overridePendingTransition(R.animator.trans_left_in,R.animator.trans_left_out);

		ImageView btnBack= (ImageView) findViewById(R.id.aboutNeetBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish runs first so this page leaves the back stack before Home is started on
				// top of it.
				finish();
				Intent i = new Intent(getApplicationContext(), Home.class);
				startActivity(i);
			}
		});
    }

    @Override
    public  void onBackPressed() {
    	super.onBackPressed();
    	 this.overridePendingTransition(R.animator.trans_right_in,R.animator.trans_right_out);
    }

    /**
     * Back and Home both finish this screen and open Home, and the key still goes to super
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            Intent i = new Intent(getApplicationContext(), Home.class);
			startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }
}
