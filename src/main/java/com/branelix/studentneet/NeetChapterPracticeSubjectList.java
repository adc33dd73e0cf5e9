/*
 * Activity that lists four subject tiles (Physics, Chemistry, Botany, Zoology) under a board
 * spinner and a class spinner, backed by the local SQLite table CHAPTER_MASTER_TABLE. On start, if
 * that table is empty and the device is online, the getChapterListDetails task downloads the
 * chapter list and replaces the table's rows; the sync icon runs the same task on demand. The
 * spinner listeners turn the selected labels into the shared BoardId and ClassId codes, and each
 * tile passes its subject name to process. process looks up the SubjectId, stores it under "flag"
 * in the "flag" preferences and opens NeetChapterPracticeSubjectCategoryList.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeetChapterPracticeSubjectList extends AppCompatActivity {

	/**
	 * Database handle opened in onCreate and shared by the empty-table check, process and the
	 * download task's onPostExecute.
	 */
	SQLiteDatabase sql;
	Spinner board_Name,Class_Name;
	LinearLayout subPhysics,subChemistry,subBotony,subZoology;
	ImageView sync;
	/**
	 * Codes derived from spinner text, where "0" means the placeholder entry is selected: board
	 * "2" is CBSE and "1" is TN State Board, and class is "11" or "12".
	 */
	String BoardId,ClassId;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestWindowFeature has to run before setContentView, so the window setup sits
			// ahead of the layout inflation.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
			// A stored screenshot flag of "1" sets FLAG_SECURE, which blocks screenshots and
			// screen recording of this screen.
			if (appSharedPreferences.getScreenshotFlag().equals("1")) {
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			}
		}catch (Exception e){ }
		setContentView(R.layout.activity_chapter_subjects);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NeetChapterPracticeSubjectList.this));
		overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
		try {
			sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
		}
		catch(Exception e){}


		try {
			// The row count decides whether chapter data exists locally, and zero rows triggers
			// the first download. If the database failed to open, the exception is swallowed here
			// and no download starts.
			Cursor c = sql.rawQuery("select * from CHAPTER_MASTER_TABLE", null);
			int count = c.getCount();
			c.close();

			if (count == 0) {
				checkConnectivity con = new checkConnectivity();
				if (con.check(getApplicationContext())) {
					new getChapterListDetails().execute();
				} else {
					Builder dialog = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage("Please Enable Internet Connection!!");
					dialog.setCancelable(false);
					dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					dialog.show();
				}
			}
		} catch (Exception c) {
		}

		// Preselects CBSE before the spinner listeners are attached, and the board listener later
		// overwrites this value.
		BoardId="2";
		board_Name = (Spinner) findViewById(R.id.board_Name);
		Class_Name = (Spinner) findViewById(R.id.Class_Name);
		sync = (ImageView) findViewById(R.id.sync);
		try{
		subPhysics = (LinearLayout) findViewById(R.id.subPhysics);
		subChemistry = (LinearLayout) findViewById(R.id.subChemistry);
		subBotony = (LinearLayout) findViewById(R.id.subBotony);
		subZoology = (LinearLayout) findViewById(R.id.subZoology);
		}catch(Exception e){

		}
		
		
		subPhysics.setOnClickListener(new View.OnClickListener() {          
			@Override
			public void onClick(View v) {
				
				try{
					// A subject is opened only when neither code is "0". Otherwise the user gets a
					// prompt to choose both options, and the other three tiles repeat this check.
					if (!BoardId.equals("0") && !ClassId.equals("0")){
						process("Physics");
					}
					else{
						Builder dialog1 = new Builder(NeetChapterPracticeSubjectList.this, AlertDialog.THEME_HOLO_LIGHT);
						dialog1.setMessage("Please Select All Options");
						dialog1.setCancelable(false);
						dialog1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog1.show();
					}
				}catch(Exception e){}
			}
		});
		
		subChemistry.setOnClickListener(new View.OnClickListener() {          
			@Override
			public void onClick(View v) {
				try{
					if (!BoardId.equals("0") && !ClassId.equals("0")){
						process("Chemistry");
					}
					else{
						Builder dialog1 = new Builder (NeetChapterPracticeSubjectList.this, 3);
						dialog1.setMessage("Please Select All Options");
						dialog1.setCancelable(false);
						dialog1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog1.show();
					}
				}catch(Exception e){}
			}
		});
		
		subBotony.setOnClickListener(new View.OnClickListener() {          
			@Override
			public void onClick(View v) {
				try{
					if (!BoardId.equals("0") && !ClassId.equals("0")) {
						process("Botany");
					} else {
						Builder dialog1 = new Builder(NeetChapterPracticeSubjectList.this, AlertDialog.THEME_HOLO_LIGHT);
						dialog1.setMessage("Please Select All Options");
						dialog1.setCancelable(false);
						dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog1.show();
					}
				}catch (Exception e){}
			}
		});
		
		subZoology.setOnClickListener(new View.OnClickListener() {          
			@Override
			public void onClick(View v) {
				try{
					if (!BoardId.equals("0") && !ClassId.equals("0")) {
						process("Zoology");
					} else {
						Builder dialog = new Builder(NeetChapterPracticeSubjectList.this, AlertDialog.THEME_HOLO_LIGHT);
						dialog.setMessage("Please Select All Options");
						dialog.setCancelable(false);
						dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog.show();
					}
				}catch (Exception e){}
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {          
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		board_Name.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The listener matches the exact label text, so a label other than these three
				// leaves BoardId unchanged.
				if (board_Name.getSelectedItem().toString().equals("Please Select Board")){
					BoardId="0";
				}
				else if (board_Name.getSelectedItem().toString().equals("CBSE")){
					BoardId="2";
				}
				else if (board_Name.getSelectedItem().toString().equals("TN State Board")){
					BoardId="1";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		Class_Name.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The class spinner is mapped the same way. For example, choosing "12th Std" sets
				// ClassId to "12", which process later binds as the first query argument.
				if (Class_Name.getSelectedItem().toString().equals("Please Select Class")){
					ClassId = "0";
				}
				else if (Class_Name.getSelectedItem().toString().equals("11th Std")){
					ClassId = "11";
				}
				else if (Class_Name.getSelectedItem().toString().equals("12th Std")){
					ClassId = "12";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		sync.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					checkConnectivity con = new checkConnectivity();
					if (con.check(getApplicationContext())) {
						new getChapterListDetails().execute();
					} else {
						Builder dialog = new Builder(NeetChapterPracticeSubjectList.this, AlertDialog.THEME_HOLO_LIGHT);
						dialog.setMessage("Please Enable Internet Connection!!");
						dialog.setCancelable(false);
						dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						dialog.show();
					}
				}catch(Exception e){}
			}
		});
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Plays the right-slide animation, the reverse of the left-slide used on entry.
		overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home finishes the activity, and the key is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resolves the numeric subject for the current board, class and subject name, then hands it to
	 * the next screen through shared preferences rather than the Intent.
	 */
	public void process(String subjectName)
	{
		try {

			String SubjectId="0";
			Cursor c1;
			try {
				// DISTINCT leaves one row per subject id, and only the first row is read. With no
				// match, for example when the table is empty, SubjectId stays "0" and the next
				// screen still opens with "0" stored.
				String select = "SELECT distinct(SubjectId) FROM CHAPTER_MASTER_TABLE WHERE ClassId=? and BoardId=? and SubjectName=? ";
				c1 = sql.rawQuery(select, new String[]{ClassId, BoardId, subjectName});

				if (c1.moveToFirst()) {
					SubjectId=String.valueOf(c1.getInt(0));
				}
				c1.close();
			}catch(Exception e){}

			SharedPreferences pref_flag = getSharedPreferences("flag", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref_flag.edit();
			editor.putString("flag", SubjectId);
			// commit writes the value synchronously, so it is saved before the next activity
			// starts and reads it.
			editor.commit();

			Intent i = new Intent(getApplicationContext(), NeetChapterPracticeSubjectCategoryList.class);
			startActivity(i);
		}catch(Exception e){

		}



	}
	
	/**
	 * Downloads the chapter list off the UI thread. onPreExecute shows a blocking progress dialog,
	 * doInBackground returns the raw body (or "404", or "" on failure), and onPostExecute rebuilds
	 * CHAPTER_MASTER_TABLE from the JSON array and closes the dialog.
	 */
	class getChapterListDetails extends AsyncTask<String, String, String>{
		
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(NeetChapterPracticeSubjectList.this,ProgressDialog.THEME_TRADITIONAL);
			// The dialog cannot be dismissed by the user, so onPostExecute is the only place that
			// closes it.
			pd.setCancelable(false);
			pd.setMessage("Please wait Synchronizing the Chapter Details...");
			pd.show();
			
		}

		@Override
		protected String doInBackground(String... arg0) {
			
			String Location = null,response="";
			BufferedReader reader = null;
	        try{
	            // This first connection serves only as a reachability probe through its response
	            // headers. The real request is made on a separate connection below.
	            URL url = new URL("http://api.example/NEETModelExams.asmx/NEETSubjectChapterList?");
	            // A missing Server header is taken as an unreachable host
	            Location = url.openConnection().getHeaderField("Server");
	            if (Location == null || Location == ""){
	            	response = "404";
	            	return response;
				}
	            url = new URL("http://api.example/NEETModelExams.asmx/NEETSubjectChapterList?");
	            URLConnection conn = url.openConnection();
	            // A connect timeout of zero means the connect waits with no time limit.
	            conn.setConnectTimeout(0);
	            
	            // Enabling output turns the request into a POST whose body is the form string
	            // written next.
	            conn.setDoOutput(true);

	            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	            // The form body carries StudentRef with the value 1.
	            wr.write("&StudentRef=1");
	            wr.flush();

	            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            // Lines are joined with no separator, which keeps a JSON body intact but drops any
	            // line breaks.
	            while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }

	            // If any step above throws, response keeps its initial "" value, and onPostExecute
	            // then fails to parse it.
	            response = sb.toString();
	        }catch(Exception e){
	        	
	        }
	        finally{
	            // reader is still null when the failure happened before the input stream opened,
	            // and that exception is swallowed here.
	            try{
	            	reader.close();
	            }
	            catch(Exception e){}
	        }
			
			return response;
		}
		protected void onPostExecute(String response)
		{
			super.onPostExecute(response);
			try {

				// "404" is the sentinel from the missing-Server-header probe, not an HTTP status
				// read from the response.
				if (response.equals("404")){
					pd.dismiss();
					Builder dialog = new Builder(NeetChapterPracticeSubjectList.this, AlertDialog.THEME_HOLO_LIGHT);
					dialog.setMessage("Internet connectivity is failed...Please check your internet connection.");
					dialog.setCancelable(false);
					dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					dialog.show();
				} else {
					// Parsing happens before the delete, so a body that is not a JSON array throws
					// first and leaves the existing rows in place.
					JSONArray jArray = new JSONArray(response);
					sql.execSQL("delete from CHAPTER_MASTER_TABLE");
					for (int i = 0; i < jArray.length(); i++){
						JSONObject json_data = jArray.getJSONObject(i);
						try{
							// Each object maps CateId to ChapterId and CateName to ChapterName.
							// For example,
							// {"BoardId":2,"ClassId":"11","SubjectId":5,"CateId":"31","SubjectName":"Physics","CateName":"Units"}
							// becomes the row ("2","11","5","31","Physics","Units"). A per-row try
							// skips only the object that fails.
							sql.execSQL("insert into CHAPTER_MASTER_TABLE"
									+ "(BoardId ,ClassId ,SubjectId ,ChapterId ,SubjectName , ChapterName ) "
									+ "values(?,?,?,?,?,?)",
									new Object[]{
											String.valueOf(json_data.getInt("BoardId")),
											json_data.getString("ClassId"),
											String.valueOf(json_data.getInt("SubjectId")),
											json_data.getString("CateId"),
											json_data.getString("SubjectName"),
											json_data.getString("CateName")});
						}
						catch(Exception e){ }
					}
					pd.dismiss();
				}
			} catch (Exception e){
				// When parsing or the delete fails, the dialog is still closed so the screen does
				// not stay blocked.
				try {
					pd.dismiss();
				} catch (Exception e1) { }
			}
			try {
				// Runs after every branch, so the progress dialog is closed even on a path that
				// did not close it above.
				pd.dismiss();
			} catch (Exception e) { }
		}
	}

}
