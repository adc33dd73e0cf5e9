/*
 * Lets a student send a feedback complaint using a spinner of reasons fetched from the server, a
 * comments box and a submit button. onCreate opens the local SQLite database, requests the reasons
 * and fills the spinner with a placeholder followed by the server rows. The item listener copies
 * the chosen reason text into SelectedReason. Submit checks the network, the comments and the
 * reason, then reads the student's details from Registration_Details. It combines them with the
 * registered mobile number from AppSharedPreferences and posts everything in one call. The call's
 * plain-text reply decides which toast is shown and whether the screen closes back to
 * MenuActivity.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.branelix.studentneet.Models.FeedbackReasonModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentFeedBackActivity extends Activity {


    EditText txtComments;
    /**
     * Holds the reason text, not its id. It starts as "0"; the spinner's first selection callback
     * for the placeholder normally replaces it with "Please Select Reason", which submit refuses.
     */
    String SelectedReason;
    ImageView btnBack;
    Button submit;
    Spinner spn_feedback_reason;
    String mobileno;
    String studentcomments;
    /**
     * Static and shared across instances; onCreate resets both before the reasons request.
     */
    public static List<FeedbackReasonModel> feedbackReasonModelArrayList=null;
    public static FeedbackReasonModel feedbackReasonModel=null;

    SQLiteDatabase sql;

    String student_name;
    int student_id;
    String email;

    String regno,SchoolName,schoolcode,classdetails;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_feed_back);
        txtComments=(EditText) findViewById(R.id.txtComments);
        spn_feedback_reason=(Spinner)findViewById(R.id.spn_feedback_reason);
        submit=(Button)findViewById(R.id.submit);
        btnBack=(ImageView) findViewById(R.id.back);

        SelectedReason="0";
        feedbackReasonModelArrayList=new ArrayList<>();
        feedbackReasonModel=new FeedbackReasonModel();

        try{
            // A failure to open the database is swallowed and sql stays null; the submit path
            // touches sql only inside its own try.
            sql= openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception e){

        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The outer try swallows anything thrown while building or sending the request, so the
        // screen still opens without reasons.
        try {
            if (isConnected()) {
                final Call<List<FeedbackReasonModel>> call = ApiClient.getClient(StudentFeedBackActivity.this).create(ApiInterface.class).GetFeedbackReason("111","111");
                // Kept in the field so onDestroy can dismiss it while the reasons request is still
                // in flight.
                pd = new ProgressDialog(StudentFeedBackActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait");
                pd.show();

                 call.enqueue(new Callback<List<FeedbackReasonModel>>() {
                    @Override
                    public void onResponse(Call<List<FeedbackReasonModel>> call, Response<List<FeedbackReasonModel>> response) {

                        try{
                            pd.dismiss();
                            if (response.isSuccessful()){
                                // On a non-empty reply the placeholder with id "0" is added first,
                                // so for example four reasons become five spinner rows with the
                                // placeholder at position 0. An empty reply shows a toast and
                                // leaves the spinner without an adapter.
                                if (response.body().size()!=0) {
                                    feedbackReasonModel=new FeedbackReasonModel();
                                    feedbackReasonModel.setId("0");
                                    feedbackReasonModel.setReason("Please Select Reason");
                                    feedbackReasonModelArrayList.add(feedbackReasonModel);
                                    feedbackReasonModelArrayList.addAll(response.body());
                                   MyAdapter myAdapter=new MyAdapter(feedbackReasonModelArrayList);
                                   spn_feedback_reason.setAdapter(myAdapter);
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(),"Unable to Retrieve",Toast.LENGTH_LONG).show();
                                }
                            }
                         }
                        catch (Exception e){e.printStackTrace();}
                    }

                    @Override
                    public void onFailure(Call<List<FeedbackReasonModel>> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(),"Please try Again !!",Toast.LENGTH_LONG).show();
                    }
                });
            }
            else {
                Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){

        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: network, then non-empty comments, then a real
                // reason. Each failing check shows its own toast and sends nothing.
                if (isConnected()){

                    AppSharedPreferences appSharedPreferences=new AppSharedPreferences(StudentFeedBackActivity.this);
                    mobileno=appSharedPreferences.getRegMobileNo();

                    if(txtComments.getText().length()>0){

                        // Doubles each single quote and turns each ampersand into its URL-encoded
                        // form %26 before sending; for example "Tom's A&B" becomes "Tom''s A%26B".
                        studentcomments = txtComments.getText().toString();

                        studentcomments = studentcomments.replace("'", "''");

                        studentcomments = studentcomments.replace("&", "%26");

                        // Compares against the placeholder's reason text, because SelectedReason
                        // stores the text and not the id.
                        if (!SelectedReason.equals("Please Select Reason")){
                            try{
                                // Only the first row of Registration_Details is read. If the table
                                // is empty, the name, school and class fields stay null and
                                // student_id stays 0, and the request is still sent with those
                                // values.
                                Cursor cursor2=sql.rawQuery("SELECT Name, Student_Id,PromoCode,Class_Name,Section,SchoolName FROM Registration_Details",null);
                                if(cursor2.moveToFirst()){
                                    student_name=cursor2.getString(0);
                                    student_id=cursor2.getInt(1);
                                    schoolcode=cursor2.getString(2);
                                    // Class and section are joined with a hyphen; for example
                                    // class "12" and section "A" give "12-A".
                                    classdetails=cursor2.getString(3)+"-"+cursor2.getString(4);
                                    SchoolName=cursor2.getString(5);
                                }
                                cursor2.close();

                                email="abc@mail.com";
                                // The student id is sent twice: once as the id argument and again
                                // as regno.
                                regno=String.valueOf(student_id);


                            }
                            catch (Exception e){
                                // Any error while reading the database is only shown as a toast.
                                // Execution continues, and the feedback is still posted with
                                // whatever fields were filled before the error.
                                Toast.makeText(getApplicationContext(),e.getMessage().toString(),Toast.LENGTH_LONG).show();
                            }
                            // The call takes eleven positional strings, so swapping any two here
                            // changes what the server receives; the course is fixed as "NEET".
                            Call<ResponseBody> call2=ApiClient.getClient(StudentFeedBackActivity.this).create(ApiInterface.class).NeetAppStudentFeedback(String.valueOf(student_id),student_name,classdetails,SelectedReason,studentcomments,schoolcode,SchoolName,"NEET",mobileno,email,regno);
                            // A local dialog that shadows the field pd, so onDestroy dismisses
                            // only the reasons dialog and not this one.
                            final ProgressDialog pd = new ProgressDialog(StudentFeedBackActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                            pd.setCancelable(false);
                            pd.setMessage("Please Wait...");
                            pd.show();

                            call2.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try{
                                        pd.dismiss();
                                        // A non-2xx response only closes the dialog and shows
                                        // nothing.
                                        if (response.isSuccessful()){
                                            // The body is read as a plain string and compared
                                            // exactly: "1" means accepted and "0" means rejected.
                                            // Anything else, including surrounding whitespace or
                                            // quotes, falls through to the generic retry toast.
                                            String result= response.body().string();
                                            if (result.equals("1")){
                                                Toast.makeText(getApplicationContext(), "We have received your complaint about "+SelectedReason+". Thank you for letting us know of your concern, and for your patience while we explore this matter.",
                                                        Toast.LENGTH_LONG).show();
                                                    txtComments.setText("");
                                                // On success the screen is finished before
                                                // MenuActivity is started, so going back from the
                                                // menu does not return here.
                                                finish();
                                                startActivity(new Intent(StudentFeedBackActivity.this,MenuActivity.class));
                                            }
                                            else if(result.equals("0")){
                                                Toast.makeText(getApplicationContext(), "Unable to submit your feedback so kinldy try again",
                                                        Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                Toast.makeText(getApplicationContext(), "Please try again !!",
                                                        Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    pd.dismiss();
                                    Toast.makeText(getApplicationContext(), "Unable to submit",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Please select Reason",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please type your comments",
                                Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        spn_feedback_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FeedbackReasonModel studentReason=null;
                Object item=parent.getItemAtPosition(position);

                if (item!=null){
                    // Replaces the shared list with an empty one. The adapter already holds a
                    // reference to the old list, so the spinner keeps showing its rows.
                    feedbackReasonModelArrayList=new ArrayList<>();

                    studentReason=(FeedbackReasonModel) item;

                    studentReason.getId();

                    // Any row, the placeholder included, sets SelectedReason to its reason text;
                    // submit later rejects the placeholder's text.
                    SelectedReason=studentReason.getReason();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds and shows a cancelable acknowledgement dialog naming the complaint type; its OK
     * button only cancels the dialog.
     */
    private void StudentACK(String complaintType){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(getString(R.string.app_name));
        // Setting Dialog Message
        alertDialog.setMessage("We have received your complaint about "+complaintType+". Thank you for letting us know of your concern, and for your patience while we explore this matter.");
        alertDialog.setCancelable(true);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns true only when an active network exists and reports connected.
     */
    public boolean isConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Spinner adapter over the reason list; it draws each row as black single-line text showing
     * the reason, and uses the position as the item id.
     */
    private class MyAdapter extends BaseAdapter implements SpinnerAdapter
    {
        private final List<FeedbackReasonModel> data;

        public MyAdapter(List<FeedbackReasonModel> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // It is used to set our custom view.
            TextView textView;

            // Recycles the offered view when there is one. BaseAdapter's getDropDownView falls
            // back to this method, so the dropdown uses the same row.
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }

            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setText(data.get(position).getReason());

            return textView;
        }
    }
}
