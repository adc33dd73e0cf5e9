/*
 * Lists the chapters of one subject from the local SQLite database and, when a chapter is tapped,
 * either downloads a ten-question chapter test or opens the notes screen. The subject id comes
 * from the "flag" preference and the chosen chapter id is saved to "cflag" and to
 * AppSharedPreferences. A download runs as a getLiveQuestions task that posts one request per
 * round, keyed by the shared static Qid counter, and inserts each returned question into
 * CHAPTERWISEEXAMQUESTIONMASTER through DBController. When the task ends, the stored row count for
 * the chapter decides between opening the exam view and offering a retry. process and takeExam
 * offer a second, subject-wide route into the same download, which starts with a confirmation
 * dialog.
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

import com.branelix.studentneet.Activity.NotesActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterTestChapterListActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Built once in onCreate from dataModels, so a list position maps directly to an index in
     * dataModels.
     */
    private static CustomAdapter adapter;
    TextView headerName;
    /**
     * Filled from the first Registration_Details row. They stay empty strings if the table is
     * empty or the query fails. keyVal and SchoolCode are sent with every download request.
     */
    String menuName = "", keyVal = "",Student_Id="",SchoolCode="";
    ArrayList<DataModel> dataModels;
    /**
     * subjectid is read from the "flag" preference in onCreate, and subject_id is set only by
     * process. category_id starts from "cflag" and is overwritten when a chapter is tapped.
     */
    String subject_id = "",category_id="",subjectid="";
    private SQLiteDatabase sql;
    String BoardName,ClassName;
    /**
     * Sequence number posted as SyncEvent. It is set to "1" before a fresh download and advanced
     * by the task to the stored row count plus one. Because it is static, every task instance and
     * the activity read and write the same value.
     */
    static String Qid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature has to run before setContentView, which is why the window setup
            // comes first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // When the stored screenshot flag is "1", FLAG_SECURE blocks screenshots and screen
            // recording of this window.
            if (new AppSharedPreferences(getApplicationContext()).getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){

        }
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        setContentView(R.layout.activity_neet_practice_subject_category_list);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        try {
            // If opening fails, sql stays null and each later query throws inside its own try
            // block, leaving the header and list empty.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);

        }catch (Exception e){

        }
        try {
            // Only the first row is read, and any further rows are ignored.
            Cursor cur = sql.rawQuery("SELECT KeyVal,Student_Id,PromoCode FROM Registration_Details", null);
            if (cur.moveToFirst()) {
                keyVal = cur.getString(0);
                Student_Id = String.valueOf(cur.getInt(1));
                SchoolCode = cur.getString(2);
            }
            cur.close();
        }catch (Exception s){

        }
        SharedPreferences sharedPref = getSharedPreferences("flag", Context.MODE_PRIVATE);
        // An empty or non-numeric value makes Integer.parseInt throw below. The catch then skips
        // both the subject header and the chapter list.
        subjectid = sharedPref.getString("flag","");

        SharedPreferences sharedPrefS = getSharedPreferences("cflag", Context.MODE_PRIVATE);
        category_id = sharedPrefS.getString("cflag","");
        TextView txtSubjectName = (TextView) findViewById(R.id.txtSubjectName);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                BoardName = extras.getString("BoardName");
                ClassName = extras.getString("ClassName");
            }
            // The id is parsed to an int before it is concatenated into the SQL, so only a number
            // ever reaches the query text.
            String queryst = "SELECT distinct(SubjectName) FROM CHAPTER_MASTER_TABLE where SubjectId=" + Integer.parseInt(subjectid);
            Cursor curs = sql.rawQuery(queryst, null);
            if(curs.moveToFirst()){
                // The header reads as board, class and the upper-cased subject name joined by " /
                // ".
                txtSubjectName.setText(BoardName + " / " + ClassName + " / " +curs.getString(0).toUpperCase());
            }
            curs.close();
        }catch (Exception e){

        }

        listView = (ListView) findViewById(R.id.list);
        headerName = (TextView) findViewById(R.id.headerName);

        headerName.setText("NEET CHAPTER LIST");

        dataModels = new ArrayList<>();
        try {
            // Grouping by ChapterId yields one row per chapter. Each DataModel gets the
            // upper-cased chapter name, 0, and the chapter id, which getIndex later returns.
            String query1 = "SELECT ChapterId,ChapterName FROM CHAPTER_MASTER_TABLE where SubjectId=" + Integer.parseInt(subjectid) +" group by ChapterId";
            Cursor cur1 = sql.rawQuery(query1, null);
            if (cur1.moveToFirst()) {
                do {
                    dataModels.add(new DataModel(cur1.getString(1).toUpperCase(), 0, cur1.getInt(0)));
                }while(cur1.moveToNext());
            }
            cur1.close();
        }catch (Exception f){

        }
        adapter= new CustomAdapter(dataModels,getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes dataModels directly because the adapter was built from
                    // this same list.
                    DataModel dataModel = dataModels.get(position);
                    try {
                        // The chapter id is saved even when the device is offline. The online
                        // branch below writes the same value again.
                        SharedPreferences sharedPref = getSharedPreferences("cflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("cflag", String.valueOf(dataModel.getIndex()));
                        editor.commit();
                    }catch (Exception g){

                    }

                    // When offline, the tap only saves the chapter id and shows no message.
                    if (new checkConnectivity().check(getApplicationContext())) {
                        category_id = String.valueOf(dataModel.getIndex());
                        SharedPreferences sharedPref = getSharedPreferences("cflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("cflag", category_id);
                        editor.commit();
                        AppSharedPreferences objAppShared = new AppSharedPreferences(ChapterTestChapterListActivity.this);
                        // A menu option of "1" means take a test. Any other value opens
                        // NotesActivity once the chapter id has been stored.
                        String isForTakeTest = objAppShared.getMenuOption();
                        objAppShared.setSelectedChapterId(category_id);

                        if (isForTakeTest.toString().equals("1")) {//For Take Test Purpose
                            try {
                                // Clears the previous question set and then sets the table's
                                // AUTOINCREMENT counter to its largest remaining ID, of which the
                                // delete leaves none.
                                sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                                sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                            } catch (Exception e) {

                            }
                            try {
                                // "eeflag" is written as "1" before every download and as "0" only
                                // when the user keeps an existing set in takeExam.
                                SharedPreferences sharedPreferences = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putString("eeflag", "1");
                                editor1.commit();
                            } catch (Exception e) {

                            }
                            // Restarting at "1" makes the first request ask for the beginning of a
                            // new set.
                            Qid = "1";
                            // Only keyVal and the chapter id are passed, and doInBackground reads
                            // only these two parameters.
                            new getLiveQuestions().execute(keyVal, String.valueOf(dataModel.getIndex()));
                        }else{//For View Notes Purpose
                            startActivity(new Intent(getApplicationContext(),NotesActivity.class));
                        }
                    }
                }catch (Exception e){

                }
            }
        });

        ImageView btnHome=(ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView btnBack=(ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide so that leaving mirrors the left-slide entry set in onCreate.
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes on back or home, then still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Saves the given subject id under "flag" and, when online, asks for confirmation before
     * calling takeExam. When offline, it only shows a dialog asking the user to enable internet.
     */
    public void process(String str) {
        subject_id = str;
        try {
            final SharedPreferences sharedPref = getSharedPreferences("flag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("flag", subject_id);
            editor.commit();

            if (new checkConnectivity().check(getApplicationContext())) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChapterTestChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                dialogBuilder.setMessage("Do you want to take the Test?");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        takeExam();
                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = dialogBuilder.create();
                alert.show();
            }else{
                 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChapterTestChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                dialogBuilder.setMessage("Please enable internet connection.");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = dialogBuilder.create();
                alert.show();
            }
        }catch(Exception ex){

        }
    }

    /**
     * Decides between reusing, replacing or continuing a question set, based on how many questions
     * are stored for subject_id. At 10 or more, the user chooses between re-syncing and using the
     * existing set. Below 10, the download continues from the stored count. At 0, the table is
     * cleared first.
     */
    public void takeExam(){
        long count = 0;
        try {
            DBController controller = new DBController(ChapterTestChapterListActivity.this);
            controller.open();
            // If the controller fails, count stays 0, so the branch below clears the table and
            // starts from the first question.
            count = controller.recordCountSubjectWise(subject_id);
            controller.close();
        }catch (Exception e){

        }
        if(count>=10){
            final AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(ChapterTestChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            dialogBuilder1.setMessage("Already you have downloaded. Do you want to Sync New Set Of Questions?");
            dialogBuilder1.setCancelable(false);
            dialogBuilder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // Connectivity is checked again at tap time because the dialog can stay open
                    // while the network changes.
                    if (new checkConnectivity().check(getApplicationContext())) {
                        try {
                            sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                        }catch (Exception e){

                        }
                        try {
                            SharedPreferences sharedPref = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("eeflag", "1");
                            editor.commit();
                        }catch (Exception e){

                        }
                        try {
                            Qid = "1";
                            // The third parameter, subject_id, is not read by doInBackground.
                            new getLiveQuestions().execute(keyVal, category_id, subject_id);
                        }catch (Exception e){

                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"Please Enable Internet Connection",Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialogBuilder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    try {
                        final SharedPreferences sharedPref = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Choosing "No" keeps the stored questions, marks "eeflag" as "0" and
                        // opens the subject-wise exam view on them.
                        editor.putString("eeflag", "0");
                        editor.commit();
                    }catch (Exception e){

                    }

                    startActivity(new Intent(getApplicationContext(),SubjectwiseAssessmentExamView.class));
                }
            });
            AlertDialog alert1 = dialogBuilder1.create();
            alert1.show();
        } else{
            if(count == 0){
                try {
                    sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                }catch (Exception e){

                }
            }
            try {
                long countDB = 0;
                // Example: with 4 rows stored for the subject, countDB becomes 5 and Qid "5", so
                // the download resumes after the rows already held. With count 0, the table was
                // just cleared and Qid becomes "1".
                Cursor cur = sql.rawQuery("select count(*) from CHAPTERWISEEXAMQUESTIONMASTER where subject_id=?", new String[]{String.valueOf(subject_id)});
                if (cur.moveToFirst()) {
                    countDB = cur.getInt(0);
                }
                cur.close();
                countDB = countDB + 1;
                Qid = String.valueOf(countDB);
                if (new checkConnectivity().check(getApplicationContext())) {
                    try {
                        SharedPreferences sharedPref = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("eeflag", "1");
                        editor.commit();
                    }catch (Exception e){

                    }
                    new getLiveQuestions().execute(keyVal, category_id, subject_id);
                }else{
                    Toast.makeText(getApplicationContext(),"Please Enable Internet Connection",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){

            }

        }
    }

    /**
     * Downloads questions in rounds on a background thread, repeating until the chapter has 10
     * rows, the server returns an empty array, a round adds nothing, or an error occurs. It shows
     * progress in a non-cancelable dialog and reports the outcome in onPostExecute.
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {
        /**
         * Every exit path sets finished, and the check at the bottom of the loop stops the next
         * round. volatile makes a write from the worker thread visible to other threads.
         */
        private volatile boolean finished=false;
        ProgressDialog pd;
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is normally the stored row count, for example "6/10 Questions Completed".
            // After a failed insert it is the exception message, which then appears before the
            // same suffix.
            pd.setMessage(values[0] + "/10 Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts. Making the dialog non-cancelable
            // keeps the user on this screen until onPostExecute dismisses it.
            pd = new ProgressDialog(ChapterTestChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait while collecting Questions...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each pass opens a new connection and sends exactly one request.
            while (true) {
                try {
                    URL url = new URL("https://neetapi.example/NEETApp/NeetChepterTestQuestions?");
                    URLConnection connection = url.openConnection();
                    // Turning on output makes the HTTP connection send the body as a POST.
                    connection.setDoOutput(true);

                    OutputStreamWriter out = new OutputStreamWriter(
                            connection.getOutputStream());
                    // Example: with Qid "1" and chapter 12, the body is
                    // "&SyncEvent=1&KeyVal=…&CateId=12&SchoolCode=…".
                    out.write("&SyncEvent=" + Qid + "&KeyVal=" + params[0] + "&CateId=" + params[1] + "&SchoolCode=" + SchoolCode);
                    out.flush();

                    // Get the response
                    BufferedReader rd = null;
                    String line;
                    String body = "";
                    try {
                        // Response lines are joined without separators, and the joined text must
                        // parse as a JSON array.
                        rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        while ((line = rd.readLine()) != null) {
                            sb = sb.append(line);
                        }
                        body = sb.toString();
                        JSONArray jsonRootObject4 = new JSONArray(body);
                        // An empty array means the server has nothing further to send for this
                        // request, so the download stops.
                        if (jsonRootObject4.length() == 0) {
                            finished = true;
                            break;
                        }
                        for (int i = 0; i < jsonRootObject4.length(); i++) {
                            JSONObject jsonObject3 = jsonRootObject4.getJSONObject(i);
                            try {
                                // A new controller is opened for each question. An insert or key
                                // lookup that throws only skips that row, reports its message
                                // through publishProgress, and lets the loop go on.
                                DBController controller = new DBController(ChapterTestChapterListActivity.this);
                                controller.open();
                                // Keys are read exactly as spelled here, including "soultionImg"
                                // and "soultionText". A missing key or a non-integer id throws for
                                // that row.
                                controller.insertRecordLiveChapterwise(jsonObject3.getInt("Subject_Id"), jsonObject3.getInt("Cate_Id"), jsonObject3.getString("Question"), jsonObject3.getString("Option_A"), jsonObject3.getString("Option_B"), jsonObject3.getString("Option_C"), jsonObject3.getString("Option_D"), jsonObject3.getString("QuestionImg"), jsonObject3.getString("soultionImg"), jsonObject3.getString("Correct_Answer"), jsonObject3.getString("soultionText"), jsonObject3.getInt("SubCate_Id"), jsonObject3.getString("Contextbook"), jsonObject3.getInt("Id"), jsonObject3.getString("QuestionMode"));
                                controller.close();
                            } catch (Exception exception) {
                                final String message = exception.getMessage();
                                publishProgress(message);
                            }
                        }

                        // A failure while counting, or a batch that adds nothing, ends the download
                        try {
                            DBController controller = new DBController(ChapterTestChapterListActivity.this);
                            controller.open();
                            // Counts the rows stored for the requested chapter. At 10 or more, the
                            // set is complete and the loop ends.
                            long couponts = controller.recordCountChapterWise(params[1]);
                            controller.close();
                            if (couponts < 10) {
                                long countDB = 0;
                                Cursor cur = sql.rawQuery("select count(*) from CHAPTERWISEEXAMQUESTIONMASTER", null);
                                if (cur.moveToFirst()) {

                                    countDB = cur.getInt(0);

                                }
                                cur.close();
                                countDB = countDB + 1;
                                // Example: with Qid "4" and 3 rows in the whole table, countDB is
                                // 4, which matches, so the round added nothing and finished is
                                // set. With 6 rows, Qid becomes "7" and progress shows 6.
                                if (String.valueOf(countDB).equals(Qid)) {
                                    finished = true;
                                }
                                Qid = String.valueOf(countDB);
                                publishProgress(String.valueOf(countDB - 1));
                            } else {
                                finished = true;
                                break;
                            }
                        } catch (Exception e) {
                            // There is no break here, so the loop exits through the finished check
                            // after the finally block.
                            finished = true;
                        }
                    } catch (Exception ex) {

                        finished = true;
                        break;
                    } finally {
                        try {
                            // rd is still null if getInputStream threw, and the resulting
                            // exception is swallowed by the empty catch.
                            rd.close();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception ex) {

                    // Covers failures before a response is read, such as opening the connection or
                    // writing the body.
                    finished = true;
                }

                if (finished) {
                    break;
                }
            }
            // Returns the last sequence value reached.
            return Qid;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            long count = 0;
            try {
                // Counts rows for the field category_id, which the chapter tap sets to the tapped
                // chapter's id.
                Cursor cursor = sql.rawQuery("select count(*) from CHAPTERWISEEXAMQUESTIONMASTER where Category_Id=?", new String[]{String.valueOf(category_id)});
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
                // Ten or more rows for the chapter counts as a complete set and leads to
                // ChapterWiseSelfTestExamViewActivity.
                if (count >= 10) {

                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ChapterTestChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    alertDialog1.setMessage("Set of 10 questions downloaded successfully");
                    alertDialog1.setCancelable(false);
                    alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            startActivity(new Intent(getApplicationContext(), ChapterWiseSelfTestExamViewActivity.class));


                        }
                    });
                    AlertDialog alert1 = alertDialog1.create();
                    alert1.show();
                } else {

                    final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ChapterTestChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    // Example: with 7 stored rows, the message reads "You have Downloaded 7
                    // Questions Only. So please try again!!!".
                    alertDialog1.setMessage("You have Downloaded " + count + " Questions Only. So please try again!!!");
                    alertDialog1.setCancelable(false);
                    alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                            // Retrying discards the partial set, resets Qid to "1" and starts a
                            // new task with the same chapter. When offline, it only shows a toast.
                            if (new checkConnectivity().check(getApplicationContext())) {

                                try {
                                    sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                                }catch (Exception e){

                                }
                                try {
                                    Qid = "1";
                                    try {
                                        SharedPreferences sharedPref = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("eeflag", "1");
                                        editor.commit();
                                    }catch (Exception e){

                                    }
                                    new getLiveQuestions().execute(keyVal, category_id, subject_id);
                                }catch (Exception e){

                                }
                            }else{
                                Toast.makeText(getApplicationContext(),"Please Enable Internet Connection",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alertDialog1.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            try {
                                // "Later" also clears the partial set, so no incomplete chapter
                                // test stays in the table.
                                sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                                sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                            }catch (Exception e){

                            }
                        }
                    });
                    AlertDialog alert1 = alertDialog1.create();
                    alert1.show();
                }
            }catch (Exception e){

            }
        }
    }
}
