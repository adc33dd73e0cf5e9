/*
 * Home screen activity that reads the registered student's details from a private SQLite database
 * and shows them. It fills the subject tables from a web service on first run or on demand, and
 * sends each menu tile to another screen, finishing itself before each switch. The model-test tile
 * runs takeExam, which counts the stored questions and either reuses a full set of 180 or
 * downloads questions in batches through getLiveQuestions; the static Qid carries the next request
 * position between them. The refer tile opens a share chooser with a fresh random code, and its
 * result under request code 110 posts that code through referFriend. The background tasks share
 * the activity's sql handle and the keyVal and SchoolCode read in onCreate, so those reads must
 * finish before any download starts.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.PreviousYearActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Activity {
	private static CustomAdapter adapter;
	
	SQLiteDatabase sql;
	ListView listView;
	ArrayList<DataModel> dataModels;
	LinearLayout referfriend,viewResult,Chapter_Test,PreviouseYearQuestions,Notes;
  	TextView tv;
  	
  	LinearLayout aboutNeet,modelQuestion,neetPractice,neetassessment,swnt,support,neetChapter,ll;
  	/**
  	 * Next EventId to request from the question service. It is static, so it outlives a single
  	 * Home instance. takeExam and the retry button write it on the UI thread, and getLiveQuestions
  	 * reads and advances it on its background thread.
  	 */
  	static String Qid="";
  	String mode="";
  	
  	/**
  	 * Referral code placed in the share text. Each refer tap makes a new one, so the value posted
  	 * in onActivityResult is the code from the most recent share. The initializer can call
  	 * randomAlphaNumeric before the constant below appears because that constant is a static
  	 * compile-time string.
  	 */
  	String refCode=randomAlphaNumeric(6);
  	/**
  	 * Alphabet of 36 symbols that randomAlphaNumeric draws from. Its length sets the valid index
  	 * range, 0 to 35.
  	 */
  	private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  	/**
  	 * Both are filled from the first Registration_Details row in onCreate. They stay empty when
  	 * that table has no rows or the query fails, and SchoolCode is later posted as a request
  	 * field.
  	 */
  	String Student_Id="",SchoolCode="";
  	/**
  	 * EFLAG serves as both the SharedPreferences file name and the key inside it that takeExam
  	 * writes.
  	 */
  	private static final String EXAM_FLAG="eflag",FLAG="flag",CATE_FLAG="cflag",ASSIGNMENTID="aid",EFLAG="eeflag";
  	/**
  	 * Taken from the KeyVal column of Registration_Details and sent as the KeyVal field to the
  	 * question and referral services.
  	 */
  	String keyVal="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
        // Window features can only be requested before content is set, so this has to run ahead of
        // setContentView. Failures are swallowed so the layout still loads.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        catch(Exception e){}
		
		
		 // Installs ExceptionHandler as the process-wide default for uncaught exceptions on every
		 // thread, not just for this activity.
		 Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Home.this));
		 
		 
        setContentView(R.layout.activity_home);
        
        // finish() only marks the activity to close once onCreate returns, so MenuActivity opens
        // at once while the rest of this method still runs. That remaining code wires the views
        // and may start the subject sync tasks.
        finish();
        startActivity( new Intent(getApplicationContext(),MenuActivity.class));
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        
       
       try
       {
       // Opens or creates the app-private database. If this fails, sql stays null and each query
       // below throws into its own empty catch.
       sql=openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
       }
       catch(Exception e){}
       
      
      
		tv=(TextView) findViewById(R.id.txtNameVal);
		TextView txtschoolname=(TextView) findViewById(R.id.txtSchoolNameVal);
		
		
		try
		{
		// The getString and getInt indices follow this SELECT list, 0 for Name through 8 for
		// PromoCode. Index 8 is therefore the value stored in SchoolCode.
		Cursor cur=sql.rawQuery("SELECT Name,Class_Name,Section,SchoolName,Place,ModeVal,KeyVal,Student_Id,PromoCode FROM Registration_Details", null);
		// Only the first registration row is used. With no rows the labels stay unset and mode,
		// keyVal, Student_Id and SchoolCode keep their empty defaults.
		if(cur.moveToFirst())
		{
			// A non-empty Place puts the school name and the place on two lines; otherwise only
			// the school name is shown.
			if(cur.getString(4).length()>0)
			{
			txtschoolname.setText(cur.getString(3)+"\n"+cur.getString(4));
			}
			else
			{
				txtschoolname.setText(cur.getString(3));	
			}
			tv.setText("Welcome "+cur.getString(0)+"("+cur.getString(1)+" | "+cur.getString(2)+")");
			mode=cur.getString(5);
			keyVal=cur.getString(6);
			// The Student_Id column is read as an int and kept as text.
			Student_Id=String.valueOf(cur.getInt(7));
			SchoolCode=cur.getString(8);
		
		}
		cur.close();
		}
		catch(Exception e)
		{}
		
		
		try
		{
		// The count comes from a full select of the table. Zero rows means the subject list was
		// never fetched, so a download starts when online; offline, a non-cancelable notice is
		// shown instead.
		Cursor cu=sql.rawQuery("select * from Subject_Master", null);
		int n=cu.getCount();
		cu.close();
		if(n==0)
		{
			 checkConnectivity monitor = new checkConnectivity();
			 // The network task is started only when this check returns true.
			 boolean stat = monitor.check(getApplicationContext());

			 if (stat== true) {
				try
				{
				 new getSubjectDetails().execute();
				}
				catch(Exception e){}
			 }
			 else
			 {
				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this,AlertDialog.THEME_HOLO_LIGHT);
					// set dialog message
					alertDialogBuilder.setMessage("Please Enable Internet Connection!!");
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,int id) {
							
							dialog.cancel();
						}
					});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				
			 }
		}
		}
		catch(Exception e)
		{}
		
		
		
		try
		{
		// Runs the same first-run check for the chapter-wise subject list, which
		// getChapterwiseSubjectDetails fills.
		Cursor cu=sql.rawQuery("select * from Chapterwise_Subject_Master", null);
		int n=cu.getCount();
		cu.close();
		if(n==0)
		{
			 checkConnectivity monitor = new checkConnectivity();
			 boolean stat = monitor.check(getApplicationContext());

			 if (stat== true) {
				try
				{
				 new getChapterwiseSubjectDetails().execute();
				}
				catch(Exception e){}
			 }
			 else
			 {
				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this,AlertDialog.THEME_HOLO_LIGHT);
					// set dialog message
					alertDialogBuilder.setMessage("Please Enable Internet Connection!!");
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,int id) {
							
							dialog.cancel();
						}
					});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				
			 }
		}
		}
		catch(Exception e)
		{}

		
		
		
		final ImageView btnSync=(ImageView)findViewById(R.id.btnSync);
		
		// The sync button asks for confirmation first, then clears and refetches both subject
		// tables.
		btnSync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this,AlertDialog.THEME_HOLO_LIGHT);
				// set dialog message
				alertDialogBuilder.setMessage("Do you want to sync the Subjects?");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog,int id) {
						
						 checkConnectivity monitor = new checkConnectivity();
						 boolean stat = monitor.check(getApplicationContext());

						 if (stat== true) {
							try
							{
							
							// Subject_Master is emptied only after the connectivity check passes,
							// so an offline sync keeps the existing rows.
							sql.execSQL("delete from Subject_Master");
							// Sets the AUTOINCREMENT counter kept in sqlite_sequence to the
							// largest ID still in the table, so new rows are not numbered after
							// the deleted ones.
							sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subject_Master) WHERE name='Subject_Master'");
							}
							catch(Exception e)
							{}
							try
							{
							new getSubjectDetails().execute();
							}
							catch(Exception e){}
						 }
						 else
						 {
							 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this,AlertDialog.THEME_HOLO_LIGHT);
								// set dialog message
								alertDialogBuilder.setMessage("Please Enable Internet Connection!!");
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,int id) {
										
										dialog.cancel();
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();
							
						 }
						
						 // This clear and refetch of Chapterwise_Subject_Master sits outside the
						 // connectivity check, so it runs whether or not the device is online.
						 try
						 {
							sql.execSQL("delete from Chapterwise_Subject_Master");
							sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapterwise_Subject_Master) WHERE name='Chapterwise_Subject_Master'");
						 }
						 catch(Exception e)
						 {}
						 try
						 {
						new getChapterwiseSubjectDetails().execute();
						 }
						 catch(Exception e)
						 {}
						
						
					}
				});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					}
				});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
		});
		
	
		 try
		 {
		 // All tiles are looked up inside one try block. The listeners below are attached outside
		 // it.
		 aboutNeet=(LinearLayout)findViewById(R.id.aboutNeet);
		modelQuestion=(LinearLayout)findViewById(R.id.modelQuestion);
		neetPractice=(LinearLayout)findViewById(R.id.neetPractice);
		neetassessment=(LinearLayout)findViewById(R.id.neetassessment);
		support=(LinearLayout)findViewById(R.id.support);
		neetChapter=(LinearLayout)findViewById(R.id.neetChapter);
		swnt=(LinearLayout)findViewById(R.id.swnt);
		referfriend=(LinearLayout)findViewById(R.id.referFriend);
		viewResult=(LinearLayout)findViewById(R.id.viewExamResult);
		
		ll=(LinearLayout)findViewById(R.id.ll);
		Chapter_Test=(LinearLayout)findViewById(R.id.Chapter_Test);
	    PreviouseYearQuestions=(LinearLayout)findViewById(R.id.PreviouseYearQuestions);
		Notes=(LinearLayout)findViewById(R.id.Notes);
		
		
		 }
		 catch(Exception e)
		 {}
	
		
			
		// Each navigation tile finishes Home before starting its target, so Home is no longer on
		// the back stack behind that screen.
		PreviouseYearQuestions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),PreviousYearActivity.class));
				}
				catch(Exception e)
				{}
			}
		});
		
		
		
		Notes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
			 try
			 {
			// Notes and Chapter_Test open the same ChapterTestSelectionActivity and differ only in
			// the menu option they store first: 2 here, 1 for Chapter_Test. If storing fails, the
			// tap returns without navigating.
			AppSharedPreferences ass = new AppSharedPreferences(Home.this);
			ass.setMenuOption("2");
			 }
			 catch(Exception e)
			 {
				 return;
			 }
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),ChapterTestSelectionActivity.class));
				}
				catch(Exception e)
				{}
			}
		});
		
		aboutNeet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),AboutNEET.class));
				}
				catch(Exception e)
				{}
			}
		});
		
		Chapter_Test.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
			 try
			 {
			AppSharedPreferences ass = new AppSharedPreferences(Home.this);
			// Stores option 1 before opening ChapterTestSelectionActivity. A failure to store
			// returns without leaving this screen.
			ass.setMenuOption("1");
			 }
			 catch(Exception e)
			 {
				 return;
			 }
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),ChapterTestSelectionActivity.class));
				}
				catch(Exception e)
				{}
			}
		});
		
		
		// Model test asks for confirmation, then hands over to takeExam, which chooses between
		// reusing and downloading questions.
		modelQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Home.this, AlertDialog.THEME_HOLO_LIGHT);
				
				// set dialog message
				
				alertDialogBuilder
						.setMessage("Do you want to take the Test?");
				alertDialogBuilder.setCancelable(false);
				
				alertDialogBuilder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								takeExam();
							}
						});
				alertDialogBuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
		
		
		neetChapter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),NeetChapterPracticeSubjectList.class));
				}
				catch(Exception e)
				{}
			}
		});
			
		// This tile and the two assessment tiles below call startActivity without a try block,
		// unlike the other tiles.
		viewResult.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
					finish();
					startActivity( new Intent(getApplicationContext(),ViewExamResultActivity.class));
				}
		});
		
		neetPractice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),NeetPracticeSubjectList.class));
				}
				catch(Exception e)
				{}
			}
		});
		
		neetassessment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
					finish();
					startActivity( new Intent(getApplicationContext(),TeachersAvailableAssessmentList.class));
			}
		});
		
		swnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
					finish();
					startActivity( new Intent(getApplicationContext(),SubjectwiseAssessmentSubjectList.class));
			}
		});
		
		support.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				try
				{
					finish();
					startActivity( new Intent(getApplicationContext(),Support.class));
				}
				catch(Exception e)
				{}
			}
		});
		
		
		
		// Builds the share chooser: a fresh code on every tap, one targeted intent per matching
		// share app, and one SMS intent.
		referfriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Replaces the previous code. onActivityResult later posts whatever refCode holds
				// at that moment.
				refCode=randomAlphaNumeric(6);
				String defaultSmsPackageName;
				// Telephony.Sms.getDefaultSmsPackage exists only from KitKat, hence the version
				// check. A null return means no default SMS app, which selects the unpinned intent
				// below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // At least KitKat
				   defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
				} else {
				  defaultSmsPackageName = "";
				}
				
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				PackageManager pm = getPackageManager();
				// Lists every activity that can handle plain-text ACTION_SEND. Only activities
				// whose package name contains the matched substring get a targeted intent, pinned
				// by both component and package.
				List<ResolveInfo> activityList = pm.queryIntentActivities(sendIntent, 0);
				if (!activityList.isEmpty()){
				for (ResolveInfo app : activityList) {
				    String packageName = app.activityInfo.packageName;
				    
				  if(packageName.contains("com.whatsapp")) {
				               Intent targetedShareIntent = new Intent();
				                targetedShareIntent.setComponent(new ComponentName(packageName, app.activityInfo.name));
				                targetedShareIntent.setAction(Intent.ACTION_SEND);
					             targetedShareIntent.setType("text/plain");
					             targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp");
					             targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "Your Ref Code:"+refCode+" ExamPrep NEET Exam App is Download it here: https://download.example/neet-app");
					             targetedShareIntent.setPackage(packageName);
					             targetedShareIntents.add(targetedShareIntent);
					            }
				              }
				// With a known SMS package the intent is pinned to it. With null it is left
				// unpinned, so any plain-text handler may receive it.
				if(defaultSmsPackageName != null)
				{
					 Intent targetedShareIntent = new Intent();
			            targetedShareIntent.setAction(Intent.ACTION_SEND);
			            targetedShareIntent.setType("text/plain");
			            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "SMS");
			            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "Your Ref Code: "+refCode+" ExamPrep NEET Exam App is Download it here: https://download.example/neet-app");	            
			            targetedShareIntent.setPackage(defaultSmsPackageName);
			            targetedShareIntents.add(targetedShareIntent);
				}
				else {
					 Intent targetedShareIntent = new Intent();
			            targetedShareIntent.setAction(Intent.ACTION_SEND);
			            targetedShareIntent.setType("text/plain");
			            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "SMS");
			            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "Your Ref Code: "+refCode+" ExamPrep NEET Exam App is Download it here: https://download.example/neet-app");
			            targetedShareIntents.add(targetedShareIntent);
					
				}
				
				// Inside this block the list always holds at least the SMS intent. The first entry
				// becomes the chooser's main target and the rest go in EXTRA_INITIAL_INTENTS. For
				// example, with one matching app plus SMS, the app's intent is the main target and
				// SMS is the one extra.
				if(!targetedShareIntents.isEmpty()){
					
						Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
						// Request code 110 is what onActivityResult matches to send the referral.
						startActivityForResult(chooserIntent, 110);
					
				         }
				}
				
				
			}});
		
	}
	
    /**
     * Returns count characters, each chosen by scaling Math.random(), which lies in [0,1), by the
     * alphabet length 36 and truncating to an index from 0 to 35. For example, 0.5 gives index 18,
     * the letter S. A count of 0 returns an empty string.
     */
    public static String randomAlphaNumeric(int count) {
 	   StringBuilder builder = new StringBuilder();
 	   // The post-decrement tests the old value, so for a positive count the loop runs exactly
 	   // count times, e.g. six times for a code of length 6.
 	   while (count-- != 0) {
 	      int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
 	      builder.append(ALPHA_NUMERIC_STRING.charAt(character));
 	   }
 	   return builder.toString();
 	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
	    super.onActivityResult(requestCode, responseCode, data);
	    // responseCode is not checked. The referral is posted whenever the chooser returns under
	    // 110 and the device is online, whether or not anything was actually sent.
	    if (requestCode == 110)
	    {
	      try
		 {
	    	  checkConnectivity monitor = new checkConnectivity();
				boolean stat = monitor.check(getApplicationContext());

				if (stat == true) {
					
					try
					{
					// Sends keyVal and the current refCode. When offline the referral is not sent
					// and no message appears.
					new referFriend().execute(keyVal,refCode);
					}
					catch(Exception e){}
				

				}
		 }
		 catch(Exception e){}
	    }
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Plays the reverse slide transition after the default back handling has finished the
		// activity.
		super.onBackPressed();
		overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both raise the quit prompt. The event is still passed to super.onKeyDown
		// afterwards, so the default key handling goes on as well.
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					Home.this, AlertDialog.THEME_HOLO_LIGHT);
			
			// set dialog message
			
			alertDialogBuilder
					.setMessage("Are you quit the application?");
			alertDialogBuilder.setCancelable(false);
			
			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						   
							// Yes finishes the activity and then kills the whole process, which
							// also stops any download task still running.
							finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);
							
						}
					});
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}

		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override
	protected void onPause() {

		super.onPause();
	}

	
	
	/**
	 * Decides how to obtain the 180-question set. A full stored set offers a choice between
	 * reusing it and downloading a fresh one; any smaller count resumes the download from the next
	 * missing question. If recordCount throws, cnt stays 0 and the resume path is taken.
	 */
	public void takeExam()
	{
		long cnt = 0;
		try
		{
		 DBController controller = new DBController(Home.this);
		controller.open();
		cnt=controller.recordCount();
		controller.close();
		}
		catch(Exception e)
		{}
		
		
		// Only exactly 180 counts as a full set. Any other total, including one above 180, goes to
		// the else branch.
		if(cnt==180)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					Home.this, AlertDialog.THEME_HOLO_LIGHT);

			// set dialog message

			alertDialogBuilder
					.setMessage("You have already downloaded 180 questions. Do you want a new set of Questions?");
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               
                               
                               	 checkConnectivity monitor = new checkConnectivity();
                   				 boolean stat = monitor.check(getApplicationContext());
                   				

                   				 if (stat== true) {
                   					try
                   					{
                   					// A fresh set clears both the stored questions and
                   					// RESULTMASTER, resets their ID counters, and then requests
                   					// from EventId 1.
                   					sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
                       		        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
                   					}
                   					catch(Exception e)
                   					{}
                   					
                   					try
                   					{
                   					sql.execSQL("delete from RESULTMASTER");
                          				sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM RESULTMASTER) WHERE name='RESULTMASTER'");
                   					}
                   					catch(Exception e){}
                   					

                   					try
                   					{
                       				// The flag is written as 1 whenever a download starts and as 0
                       				// when the stored set is reused without downloading.
                       				SharedPreferences.Editor editor = getSharedPreferences(EFLAG, MODE_PRIVATE).edit();
                       				editor.putString(EFLAG,"1");
                       				editor.commit();
                   					}
                   					catch(Exception e)
                   					{}
               						try
                   					{
            						// Qid must be reset before execute because the task reads the
            						// static Qid as the first EventId it posts.
            						Qid="1";
                   					new getLiveQuestions().execute(keyVal);
                   					}
                   					catch(Exception e)
                   					{}

                   				 }
                   				 else
                   				 {
                   					 Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",Toast.LENGTH_LONG).show();
                   				 }
                           	
							
						}
					});
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						// No keeps the stored questions and opens SelfAssessmentNeetExamView
						// directly.
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							
							try
							{
							SharedPreferences.Editor editor = getSharedPreferences(EFLAG, MODE_PRIVATE).edit();
	        				editor.putString(EFLAG,"0");
	        				editor.commit();
							}
							catch(Exception e){}
							
							finish();
       						startActivity(new Intent(getApplicationContext(),SelfAssessmentNeetExamView.class));

						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
			
			
		}
		
		else
		{
			try
			{
				 // The count is taken again here inside its own try block, so a second recordCount
				 // of 180 still reaches the reuse prompt.
				 DBController controller = new DBController(Home.this);
				controller.open();
				long cnt1=controller.recordCount();
				controller.close();
				
				if(cnt1==180)
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Home.this, AlertDialog.THEME_HOLO_LIGHT);

					// set dialog message

					alertDialogBuilder
							.setMessage("You have already downloaded 180 questions. Do you want a new set of Questions?");
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
		                               dialog.cancel();
		                           
		                               
		                               	 checkConnectivity monitor = new checkConnectivity();
		                   				 boolean stat = monitor.check(getApplicationContext());
		                   				

		                   				 if (stat== true) {
		                   					try
		                   					{
		                   					sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
		                       		        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
		                   					}
		                   					catch(Exception e)
		                   					{}
		                   					
		                   					try
		                   					{
		                   					sql.execSQL("delete from RESULTMASTER");
		                          				sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM RESULTMASTER) WHERE name='RESULTMASTER'");
		                   					}
		                   					catch(Exception e){}
		                   					

		                   					try
		                   					{
		                       				SharedPreferences.Editor editor = getSharedPreferences(EFLAG, MODE_PRIVATE).edit();
		                       				editor.putString(EFLAG,"1");
		                       				editor.commit();
		                   					}
		                   					catch(Exception e)
		                   					{}
		               						try
		                   					{
		            						Qid="1";
		                   					new getLiveQuestions().execute(keyVal);
		                   					}
		                   					catch(Exception e)
		                   					{}

		                   				 }
		                   				 else
		                   				 {
		                   					 Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",Toast.LENGTH_LONG).show();
		                   				 }
		                           	
									
								}
							});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									
									try
									{
									SharedPreferences.Editor editor = getSharedPreferences(EFLAG, MODE_PRIVATE).edit();
			        				editor.putString(EFLAG,"0");
			        				editor.commit();
									}
									catch(Exception e){}
									
									finish();
		       						startActivity(new Intent(getApplicationContext(),SelfAssessmentNeetExamView.class));

								}
							});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
					
					
				}
				else
				{
				
				// Resume point: the EventId is one past the number of stored rows. For example, 40
				// stored rows give a Qid of 41, and an empty table gives 1.
				Cursor cnt12=sql.rawQuery("select count(*) from HIFIEDULIVEQUESTIONMASTER", null);
				int rowcount=0;
				if(cnt12.moveToFirst())
				{
					rowcount=cnt12.getInt(0);
				}
				cnt12.close();
				Qid=String.valueOf(rowcount+1);
				
				
				try
				{
					// Marks that a download is starting, the same value the fresh-set path writes.
					SharedPreferences.Editor editor = getSharedPreferences(EFLAG, MODE_PRIVATE).edit();
  				editor.putString(EFLAG,"1");
  				editor.commit();
				}
				catch(Exception e){}
				
				
				 checkConnectivity monitor = new checkConnectivity();
   				 boolean stat = monitor.check(getApplicationContext());

   				 if (stat== true) {
   		        
   						new getLiveQuestions().execute(keyVal);

   					}
     				
     				 else
     				 {
     					 Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",Toast.LENGTH_LONG).show();

     				 }
				
				}
				
			}
			catch(Exception e)
			{}

		}
		

	}
	
	
	/**
	 * Downloads questions through repeated POSTs until 180 rows are stored or a pass adds nothing,
	 * inserting each row through DBController and showing the running count in a progress dialog.
	 * It must be executed with keyVal as its only parameter, after Qid has been set.
	 */
	class getLiveQuestions extends AsyncTask<String, String, String> {
	     
	         
	         /**
	          * On a normal pass values[0] is the stored-row count, shown for example as 50/180. A
	          * failed insert publishes the exception message in its place.
	          */
	         protected void onProgressUpdate(String... values) {
	           
	        	 super.onProgressUpdate(values);
	        	 pd.setMessage(values[0]+"/180 Questions Completed");
	          
	         }
	     
	        /**
	         * Created in onPreExecute on the UI thread and dismissed in onPostExecute or by the
	         * Later button.
	         */
	        ProgressDialog pd;
	        
	          
	         @Override
	         protected void onPreExecute() {
	           
	             super.onPreExecute();
	             pd = new ProgressDialog(Home.this,AlertDialog.THEME_HOLO_LIGHT);
	             pd.setCancelable(false);
	             pd.setMessage("Please wait Synchronizing...");
	             pd.show();
	         }
	          
	       
	         /**
	          * Loop guard. Apart from the break statements, it is set only when closing reader
	          * throws.
	          */
	         private volatile boolean finished = false; 

	        @Override
	         protected String doInBackground(String... params) {
	     
	          BufferedReader reader =null;
			  // Each pass POSTs EventId, KeyVal and SchoolCode to this endpoint and expects a JSON
			  // array of question objects back.
			  String Domain1 = "https://exam-api.example/NEETModelExams.asmx/GetNEETModelExamQuestions?";

			  // Download batches until 180 questions are stored or no more arrive
			  while (!finished) {
				 try {
					 String server = null;
					  // A first connection reads only the Server response header. A missing header
					  // is taken as no connectivity and ends the task with the 404 marker that
					  // onPostExecute checks.
					  URLConnection connServerChk = new URL(Domain1).openConnection();
					  server =  connServerChk.getHeaderField("Server");
					  if(server == null || server == "")
					  {
					  try{reader.close();}catch (Exception ex) {finished = true;}
		        		return "404";	
					  }
					  URLConnection connection =new URL(Domain1).openConnection();
					   connection.setDoOutput(true);
					   // A timeout of zero disables the connect timeout, so the thread waits until
					   // the connection either succeeds or fails.
					   connection.setConnectTimeout(0);
					
					
					 OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
					 // Qid is read again on every pass, so the value advanced at the end of the
					 // previous pass becomes this pass's EventId.
					 wr.write("&EventId="+Qid+"&KeyVal="+params[0]+"&SchoolCode="+SchoolCode);
					     
					wr.flush();

					reader= new BufferedReader(new InputStreamReader(connection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String OutputString = "";
					 while ((OutputString = reader.readLine()) != null)
					  {
						  sb.append(OutputString);
						  
					  }

	                   
	                    // A response that is not a JSON array throws into the outer catch, which
	                    // ends the loop.
	                    JSONArray queues = new JSONArray(sb.toString());
	                    
	                    try
	                    {
	                    
	                    	// An empty array means the server has nothing after this Qid, so
	                    	// downloading stops.
	                    	if(queues.length()==0)
	                    	{
	                    	
	                    		break;
	                    	}
	                    
	                    }
	                    catch(Exception e)
	                    {
	                   	 	break;
	                    }
	                    
	                    for (int i = 0; i < queues.length(); i++)
	                    {

	                           JSONObject row = queues.getJSONObject(i);
	                           // A row that fails to parse or insert is skipped and the batch goes
	                           // on. Each row opens and closes its own DBController.
	                           try 

	                           {
	                          
        	            	    DBController controller = new DBController(Home.this);
        	                	controller.open();
        	                	
        	                	controller.insertRecordLive(row.getInt("Subject_Id"), row.getInt("Cate_Id"), row.getString("Question"), row.getString("Option_A"), row.getString("Option_B"), row.getString("Option_C"),row.getString("Option_D"),row.getString("QuestionImg"),row.getString("soultionImg"),row.getString("Correct_Answer"),row.getString("soultionText"),row.getInt("SubCate_Id"),row.getString("Contextbook"),row.getInt("Id"),row.getString("QuestionMode"));
        	                	
        	                	controller.close();
	                              
	                           } 
	                           catch (Exception e) 
	                           {
	                        	 
	                        	   publishProgress(e.getMessage());
	                        
	                           }

	                    }
	                    
	                    try
	                    {
	                    	
	                    	long cnt = 0;
	                   	 try
	                   	 {
	                   	  DBController controller = new DBController(Home.this);
	                   	controller.open();
	                   	cnt=controller.recordCount();
	                   	controller.close();
	                   	 }
	                   	 catch(Exception e)
	                   	 {
	                   		 break;
	                   	 }
	                    	
	                    		// Stops once the count reaches 180. For example, 120 after the
	                    		// first batch means another pass, and 180 after the second means
	                    		// stop.
	                    		if(cnt>=180)
	                    		{
	                    			break;
	                    		}
	                    	
	                    }
	                    catch(Exception e)
	                    {
	                    	break;
	                    }
	                    
	                
	                try
	                {
	                	// Progress check. If this pass stored no new rows, Qid already equals
	                	// count plus one and the loop breaks instead of asking for the same
	                	// EventId again. Otherwise Qid advances: 50 stored rows make it 51, and 50
	                	// is reported. A following pass that adds nothing then sees 51 equal 51
	                	// and stops.
	                	Cursor cnt12=sql.rawQuery("select count(*) from HIFIEDULIVEQUESTIONMASTER", null);
	        			int rowcount=0;
	        			if(cnt12.moveToFirst())
	        			{
	        				rowcount=cnt12.getInt(0);
	        			}
	        			cnt12.close();
	        			if(Qid.equals(String.valueOf(rowcount+1))) break;
	        			Qid=String.valueOf(rowcount+1);
	        			
	        			publishProgress(String.valueOf(rowcount));
	                	
	                }
	                catch(Exception e)
	                {
	                	break;
	                }
	                
	                }

				  catch (Exception ex) 
					 {
						  
						// Any network, stream or JSON failure ends the loop. Rows stored before
						// the failure remain in the table.
						try{reader.close();}catch (Exception ex1) {finished = true;}
						break;
						
					 }
				 
				 try{reader.close();}catch (Exception ex) {finished = true;}
					
					 }
					 
					 try{reader.close();}catch (Exception ex) {finished = true;}
					 
	             // onPostExecute compares this result only with the 404 marker and recounts the
	             // table itself for the outcome.
	             return Qid;
	         }
	          
	       
	         protected void onPostExecute(String result) {
	      
	             super.onPostExecute(result);
	             try
	             {
	            	 // Only the 404 marker from the Server-header check counts as a connection
	            	 // failure. A loop that ended for any other reason goes on to the row count.
	            	 if(!result.equals("404"))
	            	 {
						 pd.dismiss();
						 long cnt=0;
			                 
							Cursor cnt12=sql.rawQuery("select count(*) from HIFIEDULIVEQUESTIONMASTER", null);
		        			int rowcount=0;
		        			if(cnt12.moveToFirst())
		        			{
		        				rowcount=cnt12.getInt(0);
		        			}
		        			cnt12.close();
		        			cnt=rowcount;
		        			
		        			// Exactly 180 rows is success, and OK opens the exam view. Any other
		        			// count offers a full restart or Later.
		        			if(cnt==180)
		        			{
		        				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
		        						Home.this, AlertDialog.THEME_HOLO_LIGHT);

		        				// set dialog message

		        				alertDialogBuilder
		        						.setMessage("Set of 180 questions downloaded successfully");
		        				alertDialogBuilder.setCancelable(false);
		        				alertDialogBuilder.setPositiveButton("OK",
		        						new DialogInterface.OnClickListener() {
		        							public void onClick(DialogInterface dialog, int id) {
		        								dialog.cancel();
		        						finish();
		        				        startActivity(new Intent(getApplicationContext(),SelfAssessmentNeetExamView.class));
		        							}
		        						});
		        				

		        				// create alert dialog
		        				AlertDialog alertDialog = alertDialogBuilder.create();

		        				// show it
		        				alertDialog.show();
		        				
		        				
		        			}
		        			
		        			else
		        			{
		        			
		        				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this, AlertDialog.THEME_HOLO_LIGHT);
		       				 
								// set dialog message
								alertDialogBuilder.setMessage("You have Downloaded "+rowcount+" Questions Only. So please try again!!!");
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,int id) {
										
										 dialog.cancel();
										 checkConnectivity monitor = new checkConnectivity();
						   				 boolean stat = monitor.check(getApplicationContext());
						   				

						   				 if (stat== true) {
						   					try
						   					{
						   					// Retry discards the partial set and the results and
						   					// starts again from EventId 1, not from the point
						   					// where the download stopped.
						   					sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
						       		        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
						   					}
						   					catch(Exception e)
						   					{}
						   					
						   					try
						   					{
						   					sql.execSQL("delete from RESULTMASTER");
						          				sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM RESULTMASTER) WHERE name='RESULTMASTER'");
						   					}
						   					catch(Exception e){}
						   					
						   					try
						   					{
						   				
						    						Qid="1";
						                           	  new getLiveQuestions().execute(keyVal);
						   					}
						   					catch(Exception e)
						   					{}

						   				 }
						   				 else
						   				 {
						   					 Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",Toast.LENGTH_LONG).show();
						   				 }
										
										
									}
								});
								
								alertDialogBuilder.setNegativeButton("Later",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,int id) {
										
										 dialog.cancel();
										 // Later leaves the partial rows in place. takeExam
										 // resumes from their count plus one on the next attempt.
										 pd.dismiss();
										
										
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
								// show it
								alertDialog.show();
		        		    }

	            	 } 
	            	 else
	            	 {
	            		 try
	            		 {
	            		 pd.dismiss();
	            		 }
	            		 catch(Exception e){}
	            		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this, AlertDialog.THEME_HOLO_LIGHT);
	    					// set dialog message
	    					alertDialogBuilder.setMessage("Internet connectivity is failed...Please check your internet connection.");
	    					alertDialogBuilder.setCancelable(false);
	    					alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
	    						
	    						public void onClick(DialogInterface dialog,int id) {
	    							
	    							dialog.cancel();
	    						}
	    					});

	    					// create alert dialog
	    					AlertDialog alertDialog = alertDialogBuilder.create();

	    					// show it
	    					alertDialog.show();
	            		 
	            	 }
	             }
	             catch(Exception e){}
	             // Closes the dialog even when an exception skipped the dismiss calls above.
	             try
	             {
	             pd.dismiss();
	             }
	             catch(Exception e){}
	         }
		 }
	 	/**
	 	 * Fetches the chapter-wise subject list in one request and, in onPostExecute on the UI
	 	 * thread, inserts each entry into Chapterwise_Subject_Master. doInBackground yields the
	 	 * response body, the 404 marker when no Server header arrives, or an empty string after
	 	 * any failure.
	 	 */
	 	class getChapterwiseSubjectDetails extends AsyncTask<String, String, String> {
	    
	        ProgressDialog pd;
	       
	         
	        @Override
	        protected void onPreExecute() {
	          
	            super.onPreExecute();
	            pd = new ProgressDialog(Home.this,AlertDialog.THEME_TRADITIONAL);
	            pd.setCancelable(false);
	            pd.setMessage("Please wait Synchronizing the Subject Details...");
	            pd.show();
	        }
	         
	           
	        @Override
	        protected String doInBackground(String... params) {
	          
	          String target = "";
	          BufferedReader reader =null;

	             try
					 {
					
					  String Domain1 ="http://exam-api.example/NEETModelExams.asmx/SubjectWiseChapterList?";
					  String server = null;
					  URLConnection connServerChk = new URL(Domain1).openConnection();
					  server =  connServerChk.getHeaderField("Server");
					  if(server == null || server == "")
					  {
						  return "404";
					  }
					  URLConnection connection =new URL(Domain1).openConnection();
					   // A timeout of zero disables the connect timeout, so this thread blocks
					   // until the connection resolves.
					   connection.setConnectTimeout(0);
					   connection.setDoOutput(true);

					    reader= new BufferedReader(new InputStreamReader(connection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					try{
					String OutputString = "";
					 while ((OutputString = reader.readLine()) != null)
					  {
						  sb.append(OutputString);

					  }
					 
	                    
	                    // Returning from inside the try block still runs the finally, which closes
	                    // reader.
	                    return sb.toString();

				}

				  catch (Exception ex) 
					 {
						 
					
				}
				finally {
		            try {

		         	   
		         	   reader.close();

		            }
		             catch (Exception ex) {
		            }
		        } 
				}

				   catch (Exception ex) 
					 {
						
				}
				 
		            
	             // Reached only after an exception. The empty string makes new JSONArray throw in
	             // onPostExecute, whose catch just closes the dialog.
	             return target;
	        }
	         
	      
	        protected void onPostExecute(String result) {
	     
	            super.onPostExecute(result);
	            try
	            {
	            	if(!result.equals("404"))
	            	{
	 	                // A non-array body throws here and lands in the catch that dismisses the
	 	                // dialog, so nothing is inserted.
	 	                JSONArray queues = new JSONArray(result);

	 	                     for (int i = 0; i < queues.length(); i++)
	 	                     {

	 	                            JSONObject row = queues.getJSONObject(i);
	 	                            try 

	 	                            {

	 	                           	 // Values are bound as parameters, with the ids converted to
	 	                           	 // text. This list reads its id from the SubjectId key, and a
	 	                           	 // row missing any key is skipped without stopping the others.
	 	                           	 sql.execSQL("insert into Chapterwise_Subject_Master(Subject_Id,Subject_Name,Category_Id,Category_Name) values(?,?,?,?)", new Object[]{String.valueOf(row.getInt("SubjectId")), row.getString("Subject_Name"), String.valueOf(row.getInt("Cate_Id")), row.getString("Cate_Name")});

	 	                               
	 	                            } 
	 	                            catch (Exception e) 
	 	                            {
	 	                         	   
	 	                         	   
	 	                            }

	 	                     }
	            	}
	            	else
	            	{
	            		pd.dismiss();
	            		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this, AlertDialog.THEME_HOLO_LIGHT);
	   					// set dialog message
	   					alertDialogBuilder.setMessage("Internet connectivity is failed...Please check your internet connection.");
	   					alertDialogBuilder.setCancelable(false);
	   					alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
	   						
	   						public void onClick(DialogInterface dialog,int id) {
	   							
	   							dialog.cancel();
	   						}
	   					});

	   					// create alert dialog
	   					AlertDialog alertDialog = alertDialogBuilder.create();

	   					// show it
	   					alertDialog.show();

	            	}
	            }
	            catch(Exception e)
	            {
	            	pd.dismiss();
	            }
	            pd.dismiss();
	        }
		}
	 
	 
	 /**
	  * Works the same way as getChapterwiseSubjectDetails against a different endpoint, filling
	  * Subject_Master with the question count and total marks per sub-category. It depends on the
	  * same 404 marker and empty-string conventions.
	  */
	 class getSubjectDetails extends AsyncTask<String, String, String> {
	    
	        ProgressDialog pd;
	       
	         
	        @Override
	        protected void onPreExecute() {
	          
	            super.onPreExecute();
	            pd = new ProgressDialog(Home.this,AlertDialog.THEME_TRADITIONAL);
	            pd.setCancelable(false);
	            pd.setMessage("Please wait Synchronizing the Subject Details...");
	            pd.show();
	        }
	         
	           
	        @Override
	        protected String doInBackground(String... params) {
	          
	          String target = "";
	          BufferedReader reader =null;

	             try
					 {
					
					  // A single request with no body is sent here. Unlike the question download,
					  // no key or school code goes with it.
					  String Domain1 ="http://exam-api.example/NEETModelExams.asmx/GetNEETSubCategoryWiseMarks?";
					  String server = null;
					  URLConnection connServerChk = new URL(Domain1).openConnection();
					  server =  connServerChk.getHeaderField("Server");
					  if(server == null || server == "")
					  {
						  return "404";
					  }
					  URLConnection connection =new URL(Domain1).openConnection();
					   connection.setConnectTimeout(0);
					   connection.setDoOutput(true);

					    reader= new BufferedReader(new InputStreamReader(connection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					try{
					String OutputString = "";
					 while ((OutputString = reader.readLine()) != null)
					  {
						  sb.append(OutputString);

					  }
					 
	                    
	                    return sb.toString();

				}

				  catch (Exception ex) 
					 {
						 
					
				}
				finally {
		            try {

		         	   
		         	   reader.close();

		            }
		             catch (Exception ex) {
		            }
		        } 
				}

				   catch (Exception ex) 
					 {
						
				}
				 
		            
	             return target;
	        }
	         
	      
	        protected void onPostExecute(String result) {
	     
	            super.onPostExecute(result);
	            try
	            {
	            	if(!result.equals("404"))
	            	{
	 	                JSONArray queues = new JSONArray(result);

	 	                     for (int i = 0; i < queues.length(); i++)
	 	                     {

	 	                            JSONObject row = queues.getJSONObject(i);
	 	                            try 

	 	                            {

	 	                           	 // No_Of_Questions and Total_Marks are bound as integers,
	 	                           	 // while the id columns are bound as text. A row missing any
	 	                           	 // of the eight keys is skipped.
	 	                           	 sql.execSQL("insert into Subject_Master(Subject_Id,Subject_Name,Category_Id,Category_Name,NoOfQuestion,TotalMarks,Sub_Category_Id,Sub_Category) values(?,?,?,?,?,?,?,?)", new Object[]{String.valueOf(row.getInt("Subject_Id")), row.getString("Subject_Name"), String.valueOf(row.getInt("Cate_Id")), row.getString("Cate_Name"), row.getInt("No_Of_Questions"), row.getInt("Total_Marks"), String.valueOf(row.getInt("SubCatId")), row.getString("SubCatName")});

	 	                               
	 	                            } 
	 	                            catch (Exception e) 
	 	                            {
	 	                         	   
	 	                         	   
	 	                            }

	 	                     }
	            	}
	            	else
	            	{
	            		pd.dismiss();
	            		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this, AlertDialog.THEME_HOLO_LIGHT);
	   					// set dialog message
	   					alertDialogBuilder.setMessage("Internet connectivity is failed...Please check your internet connection.");
	   					alertDialogBuilder.setCancelable(false);
	   					alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
	   						
	   						public void onClick(DialogInterface dialog,int id) {
	   							
	   							dialog.cancel();
	   						}
	   					});

	   					// create alert dialog
	   					AlertDialog alertDialog = alertDialogBuilder.create();

	   					// show it
	   					alertDialog.show();

	            	}
	            }
	            catch(Exception e)
	            {
	            	pd.dismiss();
	            }
	            pd.dismiss();
	        }
		}
	 

/**
 * Posts the student's key and the shared referral code to the referral endpoint; params must be
 * keyVal followed by refCode. The response body is read, but onPostExecute uses it only to tell
 * the 404 marker apart.
 */
class referFriend extends AsyncTask<String, String, String> {
     
     ProgressDialog pd;
     
     @Override
     protected void onPreExecute() {
       
         super.onPreExecute();
         pd = new ProgressDialog(Home.this,AlertDialog.THEME_HOLO_LIGHT);
         pd.setCancelable(false);
         pd.setMessage("Please wait Synchronizing...");
         pd.show();
     }
     
      
    
     @Override
     protected String doInBackground(String... params) {
     
         String target = "";
  
      BufferedReader reader =null;
         try
			 {
			 
			  String Domain1 = "https://exam-api.example/NEETModelExams.asmx/HifiReferFriend?";

			
			 String server = null;
			  URLConnection connServerChk = new URL(Domain1).openConnection();
			  server =  connServerChk.getHeaderField("Server");
			  // The same Server-header probe as the other tasks: a missing header returns the 404
			  // marker without sending the referral.
			  if(server == null || server == "")
			  {
				 
				 return "404";	
			  }
			  URLConnection connection =new URL(Domain1).openConnection();
			   connection.setConnectTimeout(0);
			   connection.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
			// params[1] is the refCode from the last share, sent as OfferCode.
			wr.write("&KeyVal="+params[0]+"&OfferCode="+params[1]);
			wr.flush();

			reader= new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			try{
			String OutputString = "";
			 while ((OutputString = reader.readLine()) != null)
			  {
				  sb.append(OutputString);
				
			  }

             
             // Returning here still runs the finally block, which closes reader.
             return sb.toString();

		}

		  catch (Exception ex) 
			 {
				  
				
		}
		finally {
	        try {

	     	   
	     	   reader.close();

	        }
	         catch (Exception ex) {
	        }
	    }
		 }

		  catch (Exception ex) 
			 {
				  
				
		}
         return target;
    }
     
     @Override
     protected void onPostExecute(String result) {
 
         super.onPostExecute(result);
         try
         {
         // Any result other than the 404 marker counts as done and only closes the dialog. That
         // includes the empty string left by a failure, which shows no error.
         if(!result.equals("404"))
         {
        	 
		 pd.dismiss();

         }
         else
         {
        	 try
        	 {
        	 pd.dismiss();
        	 }
        	 catch(Exception e){}
        	 // Only the missing Server header reaches this notice.
        	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this, AlertDialog.THEME_HOLO_LIGHT);
				// set dialog message
				alertDialogBuilder.setMessage("Internet connectivity is failed...Please check your internet connection.");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog,int id) {
						
						dialog.cancel();
					}
				});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
        	 
         }
         }
         catch(Exception e){}
     }
	}
}
