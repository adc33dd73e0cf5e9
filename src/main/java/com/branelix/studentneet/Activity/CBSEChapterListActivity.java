/*
 * Shows the chapters of the subject whose id is stored under "flag" in shared preferences, loaded
 * from the local SQLite database, and decides what a chapter tap does from the stored menu option.
 * onCreate reads the student id, school code and key from Registration_Details, builds the list,
 * and for menu option "4" downloads the subject's video URLs when none are stored.
 * categoryItemClickListerner then runs one of four paths: a chapter test download through
 * getLiveQuestions, the notes screen, a practice download through getChapterPracticeQuestions, or
 * a video view log followed by the video list. The static Qid carries the batch position between
 * the click handler and the background tasks. Every step shares the database handle sql that
 * onCreate opens first.
 */
package com.branelix.studentneet.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.branelix.studentneet.ChapterWiseSelfTestExamViewActivity;
import com.branelix.studentneet.DBController;
import com.branelix.studentneet.Interface.NeetCategoryClickListener;
import com.branelix.studentneet.Models.CategoryListModel;
import com.branelix.studentneet.Models.VideoTutorialURLListModel;
import com.branelix.studentneet.NeetChapterPracticeExamView;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.branelix.studentneet.checkConnectivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives chapter taps from CategoryListAdapter through NeetCategoryClickListener, so the adapter
 * reports each tapped chapter's id to categoryItemClickListerner.
 */
public class CBSEChapterListActivity extends AppCompatActivity implements NeetCategoryClickListener {

    ImageView btnBack;

    ImageView btnHome;

    RecyclerView recyclerView;

    LinearLayout no_record;

    ImageView subject_pic;

    TextView subject_name;

    /**
     * Board and class names come from the starting Intent's extras and are used only in the
     * subject header text.
     */
    String BoardName, ClassName;
    /**
     * Filled from the first Registration_Details row; they stay empty when the table has no row or
     * the query fails.
     */
    String Student_Id = "", SchoolCode = "";
    /**
     * subjectid is read from the "flag" preferences and passed through Integer.parseInt in every
     * query, so an empty or non-numeric value makes those queries throw into their empty catches;
     * category_id holds the last tapped chapter id and is read later by
     * getLiveQuestions.onPostExecute.
     */
    String keyVal = "", category_id = "",subjectid = "";
    private List<CategoryListModel> categoryListModelList;
    private CategoryListAdapter adapter;

    /**
     * cnt is the subject's row count and only picks between list and empty view; srno numbers the
     * chapters 1, 2, 3 in query order and is not reset, which works because onCreate builds the
     * list once per instance.
     */
    int cnt = 0,srno=0;
    private SQLiteDatabase sql;
    /**
     * subName holds the upper-cased subject name used to pick the icon; Qid is static and shared
     * with both background tasks as the SyncEvent batch position.
     */
    String subName=""; static String Qid = "";

    public static ArrayList<CategoryListModel> modelvalue;
    /**
     * Used by the video URL download to insert one row per returned URL.
     */
    DBController controller = new DBController(CBSEChapterListActivity.this);

    String LogpushStatus="";
    /**
     * Progress dialog for the video URL download, kept in a field so onDestroy can dismiss it if
     * it is still showing.
     */
    private ProgressDialog pd;

    TextView headerName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neet_category_list);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        no_record = (LinearLayout) findViewById(R.id.no_record);
        subject_pic = (ImageView) findViewById(R.id.subject_pic);
        subject_name = (TextView) findViewById(R.id.subject_name);

        headerName=(TextView)findViewById(R.id.headerName);
        headerName.setText("CBSE CHAPTER LIST");

        modelvalue = new ArrayList<CategoryListModel>();
        categoryListModelList = new ArrayList<>();


             /*prevent Screenshot*/
        try {
            // A stored flag of "1" sets FLAG_SECURE, which blocks screenshots and screen recording
            // of this window; any other value, or a failure reading it, leaves capture allowed.
            String Screenshot=new AppSharedPreferences(getApplicationContext()).getScreenshotFlag();
            if(Screenshot.equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){
        }

        try {
            // The same database name is opened by every query below; if opening fails, sql stays
            // null and each later use throws into its own empty catch.
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        }catch (Exception e){
        }
        try{
            // Only the first registration row is read; Student_Id is read as an int and turned
            // into a string for the log call.
            Cursor rsreg = sql.rawQuery("select Student_Id,PromoCode,keyval from Registration_Details", null);
            if (rsreg.moveToFirst()) {
                Student_Id=String.valueOf(rsreg.getInt(0));
                SchoolCode=rsreg.getString(1);
                keyVal =rsreg.getString(2);
            }
            rsreg.close();
        }catch (Exception e){
        }
        SharedPreferences prefs = getSharedPreferences("flag", MODE_PRIVATE);
        subjectid = prefs.getString("flag", "");


        try {
            Bundle p = getIntent().getExtras();
            if (p != null) {
                BoardName = p.getString("BoardName");
                ClassName = p.getString("ClassName");
            }
            // DISTINCT collapses the subject name repeated on each chapter row, and the first
            // value fills the header as "Board / Class / SUBJECT".
            String subjectname = "SELECT distinct(SubjectName) FROM CHAPTER_MASTER_TABLE where SubjectId="+Integer.parseInt(subjectid)+"";
            Cursor rs = sql.rawQuery(subjectname, null);
            if (rs.moveToFirst()) {
                subject_name.setText(BoardName+" / "+ClassName+" / "+rs.getString(0).toUpperCase());
                subName = rs.getString(0).toUpperCase();
            }
            rs.close();
        } catch (Exception e) {
        }

        // Matching on the first three letters of the upper-cased name chooses the icon; any other
        // name keeps the image set in the layout.
        if(subName.startsWith("PHY")){
            subject_pic.setImageResource(R.drawable.ic_atom);
        }else if(subName.startsWith("CHE")){
            subject_pic.setImageResource(R.drawable.ic_chemistry);
        }else if(subName.startsWith("BOT")){
            subject_pic.setImageResource(R.drawable.ic_plant);
        }else if(subName.startsWith("ZOO")){
            subject_pic.setImageResource(R.drawable.ic_butterfly);
        }

        // An adapter is attached with the still-empty list so the RecyclerView has one before the
        // chapters load; it is replaced below once data exists.
        adapter = new CategoryListAdapter(CBSEChapterListActivity.this, categoryListModelList,this::categoryItemClickListerner);
        recyclerView.setAdapter(adapter);
        populateList();

        /*For downloading subject-wise video URLs*/
        try{
            // Menu option "4" is the video tutorial path; here the subject's URLs are downloaded
            // only when the video table holds none for this subject, and checkclick "0" keeps the
            // download from opening the video list.
            String getMenuOption=new AppSharedPreferences(CBSEChapterListActivity.this).getMenuOption();
            if(getMenuOption.equals("4")){
                String subjectWiseURLS = "select count(*) from BranelixVideoTutorialMaster where SubjectId="+Integer.parseInt(subjectid)+" ";
                Cursor subjectWiseURLscursor = sql.rawQuery(subjectWiseURLS, null);
                int URLcount=0;
                if (subjectWiseURLscursor.moveToFirst()) {
                    URLcount=subjectWiseURLscursor.getInt(0);
                }
                subjectWiseURLscursor.close();

                if(URLcount<=0){
                    // Without a connection the screen closes and NoInternetActivity opens instead,
                    // because the video path cannot work without stored URLs.
                    if (new checkConnectivity().check(getApplicationContext())) {
                        GetSubjectWiseVideoTutorialURLs(subjectid,keyVal,SchoolCode,"0");
                    }else{
                        finish();
                        startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                    }
                }
            }
        }catch (Exception e){
        }

        /*Load all chapter names based on selected subject-id from local DB*/
        try {
                // This first query only counts the subject's rows to decide whether the list or
                // the no_record view is shown.
                String subjectwise = "SELECT * FROM CHAPTER_MASTER_TABLE where SubjectId="+Integer.parseInt(subjectid)+" ";
                Cursor subjectwisecursor = sql.rawQuery(subjectwise, null);
                if (subjectwisecursor.getCount() >= 1) {
                    cnt = subjectwisecursor.getCount();
                } else {
                    cnt = 0;
                }
                subjectwisecursor.close();
                if (cnt >= 1) {
                    // A new list object is created here, so the adapter attached earlier still
                    // points at the old empty list; that is why a fresh adapter is set after the
                    // loop.
                    categoryListModelList = new ArrayList<>();
                    // GROUP BY ChapterId turns several rows for one chapter into a single list
                    // item; SQLite takes ChapterName from one row of each group.
                    String chapterlist = "SELECT  ChapterId,ChapterName FROM CHAPTER_MASTER_TABLE where SubjectId="+Integer.parseInt(subjectid)+" group by ChapterId";
                    Cursor chapterlistcursor = sql.rawQuery(chapterlist, null);
                    if (chapterlistcursor.moveToFirst()) {
                        do {
                            // srno is incremented before use, so three chapters get serial numbers
                            // 1, 2 and 3.
                            srno++;
                            CategoryListModel categoryListModel = new CategoryListModel();
                            categoryListModel.setCategoryId(String.valueOf(chapterlistcursor.getInt(0)));
                            categoryListModel.setCategoryName(chapterlistcursor.getString(1));
                            categoryListModel.setSrNo(String.valueOf(srno));
                            categoryListModelList.add(categoryListModel);

                        } while (chapterlistcursor.moveToNext());
                        // Binds the filled list and reapplies the layout settings from
                        // populateList.
                        adapter = new CategoryListAdapter(CBSEChapterListActivity.this, categoryListModelList,this::categoryItemClickListerner);
                        recyclerView.setAdapter(adapter);
                        populateList();
                    }
                    chapterlistcursor.close();

                    // Shown even when the grouped query returns no rows, since visibility here
                    // depends only on the earlier count.
                    recyclerView.setVisibility(View.VISIBLE);
                    no_record.setVisibility(View.GONE);
                } else {
                    no_record.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
        }catch (Exception e){
        }


        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String getMenuOption=new AppSharedPreferences(CBSEChapterListActivity.this).getMenuOption();
                    if(getMenuOption.equals("4")){
                        String subjectWiseURLS = "select count(*) from BranelixVideoTutorialMaster where SubjectId="+Integer.parseInt(subjectid)+" ";
                        Cursor subjectWiseURLscursor = sql.rawQuery(subjectWiseURLS, null);
                        int URLcount=0;
                        if (subjectWiseURLscursor.moveToFirst()) {
                            URLcount=subjectWiseURLscursor.getInt(0);
                        }
                        subjectWiseURLscursor.close();
                        if(URLcount<=0){
                            if (new checkConnectivity().check(getApplicationContext())) {

                                GetSubjectWiseVideoTutorialURLs(subjectid,keyVal,SchoolCode,"0");
                            }else{
                                finish();
                                startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                            }
                        }
                    }
                }catch (Exception e){
                }
            }
        });

        // Back closes this screen and returns to whatever started it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Home closes this screen before opening MenuActivity, so this list is not left on the
        // back stack.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });
    }

    /**
     * Finishes on the back or home key and still passes the event to the superclass, which keeps
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity is destroyed avoids Android
        // reporting a leaked window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    public void populateList()
    {
        // A GridLayoutManager with one span lays the chapters out as a single-column list.
        GridLayoutManager grid = new GridLayoutManager(getApplicationContext(),1);
        RecyclerView.LayoutManager layoutmanage=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(grid);
        //For improving performance , When items does not have varying sizes, you can set this flag to true, except when ItemDecoration is used on the RecycelrView
        recyclerView.setHasFixedSize(true);
        //setItemViewCacheSize(int size)	Set the number of offscreen views to retain before adding them to the potentially shared recycled view pool.
        recyclerView.setItemViewCacheSize(20);
        //setDrawingCacheEnabled(boolean enabled)	If enabled, the view's drawing cache will be kept once it  not invalidated.
        recyclerView.setDrawingCacheEnabled(true);
        //setDrawingCacheQuality(int quality)	Set the drawing cache quality of this view.
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Entry for the video path: if this subject has stored URLs it logs the view on the server and
     * opens VideoTutorialActivity, otherwise it downloads the URLs first with checkclick "1" so
     * the list opens afterwards. Callers pass the school code as UniqueKey.
     */
    public void PushNeetAppInsertVideoTutorialViewerLog(String StudentId,String SyncEventId,String UniqueKey) {
        /*Insert NeetAppInsertVideoTutorialViewerLog LOG*/
        try {
            // The stored URL count for the subject decides between opening the stored list and
            // downloading it again.
            String versionWise = "select count(*) from BranelixVideoTutorialMaster where SubjectId="+Integer.parseInt(subjectid)+" ";
            Cursor verCursor = sql.rawQuery(versionWise, null);
            int cnt=0;
            if (verCursor.moveToFirst()) {
                cnt=verCursor.getInt(0);
            }
            verCursor.close();
            if(cnt>0) {
                if(new checkConnectivity().check(getApplicationContext())) {
                    // The log call sends the student id, the tapped chapter id as SyncEventId, the
                    // school code and a fixed "1".
                    Call<ResponseBody> call = ApiClient.getClient(this).create(ApiInterface.class).NeetAppInsertVideoTutorialViewerLog(StudentId, SyncEventId, UniqueKey, "1");
                    // A local non-cancelable dialog blocks further taps until the log call reports
                    // back; this dialog is separate from the field pd.
                    final ProgressDialog pd = new ProgressDialog(CBSEChapterListActivity.this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    pd.setCancelable(false);
                    pd.setMessage("Please Wait...");
                    pd.show();

                    // Retrofit runs enqueue off the main thread and calls back on it, so the
                    // callbacks can touch views and start activities directly.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                LogpushStatus = "1";
                                if (response.isSuccessful()) {
                                    LogpushStatus = "1";
                                }
                                pd.dismiss();
                                if (LogpushStatus.equals("1")) {
                                    startActivity(new Intent(getApplicationContext(), VideoTutorialActivity.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pd.dismiss();
                            // On a network failure the user stays on this screen and can tap the
                            // chapter again.
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    // Offline with URLs already stored, the video list opens without sending the
                    // log.
                    startActivity(new Intent(getApplicationContext(), VideoTutorialActivity.class));
                }
            }else{
                // UniqueKey is forwarded as the school code, matching the argument order of
                // GetSubjectWiseVideoTutorialURLs.
                GetSubjectWiseVideoTutorialURLs(subjectid,keyVal,UniqueKey,"1");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the stored video URLs of the current subject with the server's list; checkclick "1"
     * opens VideoTutorialActivity after saving, while "0" only stores them. Offline, it closes
     * this screen and shows NoInternetActivity.
     */
    public void GetSubjectWiseVideoTutorialURLs(String subjectId, String keyValue, String schoolCode, String checkclick) {
        try  {
            // The subject's old rows are deleted before the request, so a failed download leaves
            // no URLs stored and the next visit with option "4" tries again.
            if (new checkConnectivity().check(getApplicationContext())) {
                /*delete old video URL records from local db*/
                sql.execSQL("delete from BranelixVideoTutorialMaster where SubjectId="+Integer.parseInt(subjectid)+" ");
                // The request carries the subject id, the key value, the school code and a fixed
                // "1".
                Call<ArrayList<VideoTutorialURLListModel>> call = ApiClient.getClient(this).create(ApiInterface.class).BraneLixNeetAppVideoTutorialURLs(subjectId, keyValue,schoolCode,"1");
                pd = new ProgressDialog(CBSEChapterListActivity.this,
                        AlertDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait...");
                pd.show();
                call.enqueue(new Callback<ArrayList<VideoTutorialURLListModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<VideoTutorialURLListModel>> call, Response<ArrayList<VideoTutorialURLListModel>> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {

                                // Each returned item becomes one stored row keyed by the subject
                                // id, with its sub-category and category ids parsed from strings
                                // to ints.
                                for (int i = 0; i < response.body().size(); i++) {
                                                //save in local DB

                                            controller.InsertVideoTutorialURLMaster(
                                                                Integer.parseInt(subjectid),
                                                                Integer.parseInt(response.body().get(i).getSubCateId()),
                                                                Integer.parseInt(response.body().get(i).getCateId()),
                                                                response.body().get(i).getSubCategoryName(),
                                                                response.body().get(i).getVideoURL()
                                                        );
                                            controller.close();

                                }
                            }
                            // The dialog is dismissed once all rows are stored, before any
                            // navigation.
                            pd.dismiss();

                            if (checkclick.equals("1")) {
                                startActivity(new Intent(getApplicationContext(), VideoTutorialActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<VideoTutorialURLListModel>> call, Throwable t) {
                        pd.dismiss();
                        // The failure's own text is shown to the user, and the screen stays open.
                        Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                finish();
                startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void categoryItemClickListerner(String subjectIds) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("cflag", MODE_PRIVATE).edit();
            editor.putString("cflag", String.valueOf(subjectIds));
            editor.commit();
        } catch (Exception e) {
        }

        if(new checkConnectivity().check(getApplicationContext())) {
            category_id = subjectIds;
            SharedPreferences.Editor editor1 = getSharedPreferences("cflag", MODE_PRIVATE).edit();
            editor1.putString("cflag", category_id);
            editor1.commit();

            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(CBSEChapterListActivity.this);
            String getMenuOption = appSharedPreferences.getMenuOption();

            appSharedPreferences.setSelectedChapterId(category_id);

            // Option "1" needs a clean test table, so earlier downloads are cleared before new
            // questions are fetched for this chapter.
            if (getMenuOption.toString().equals("1")) {
                try {
                    sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                    // After the delete the table is empty, so MAX(ID) is NULL and the stored
                    // autoincrement sequence for this table is set to NULL.
                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                } catch (Exception e) {
                }

                try {
                    // Sets "eeflag" to "1" before the download starts.
                    SharedPreferences.Editor editor3 = getSharedPreferences("eeflag", MODE_PRIVATE).edit();
                    editor3.putString("eeflag", "1");
                    editor3.commit();
                } catch (Exception e) {
                }

                try {
                    // Qid restarts at "1" so the first batch request asks the server from the
                    // first position.
                    Qid = "1";
                    // The task receives the key value and the chapter id; it reads the school code
                    // from the field.
                    new CBSEChapterListActivity.getLiveQuestions().execute(keyVal, String.valueOf(subjectIds));
                } catch (Exception e) {
                }
            } else if (getMenuOption.toString().equals("2")) {
                startActivity(new Intent(getApplicationContext(), NotesActivity.class));
            } else if (getMenuOption.equals("3")) {
                //chapter practice
                try {
                    category_id = subjectIds;
                    SharedPreferences.Editor editor2 = getSharedPreferences("cflag", MODE_PRIVATE).edit();
                    editor2.putString("cflag", subjectIds);
                    editor2.commit();
                } catch (Exception e) {
                }
                if (new checkConnectivity().check(getApplicationContext())) {
                    try {
                        // Practice questions get the same clear-and-reset treatment on their own
                        // table before a new download.
                        sql.execSQL("delete from Chapter_Practice_Question_Master");
                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapter_Practice_Question_Master) WHERE name='Chapter_Practice_Question_Master'");
                    } catch (Exception e) {
                    }


                    Qid = "1";
                    // Arguments are the key value, the chapter id and the school code, which
                    // doInBackground reads as strings[0] to strings[2].
                    new CBSEChapterListActivity.getChapterPracticeQuestions().execute(keyVal, category_id, SchoolCode);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                }
            }else if(getMenuOption.equals("4")){ //for video tutorial list
                // Online, the video path gets the chapter id stored in category_id above; offline
                // it gets the same id straight from the tap.
                PushNeetAppInsertVideoTutorialViewerLog(Student_Id,category_id,SchoolCode);
            }
        }else{
            String getMenuOption=new AppSharedPreferences(CBSEChapterListActivity.this).getMenuOption();
            if(getMenuOption.equals("4")){ //for video tutorial list
                PushNeetAppInsertVideoTutorialViewerLog(Student_Id,subjectIds,SchoolCode);
            }
        }
    }



    /**
     * Downloads chapter test questions in batches until the chapter has 10 stored or the server
     * stops adding any, updating a blocking progress dialog, then offers the test or a retry. It
     * is started only from the click handler or from its own retry button, always after the
     * question table is cleared and Qid is set to "1".
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * Volatile because the loop flag is written and read inside doInBackground's worker-thread
         * loop.
         */
        private volatile boolean finished = false;

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows the count of stored questions out of 10; when a row insert fails, the error
            // message appears in place of the count.
            pd.setMessage(values[0] + "/10 Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The non-cancelable dialog keeps the user from starting a second download while this
            // one runs.
            pd = new ProgressDialog(CBSEChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait while collecting Questions...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            BufferedReader reader = null;

            // Requests further batches until the chapter has 10 stored questions or a request fails
            do {
                try {
                    // Each pass posts a form body to the chapter test endpoint; the endpoint is
                    // fixed and only the body changes between passes.
                    URL url = new URL("https://exam-api.example/NEETApp/BraneLixNeetChepterTestQuestions?");
                    URLConnection conn = url.openConnection();

                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                    // SyncEvent carries Qid, the position the server should continue from,
                    // followed by the key value, the chapter id and the field SchoolCode.
                    wr.write("&SyncEvent=" + Qid+"&KeyVal="+ strings[0] + "&CateId=" + strings[1]+"&SchoolCode=" + SchoolCode);
                    wr.flush();

                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }
                    String s = sb.toString();

                    // A body that is not a JSON array throws and ends the loop; an empty array
                    // also ends it.
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            try {

                                // Each row opens and closes its own controller, so one bad row
                                // publishes its error and the remaining rows are still tried.
                                DBController controller = new DBController(CBSEChapterListActivity.this);
                                controller.open();

                                controller.insertRecordLiveChapterwise(json.getInt("Subject_Id"),
                                        json.getInt("Cate_Id"), json.getString("Question"), json.getString("Option_A"),
                                        json.getString("Option_B"), json.getString("Option_C"),
                                        json.getString("Option_D"), json.getString("QuestionImg"),
                                        json.getString("soultionImg"), json.getString("Correct_Answer"), json.getString("soultionText"),
                                        json.getInt("SubCate_Id"),json.getString("Contextbook"),json.getInt("Id"),json.getString("QuestionMode"));
                                controller.close();

                            } catch (Exception e) {
                                publishProgress(e.getMessage());
                            }
                        }
                        try {
                            DBController controller = new DBController(CBSEChapterListActivity.this);
                            controller.open();
                            // Completion is judged by the number of questions stored for this
                            // chapter, not by the number of rows in the latest batch.
                            long numQuestions = controller.recordCountChapterWise(strings[1]);
                            controller.close();

                            // Example: Qid is "1" and the server returns 4 rows, so the table
                            // count is 4, getcnt becomes 5, Qid becomes "5" and the dialog shows
                            // 4/10; a next batch of 6 brings the chapter to 10 and ends the loop.
                            if (numQuestions < 10){
                                String chapterwise = "select count(*) from CHAPTERWISEEXAMQUESTIONMASTER";
                                Cursor pagerCursor = sql.rawQuery(chapterwise, null);
                                int getcnt = 0;
                                if (pagerCursor.moveToFirst()) {
                                    getcnt = pagerCursor.getInt(0);
                                }
                                pagerCursor.close();
                                // The next position is the table's total row count plus one,
                                // counted over the whole table rather than by chapter.
                                getcnt = getcnt + 1;
                                // If a batch added nothing, the count is unchanged and getcnt
                                // equals the previous Qid, so the loop stops instead of repeating
                                // the same request forever.
                                if (String.valueOf(getcnt).equals(Qid))
                                    finished = true;
                                Qid = String.valueOf(getcnt);
                                // Reports the row count before the +1, which is the number of
                                // questions downloaded so far.
                                publishProgress(String.valueOf(getcnt - 1));
                            } else
                                finished = true;

                        } catch (Exception e) {
                            // Any counting failure stops the loop, and onPostExecute then reports
                            // whatever is stored.
                            finished = true;
                        }
                    } else {
                        finished = true;
                    }
                } catch (Exception e) {
                    finished = true;
                } finally {

                    try {
                        reader.close();
                    } catch (Exception e) {
                    }

                }
            } while (!finished);
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
            } catch (Exception e) { }
            try {
                // The final check counts only rows whose Category_Id matches the tapped chapter,
                // compared as a quoted string.
                String chapterwise = "select count(*) from CHAPTERWISEEXAMQUESTIONMASTER where Category_Id='"+category_id+"'";
                Cursor pagerCursor = sql.rawQuery(chapterwise, null);
                int getcnt = 0;
                if (pagerCursor.moveToFirst()) {
                    getcnt = pagerCursor.getInt(0);
                }
                pagerCursor.close();

                // Ten or more questions give a success dialog whose OK button opens
                // ChapterWiseSelfTestExamViewActivity; fewer give a retry dialog with the count.
                if (getcnt >= 10) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                            CBSEChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    dialogBuilder
                            .setMessage("Set of 10 questions downloaded successfully");
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    startActivity(new Intent(getApplicationContext(), ChapterWiseSelfTestExamViewActivity.class));
                                }
                            });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                            CBSEChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    dialogBuilder
                            .setMessage("You have Downloaded " + getcnt + " Questions Only. So please try again!!!");
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Retry needs a connection; it clears the table, resets Qid
                                    // and "eeflag", and runs a new instance, because an AsyncTask
                                    // can be executed only once.
                                    if (new checkConnectivity().check(getApplicationContext())) {

                                        try {
                                            sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                                        } catch (Exception e) {
                                        }

                                        try {
                                            Qid = "1";
                                            try {
                                                SharedPreferences.Editor editor3 = getSharedPreferences("eeflag", MODE_PRIVATE).edit();
                                                editor3.putString("eeflag", "1");
                                                editor3.commit();
                                            } catch (Exception e) {
                                            }

                                            // The third argument is ignored, since doInBackground
                                            // reads only strings[0] and strings[1].
                                            new CBSEChapterListActivity.getLiveQuestions().execute(keyVal, category_id,subjectid);
                                        } catch (Exception e) {
                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();

                                    }
                                }
                            });

                    // "Later" discards the partial download so the next attempt starts from an
                    // empty table and Qid "1".
                    dialogBuilder.setNegativeButton("Later",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    try {
                                        sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
                                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
                                    } catch (Exception e) {
                                    }

                                }
                            });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                }
            } catch (Exception e) {
            }
        }


    }

    /**
     * Downloads a chapter's practice questions in a single request, stores them, then opens
     * NeetChapterPracticeExamView, or shows a connectivity alert when the probe or the request
     * fails. It is started from the click handler only after the practice table is cleared.
     */
    class getChapterPracticeQuestions extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private volatile boolean finished = false;

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
                    // Nothing in this task calls publishProgress, so the dialog keeps its starting
                    // message.
                    pd.setMessage(values[0] + " Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks input with a non-cancelable dialog until onPostExecute dismisses it.
            pd = new ProgressDialog(CBSEChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait while collecting Questions...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            BufferedReader reader = null;
            do {

                try {
                    // The first connection is opened only to read a response header, which acts as
                    // a reachability probe before the real request.
                    URL url = new URL("https://exam-api.example/NEETApp/BraneLixNeetAppSubjectChapterWisePractice?");
                    URLConnection conn = url.openConnection();
                    // A missing Server header is treated as no connectivity
                    String location = conn.getHeaderField("Server");
                    // Any non-null Server header lets the real request go ahead; a null header
                    // returns "404", which onPostExecute shows as a connectivity failure.
                    if (location != null && location != "") {
                        URL url_requested = new URL("https://exam-api.example/NEETApp/BraneLixNeetAppSubjectChapterWisePractice?");
                        URLConnection conn_requested = url_requested.openConnection();
                        // A connect timeout of zero means an infinite wait under the URLConnection
                        // contract, so a stalled connect keeps the dialog up.
                        conn_requested.setConnectTimeout(0);
                        conn_requested.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn_requested.getOutputStream());

                        // The body sends the key value, the chapter id and the school code, with
                        // fixed values of "1" for events and AppVersion.
                        wr.write("&keyval=" + strings[0] + "&CateId=" + strings[1]+"&events="+ ("1") + "&AppVersion="+ "1"+"&SchoolCode="+strings[2]);

                        wr.flush();

                        InputStream in = conn_requested.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(in));
                    } else {
                        return "404";
                    }
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }
                    String s = sb.toString();

                    // A response that is not a JSON array throws and is returned as "404".
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Each question is stored with its own controller; a failed insert
                            // sets finished, but the remaining rows are still tried.
                            if (json != null) {

                                try {

                                    DBController controller = new DBController(CBSEChapterListActivity.this);
                                    controller.open();

                                    controller.insertRecordChapterPractice(json.getInt("Subject_Id"),
                                            json.getInt("Cate_Id"), json.getString("Question"), json.getString("Option_A"),
                                            json.getString("Option_B"), json.getString("Option_C"),
                                            json.getString("Option_D"), json.getString("QuestionImg"),
                                            json.getString("soultionImg"), json.getString("Correct_Answer"), json.getString("soultionText"),
                                            json.getString("Contextbook"), json.getInt("Id"),json.getString("QuestionMode"));

                                    controller.close();
                                } catch (Exception e) {
                                    finished = true;
                                }
                            }
                        }
                        // finished is set after one pass whatever the batch size, so the do-while
                        // loop runs exactly once.
                        finished = true;
                    } else {
                        finished = true;
                    }

                } catch (Exception e) {
                    // Any network or parsing failure returns "404", and onPostExecute treats that
                    // as lost connectivity.
                    return "404";
                } finally {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }

            } while (!finished);
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the "404" marker counts as failure; any other result, which is the shared Qid,
            // leads to the practice screen.
            if (result.equals("404")) {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        CBSEChapterListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                dialogBuilder
                        .setMessage("Internet connectivity is failed...Please check your internet connection.");
                dialogBuilder.setCancelable(false);

                dialogBuilder.setPositiveButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

                AlertDialog alertDialog = dialogBuilder.create();
                try {
                    alertDialog.show();
                } catch (Exception e) { }
            } else {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                // The practice screen reads the questions just stored, so this runs only after
                // doInBackground has finished writing them.
                startActivity(new Intent(getApplicationContext(), NeetChapterPracticeExamView.class));
            }
        }
    }

}
