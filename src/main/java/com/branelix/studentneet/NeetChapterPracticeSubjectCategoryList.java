/*
 * Lists the chapter-practice categories of the subject chosen on an earlier screen and, when one
 * is tapped while online, downloads that category's questions into the local database and then
 * opens the exam view. onCreate reads the student id, promo code and key from
 * Registration_Details, reads the subject id stored under "flag", and fills the list from
 * Chapterwise_Subject_Master. A tap stores the category id under "cflag", empties
 * Chapter_Practice_Question_Master and starts getLiveQuestions with the key, category id and promo
 * code in that order. The task posts one request, inserts each returned row through DBController,
 * and its result picks between an error dialog and NeetChapterPracticeExamView.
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

public class NeetChapterPracticeSubjectCategoryList extends AppCompatActivity {
    /**
     * Rows behind the list; the click handler reads the tapped row by the same position the
     * adapter shows it at.
     */
    ArrayList<DataModel> dataModels;
    ListView listView;
    /**
     * Being static, the adapter outlives this activity instance until the next onCreate replaces
     * it.
     */
    private static CustomAdapter adapter;
    private SQLiteDatabase sql;
    /**
     * These empty defaults stay when Registration_Details has no row, and the request then sends
     * empty keyval and SchoolCode values.
     */
    String Student_Id="",SchoolCode="",keyVal="",category_id="",subjectid="";
    /**
     * Returned by the download task when it succeeds; the click handler sets it to "1" before each
     * download.
     */
    static String Qid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // The title bar must be removed before setContentView. When the stored screenshot flag
            // is "1", FLAG_SECURE blocks screenshots and screen recording here; any exception only
            // skips these window settings.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences sharedPreferences=new AppSharedPreferences(getApplicationContext());
            String val=sharedPreferences.getScreenshotFlag();
            if(val.equals("1"))
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        catch (Exception e){}
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        setContentView(R.layout.activity_neet_chapter_practice_subject_category_list);
        // Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
        // from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NeetChapterPracticeSubjectCategoryList.this));
            try {
            // If opening fails, sql stays null and each later query throws into its own catch,
            // leaving the fields at their defaults.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception e){}
        //Fetching student data
        try
        {
            // Only the first registration row is read, and the integer Student_Id is kept as text.
            Cursor c2=sql.rawQuery("select Student_Id,PromoCode,keyval from Registration_Details", null);
            if(c2.moveToFirst())
            {
                Student_Id=String.valueOf(c2.getInt(0));
                SchoolCode=c2.getString(1);
                keyVal=c2.getString(2);
            }
            c2.close();
        }
        catch (Exception e){}

        TextView txtSubjectName=(TextView)findViewById(R.id.txtSubjectName);
        //Fetching selected subject id
        SharedPreferences settings = getSharedPreferences("flag", Context.MODE_PRIVATE);
        // This local hides the subjectid field, which stays empty. With no stored flag the value
        // is "" and Integer.parseInt throws, so the title stays blank and the list query shows the
        // exception message in a toast.
        String subjectid = settings.getString("flag", "");
        try
        {
            // The id is parsed to an integer before it is joined into the SQL, so for a stored "4"
            // the query ends in "SubjectId=4".
            String Cate="SELECT distinct(SubjectName) FROM CHAPTER_MASTER_TABLE where SubjectId="+Integer.parseInt(subjectid);
            Cursor c1 = sql.rawQuery(Cate, null);
            if (c1.moveToFirst()) {
                txtSubjectName.setText(c1.getString(0).toUpperCase());
            }
            c1.close();
        }
        catch (Exception e)
        {
        }
        //cataegory list
        listView=(ListView)findViewById(R.id.list);
        dataModels= new ArrayList<>();
        try
        {
            String Cate="SELECT Category_Id,Category_Name FROM Chapterwise_Subject_Master where Subject_Id="+Integer.parseInt(subjectid)+" order by Category_Id";
            Cursor c1 = sql.rawQuery(Cate, null);
            if (c1.moveToFirst()) {
                do {
                    // Each row carries the upper-cased category name and its Category_Id as the
                    // index that the click handler later reads with getIndex; rows arrive in
                    // Category_Id order.
                    dataModels.add(new DataModel(c1.getString(1).toUpperCase(), 0, c1.getInt(0)));
                }
                while (c1.moveToNext());
            }
            c1.close();
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
        adapter= new CustomAdapter(dataModels,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    DataModel dataModel=dataModels.get(position);
                    try
                    {
                        // commit writes synchronously, so "cflag" holds the tapped category before
                        // the exam view can read it.
                        category_id=String.valueOf(dataModel.getIndex());
                        SharedPreferences.Editor editor = getSharedPreferences("cflag", Context.MODE_PRIVATE).edit();
                        editor.putString("cflag", String.valueOf(dataModel.getIndex()));
                        editor.commit();
                    }
                    catch (Exception e){}

                    checkConnectivity ch=new checkConnectivity();
                    // When offline only a toast appears; the stored category id is still updated.
                    if(ch.check(getApplicationContext())==true) {
                        try {
                            // Questions from an earlier download are removed first, and the stored
                            // AUTOINCREMENT value is set to the largest ID left in the table,
                            // which after the delete is NULL.
                            sql.execSQL("delete from Chapter_Practice_Question_Master");
                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapter_Practice_Question_Master) WHERE name='Chapter_Practice_Question_Master'");
                        } catch (Exception e) {
                        }
                        // doInBackground returns this value when the request and response parsing
                        // succeed. Any value other than "404" opens the exam view, even if no
                        // rows were stored.
                        Qid = "1";
                        getLiveQuestions ex = new getLiveQuestions();
                        // The order matters: doInBackground reads aurl[0] as keyval, aurl[1] as
                        // CateId and aurl[2] as SchoolCode.
                        ex.execute(keyVal, category_id, SchoolCode);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){}

            }});
        ImageView btnHome=(ImageView)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home closes this screen and opens Home in its place.
                finish();
                startActivity(new Intent(getApplicationContext(), Home.class));
            }
        });

        ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button closes the screen without the slide-out transition that
                // onBackPressed plays.
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this screen and starts NeetChapterPracticeSubjectList, and the event
        // is still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(getApplicationContext(), NeetChapterPracticeSubjectList.class));
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            startActivity(new Intent(getApplicationContext(), NeetChapterPracticeSubjectList.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    class getLiveQuestions extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * Loop condition of doInBackground; every path through the loop body sets it to false or
         * returns, so the body runs once per task.
         */
        private volatile boolean running = true;

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The dialog text becomes the first progress value followed by " Questions Completed".
            pd.setMessage(values[0] + " Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NeetChapterPracticeSubjectCategoryList.this, ProgressDialog.THEME_HOLO_LIGHT);
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            BufferedReader reader = null;
            do {

                try {
                    // Defined URL  where to send data

                    String server = new URL("https://neetapi.example/NEETApp/NeetAppSubjectChapterWisePractice?").openConnection().getHeaderField("Server");
                    if (server == null || server == "") {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                        return "404";
                    }

                    URL url = new URL("https://neetapi.example/NEETApp/NeetAppSubjectChapterWisePractice?");
                    URLConnection conn = url.openConnection();
                    // A connect timeout of zero means the connection waits without limit.
                    conn.setConnectTimeout(0);
                    // Send POST data request
                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    // For key "k", category 3 and code "S" the body is
                    // "&keyval=k&CateId=3&events=1&AppVersion=1&SchoolCode=S".
                    wr.write("&keyval=" + aurl[0] + "&CateId=" + aurl[1] + "&events=1&AppVersion=1&SchoolCode=" + aurl[2]);
                    wr.flush();

                    // Get the server response

                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    // Lines are joined without separators, which is fine for JSON text.
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line);
                    }
                    reader.close();

                    // Append Server Response To Content String
                    String Content = sb.toString();

                    // The body must be a JSON array. Anything else throws, the loop ends and "404"
                    // is returned.
                    JSONArray ja = new JSONArray(Content);
                    JSONObject jo;
                    // An empty array inserts nothing, yet the task still returns Qid and the exam
                    // view opens.
                    if (ja.length() != 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            jo = ja.getJSONObject(i);
                            if (jo != null) {
                                try {
                                    // A DBController is opened and closed for each row; a row
                                    // missing any read key throws, is skipped, and the loop goes
                                    // on with the next row.
                                    DBController con = new DBController(NeetChapterPracticeSubjectCategoryList.this);
                                    con.open();
                                    con.insertRecordChapterPractice(jo.getInt("Subject_Id"), jo.getInt("Cate_Id"), jo.getString("Question"), jo.getString("Option_A"), jo.getString("Option_B"),
                                            jo.getString("Option_C"), jo.getString("Option_D"), jo.getString("QuestionImg"), jo.getString("soultionImg"), jo.getString("Correct_Answer"), jo.getString("soultionText"), jo.getString("Contextbook"), jo.getInt("Id"), jo.getString("QuestionMode"));
                                    con.close();
                                } catch (Exception e) {
                                    running = false;
                                }
                            }
                        }
                        running = false;
                    } else {
                        running = false;
                    }
                } catch (Exception e) {
                    running = false;
                    // Any failure in connecting, writing, reading or parsing the body ends the
                    // task with "404".
                    return "404";
                } finally {
                    try {
                        // The finally block also runs on both return paths inside the try, so the
                        // reader is closed whenever it was opened.
                        reader.close();
                    } catch (Exception ex) {
                    }
                }
            } while (running == true);

            // On success this is the "1" that the click handler set before starting the task.
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A "404" result shows a dialog whose Close button only cancels it, leaving this list
            // on screen for another try.
            if (result.equals("404")) {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(NeetChapterPracticeSubjectCategoryList.this, AlertDialog.THEME_HOLO_LIGHT);
                builder1.setMessage("Internet connectivity is failed...Please check your internet connection.");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                try {
                    alert11.show();
                } catch (Exception e) { }
            } else {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                // This activity is not finished, so leaving the exam view returns to this list.
                startActivity(new Intent(getApplicationContext(), NeetChapterPracticeExamView.class));
            }
        }
    }
}
