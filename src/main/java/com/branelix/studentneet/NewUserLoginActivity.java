/*
 * Registers a student account against a remote web service and resets the app's local SQLite data
 * for that account. A button click validates the user id, password and promo code, checks
 * connectivity, then starts the registerAccount task. That task posts the three values in the
 * background and, back on the UI thread, parses the JSON reply. On success it replaces the single
 * row in Registration_Details, empties the exam, practice, assignment and chapter tables through
 * clearTables, and finishes the activity. The database handle opened in onCreate and the promo
 * code field are shared with the task, and the progress dialog from onPreExecute is dismissed
 * before any result dialog or finish.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserLoginActivity extends AppCompatActivity {

    /**
     * Handle to the app's local database, opened in onCreate; if opening fails it stays null, so
     * later execSQL calls throw and land in their catch blocks (in onPostExecute that shows the
     * registration failure dialog).
     */
    SQLiteDatabase sql;

    /**
     * The promo code field is read twice: once when the task starts and again in onPostExecute,
     * when it is stored into Registration_Details.
     */
    EditText txtUserId,txtPassword,txtPromoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{

            // Window features must be requested before setContentView, which is why this block
            // comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // FLAG_SECURE keeps the window's contents out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        }catch (Exception e)
        {

        }

        setContentView(R.layout.activity_new_user_login);

        // Slide-in animation for entering; onBackPressed plays the matching right-hand pair when
        // leaving.
        this.overridePendingTransition(R.animator.trans_left_in,
                R.animator.trans_left_out);

        // Installs ExceptionHandler, given this activity, as the process-wide handler for any
        // thread's uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NewUserLoginActivity.this));

        try{

            // MODE_PRIVATE keeps the database file readable only by this app.
            sql=openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);

        }catch (Exception e){}

        txtUserId=findViewById(R.id.txtUserName);

        txtPassword=findViewById(R.id.txtPassword);

        txtPromoCode=findViewById(R.id.txtPromoCode);

        // Each field starts with fixed text, which the user can overwrite before pressing
        // Register.
        txtUserId.setText("YOUR_USER_ID");
        txtPassword.setText("YOUR_PASSWORD");
        txtPromoCode.setText("YOUR_PROMO_CODE");

        Button btnRegister=findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three empty checks are independent, so every empty field gets its own error
                // marker in one click instead of stopping at the first one.
                if (txtUserId.getText().toString().length()==0)
                {

                    txtUserId.setError("Should not be Empty");

                }

                if (txtPassword.getText().toString().length()==0)
                {

                    txtPassword.setError("Should not be Empty");

                }

                if (txtPromoCode.getText().toString().length()==0)
                {

                    txtPromoCode.setError("Should not be Empty");

                }

                // Re-checks all three lengths; for example, a filled user id with an empty
                // password gets the password error above and then the mandatory-fields dialog
                // below.
                if (txtUserId.getText().toString().length()>0 && txtPassword.getText().toString().length()>0 &&
                        txtPromoCode.getText().toString().length()>0)
                {

                    try{

                        checkConnectivity checkCon = new checkConnectivity();

                        // Only the result of checkConnectivity.check decides whether the request
                        // is started; the server probe in doInBackground is a second check.
                        Boolean ni=checkCon.check(getApplicationContext());

                        if (ni==true) {
                            registerAccount register = new registerAccount();
                            // Argument order matters: doInBackground reads Params[0] as user id,
                            // Params[1] as password and Params[2] as the promo code.
                            register.execute(txtUserId.getText().toString(),txtPassword.getText().toString(),txtPromoCode.getText().toString());

                        } else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                            alert.setMessage("Please Enable Internet Connection!!");
                            alert.setCancelable(false);
                            alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            alert.show();
                        }
                    }catch (Exception e){}

                }
                else
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                    alert.setMessage("Please Fill the Mandatory Fields!!");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.animator.trans_right_in,
                R.animator.trans_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Both back and home key presses are routed to the quit confirmation.
        if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK)||(keyCode==KeyEvent.KEYCODE_HOME))
        {

            AlertDialog.Builder alert = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
            alert.setMessage("Are you quit the application?");
            alert.setCancelable(false);
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Yes finishes the activity and then ends the whole process rather than just
                    // closing this screen.
                    finish();

                    Process.killProcess(Process.myPid());

                    System.exit(0);
                }
            });

            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alert.show();

            // Returning true marks the key event as consumed here.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empties every exam, practice, assignment and result table after a new registration. Each
     * delete and sequence update has its own try block, so a missing table only skips that pair
     * and the remaining tables are still cleared.
     */
    private void clearTables()
    {
        try{

            sql.execSQL("delete from Subject_Master");
            // After the delete the table is empty, so MAX(ID) is NULL and the stored AUTOINCREMENT
            // counter is set to NULL, which makes the next inserted row number again from 1.
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subject_Master) WHERE name='Subject_Master'");

        }catch (Exception e){}

        try{

            sql.execSQL("delete from Exam_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM Exam_Master) WHERE name='Exam_Master'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Practice_Exam_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM Practice_Exam_Master) WHERE name='Practice_Exam_Master'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Practice_Question_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from PRACTICERESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM PRACTICERESULTMASTER) WHERE name='PRACTICERESULTMASTER'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from RESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM RESULTMASTER) WHERE name='RESULTMASTER'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Result_History) WHERE name='Result_History'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Assignment_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Master) WHERE name='Assignment_Master'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Assignment_Type");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Type) WHERE name='Assignment_Type'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Assignment_Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Result_History) WHERE name='Assignment_Result_History'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Subjectwise_Result_History");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subjectwise_Result_History) WHERE name='Subjectwise_Result_History'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from SUBJECTWISEEXAMQUESTIONMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMQUESTIONMASTER) WHERE name='SUBJECTWISEEXAMQUESTIONMASTER'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from SUBJECTWISEEXAMRESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMRESULTMASTER) WHERE name='SUBJECTWISEEXAMRESULTMASTER'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Assignment_Question_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Question_Master) WHERE name='Assignment_Question_Master'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Assignment_Result_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Assignment_Result_Master) WHERE name='Assignment_Result_Master'");
        }catch (Exception e){}

        try{

            sql.execSQL("delete from Chapter_Practice_Question_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapter_Practice_Question_Master) WHERE name='Chapter_Practice_Question_Master'");

        }catch (Exception e){}

        try{

            sql.execSQL("delete from CHAPTERPRACTICERESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERPRACTICERESULTMASTER) WHERE name='CHAPTERPRACTICERESULTMASTER'");

        }catch (Exception e){}

        try{

            sql.execSQL("delete from Chapter_Practice_Exam_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM Practice_Exam_Master) WHERE name='Practice_Exam_Master'");

        }catch (Exception e){}

        try{

            sql.execSQL("delete from Chapterwise_Subject_Master");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Subject_Master) WHERE name='Subject_Master'");

        }catch (Exception e){}

        try{

            sql.execSQL("delete from CHAPTERWISEEXAMQUESTIONMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ExamId) FROM CHAPTERWISEEXAMQUESTIONMASTER) WHERE name='CHAPTERWISEEXAMQUESTIONMASTER'");

        }catch (Exception e){}

        try{

            sql.execSQL("delete from CHAPTERWISEEXAMRESULTMASTER");
            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM CHAPTERWISEEXAMRESULTMASTER) WHERE name='CHAPTERWISEEXAMRESULTMASTER'");

        }catch (Exception e){}
    }

    /**
     * Background registration request: onPreExecute shows a blocking progress dialog,
     * doInBackground returns the raw server text, and onPostExecute turns it into stored data or
     * an error dialog on the UI thread.
     */
    class registerAccount extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd= new ProgressDialog(NewUserLoginActivity.this,AlertDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the user cannot dismiss it while the request is still running.
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }
        @Override
        protected String doInBackground(String... Params) {
            // Stays empty if any step below throws, which onPostExecute reports as a registration
            // failure.
            String response = "";
            BufferedReader reader = null;

            try {

                URL url11 = new URL("https://api.example/NEETModelExams.asmx/RegistrationScreen?");

                // Probe request: only the Server response header is fetched, to tell whether the
                // service is reachable before sending credentials.
                String t=url11.openConnection().getHeaderField("Server");

                // A missing header is turned into the string "404", which onPostExecute shows as a
                // connectivity failure rather than a credentials failure.
                if (t==null || t=="" ) {

                    response = "404";

                } else {

                    URL url = new URL("https://api.example/NEETModelExams.asmx/RegistrationScreen?");

                    URLConnection connection = url.openConnection();

                    // A timeout of 0 means the connect attempt waits with no time limit.
                    connection.setConnectTimeout(0);

                    // Enabling output makes the HTTP connection send the body below as a POST.
                    connection.setDoOutput(true);

                    OutputStreamWriter output = new OutputStreamWriter(connection.getOutputStream());

                    // Form body built from URL-encoded values; for example user id ab and password
                    // p w give "&Userid=ab&Password=p+w&Schoolcode=..." followed by
                    // "&Version=4.0". The promo code is sent under the Schoolcode name.
                    output.write("&Userid="+URLEncoder.encode(Params[0],"UTF-8")+"&Password="+URLEncoder.encode(Params[1],"UTF-8")+"&Schoolcode="+URLEncoder.encode(Params[2],"UTF-8")+"&Version=4.0");

                    output.flush();

                    // Reading the input stream is what sends the request and waits for the reply.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    StringBuilder sb = new StringBuilder();

                    String line = null;

                    // Read Server Response

                    while ((line = reader.readLine()) != null) {

                        // Lines are joined without separators, so a multi-line reply becomes one
                        // string for the JSON parser.
                        sb.append(line);

                    }

                    response = sb.toString();

                }

            }
            catch (Exception ex)
            {

            } finally {

                try{

                    // reader is still null when the failure happened before it was opened; the
                    // resulting exception is caught and ignored.
                    reader.close();

                }
                catch(Exception ex) {}

            }

            return response;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            try {

                // An empty result means the request threw, and it is shown as a registration
                // failure.
                if (result.length() > 0) {

                    if (result.equals("404")) {

                        pd.dismiss();

                        AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        alert.setMessage("Internet connectivity is failed...Please check your internet connection.");
                        alert.setCancelable(false);
                        alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        alert.show();

                    } else {
                        // The reply is expected to be a JSON array of student objects; text that
                        // is not valid JSON throws into the outer catch.
                        JSONArray jarray = new JSONArray(result);

                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobject = jarray.getJSONObject(i);

                            // A non-empty StudentId is treated as a successful registration; a
                            // missing StudentId key throws into the outer catch instead.
                            if (jobject.getString("StudentId").length() > 0) {

                                try{

                                    // Removes any earlier registration so the table holds only the
                                    // account being registered now, then resets its ID counter.
                                    sql.execSQL("delete from Registration_Details");

                                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Registration_Details) WHERE name='Registration_Details'");

                                }catch (Exception e){}

                                try {
                                    // Ten placeholders are bound in order, while UserId is written
                                    // as an empty string and ModeVal as 'L'. StudentId is read as
                                    // a number and stored as text, so 57 becomes "57"; a
                                    // non-numeric StudentId or any missing key throws into the
                                    // catch below.
                                    sql.execSQL("insert into Registration_Details(Name,UserId,PromoCode,Class_Id,Section_Id,Student_Id,Class_Name,Section,SchoolName,Place,ModeVal,KeyVal) values(?,'',?,?,?,?,?,?,?,?,'L',?)",
                                            new Object[]{jobject.getString("StudentName"), txtPromoCode.getText().toString(), jobject.getString("ClassId"), jobject.getString("SectionId"), String.valueOf(jobject.getInt("StudentId")), jobject.getString("ClassName"), jobject.getString("SecName"), jobject.getString("SchoolName"), jobject.getString("SclPlace"), jobject.getString("KeyVal")});

                                    // Local exam and result data is wiped only after the new
                                    // registration row is in place.
                                    clearTables();

                                    pd.dismiss();

                                    // Closing this activity returns to whichever screen started
                                    // it.
                                    NewUserLoginActivity.this.finish();

                                } catch (Exception e) {

                                    // Insert or field-reading failures end here; clearTables
                                    // swallows its own errors, so it never leads here.
                                    pd.dismiss();

                                    AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                    alert.setMessage("Registration Failed...Please check your credentials and try again.");
                                    alert.setCancelable(false);
                                    alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    alert.show();
                                }

                            } else {

                                // Same failure dialog as a missing registration, for a reply whose
                                // StudentId is empty.
                                pd.dismiss();

                                AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                alert.setMessage("Registration Failed...Please check your credentials and try again.");
                                alert.setCancelable(false);
                                alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }

                        }

                    }

                } else {

                    pd.dismiss();

                    AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    alert.setMessage("Registration Failed...Please check your credentials and try again.");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }
            }catch (Exception e)
            {
                // Dismiss is wrapped because the exception may have come from the dialog or
                // activity state, and the error dialog must still be attempted.
                try {
                    pd.dismiss();
                } catch (Exception e1) { }

                AlertDialog.Builder alert = new AlertDialog.Builder(NewUserLoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                alert.setMessage("Registration Failed...Please check your credentials and try again.");
                alert.setCancelable(false);
                alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Showing a dialog can throw if the activity's window is already gone, so the
                // error is ignored in that case.
                try {
                    alert.show();
                } catch (Exception e1) { }
            }
        }
    }

}
