/*
 * Closes a competition exam: it counts the locally saved answers for the current exam, shows
 * answered, unanswered and total (fixed at 180), and on Quit uploads one result record per exam
 * question. Exam, student, competition and slot ids come from AppSharedPreferences in onCreate,
 * and both the count and the upload read the local SQLite database opened there. After the server
 * accepts the upload, the time left until the stored result time chooses between the result screen
 * and a submission status screen. Back press asks before closing the whole app, and Continue
 * simply closes this screen.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Models.CompetitionStudentResultModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the end-of-exam summary, uploads the answers and routes to the next screen based on the
 * server reply and the result time.
 */
public class CompetitionExamEndActivity extends AppCompatActivity {

    Button btnQuit, btnContinue;
    /**
     * Handle from openOrCreateDatabase; it stays null if opening fails, and every later query on
     * it then throws into the surrounding catch blocks.
     */
    SQLiteDatabase sql;
    String selectedExamId, ExamName = "";
    /**
     * totalanswered is the row count for this exam in the result table, and totalunanswered is
     * what remains of the fixed 180 questions.
     */
    int totalanswered = 0, totalunanswered = 0;
    TextView txtTotalUnAnswered, txtTotalAnswered, txtTotalQuestions;
    int SubjectId = 0, wrongmarks = 0;
    String studentId, competitionId, soltId;

    ArrayList<CompetitionStudentResultModel> competitionStudentResultModelArrayList;
    /**
     * Static and overwritten once per question in the Quit loop, so after the loop it holds only
     * the model for the last question.
     */
    public static CompetitionStudentResultModel competitionStudentResultModel;

    /**
     * Captured once in onCreate and never refreshed, so every uploaded Exam_Date is the time this
     * screen opened, not the time Quit was pressed.
     */
    Calendar cal;
    SimpleDateFormat sdf;

    String SubjectName;
    /**
     * Must match the format of the stored competition result time, or parsing in onResponse throws
     * ParseException.
     */
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Result time read from preferences; the gap between it and the current time decides which
     * screen follows a successful upload.
     */
    private String END_DATE_TIME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_exam_end);
        btnQuit = findViewById(R.id.btnQuit);
        btnContinue = findViewById(R.id.btnContinue);
        txtTotalUnAnswered = findViewById(R.id.txtTotalUnAnswered);
        txtTotalAnswered = findViewById(R.id.txtTotalAnswered);
        txtTotalQuestions = findViewById(R.id.txtTotalQuestions);

        cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            // Setting FLAG_SECURE when the stored flag is "1" blocks screenshots and screen
            // recording of this window; any preference failure is ignored and the window stays
            // capturable.
            if (appSharedPreferences.getScreenshotFlag().equals("1"))
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception ignored) {
        }

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ignored) {
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A Completed_Flag of "0" hides Continue, leaving Quit as the only way forward.
            if (bundle.getString("Completed_Flag").equals("0")) {
                btnContinue.setVisibility(View.GONE);
            }
        }


        AppSharedPreferences appSharedPreferencesCompetition = new AppSharedPreferences(CompetitionExamEndActivity.this);
        ExamName = appSharedPreferencesCompetition.getExamTitle();
        selectedExamId = appSharedPreferencesCompetition.getCompetition_exam_id();

        studentId = appSharedPreferencesCompetition.getStudentId();
        competitionId = appSharedPreferencesCompetition.getCompetition_Id();
        soltId = appSharedPreferencesCompetition.getCompetition_slot_Id();
        // Registration status is reset to "0" as soon as this screen opens, before any upload
        // happens.
        appSharedPreferencesCompetition.setCompetition_reg_Status("0");
        END_DATE_TIME = appSharedPreferencesCompetition.getCompetition_result_time();

        //=========================== Get Count Questions ==============================
        try {
            // Counts the rows saved for this exam; each saved answer is one row, so this count is
            // treated as the number of answered questions.
            String countQuery = "SELECT count(QId) FROM Competition_Exam_Result_Master where Exam_Id=?";
            Cursor countCursor = sql.rawQuery(countQuery, new String[]{String.valueOf(selectedExamId)});
            if (countCursor.moveToFirst()) {
                try {
                    totalanswered = countCursor.getInt(0);
                } catch (Exception ignored) {
                }
            }
            countCursor.close();
        } catch (Exception e) {
            Log.i("======= Exception", " :: " + e.getMessage());
        }

        // Worked example: 150 saved rows give 180 - 150 = 30 unanswered.
        totalunanswered = 180 - totalanswered;

        txtTotalAnswered.setText("" + totalanswered);
        txtTotalUnAnswered.setText("" + totalunanswered);
        txtTotalQuestions.setText("180");

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // A fresh list on each click, so pressing Quit again after a failed upload
                    // rebuilds the payload instead of appending to it.
                    competitionStudentResultModelArrayList = new ArrayList<>();
                    //=========================== Exam_Result_Master_Table ==============================
                    String selectQuery = "select QID,Subject_Id,Category_Id,Exam_Id,SubCategory_Id from Competition_Exam_Question_Master where Exam_Id=? order by ID asc";

                    Cursor cursor = sql.rawQuery(selectQuery, new String[]{String.valueOf(selectedExamId)});
                    if (cursor.moveToFirst()) {
                        do {
                            // The answers start empty and the status starts at 3, so a question
                            // with no saved row is sent with blank answers and status 3.
                            String StudentAns = "";
                            String CorrectAns = "";
                            // 3 marks a question with no saved answer
                            int AnswerStatus = 3;

                            // The question id is joined into the SQL text from an int column,
                            // while the exam id is passed as a bound argument.
                            String selectQuery1 = "select StudentAns,AnswerStatus,CorrectAns from Competition_Exam_Result_Master where Exam_Id=? and QId=" + cursor.getInt(0);

                            Cursor cursor1 = sql.rawQuery(selectQuery1, new String[]{String.valueOf(selectedExamId)});
                            if (cursor1.moveToFirst()) {
                                StudentAns = cursor1.getString(0);
                                AnswerStatus = cursor1.getInt(1);
                                CorrectAns = cursor1.getString(2);
                            }

                            cursor1.close();

                            competitionStudentResultModel = new CompetitionStudentResultModel();
                            competitionStudentResultModel.setExam_Id(String.valueOf(cursor.getInt(3)));
                            competitionStudentResultModel.setStudent_Id(studentId);
                            competitionStudentResultModel.setQuestion_Id(String.valueOf(cursor.getInt(0)));
                            competitionStudentResultModel.setCorrect_Ans(CorrectAns);
                            competitionStudentResultModel.setStudent_Ans(StudentAns);
                            // Every record carries "4" as its marks value, whatever the answer
                            // status.
                            competitionStudentResultModel.setMarks("4");
                            competitionStudentResultModel.setExam_Date(sdf.format(cal.getTime()));
                            competitionStudentResultModel.setComp_Id(competitionId);
                            competitionStudentResultModel.setSlot_Id(soltId);
                            competitionStudentResultModel.setCate_Id(String.valueOf(cursor.getInt(2)));
                            competitionStudentResultModel.setSubject_Id(String.valueOf(cursor.getInt(1)));
                            competitionStudentResultModel.setAnswer_Flag(String.valueOf(AnswerStatus));
                            competitionStudentResultModelArrayList.add(competitionStudentResultModel);

                        } while (cursor.moveToNext());
                    }
                    cursor.close();


                    try {
                        // Without an active connection, only a toast appears; nothing is uploaded
                        // and the user can press Quit again.
                        if (isConnected()) {

                            ApiInterface apiInterface = ApiClient.getClient(CompetitionExamEndActivity.this).create(ApiInterface.class);
                            Call<ResponseBody> call = apiInterface.CompetitionExamStudentResult(competitionStudentResultModelArrayList);

                            // A non-cancelable dialog keeps the user from acting until the upload
                            // finishes; both callbacks dismiss it first.
                            final ProgressDialog pd = new ProgressDialog(CompetitionExamEndActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                            pd.setCancelable(false);
                            pd.setMessage("Please wait...");
                            pd.show();

                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        pd.dismiss();
                                        // An unsuccessful HTTP status only dismisses the dialog,
                                        // with no message and no navigation.
                                        if (response.isSuccessful()) {
                                            String resMessage = response.body().string();
                                            // The body must be exactly "1" for success; any other
                                            // text shows a retry toast and leaves this screen
                                            // open.
                                            if (resMessage.equals("1")) {
                                                // Saving the show flag and exam id before navigating
                                                // means they are set even if the result time then
                                                // fails to parse.
                                                appSharedPreferencesCompetition.setCompetition_result_show_flag("1");
                                                appSharedPreferencesCompetition.setCompetition_result_exam_id(selectedExamId);
                                                try {
                                                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                                                    Date date = new Date();
                                                    // Positive when the result time is still ahead and
                                                    // negative once it has passed.
                                                    long difference = sdf.parse(END_DATE_TIME).getTime() - date.getTime();
                                                    int hours = (int) (difference / (1000 * 60 * 60));
                                                    int mins = (int) (difference / (1000 * 60) % 60);
                                                    // Worked example: 25 min 30 s ahead gives 1,530,000
                                                    // ms, so hours is 0, mins is 25 and totalmins is 25,
                                                    // which goes to the submission status screen. Five
                                                    // minutes past the result time gives -5, which opens
                                                    // the result screen.
                                                    int totalmins = (hours * 60 + mins);
                                                    // Results are shown directly when they are due within ten minutes
                                                    if (totalmins <= 10) {
                                                        Intent intent = new Intent(CompetitionExamEndActivity.this, CompetitionResultActivity.class);
                                                        intent.putExtra("Com_Student_Id", String.valueOf(studentId));
                                                        intent.putExtra("Com_Exam_Id", selectedExamId);
                                                        // NEW_TASK with CLEAR_TASK empties the back stack,
                                                        // so Back from the next screen cannot return to the
                                                        // exam.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(), CompetitionResultSubmissionStatusActivity.class)
                                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                        finish();
                                                    }

                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                            } else
                                                Toast.makeText(getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    pd.dismiss();
                                    // A network or conversion failure only shows a toast; the list
                                    // is rebuilt and sent again on the next Quit press.
                                    Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else
                            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.i("======= Exception", " :: " + e.getMessage());
                    }

                } catch (Exception e) {
                    Log.i("======= Exception", " :: " + e.getMessage());
                }
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen, returning to the previous activity in the task.
                finish();
            }
        });

    }


    /**
     * True only when an active network exists and reports itself connected; being connected does
     * not guarantee the server can be reached.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onBackPressed() {
        appExitDialog();
    }

    private void appExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));

        builder.setMessage("Do you want to exit App ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // finishAffinity closes every activity in this task, so Yes exits the app rather
                // than going back to the exam.
                finishAffinity();
                CompetitionExamEndActivity.super.onBackPressed();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No only dismisses the dialog, and the user stays on the summary.
                dialog.cancel();
            }
        });
        builder.show();
    }
}
