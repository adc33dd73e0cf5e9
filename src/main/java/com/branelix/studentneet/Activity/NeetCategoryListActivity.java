/*
 * Lists the question categories of the subject whose id is stored in the "flag" preferences, and
 * downloads practice questions for the one the user taps. onCreate reads the student's
 * registration row and the subject rows from the local SQLite database and fills the RecyclerView
 * through CategoryListAdapter, which calls back into categoryItemClickListerner. A tap clears
 * Practice_Question_Master and starts getLiveQuestions, which posts to the server in batches and
 * stores each returned question. The static Qid is shared by the tap handler and the task: it
 * holds the offset sent with each request. The task opens NeetPracticeExamView once downloading
 * stops, or shows an error dialog.
 */
package com.branelix.studentneet.Activity;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Adapter.CategoryListAdapter;
import com.branelix.studentneet.DBController;
import com.branelix.studentneet.Interface.NeetCategoryClickListener;
import com.branelix.studentneet.NeetPracticeExamView;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.branelix.studentneet.checkConnectivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements NeetCategoryClickListener so the adapter can pass the tapped category id straight to
 * categoryItemClickListerner.
 */
public class NeetCategoryListActivity extends AppCompatActivity implements NeetCategoryClickListener {
    //RecyclerView
    RecyclerView recyclerView;
    //Adapter
    private CategoryListAdapter adapter;
    //categoryListModelList
    private List<com.branelix.studentneet.Models.CategoryListModel> categoryListModelList;
    //ImageView
    ImageView btnBack, btnHome, subject_pic;
    TextView subject_name;
    //LinearLayout
    LinearLayout no_record;
    /**
     * Static, so it is shared by every instance; onCreate replaces it with an empty list each time
     * the screen opens.
     */
    public static ArrayList<com.branelix.studentneet.Models.CategoryListModel> modelvalue;
    //Category id
    String category_id = "";
    //Subject id and registration details
    String subjectid = "", Student_Id = "", SchoolCode = "", keyVal = "";
    //SQLite Database
    private SQLiteDatabase sql;

    /**
     * cnt holds the number of subject_master rows for the subject; srno numbers the listed
     * categories from 1 in query order.
     */
    int cnt = 0, srno = 0;
    /**
     * Offset of the next batch to request, sent as SyncEvent. It is reset to "1" on each tap and
     * becomes stored count + 1 after every batch.
     */
    static String Qid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neet_category_list);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnHome = (ImageView) findViewById(R.id.btnHome);

        //Recycler View UI
        recyclerView = findViewById(R.id.recycler_view);
        no_record = (LinearLayout) findViewById(R.id.no_record);
        subject_pic = (ImageView) findViewById(R.id.subject_pic);
        subject_name = (TextView) findViewById(R.id.subject_name);


        // Both lists are created before any query so the first adapter gets an empty, non-null
        // list.
        modelvalue = new ArrayList<>();
        //Init ArrayList
        categoryListModelList = new ArrayList<>();

        // A screenshot flag of "1" sets FLAG_SECURE, which blocks screenshots and screen recording
        // of this window; any failure reading the flag leaves the window unchanged.
        try {
            AppSharedPreferences mSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenOff = mSharedPreferences.getScreenshotFlag();
            if (screenOff.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {

        }


        //Opening local database

        try {
            // The same database file holds Registration_Details, subject_master and
            // Practice_Question_Master. If opening fails, sql stays null and each later query
            // throws into its own empty catch.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e3) {
        }
        try {
            // Only the first registration row is read; with no rows the three ids stay empty
            // strings and are still sent to the server.
            Cursor c = sql.rawQuery("select Student_Id,PromoCode,keyval from Registration_Details", null);
            if (c.moveToFirst()) {
                Student_Id = String.valueOf(c.getInt(0));
                SchoolCode = c.getString(1);
                keyVal = c.getString(2);
            }
            c.close();
        } catch (Exception ex) {
        }

        // The subject id is kept as a string; an empty or non-numeric value makes every
        // Integer.parseInt below throw, so the name and list queries are skipped.
        SharedPreferences get = getSharedPreferences("flag", Context.MODE_PRIVATE);
        subjectid = get.getString("flag", "");

        try {
            String query = "SELECT distinct(subject_name) FROM subject_master where subject_id=" + Integer.parseInt(subjectid);
            Cursor mCursor = sql.rawQuery(query, null);
            if (mCursor.moveToFirst()) {
                subject_name.setText(mCursor.getString(0).toUpperCase());
            }
            mCursor.close();
        } catch (Exception exception) {
        }
        // Only ids 43 to 46 choose an icon; any other id keeps the image set in the layout.
        if (subjectid.equals("43")) {
            subject_pic.setImageResource(R.drawable.ic_atom);
        } else if (subjectid.equals("44")) {
            subject_pic.setImageResource(R.drawable.ic_chemistry);
        } else if (subjectid.equals("45")) {
            subject_pic.setImageResource(R.drawable.ic_plant);
        } else if (subjectid.equals("46")) {
            subject_pic.setImageResource(R.drawable.ic_butterfly);
        }

        //Init adapter
        adapter = new CategoryListAdapter(this, categoryListModelList,this::categoryItemClickListerner);
        //Set adapter
        recyclerView.setAdapter(adapter);
        //Calling item Recyclerview
        populateList();
        // A first count decides between showing the list and showing the empty-state view.
        try {
            Cursor sms = sql.rawQuery("SELECT * FROM subject_master where subject_id=" + Integer.parseInt(subjectid) + " ", null);
            if (sms.getCount() >= 1) {
                cnt = sms.getCount();
            } else {
                cnt = 0;
            }
            sms.close();
            if (cnt >= 1) {
                // A fresh list is built and a new adapter replaces the empty one set above,
                // because the adapter was given the old list object.
                categoryListModelList = new ArrayList<>();
                String query = "SELECT Category_Id,Category_Name FROM subject_master where subject_id=" + Integer.parseInt(subjectid) + " group by Category_Name";
                Cursor mCursor = sql.rawQuery(query, null);
                if (mCursor.moveToFirst()) {
                    do {
                        // With a subject having categories "A" and "B", the rows get SrNo "1" and
                        // "2".
                        srno++;

                        com.branelix.studentneet.Models.CategoryListModel dlm = new com.branelix.studentneet.Models.CategoryListModel();
                        dlm.setCategoryId(String.valueOf(mCursor.getInt(0)));
                        dlm.setCategoryName(mCursor.getString(1));
                        dlm.setSrNo(String.valueOf(srno));
                        categoryListModelList.add(dlm);

                    } while (mCursor.moveToNext());

                    adapter = new CategoryListAdapter(this, categoryListModelList, this::categoryItemClickListerner);
                    //Set adapter
                    recyclerView.setAdapter(adapter);
                    populateList();
                }
                mCursor.close();
                recyclerView.setVisibility(View.VISIBLE);
                no_record.setVisibility(View.GONE);
            } else {
                // No subject rows: the empty-state view replaces the list.
                no_record.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }



        // Home closes this screen before opening MenuActivity, so it is not left on the back
        // stack.
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both finish the activity, and the key is still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Initial Recycler View
    public void populateList() {


        // A one-column grid makes the list look like a vertical list; the cache settings keep up
        // to 20 off-screen rows bound.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }



    //Click listener on RecyclerView
    @Override
    public void categoryItemClickListerner(String item) {
        // The tapped id is saved under "cflag" with commit(), which writes synchronously before
        // the download starts.
        try {
            category_id = item;
            //Category ID SharedPreferences
            SharedPreferences sp = getSharedPreferences("cflag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("cflag", String.valueOf(item));
            editor.commit();
        } catch (Exception e) {
        }
        // Each tap restarts the download from the first batch.
        Qid = "1";

        checkConnectivity cn = new checkConnectivity();
        if (cn.check(getApplicationContext())) {
            try {
                // Old questions are deleted first so the count in getLiveQuestions only sees this
                // category's new rows; the sqlite_sequence update sets the table's AUTOINCREMENT
                // counter to the emptied table's MAX(ID).
                sql.execSQL("delete from Practice_Question_Master");
                sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
            } catch (Exception ex) {
            }
            getLiveQuestions j = new getLiveQuestions();
            // Parameter order matters: doInBackground reads param[0] as the key, param[1] as the
            // category and param[2] as the subject.
            String[] myString = {keyVal, category_id, subjectid};
            j.execute(myString);
        } else {
            Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the batched download off the UI thread, reports progress to a blocking dialog, and
     * opens the exam view or an error dialog when done.
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {
        /**
         * Ends the do/while loop; every `continue` after setting it jumps to the loop test and so
         * stops the download.
         */
        private volatile boolean finished = false;
        ProgressDialog pd;

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The value is the number of stored questions after the latest batch, e.g. "20
            // Questions Completed".
            pd.setMessage(values[0] + " Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pd = new ProgressDialog(NeetCategoryListActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait while loading questions...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            BufferedReader reader = null;
            // Each pass sends the current Qid and stores the returned batch. Example: a first
            // batch of 20 gives a count of 20, Qid "21" and a second request with SyncEvent=21;
            // the loop stops once the count reaches 50, on an empty array, or on any failure.
            do {
                try {

                    String headerName = "Server";
                    URL url = new URL("https://api.example/NEETApp/ChapterPractice?");
                    URLConnection connection = url.openConnection();
                    // getHeaderField makes this first connection just to read the Server response
                    // header.
                    String headerValue = connection.getHeaderField(headerName);
                    // Only proceed when the server answers with a Server header
                    if (headerValue != null && !headerValue.isEmpty()) {

                        URL url1 = new URL("https://api.example/NEETApp/ChapterPractice?");
                        URLConnection uc = url1.openConnection();
                        // A timeout of 0 means connecting waits with no time limit.
                        uc.setConnectTimeout(0);
                        uc.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());

                        // The body is form-encoded by hand; the values are not URL-encoded.
                        wr.write("&SyncEvent=" + Qid + "&KeyVal=" + param[0] + "&CateId=" + param[1] + "&SchoolCode=" + SchoolCode);
                        wr.flush();

                        reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                    } else {
                        try {
                            reader.close();

                        } catch (Exception ex) {
                        }
                        // A missing or empty Server header stops the task at once with "404".
                        return "404";
                    }


                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line);
                    }
                    String strRes = sb.toString();
                    reader.close();
                    try {
                        JSONArray jsonArray = new JSONArray(strRes);
                        // An empty array means the server has no more questions, so the loop ends.
                        if (jsonArray.length() == 0) {
                            finished = true;
                            continue;
                        }

                        // Every object is inserted through its own DBController, opened and closed
                        // per row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);

                            if (jsonObj != null) {

                                try {
                                    DBController dbcontroller = new DBController(NeetCategoryListActivity.this);
                                    dbcontroller.open();
                                    dbcontroller.insertRecordPractice(jsonObj.getInt("Subject_Id"),
                                            jsonObj.getInt("Cate_Id"),
                                            jsonObj.getString("Question"),
                                            jsonObj.getString("Option_A"),
                                            jsonObj.getString("Option_B"),
                                            jsonObj.getString("Option_C"),
                                            jsonObj.getString("Option_D"),
                                            jsonObj.getString("QuestionImg"),
                                            jsonObj.getString("soultionImg"),
                                            jsonObj.getString("Correct_Answer"),
                                            jsonObj.getString("soultionText"),
                                            jsonObj.getString("Contextbook"),
                                            jsonObj.getInt("Id"),
                                            jsonObj.getString("QuestionMode")
                                    );
                                    dbcontroller.close();
                                } catch (Exception sz) {

                                    // A row with a missing key or a failed insert marks the loop
                                    // finished, but the remaining objects are still tried and the
                                    // count below still runs.
                                    finished = true;
                                }
                            }
                        }

                    } catch (Exception e2) {
                        // A response that is not a JSON array ends the loop, keeping whatever was
                        // stored.
                        finished = true;
                        continue;
                    }

                    long count = 0;
                    try {
                        // The stored total for this category and subject decides whether to fetch
                        // more.
                        Cursor mCursor = sql.rawQuery("select count(*) from Practice_Question_Master where Category_Id=" + param[1] + " and Subject_Id=" + Integer.parseInt(param[2]), null);

                        if (mCursor.moveToFirst()) {
                            count = mCursor.getInt(0);
                        }

                        mCursor.close();
                    } catch (Exception exx) {
                        finished = true;
                        continue;
                    }

                    // Stop once 50 questions are stored
                    if (count >= 50) {
                        finished = true;
                        continue;
                    }

                    try {
                        // The count is read again to set the next offset: 50 stored rows would
                        // give Qid "51".
                        Cursor mCursor = sql.rawQuery("select count(*) from Practice_Question_Master where Category_Id=" + param[1] + " and Subject_Id=" + Integer.parseInt(param[2]), null);
                        int cnt = 0;
                        if (mCursor.moveToFirst()) {
                            cnt = mCursor.getInt(0);
                        }

                        mCursor.close();
                        Qid = String.valueOf(cnt + 1);

                        // This is how you publish a progress message:
                        publishProgress(String.valueOf(cnt));

                    } catch (Exception ex1) {
                        finished = true;

                    }


                } catch (Exception e) {

                    // A network failure before any batch was counted (Qid still "1") returns
                    // "404"; later failures end the loop and return the current Qid.
                    finished = true;
                    if (Qid.equals("1")) {
                        return "404";
                    }
                } finally {
                    // The reader is closed after every pass, whichever branch ran; a close failure
                    // is ignored.
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }
                }
            } while (!finished);

            // Any value other than "404" leads onPostExecute to open the exam view.
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A missing Server header or a network failure on the first batch gives "404". Parse,
            // insert and count failures still open the exam view with whatever was stored.
            if (result.equals("404")) {


                // The progress dialog is dismissed before the error dialog is shown; the user
                // stays on this screen and can tap again.
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                AlertDialog.Builder ald = new AlertDialog.Builder(NeetCategoryListActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                ald.setMessage("Internet connectivity is failed...Please check your internet connection.");
                ald.setCancelable(false);
                ald.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                try {
                    ald.show();
                } catch (Exception e) { }

            } else {

                try {
                    pd.dismiss();
                } catch (Exception e) { }
                // This screen is finished before the exam view opens, so Back from the exam does
                // not return here.
                finish();
                startActivity(new Intent(getApplicationContext(), NeetPracticeExamView.class));

            }
        }


    }
}
