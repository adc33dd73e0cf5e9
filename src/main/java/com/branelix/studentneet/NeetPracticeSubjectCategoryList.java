/*
 * Lists the categories of one subject from a local SQLite database, and when one is tapped,
 * downloads that category's practice questions from a web service into a local table before
 * opening the exam screen. onCreate reads the student, school code and key value from the
 * registration row and the subject id from the "flag" preferences, then fills the list. A tap
 * stores the category in the "cflag" preferences, clears Practice_Question_Master and starts
 * getLiveQuestions. That task posts repeated requests, using the static Qid as the next question
 * number, until it gets no more questions, reaches 50 stored questions or hits an error.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeetPracticeSubjectCategoryList extends AppCompatActivity {
 private SQLiteDatabase sql;
 /**
  * Shared by the click handler and the download task. It is reset to "1" on each tap, set to the
  * stored count plus one after each batch, and returned as the task's result.
  */
 static String Qid = "";
 String Student_Id = "";
 String SchoolCode = "";
 String keyVal = "";
 String category_id = "";
 /**
  * Holds text from preferences. The queries parse it with Integer.parseInt, so an empty or
  * non-numeric value throws inside the try blocks and leaves the title blank and the list empty.
  */
 String subjectid = "";
 /**List view*/
 ListView listView;
 /**Array list for getting data */
 ArrayList<DataModel> dataModels;
 /**Adapter for designing view */
 private static CustomAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //Hiding the title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences pres = new AppSharedPreferences(getApplicationContext());
            // A stored flag of "1" sets FLAG_SECURE, so the window's contents cannot be captured
            // in screenshots.
            if(pres.getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
      overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
      setContentView(R.layout.activity_neet_practice_subject_category_list);

        // Installs the handler as the default for every thread in the process, not only for this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NeetPracticeSubjectCategoryList.this));

        try {
            // If opening fails, sql stays null and each later query throws NullPointerException,
            // which its own try block swallows.
            sql = this.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }
        try {
            // Only the first registration row is read; with no rows, the three fields keep their
            // empty defaults.
            Cursor cur = sql.rawQuery("select Student_Id,PromoCode,keyval from Registration_Details", null);
            if (cur.moveToFirst()) {
                Student_Id = String.valueOf((cur.getInt(0)));
                SchoolCode = (cur.getString(1));
                keyVal = (cur.getString(2));
            }
            cur.close();
        } catch (Exception e) {
        }
        try{
            SharedPreferences getval = getSharedPreferences("flag", Context.MODE_PRIVATE);
            subjectid = getval.getString("flag", "");
        }
        catch (Exception e)
        {
        }
        TextView subName=(TextView)findViewById(R.id.txtSubjectName);
        try{
            // The id goes through parseInt before it is concatenated, so only an integer reaches
            // the SQL text.
            String subNameq="SELECT distinct(subject_name) FROM subject_master where subject_id="+Integer.parseInt(subjectid);
            Cursor subNameqCur = sql.rawQuery(subNameq,null);
            if (subNameqCur.moveToFirst()) {
                subName.setText(subNameqCur.getString(0).toUpperCase());
            }
            subNameqCur.close();
        }catch (Exception e){

        }
        listView=(ListView)findViewById(R.id.list);

        dataModels = new ArrayList<>();
        try{
            // Grouping by name gives one list row per distinct category name; Category_Id then
            // comes from one of the grouped rows.
            String subNameq="SELECT Category_Id,Category_Name FROM subject_master where subject_id="+Integer.parseInt(subjectid)+" group by Category_Name";
            Cursor subNameqCur = sql.rawQuery(subNameq,null);
            if (subNameqCur.moveToFirst()) {
                do{
                    dataModels.add(new DataModel(subNameqCur.getString(1).toUpperCase(),0,subNameqCur.getInt(0)));
                }while (subNameqCur.moveToNext());

            }
            subNameqCur.close();
        }catch (Exception e){

        }
        // Rows are built before the adapter is set, so the list shows everything in one pass.
        adapter= new CustomAdapter(dataModels,getApplicationContext());
        listView.setAdapter(adapter);
        /* Handle chapter clicks in the list view*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    //Getting the values for click position
                    DataModel dataModel=dataModels.get(position);
                    try {
                        // commit writes synchronously, so the category id is saved before the
                        // download and the exam view that follows.
                        category_id = String.valueOf(dataModel.getIndex());
                        SharedPreferences getval = getSharedPreferences("cflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor1 = getval.edit();
                        mEditor1.putString("cflag" ,String.valueOf(dataModel.getIndex()));
                        mEditor1.commit();
                    }catch (Exception e) {
                    }
                    /**Start from the first question for the selected chapter*/
                    Qid = "1";
                    boolean checkConnection = new checkConnectivity().check(NeetPracticeSubjectCategoryList.this.getApplicationContext());
                    //If internet available, clear old questions and download new ones
                    if (checkConnection) {
                        try {
                            // Removes the questions from any earlier category and then sets the
                            // table's AUTOINCREMENT counter to the largest remaining ID, so new
                            // IDs do not continue from the deleted rows.
                            sql.execSQL("delete from Practice_Question_Master");
                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
                        } catch (Exception e) {
                        }
                        /**Async task for loading questions from the server*/
                        new getLiveQuestions().execute(keyVal, category_id,subjectid);
                    } else {
                        // No download happens offline; the user stays on this list.
                        Toast.makeText(NeetPracticeSubjectCategoryList.this.getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
          final ImageView goHomePage = findViewById(R.id.btnHome);
          goHomePage.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // This activity finishes before Home starts, so going back does not return here.
                  finish();
                  Intent intent = new Intent(getApplicationContext(), Home.class);
                  startActivity(intent);
              }

          });
          final ImageView gobackPage = findViewById(R.id.btnBack);
          gobackPage.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  finish();
                  Intent intent = new Intent(getApplicationContext(), NeetPracticeSubjectList.class);
                  startActivity(intent);
              }

          });
    }

  /**Override onback pressed*/
  @Override
  public void onBackPressed() {
    NeetPracticeSubjectCategoryList.super.onBackPressed();
    overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
  }

  /**Device back and home button handling*/
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Both keys close this screen and open the subject list; the event is still passed on to the
    // superclass afterwards.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
      Intent i = new Intent(getApplicationContext(), NeetPracticeSubjectList.class);
      finish();
      startActivity(i);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Takes keyVal, category id and subject id as its three parameters, and returns either Qid or
   * "404", which tells onPostExecute that the download failed.
   */
  class getLiveQuestions extends AsyncTask<String, String, String> {
    /**Progress dialog for downloading questions*/
    ProgressDialog pd;
    /**
     * Set on any stop condition; the outer loop checks it at the end of each pass.
     */
    private volatile boolean finished = false;

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
      // values[0] is the number of stored questions, published after each batch.
      pd.setMessage(values[0] + " Questions Completed");
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pd = new ProgressDialog(NeetPracticeSubjectCategoryList.this, ProgressDialog.THEME_HOLO_LIGHT);
      // Not cancelable, so the user cannot dismiss the dialog while the loop runs.
      pd.setCancelable(false);
      pd.setMessage("Please wait while loading questions...");
      pd.show();
    }

    @Override
    /**Downloading question from server*/
    protected String doInBackground(final String... params) {
      BufferedReader reader = null;
      while(true)
      {
        try {
          //Check that the server answers with a Server header
          URL versionUrl = new URL("https://practice.example/NEETApp/ChapterPractice?");
          // getHeaderField opens the connection. A response without a Server header returns "404".
          // reader is still null at this point, so the close throws and the empty catch swallows
          // it.
          URLConnection versionConn = versionUrl.openConnection();
          String version = versionConn.getHeaderField("Server");
          if(version==null||version.isEmpty()) {
            try {
              reader.close();
            } catch (Exception xyz) {
            }
            return "404";
          }
          /**Getting Question from web api*/
          // Defined URL  where to send data
          URL url = new URL("https://practice.example/NEETApp/ChapterPractice?");
          URLConnection conn = url.openConnection();
          // A zero timeout means the connection attempt waits without limit.
          conn.setConnectTimeout(0);
          // Send POST data request
          conn.setDoOutput(true);

          /**Data to post*/
          OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
          // Posts a form body where SyncEvent is the next question number. The subject id in
          // params[2] is used only in the local count queries, not sent.
          wr.write("&SyncEvent=" + Qid + "&KeyVal=" + params[0] + "&CateId=" + params[1] + "&SchoolCode=" + SchoolCode);
          wr.flush();

          // Get the server response
          //getting the reponse from server
          reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
          StringBuilder sb = new StringBuilder();
          String line = null;
          //Reading the data
          // Read Server Response
          while ((line = reader.readLine()) != null) {
            // Append server response in string
            sb.append(line);
          }
          reader.close();
          //Getting the data
          String text = sb.toString();
          // The body must be a JSON array; anything else throws JSONException, which the outer
          // catch handles.
          JSONArray jsonarray = new JSONArray(text);
          // An empty array means the server has no more questions. The current Qid is returned,
          // which leads to the exam view.
          if (jsonarray.length() == 0) {
            finished = true;
            try {
              reader.close();
            } catch (Exception e) {
            }
            return Qid;
          }
          for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonobject = jsonarray.getJSONObject(i);
            if (jsonobject != null) {
              try {
                // Each question opens and closes its own DBController. A failed insert sets
                // finished but the rest of the batch is still tried, so the loop ends after this
                // pass.
                DBController db = new DBController(NeetPracticeSubjectCategoryList.this);
                db.open();
                db.insertRecordPractice(jsonobject.getInt("Subject_Id"),jsonobject.getInt("Cate_Id"),jsonobject.getString("Question"),jsonobject.getString("Option_A"),jsonobject.getString("Option_B"),jsonobject.getString("Option_C"),jsonobject.getString("Option_D"),jsonobject.getString("QuestionImg"),jsonobject.getString("soultionImg"),jsonobject.getString("Correct_Answer"),jsonobject.getString("soultionText"),jsonobject.getString("Contextbook"),jsonobject.getInt("Id"),jsonobject.getString("QuestionMode"));
                db.close();
              } catch (Exception e) {
                finished = true;
              }
            }
          }
          int count = 0;
          try {
            /**Stop once 50 questions are stored for this chapter*/
            Cursor cur = sql.rawQuery("select count(*) from Practice_Question_Master where Category_Id="+params[1]+" and Subject_Id="+Integer.parseInt( params[2]), null);
            if (cur.moveToFirst()) {
              count = cur.getInt(0);
            }
            cur.close();
            if (count >= 50) {
              finished = true;
              reader.close();
              return Qid;
            }
          } catch (Exception e) {
            try {
              finished = true;
              reader.close();
            } catch (Exception e1) {
            }
            return Qid;
          }
          try {
            /**Next question id to request and count for the progress dialog*/
            Cursor cur = sql.rawQuery("select count(*) from Practice_Question_Master where Category_Id="+params[1]+" and Subject_Id="+Integer.parseInt( params[2]), null);
            int count11 = 0;
            if (cur.moveToFirst()) {
              count11 = cur.getInt(0);
            }
            cur.close();
            count11 = count11 + 1;
            Qid = String.valueOf(count11);
            publishProgress(String.valueOf(count11 - 1));
          } catch (Exception e) {
            try {
              finished = true;
              reader.close();
            } catch (Exception e1) {
            }
            return Qid;
          }
        } catch (Exception e) {
          finished = true;
          try {
            reader.close();
          } catch (Exception e1) {
          }
          if (Qid.equals("1")) {
            return "404";
          }
        }
        // When nothing set finished, the loop requests the next batch with the updated Qid.
        if(finished) {
          return Qid;
        }
      }
    }
    @Override
    protected void onPostExecute(String file_url) {
      super.onPostExecute(file_url);
      // On "404" this screen stays open and shows a dialog. Any other result, including a partial
      // download, closes it and opens NeetPracticeExamView.
      if (file_url.equals("404")) {
        try {
          pd.dismiss();
        } catch (Exception e) { }
        //Make failed dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(NeetPracticeSubjectCategoryList.this, ProgressDialog.THEME_HOLO_LIGHT);
        builder.setMessage("Internet connectivity is failed...Please check your internet connection.");
        builder.setCancelable(false);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
          }
        });
        try {
          builder.show();
        } catch (Exception e) { }
      } else {
        try {
          pd.dismiss();
        } catch (Exception e) { }
        finish();
        Intent i = new Intent(getApplicationContext(), NeetPracticeExamView.class);
        startActivity(i);
      }
    }
  }

}
