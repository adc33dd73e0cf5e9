/*
 * Shows four subject tiles and tags each with the subject_id whose subject_name contains that
 * tile's subject word. A tap stores the id under the "flag" preference and replaces this screen
 * with ChapterTestChapterListActivity. Screenshots are blocked unconditionally, and each creation
 * installs a process-wide default handler for uncaught exceptions.
 */
package com.branelix.studentneet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class ChapterTestSubjectMenuActivity extends AppCompatActivity
{
	LinearLayout subPhysics,subChemistry,subBotony,subZoology;

	SQLiteDatabase sql;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			// This block has to run before setContentView, because window features cannot be
			// requested once content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		} catch (Exception e)
		{

		}
		setContentView(R.layout.activity_neet_practice_subject_list);

		// Sets the default handler for every thread in the process, not only for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));		
		
		overridePendingTransition(R.animator.trans_left_in,R.animator.trans_left_out);
		
		try
		{
		sql = openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE, null);
		} catch (Exception e) 
		{ }
		try
		{
			
			subPhysics = (LinearLayout)findViewById(R.id.subPhysics);
			subChemistry = (LinearLayout)findViewById(R.id.subChemistry);
			subBotony = (LinearLayout)findViewById(R.id.subBotony);
			subZoology = (LinearLayout)findViewById(R.id.subZoology);
			
		}catch(Exception ex){}
		
		try{
			
			// Matching is a case-insensitive substring test tried in else-if order. For example,
			// subject_name "PHYSICS XI" with subject_id 5 tags the Physics tile with 5. A name
			// containing two keywords only tags the first tile in that order, and a later row with
			// the same keyword overwrites an earlier tag.
			Cursor cursor=sql.rawQuery("SELECT subject_id,subject_name FROM subject_master group by subject_id,subject_name",null);
			if(cursor.moveToFirst())
			{
				do {
					if(cursor.getString(1).toUpperCase().contains("Physics".toUpperCase()))
					{
						subPhysics.setTag(cursor.getInt(0));

					}
					else if(cursor.getString(1).toUpperCase().contains("Chemistry".toUpperCase()))
					{
						subChemistry.setTag(cursor.getInt(0));
					}
					else if(cursor.getString(1).toUpperCase().contains("Botany".toUpperCase()))
					{
						subBotony.setTag(cursor.getInt(0));
					}
					else if(cursor.getString(1).toUpperCase().contains("Zoology".toUpperCase()))
					{
						subZoology.setTag(cursor.getInt(0));
					}
				
				}
				while (cursor.moveToNext()) ;
			}
			
			cursor.close();
		}catch (Exception e) { }
				
		
		subPhysics.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// getTag is null when no subject_master row matched this tile, and the tap is then
				// ignored.
				if (subPhysics.getTag() != null)
					process(subPhysics.getTag().toString());
			}
		});
		
		subChemistry.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (subChemistry.getTag() != null)
					process(subChemistry.getTag().toString());
			}
		});
		
		subBotony.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (subBotony.getTag() != null)
					process(subBotony.getTag().toString());
			}
		});
		
		subZoology.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (subZoology.getTag() != null)
					process(subZoology.getTag().toString());
			}
		});
		
		ImageView ima = (ImageView)findViewById(R.id.btnHome);
		ima.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		ImageView ii = (ImageView)findViewById(R.id.btnBack);
		ii.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
    public void onBackPressed() 
    {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in,R.animator.trans_right_out);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home closes this screen and starts Home explicitly, and the key event still
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) 
		{
			finish();
			startActivity(new Intent(getApplicationContext(), Home.class));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * commit stores the subject id synchronously before this screen finishes and the chapter list
	 * starts, so the new screen opens with the id already saved. Because of finish, this menu is
	 * not on the back stack after a tap.
	 */
	public void process(String subjectId)
	{
	  try
	  {
       SharedPreferences pref = getSharedPreferences("flag",MODE_PRIVATE);
	   SharedPreferences.Editor editor = pref.edit();
	   editor.putString("flag", subjectId);    // Storing string
	   editor.commit();

	   finish();
        startActivity(new Intent(getApplicationContext(),ChapterTestChapterListActivity.class));
	  }
	  catch (Exception e){}
	}

}
