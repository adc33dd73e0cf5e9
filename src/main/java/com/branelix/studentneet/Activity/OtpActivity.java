/*
 * Verifies the one-time password a student enters, then replaces the locally stored registration
 * with the server's data and opens MenuActivity. The local SQLite database and the FCM token are
 * prepared in onCreate. The sign-in button reads the registered mobile number from
 * AppSharedPreferences and sends it with the PIN and token to StudentOTPValidation. A non-empty
 * reply list counts as success: its rows are written to Registration_Details, the school logo URL
 * and email go to preferences, and clearTables empties the cached exam, question and result
 * tables. The back key asks before closing the app instead of navigating back.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branelix.studentneet.Models.LoginSuccessModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity {
    Button btnsignin;
    /**
     * PIN entry widget; its text is sent unchanged as the OTP.
     */
    PinView otp;
    /**
     * Handle to the app database; it stays null if opening fails, and every later statement on it
     * is wrapped in a try.
     */
    SQLiteDatabase sql;
    /**
     * Starts empty and is filled asynchronously by the token listener, so a sign-in tapped before
     * that listener runs sends an empty token.
     */
    String FCM_registration_token = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        btnsignin = findViewById(R.id.btnsignin);
        otp = findViewById(R.id.otp);
        try {
            // A screenshot flag of "1" sets FLAG_SECURE, which blocks screenshots and screen
            // recording of this window; any exception here, such as a missing flag, leaves the
            // window unprotected and is ignored.
            if (new AppSharedPreferences(getApplicationContext()).getScreenshotFlag().equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){
        }
        try {
            // Opens the same database name that PackageInfoActivity opens, so the
            // Registration_Details rows written here are the ones that screen reads.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception ex){

        }
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed token request leaves the field as the empty string.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    FCM_registration_token = task.getResult();
                }
            });
        }
        catch (Exception e)
        {

        }
        // Read but not used by the click handler.
        String Version = getString(R.string.AppVer);
        btnsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the length is checked here: four or more characters go on to the
                    // server, and fewer show the invalid OTP toast.
                    if (otp.getText().length() >= 4) {
                        // Offline taps show a toast and send nothing.
                        if (isConnected()) {
                            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(OtpActivity.this);
                            String regno = appSharedPreferences.getRegMobileNo();
                            // The request carries the registered mobile number from preferences,
                            // the typed PIN and whatever token value is present at the moment of
                            // the tap.
                            Call<List<LoginSuccessModel>> call = ApiClient.getClient(OtpActivity.this).create(ApiInterface.class).StudentOTPValidation(regno,otp.getText().toString(),FCM_registration_token);
                            // Non-cancelable, so the screen stays blocked until onResponse or
                            // onFailure dismisses it.
                            final ProgressDialog pd = new ProgressDialog(OtpActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                            pd.setCancelable(false);
                            pd.setMessage("Verifying OTP");
                            pd.show();
                            call.enqueue(new Callback<List<LoginSuccessModel>>() {
                                @Override
                                public void onResponse(Call<List<LoginSuccessModel>> call, Response<List<LoginSuccessModel>> response) {
                                    try {
                                        pd.dismiss();
                                        // A non-2xx reply only dismisses the dialog, with no
                                        // message.
                                        if (response.isSuccessful()) {
                                            // An empty list is the server's way of rejecting the
                                            // PIN; any other size is treated as a match.
                                            if (response.body().size() == 0) {
                                                Toast.makeText(getApplicationContext(), "Invalid OTP Number", Toast.LENGTH_LONG).show();
                                            } else {
                                                try {
                                                    // Existing registration rows are removed before the
                                                    // new ones are inserted, so the table holds only
                                                    // this reply's rows; the second statement sets the
                                                    // AUTOINCREMENT counter to the highest remaining ID,
                                                    // which is NULL once the table is empty. A failure
                                                    // here is ignored and the inserts still run.
                                                    sql.execSQL("delete from Registration_Details");
                                                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Registration_Details) WHERE name='Registration_Details'");
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                                try {
                                                    // One row is inserted per element of the reply.
                                                    // UserId is fixed to '' and Place and ModeVal to
                                                    // literal values, while each other column takes
                                                    // String.valueOf of a reply field, so a null field
                                                    // is stored as the text "null".
                                                    for (int i = 0; i < response.body().size(); i++) {
                                                        sql.execSQL("insert into Registration_Details(Name,UserId,PromoCode,Class_Id,Section_Id,Student_Id,Class_Name,Section,SchoolName,Place,ModeVal,KeyVal) values (?,'',?,?,?,?,?,?,?,'Chennai','L',?)",
                                                                new Object[]{
                                                                        String.valueOf(response.body().get(i).getStudent_Name()),
                                                                        String.valueOf(response.body().get(i).getSchoolCode()),
                                                                        String.valueOf(response.body().get(i).getClassId()),
                                                                        String.valueOf(response.body().get(i).getSectionId()),
                                                                        String.valueOf(response.body().get(i).getStudent_Id()),
                                                                        String.valueOf(response.body().get(i).getClassName()),
                                                                        String.valueOf(response.body().get(i).getSectionName()),
                                                                        String.valueOf(response.body().get(i).getSchoolName()),
                                                                        String.valueOf(response.body().get(i).getKeyVal())});
                                                        // Preferences are overwritten on each pass, so with
                                                        // several elements the last element's logo URL and
                                                        // email are the ones kept.
                                                        AppSharedPreferences appSharedPreferences1 = new AppSharedPreferences(OtpActivity.this);
                                                        appSharedPreferences1.setSchoolLogoURL(response.body().get(i).getSchoolLogoUrl());
                                                        appSharedPreferences1.setStudentEmailId(response.body().get(i).getEmail());
                                                    }
                                                    // Runs only after every insert succeeded, since an
                                                    // exception in the loop jumps to the empty catch and
                                                    // skips the cleanup and navigation.
                                                    clearTables();
                                                    pd.dismiss();
                                                    // Finishing before starting MenuActivity removes
                                                    // this screen from the back stack, so back from the
                                                    // menu does not return to OTP entry.
                                                    finish();
                                                    Intent intent = new Intent(getApplicationContext(),MenuActivity.class );
                                                    startActivity(intent);
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        // Errors from reading the reply are only logged; the user
                                        // sees no message.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<LoginSuccessModel>> call, Throwable t) {
                                    // Reached on network or conversion failures, not on server
                                    // error codes.
                                    pd.dismiss();
                                    Toast toast = Toast.makeText(OtpActivity.this.getApplicationContext(), "OTP Authentication Failed please try again in sometime", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast toast = Toast.makeText(OtpActivity.this.getApplicationContext(), "Please Enter Valid OTP Number", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                catch (Exception ex)
                {
                    // Any exception thrown while building or sending the request ends up here.
                    Toast toast = Toast.makeText(OtpActivity.this.getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
    }

    /**
     * Back is intercepted so this screen never simply pops; the user must confirm exiting.
     */
    @Override
    public void onBackPressed() {
        appExitDialog();
    }

    private void   appExitDialog()
    {
        AlertDialog.Builder exitdialog = new AlertDialog.Builder(OtpActivity.this);
        exitdialog.setTitle(getString(R.string.app_name));
        exitdialog.setMessage("Do you want to exit the Neet App ?");
        exitdialog.setCancelable(true);
        exitdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which)
            {
                dialog.cancel();
                // finishAffinity closes this activity and the ones beneath it in the task that
                // share its affinity, before the default back handling runs.
                finishAffinity();
                OtpActivity.super.onBackPressed();
            }
        });
        exitdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which)
            {
                dialog.cancel();
            }
        });
        exitdialog.show();
    }
    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    public boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null)
            if(activeNetwork.isConnected())
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Empties the locally cached subject, exam, question, assignment and result tables. Each
     * table's delete and counter reset has its own try, so a missing table or a failing statement
     * skips only that pair and the rest still run; in each pair the delete comes first so that MAX
     * over the table sees no rows.
     */
    private void clearTables() {
        try{
            sql.execSQL("delete from Subject_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subject_Master) WHERE name='Subject_Master'");
        }
        catch (Exception e) {
        }
        try{
            sql.execSQL("delete from Exam_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM Exam_Master) WHERE name='Exam_Master'");
        }
        catch (Exception e){
        }
        try{
            sql.execSQL("delete from Practice_Exam_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM Practice_Exam_Master) WHERE name='Practice_Exam_Master'");
        }
        catch (Exception e){
        }
        try{
            sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
        }
        catch (Exception e) {
        }
        try{

            sql.execSQL("delete from Practice_Question_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
        }
        catch (Exception e){
        }
        try{
            sql.execSQL("delete from PRACTICERESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM PRACTICERESULTMASTER) WHERE name='PRACTICERESULTMASTER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from RESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM RESULTMASTER) WHERE name='RESULTMASTER'");
        }
        catch (Exception e){
        }
        try {
            sql.execSQL("delete from Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Result_History) WHERE name='Result_History'");
        }
        catch (Exception e){
        }
        try {
            sql.execSQL("delete from Assignment_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Master) WHERE name='Assignment_Master'");
        }
        catch (Exception e){
        }
        try {
            sql.execSQL("delete from Assignment_Type");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Type) WHERE name='Assignment_Type'");
        }
        catch (Exception e){
        }
        try {
            sql.execSQL("delete from Assignment_Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Result_History) WHERE name='Assignment_Result_History'");
        }
        catch (Exception e){
        }
        try {
            sql.execSQL("delete from Subjectwise_Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subjectwise_Result_History) WHERE name='Subjectwise_Result_History'");
        }
        catch (Exception e){
        }
        try {
            sql.execSQL("delete from SUBJECTWISEEXAMQUESTIONMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMQUESTIONMASTER) WHERE name='SUBJECTWISEEXAMQUESTIONMASTER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from SUBJECTWISEEXAMRESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMRESULTMASTER) WHERE name='SUBJECTWISEEXAMRESULTMASTER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from Assignment_Question_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Question_Master) WHERE name='Assignment_Question_Master'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from Assignment_Result_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Result_Master) WHERE name='Assignment_Result_Master'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from Chapter_Practice_Question_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapter_Practice_Question_Master) WHERE name='Chapter_Practice_Question_Master'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from CHAPTERPRACTICERESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERPRACTICERESULTMASTER) WHERE name='CHAPTERPRACTICERESULTMASTER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from Chapter_Practice_Exam_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM Practice_Exam_Master) WHERE name='Practice_Exam_Master'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from Chapterwise_Subject_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subject_Master) WHERE name='Subject_Master'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from CHAPTERWISEEXAMRESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMRESULTMASTER) WHERE name='CHAPTERWISEEXAMRESULTMASTER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from HIFIEDUPREVIOUSYEARQUESTIONPAPER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDUPREVIOUSYEARQUESTIONPAPER) WHERE name='HIFIEDUPREVIOUSYEARQUESTIONPAPER'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from PREVIOUSYEARRESULTTABLE");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM PREVIOUSYEARRESULTTABLE) WHERE name='PREVIOUSYEARRESULTTABLE'");
        }
        catch (Exception e) {
        }
        try {
            sql.execSQL("delete from Previous_Year_Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Previous_Year_Result_History) WHERE name='Previous_Year_Result_History'");
        }
        catch (Exception e) {
        }
    }
}
