/*
 * Shows a student's teacher-set assessments from a local SQLite database, and the student's
 * upcoming competition slot with a live countdown. On create it reads the registration row. If
 * online, it clears Assignment_Master and runs getAssignmentDetails, which inserts new rows and
 * then calls ShowTestList; offline it lists the stored rows directly. In parallel, Retrofit
 * fetches competition details, which are cached as JSON under "CompetitionInfo" and drive a
 * one-second Handler countdown. Tapping a list row compares stored and expected question counts,
 * then opens the exam or runs getLiveQuestions, which downloads batches starting at the shared
 * static Qid.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelix.studentneet.Activity.CompetitionExamIntroActivity;
import com.branelix.studentneet.Activity.CompetitionLockedActivity;
import com.branelix.studentneet.Activity.NoInternetActivity;
import com.branelix.studentneet.Models.CompetitionExamDisplayModel;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachersAvailableAssessmentList extends AppCompatActivity {
    ListView listView;
    /**
     * The last three ids come from the Registration_Details row read in onCreate and stay 0 if
     * that read fails. assignment_id is overwritten by each list tap and read again in
     * getLiveQuestions.onPostExecute.
     */
    int assignment_id = 0, student_id = 0, class_id = 0, section_id = 0;
    String schoolCode = "";
    /**
     * Expected question count of the last tapped assessment; getLiveQuestions.onPostExecute
     * compares the stored count against it to decide success.
     */
    int total_questions = 0;
    /**
     * Read from the registration row and sent with the question download and with both competition
     * detail requests.
     */
    String keyVal = "";
    SQLiteDatabase sql;
    /**
     * Position sent as EventId on each question request: "1" for a fresh download, the stored
     * count when resuming, then count+1 after each batch. Being static, its value outlives this
     * activity instance.
     */
    static String Qid = "";
    LinearLayout competition_exam_info;
    TextView tv_competition_date,tv_competition_name,tv_competition_start_time,tv_competition_end_time;
    Button btn_start_competition;
    private TextView tv_days, tv_hour, tv_minute, tv_second;

    private LinearLayout linear_layout_1, linear_layout_2;

    /**
     * Competition responses are appended here and saved; the start button replaces it with the
     * copy read back from preferences.
     */
    private ArrayList<CompetitionExamDisplayModel> competitionExamDisplayModelList;

    /**
     * Created only by countDownStart, so it stays null until a competition response arrives;
     * onStart, onStop and onDestroy all key off it.
     */
    private Runnable runnable;
    /**
     * Slot start time from the first competition entry, parsed on every tick with DATE_FORMAT, so
     * the server must send that exact pattern.
     */
    private String EVENT_DATE_TIME = "";

    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Built during construction with the no-argument constructor, so it posts to the thread that
     * creates the activity, where view updates are allowed.
     */
    private Handler handler = new Handler();

    String Competition_Timer_Flag = "0";

    private String END_DATE_TIME = "";


    /**
     * Sets up the screen, loads the registration row, wires the buttons, then starts two
     * independent flows: assignment sync and competition lookup. Both network results arrive later
     * on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teachers_available_assessment_list);

        // Each chrome-hiding call sits in its own try because either action bar may be absent;
        // failures are ignored.
        try {getSupportActionBar().hide();} catch (Exception e) {}
        try {requestWindowFeature(Window.FEATURE_NO_TITLE);this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);getActionBar().hide();}
        catch (Exception e) {}

        // A screenshot flag of "1" sets FLAG_SECURE, which blocks screenshots and display on
        // non-secure screens; any other value leaves the window unchanged.
        try {
            AppSharedPreferences appPreferences;
            appPreferences = new AppSharedPreferences(getApplicationContext());
            String screenshot_flag = appPreferences.getScreenshotFlag();
            if (screenshot_flag.equals("1"))
            {
               this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            }
        } catch (Exception e) {
        }

        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);

        // Replaces the process-wide default handler, so uncaught exceptions on every thread go to
        // ExceptionHandler with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        try{
            // If opening fails, sql stays null and every later query throws inside its own try,
            // leaving the list empty.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e){

        }
        competitionExamDisplayModelList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_languages);
        ImageView btnHome=(ImageView) findViewById(R.id.btnHome);
        competition_exam_info=(LinearLayout) findViewById(R.id.competition_exam_info);
        tv_competition_date=(TextView) findViewById(R.id.tv_competition_date);
        tv_competition_name=(TextView) findViewById(R.id.tv_competition_name);
        tv_competition_start_time=(TextView) findViewById(R.id.tv_competition_start_time);
        tv_competition_end_time=(TextView) findViewById(R.id.tv_competition_end_time);
        btn_start_competition=(Button) findViewById(R.id.btn_start_competition);
        try{
            // Only the first row is used. When the table is empty, the ids stay 0 and the strings
            // stay empty, and those values are still sent to the server.
            Cursor c = sql.rawQuery("SELECT Student_Id,PromoCode,Class_Id,Section_Id,keyval FROM Registration_Details", null);
            if (c.moveToFirst()) {
                student_id = c.getInt(0);
                schoolCode = c.getString(1);
                class_id = c.getInt(2);
                section_id = c.getInt(3);
                keyVal = c.getString(4);
            }
            c.close();

        }catch (Exception e){

        }

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asks the server whether the stored slot may start now, then picks the intro or locked
        // screen using the competition entry cached earlier under "CompetitionInfo".
        btn_start_competition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    if (isConnected() == true)
                    {

                        AppSharedPreferences appPreferences = new AppSharedPreferences(getApplicationContext());
                        appPreferences.getCompetition_Id();
                        String slot_id = appPreferences.getCompetition_slot_Id();

                        ApiInterface apiService = ApiClient.getClient(TeachersAvailableAssessmentList.this).create(ApiInterface.class);
                        // Sends the slot id saved in preferences (by the competition response or
                        // earlier) together with the registration student id.
                        Call<ResponseBody> call = apiService.TocheckCompetitionStartTime(slot_id,String.valueOf(student_id));

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try{
                                    if (response.isSuccessful())
                                    {
                                        String returnstatus = null;
                                        returnstatus  = response.body().string();
                                        // Only a body of exactly "1" counts as open; any other
                                        // text, including whitespace around it, takes the locked
                                        // path.
                                        if(returnstatus.equals("1")){

                                            // Reads back what SaveDisplayModels stored; if no
                                            // competition response was ever cached, get(0) throws,
                                            // the catch only prints it, and no screen opens.
                                            competitionExamDisplayModelList = getDisplayModels("CompetitionInfo",TeachersAvailableAssessmentList.this);
                                            // The exam title, exam id and student id are saved to
                                            // preferences, and the same exam id plus the slot end
                                            // time, slot id and competition id also go out as
                                            // extras.
                                            appPreferences.setExamTitle(competitionExamDisplayModelList.get(0).getExamName());
                                            appPreferences.setCompetition_exam_id(competitionExamDisplayModelList.get(0).getExam_Id());
                                            appPreferences.setStudentId(String.valueOf(student_id));

                                            Intent intent =new  Intent(TeachersAvailableAssessmentList.this, CompetitionExamIntroActivity.class);

                                            intent.putExtra("Com_Student_Id" , String.valueOf(student_id));
                                            intent.putExtra("Com_Exam_Id" , competitionExamDisplayModelList.get(0).getExam_Id());
                                            intent.putExtra("Com_EndTime" , competitionExamDisplayModelList.get(0).getSlot_End_DateTime());
                                            intent.putExtra("Com_Slot_Id" , competitionExamDisplayModelList.get(0).getSlot_Id());
                                            intent.putExtra("Com_Compet_Id" , competitionExamDisplayModelList.get(0).getComp_Id());

                                            startActivity(intent);

                                            // Finishing here means back from the intro does not
                                            // return to this list; the locked path below keeps
                                            // this activity on the stack.
                                            finish();

                                        }
                                        else{

                                            competitionExamDisplayModelList = getDisplayModels("CompetitionInfo",TeachersAvailableAssessmentList.this);

                                            Intent intent =new Intent(TeachersAvailableAssessmentList.this, CompetitionLockedActivity.class);
                                            intent.putExtra("scheduled_date" , competitionExamDisplayModelList.get(0).getCompetition_displayDate());
                                            intent.putExtra("From_Time" , competitionExamDisplayModelList.get(0).getSlot_Start_HH_MM());
                                            intent.putExtra("To_Time" , competitionExamDisplayModelList.get(0).getSlot_End_HH_MM());
                                            startActivity(intent);


                                        }
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Network or conversion failure only shows a toast; the button can
                                // be pressed again.
                                Toast.makeText(getApplicationContext()," Failed",Toast.LENGTH_LONG).show();
                            }
                        });

                    }else{
                        // With no network, the button leaves this screen entirely.
                        startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                        finish();
                    }
                }catch (Exception e)
                {

                }


            }
        });

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                finish();
            }
        });


        try{


                // Online: wipe the stored assignment list and resync it from the server; offline:
                // show whatever is already stored.
                if (new checkConnectivity().check(getApplicationContext()) == true) {
                    try {
                        // Delete all stored assignments before syncing
                        sql.execSQL("delete from Assignment_Master");
                        // Sets the AUTOINCREMENT counter to the largest ID left in the table,
                        // which the preceding delete has just emptied.
                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Master) WHERE name='Assignment_Master'");
                    } catch (Exception e) {
                    }

                    // Argument order must match params[0..3] in getAssignmentDetails: student,
                    // class, section, school code.
                    new getAssignmentDetails().execute(String.valueOf(student_id), String.valueOf(class_id), String.valueOf(section_id),schoolCode);
                } else {
                    // The list is built before the alert so stored assessments stay usable offline
                    // behind the dialog.
                    ShowTestList();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("No Internet Connection!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }

                    });
                    builder.show();
                }



        }catch (Exception e){

        }

        try{

            // Picks a competition request by registration status: by slot when registered ("1"),
            // otherwise by student id alone, which also yields the slot id.
            AppSharedPreferences appPreferences = new AppSharedPreferences(getApplicationContext());
            final String competition_Id = appPreferences.getCompetition_Id();
            final String slot_Id = appPreferences.getCompetition_slot_Id();
            String reg_status = appPreferences.getCompetition_reg_Status();

            if (new checkConnectivity().check(getApplicationContext()) == true) {
                if(reg_status.equals("1")){

                    // An empty slot or a non-positive id skips the request. A non-numeric id makes
                    // parseInt throw, and the outer catch then skips the rest of this block.
                    if (slot_Id.equals("") || Integer.parseInt(competition_Id)<=0 || Integer.parseInt(slot_Id)<=0){

                    }else{
                        ApiInterface apiService = ApiClient.getClient(TeachersAvailableAssessmentList.this).create(ApiInterface.class);
                        Call<List<CompetitionExamDisplayModel>> call = apiService.BraneLixNeetCompetitionDetailsForRegisteredStudent(String.valueOf(student_id),
                                slot_Id,keyVal);
                        call.enqueue(new Callback<List<CompetitionExamDisplayModel>>() {
                            @Override
                            public void onResponse(Call<List<CompetitionExamDisplayModel>> call, Response<List<CompetitionExamDisplayModel>> response) {
                                try{
                                    if (response.isSuccessful())
                                    {
                                        // An empty list leaves the competition section's
                                        // visibility as the layout set it, and no countdown
                                        // starts.
                                        if (response.body().size() != 0){
                                            competition_exam_info.setVisibility(View.VISIBLE);

                                            EVENT_DATE_TIME=response.body().get(0).getSlot_Start_DateTime();
                                            // initUI must run first because the runnable writes to
                                            // the countdown views it looks up.
                                            initUI();
                                            //START COUNTDOWN
                                            countDownStart();

                                            // Appended rather than replaced, then the whole list
                                            // is saved so the start button can read the first
                                            // entry later.
                                            competitionExamDisplayModelList.addAll(response.body());
                                            SaveDisplayModels(competitionExamDisplayModelList,"CompetitionInfo",TeachersAvailableAssessmentList.this);


                                            // Every pass writes element 0, so the fields and the
                                            // saved result name and date always show the first
                                            // entry.
                                            for(int i=0; i<response.body().size(); i++){

                                                tv_competition_date.setText(response.body().get(0).getCompetition_displayDate());
                                                tv_competition_name.setText(response.body().get(0).getExamName());
                                                tv_competition_start_time.setText(response.body().get(0).getSlot_Start_HH_MM());
                                                tv_competition_end_time.setText(response.body().get(0).getSlot_End_HH_MM());

                                                appPreferences.setCompetition_result_name(response.body().get(0).getExamName());
                                                appPreferences.setCompetition_result_date(response.body().get(0).getCompetition_displayDate());

                                            }

                                        }

                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<CompetitionExamDisplayModel>> call, Throwable t) {

                            }
                        });
                    }
                }else{

                    // Same handling as the slot-based request, except the slot id from the
                    // response is stored for the start button's status check.
                    ApiInterface apiService = ApiClient.getClient(TeachersAvailableAssessmentList.this).create(ApiInterface.class);
                    Call<List<CompetitionExamDisplayModel>> call = apiService.BraneLixNeetCompetitionDetailsForRegisteredStudentbyStudentId(String.valueOf(student_id),
                            keyVal);
                    call.enqueue(new Callback<List<CompetitionExamDisplayModel>>() {
                        @Override
                        public void onResponse(Call<List<CompetitionExamDisplayModel>> call, Response<List<CompetitionExamDisplayModel>> response) {
                            try {
                                if (response.isSuccessful()) {
                                    if (response.body().size() != 0) {
                                        competition_exam_info.setVisibility(View.VISIBLE);

                                        EVENT_DATE_TIME = response.body().get(0).getSlot_Start_DateTime();

                                        // Saved before the countdown starts, so a start-button
                                        // press after this response sends the server's slot id.
                                        appPreferences.setCompetition_slot_Id(response.body().get(0).getSlot_Id());

                                        initUI();
                                        //START COUNTDOWN
                                        countDownStart();


                                        competitionExamDisplayModelList.addAll(response.body());
                                        SaveDisplayModels(competitionExamDisplayModelList,"CompetitionInfo",TeachersAvailableAssessmentList.this);

                                        for(int i=0; i<response.body().size(); i++){

                                            tv_competition_date.setText(response.body().get(0).getCompetition_displayDate());
                                            tv_competition_name.setText(response.body().get(0).getExamName());
                                            tv_competition_start_time.setText(response.body().get(0).getSlot_Start_HH_MM());
                                            tv_competition_end_time.setText(response.body().get(0).getSlot_End_HH_MM());


                                            appPreferences.setCompetition_result_name(response.body().get(0).getExamName());
                                            appPreferences.setCompetition_result_date(response.body().get(0).getCompetition_displayDate());

                                        }



                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<CompetitionExamDisplayModel>> call, Throwable t) {

                        }
                    });
                }
            }else{
                // This offline branch also runs after the offline assessment alert above, so the
                // activity closes and opens NoInternetActivity.
                startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                finish();
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Removes any pending countdown tick so the runnable stops touching this activity's views
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    /**
     * Parses the JSON saved under key in the default preferences. The TypeToken carries the
     * generic list type that erasure would otherwise lose; static so any context can call it.
     */
    public static   ArrayList<CompetitionExamDisplayModel> getDisplayModels(String key, Context context){
        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key,"");

        Type type = new TypeToken<ArrayList<CompetitionExamDisplayModel>>(){}.getType();
        ArrayList<CompetitionExamDisplayModel> arrayList = gson.fromJson(json,type);
        return arrayList;
    }


    /**
     * Serialises the whole list under key. apply updates the in-memory preferences at once and
     * writes to disk in the background, so an immediate getDisplayModels already sees the new
     * value.
     */
    public static void  SaveDisplayModels(ArrayList<CompetitionExamDisplayModel> models, String key, Context context){
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(models);
        prefs.putString(key,json);
        prefs.apply();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Caches the countdown views; called from each competition response just before
     * countDownStart.
     */
    private void initUI() {
        linear_layout_1  = (LinearLayout) findViewById(R.id.linear_layout_1);
        linear_layout_2 = (LinearLayout)findViewById(R.id.linear_layout_2);

        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
    }



    /**
     * Builds a runnable that reposts itself every second and shows days, hours, minutes and
     * seconds until EVENT_DATE_TIME. Once that time passes, it swaps the two layouts and stops.
     */
    private void countDownStart() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Reposting first keeps the chain alive even when parsing below throws; the
                    // catch only prints, so a bad date retries each second.
                    handler.postDelayed(this, 1000);

                    // Parsed in the device's default time zone, so the server's time is read as
                    // local time.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

                    Date event_date = dateFormat.parse(EVENT_DATE_TIME);
                    Date current_date = new Date();


                    // Counts down while now is not after the event, including the exact moment
                    // they are equal.
                    if (!current_date.after(event_date))
                    {
                        long diff = event_date.getTime() - current_date.getTime();
                        // Integer division truncates each unit. For example, diff 90061000 ms
                        // gives 1 day, 1 hour, 1 minute and 1 second.
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;


                        tv_days.setText(String.format("%02d", Days));
                        tv_hour.setText(String.format("%02d", Hours));
                        tv_minute.setText(String.format("%02d", Minutes));
                        tv_second.setText(String.format("%02d", Seconds));

                    } else {

                        // Event has started: swap the layouts and stop the countdown
                        linear_layout_1.setVisibility(View.VISIBLE);
                        linear_layout_2.setVisibility(View.GONE);

                        // Removes the tick already posted at the top of this run, which ends the
                        // chain.
                        handler.removeCallbacks(runnable);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The first tick runs on the next pass of the main loop rather than one second later.
        handler.postDelayed(runnable, 0);
    }


    /**
     * Removing before posting keeps only one tick chain running after returning from another
     * screen; on a first start runnable is null and nothing is posted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Pauses the countdown while the activity is not visible; onStart resumes it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    /**
     * Plays the reverse slide animation to match the one set in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finish on back or home key
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Lists every Assignment_Master row with flag 0, each with how many of its questions are
     * stored. Tapping a row opens the exam, downloads questions, or asks to resume a partial
     * download.
     */
    protected void ShowTestList(){

        long total =0;
        try{

            Cursor c_sem = sql.rawQuery("Select * from Assignment_Master where flag=0", null);
            total = c_sem.getCount();
            c_sem.close();
        }catch (Exception e){

        }

        // Zero rows means no adapter is set, so the ListView keeps whatever adapter it had before.
        if (total == 0){
            Toast.makeText(getApplicationContext(),"There is no Assessment List",Toast.LENGTH_LONG).show();
        }else {
            ArrayList dataModels= new ArrayList< TeachersAvailableAssessmentDetailsModel> ();
            try{

                Cursor c = sql.rawQuery("Select Assign_Id,AssignmentName,Assignment_Date,Total_Of_Questions,Subject_Name from Assignment_Master where flag=0", null);
                if (c.moveToFirst()) {
                    do {
                        int assignment_id = c.getInt(0);

                        // Counts the stored questions for this assessment, which the adapter
                        // receives as the last constructor argument.
                        Cursor c1 = sql.rawQuery("select * from Assignment_Question_Master where Assignment_Id="+assignment_id, null);
                        int downloaded = c1.getCount();
                        c1.close();

                                // Constructor arguments come from the cursor columns in this
                                // order: name, id, subject, total questions, date, then the stored
                                // count.
                                dataModels.add(new  TeachersAvailableAssessmentDetailsModel(c.getString(1),c.getInt(0),c.getString(4)
                                        ,c.getString(3),c.getString(2),downloaded));
                    } while (c.moveToNext());
                }
                c.close();

            }catch (Exception e){

            }

            TeachersAvailableAssessmentDetailsAdapter adapter= new TeachersAvailableAssessmentDetailsAdapter(dataModels,getApplicationContext());

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        TeachersAvailableAssessmentDetailsModel dataModel= (TeachersAvailableAssessmentDetailsModel) dataModels.get(position);
                        assignment_id = dataModel.getId();
                        try{
                            // commit writes the tapped id synchronously to the "aid" preferences
                            // file before any screen is started below.
                            SharedPreferences prefs = TeachersAvailableAssessmentList.this.getSharedPreferences("aid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString("aid", String.valueOf(assignment_id));
                            prefsEditor.commit();
                        }catch (Exception e){}

                        String questions = dataModel.getQuestions();
                        try {
                            // A non-numeric total leaves total_questions at the value from the
                            // previous tap.
                            total_questions = Integer.parseInt(questions);
                        }catch (Exception e)
                        {

                        }

                        // Recounted on each tap instead of using the model's count, so downloads
                        // finished after the list was built are seen.
                        Cursor c1 = sql.rawQuery("select * from Assignment_Question_Master where Assignment_Id="+assignment_id, null);
                        int downloaded = c1.getCount();
                        c1.close();

                        // A complete set opens the exam only when online. A total of 0 matches 0
                        // stored, but the check below keeps the exam from opening.
                        if (downloaded == total_questions){
                            if (new checkConnectivity().check(getApplicationContext()) == true) {
                                // The exam opens only when at least one question is stored.
                                if (downloaded >0){
                                    startActivity(new Intent(getApplicationContext(), TeachersAssessmentExamView.class));
                                    finish();
                                }
                            }else{
                                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                            }

                        }else{
                            if (new checkConnectivity().check(getApplicationContext()) == true) {
                                // Nothing stored yet: start from position "1" and clear the
                                // question table for every assessment before downloading.
                                if (downloaded == 0) {
                                     Qid = "1";
                                    if (new checkConnectivity().check(getApplicationContext()) == true) {

                                        try {
                                            // Delete all stored questions before downloading
                                            sql.execSQL("delete from Assignment_Question_Master");
                                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Question_Master) WHERE name='Assignment_Question_Master'");

                                        } catch (Exception e) {
                                        }

                                        // Only params[1] and params[2] are read by the download
                                        // task; the student id is passed but not sent.
                                        new getLiveQuestions().execute(String.valueOf(student_id),schoolCode,String.valueOf(assignment_id));
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(TeachersAvailableAssessmentList.this ,AlertDialog.THEME_HOLO_LIGHT);
                                        builder.setMessage("Please Enable Internet Connection!!");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                            }

                                        });
                                        builder.show();

                                    }
                                } else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(TeachersAvailableAssessmentList.this ,AlertDialog.THEME_HOLO_LIGHT);
                                    builder.setMessage("You have downloaded only "+downloaded+" Questions out of "+total_questions+". Please download Remaining Questions.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Qid = String.valueOf(downloaded);

                                            if (new checkConnectivity().check(getApplicationContext()) == true) {
                                                new getLiveQuestions().execute(String.valueOf(student_id),schoolCode,String.valueOf(assignment_id));
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(TeachersAvailableAssessmentList.this ,AlertDialog.THEME_HOLO_LIGHT);
                                                builder.setMessage("Please Enable Internet Connection!!");
                                                builder.setCancelable(false);
                                                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                    }

                                                });
                                                builder.show();

                                            }

                                        }




                                    });


                                    // Later only closes the dialog; nothing is downloaded and the
                                    // row stays incomplete.
                                    builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();

                                        }
                                    });

                                    builder.show();
                                }
                            }else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(TeachersAvailableAssessmentList.this ,AlertDialog.THEME_HOLO_LIGHT);
                                builder.setMessage("Please Enable Internet Connection!!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }

                                });
                                builder.show();

                            }
                        }
                    }catch (Exception e){}
                }
            });


        }

    }

    /**
     * Offers to open the exam screen without a connection; Yes starts it and closes this list, No
     * only dismisses.
     */
    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("Internet is not working!! Do you want to take offline mode?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                startActivity(new Intent(getApplicationContext(), TeachersAssessmentExamView.class));
                finish();
            }

        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }



    /**
     * Downloads the teacher's assessment list in the background, inserts rows not already stored,
     * and always rebuilds the list when done.
     */
    class getAssignmentDetails extends AsyncTask<String, String, String> {

        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so the user waits until onPostExecute dismisses it.
            pd=new ProgressDialog(TeachersAvailableAssessmentList.this,ProgressDialog.THEME_TRADITIONAL);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        /**
         * Posts the four params as a form-style body and returns the raw response text. On any
         * exception it returns the exception message instead, which then fails JSON parsing in
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {


            BufferedReader reader = null;
            try {
                URL url = new URL("https://api.examportal.example/NEETModelExams.asmx/NeetAssignmentbyTeacher?");
                URLConnection connection = url.openConnection();
                // A connect timeout of zero means wait indefinitely for the connection.
                connection.setConnectTimeout(0);
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                String data = "&studentId="+params[0]+"&classId="+params[1]+"&sectionId="+params[2]+"&School_Id="+params[3];
                writer.write(data);
                writer.flush();
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString();
            } catch (Exception e) {
                return e.getMessage();
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }


        }

        /**
         * Runs on the main thread. Each JSON object is inserted into Assignment_Master and
         * Assignment_Type unless already present; a bad object skips only its own insert.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try{
                JSONArray jsonArray = new JSONArray(result);
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    try{
                        // An assessment counts as present by both Assign_Id and Subject_Id, so one
                        // id can hold several subject rows.
                        Cursor c1 = sql.rawQuery("select * from Assignment_Master where Assign_Id='"+jsonObject.getInt("Assign_Id")+"' and Subject_Id="+jsonObject.getInt("Subject_Id"), null);
                        int exist_count = c1.getCount();
                        c1.close();
                        if (exist_count == 0){
                            // New rows get flag 0, which is what ShowTestList selects; the numeric
                            // values are bound as strings.
                            sql.execSQL("insert into Assignment_Master(Assign_Id,AssignmentName,Assignment_Date,Assignment_Marks," +
                                    "Total_Of_Questions,AssignBy,Subject_Id,Subject_Name,Flag) " +
                                    "values(?,?,?,?,?,?,?,?,0)",
                                    new Object[]{jsonObject.getInt("Assign_Id"), jsonObject.getString("AssignmentName"),
                                            jsonObject.getString("Assignment_Date"), String.valueOf(jsonObject.getInt("Assignment_Marks")),
                                            String.valueOf(jsonObject.getInt("Total_Of_Questions")), jsonObject.getString("Staff_Name"),
                                            String.valueOf(jsonObject.getInt("Subject_Id")), jsonObject.getString("Subject_Name")});
                        }
                    }catch (Exception e){}


                    try{
                        // Assignment_Type is keyed by Assign_Id alone, so only the first subject
                        // row for an id adds a type.
                        Cursor c1 = sql.rawQuery("select * from Assignment_Type where Assign_Id='"+jsonObject.getInt("Assign_Id")+"'", null);
                        int exist_count = c1.getCount();
                        c1.close();
                        if (exist_count == 0){
                            sql.execSQL("insert into Assignment_Type(Assign_Id,AssignmentName,Assessment_type) values(?,?,?)",
                                    new Object[]{jsonObject.getInt("Assign_Id"), jsonObject.getString("AssignmentName"),
                                            jsonObject.getString("Assessment_type")});
                        }
                    }catch (Exception e){}

                }
                // The dialog is dismissed on both the success and parse-failure paths, so an error
                // text from doInBackground still ends the wait.
                pd.dismiss();
            }catch (Exception e){

                pd.dismiss();
            }

            // Runs even after a failed sync, which after the delete in onCreate shows the
            // empty-list toast.
            ShowTestList();

        }
    }

    /**
     * Downloads one assessment's questions in batches into Assignment_Question_Master, advancing
     * Qid after each batch until the server sends nothing new or a limit is reached.
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {

        ProgressDialog pd;


        /**
         * Loop flag for doInBackground; it is set only inside that method, so each new task starts
         * with false.
         */
        private volatile boolean finished = false;


        /**
         * Receives either a count of stored questions or an insert error message, and both get the
         * same suffix.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            pd.setMessage(progress[0]+" Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd=new ProgressDialog(TeachersAvailableAssessmentList.this,ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        /**
         * Repeats one request per batch. Any network or JSON error, an empty batch, an unchanged
         * count, or 180 stored questions ends the loop. Returns the last Qid.
         */
        @Override
        protected String doInBackground(String... params) {

            // Download questions batch by batch, starting from Qid, until done
            do {
                BufferedReader reader = null;
                try {

                    URL url = new URL("https://api.examportal.example/NEETApp/GetNEETAssessmentExamQuestions?");
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(0);
                    connection.setDoOutput(true);
                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                    // Only the school code, the assessment id, the shared Qid and the keyVal field
                    // go into the request.
                    String data = "&EventId="+Qid+"&AssignmentId="+params[2]+"&SchoolCode="+params[1]+"&KeyVal="+keyVal;
                    writer.write(data);
                    writer.flush();
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();


                    String result = sb.toString();

                    JSONArray jsonArray = new JSONArray(result);
                    // An empty batch means the server has no more questions from this position.
                    if (jsonArray.length() == 0){
                        finished=true;

                    } else {

                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Insert only questions that are not stored yet
                            try{
                                // A question is skipped when the same assessment id and question
                                // id are already stored, so repeated batches do not duplicate
                                // rows.
                                Cursor c1 = sql.rawQuery("select * from Assignment_Question_Master where assignment_id="+Integer.parseInt(params[2])+" and qid="+jsonObject.getInt("Id"), null);
                                int existing_count = c1.getCount();
                                c1.close();
                                if (existing_count == 0){

                                    // A new controller is opened and closed for each inserted
                                    // question; the inserted assessment id is the string
                                    // params[2].
                                    DBController controller = new DBController(TeachersAvailableAssessmentList.this);
                                    controller.open();
                                    controller.insertRecordAssignment(jsonObject.getInt("Id"),jsonObject.getInt("Subject_Id"),jsonObject.getInt("Cate_Id"),jsonObject.getString("Question"),jsonObject.getString("Option_A"),jsonObject.getString("Option_B"),jsonObject.getString("Option_C"),jsonObject.getString("Option_D"),jsonObject.getString("QuestionImg"),jsonObject.getString("soultionImg"),jsonObject.getString("Correct_Answer"),jsonObject.getString("soultionText"),jsonObject.getInt("SubCateId"),jsonObject.getString("Contextbook"),params[2],jsonObject.getInt("QuestionMark"),jsonObject.getString("Duration"),jsonObject.getString("QuestionMode"));
                                    controller.close();

                                }
                            }catch (Exception e){
                                publishProgress(e.getMessage());
                            }


                        }


                        try{
                            DBController controller = new DBController(TeachersAvailableAssessmentList.this);
                            controller.open();
                            long recordcount = controller.recordCountAssignment(Integer.parseInt(params[2]));
                            controller.close();

                            // Reaching 180 stored questions for this assessment ends the loop
                            // regardless of Qid.
                            if(recordcount < 180) {
                                Cursor cursor = sql.rawQuery("select count(*) from Assignment_Question_Master where assignment_id="+Integer.parseInt(params[2]), null);
                                int count = 0;
                                if (cursor.moveToFirst()) {
                                    count = cursor.getInt(0);
                                }
                                cursor.close();

                                // Next position is count+1. If it equals the Qid just sent, this
                                // batch added nothing and the loop stops: e.g. Qid "51" with 50
                                // stored gives 51 and ends, while 50 new rows after "1" give Qid
                                // "51" and continue.
                                int total = count + 1;

                                if (String.valueOf(total).equals(Qid)) {
                                    finished=true;
                                }


                                Qid =String.valueOf(total);

                                // Reports the count already stored, which is total minus one.
                                publishProgress(String.valueOf(total -1));


                            }else{
                                finished=true;

                            }
                        }catch (Exception e){
                            finished=true;
                        }
                    }


                } catch (Exception e) {
                    // Any exception from the request or the parsing ends the loop; questions
                    // inserted so far stay stored.
                    finished=true;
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


            // Dismissed before the check so the result dialog is not hidden behind the progress
            // dialog.
            pd.dismiss();

            try {
                DBController controller = new DBController(TeachersAvailableAssessmentList.this);
                controller.open();
                long recordcount = controller.recordCountAssignment(assignment_id);
                controller.close();

                // This reads the fields set by the last list tap, not the task result. Success
                // needs the stored count to equal the expected total and to exceed zero.
                if (recordcount == total_questions && recordcount>0) {
                    // OK opens the exam screen and closes this list; the failure dialog below only
                    // closes itself, leaving any partial set for a later resume.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TeachersAvailableAssessmentList.this ,AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Set of "+recordcount+" questions downloaded successfully");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            startActivity(new Intent(getApplicationContext(), TeachersAssessmentExamView.class));
                            finish();

                        }

                    });
                    builder.show();

                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(TeachersAvailableAssessmentList.this ,AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Unable to fetch the Questions.Please Try again after some time..");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }

                    });
                    builder.show();
                }
            }catch (Exception e){}

        }
    }
}
