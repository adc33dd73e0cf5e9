/*
 * Shows only a non-cancelable alert asking the user to restart, with no layout of its own. Its
 * Restart button and the Back or Home key each finish this activity and start Welcome.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class AnotherActivity extends Activity
{
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(AnotherActivity.this));
        
        AlertDialog.Builder builder = new AlertDialog.Builder( this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("Please Restart the Application!!");
		// Because the alert is not cancelable, tapping outside it does not dismiss it, and Restart
		// is its only button.
		builder.setCancelable(false);
		builder.setPositiveButton("Restart",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                	finish();
                	startActivity(new Intent(getApplicationContext(), Welcome.class));
                }
            });
		
		builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            Intent i = new Intent(getApplicationContext(), Welcome.class);
			startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }
}
