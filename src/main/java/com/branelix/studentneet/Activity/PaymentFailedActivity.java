/*
 * Shows the details of a payment that did not go through and reports them to the server once, when
 * the screen opens. onCreate reads the gateway's result from the Intent extras and the contact
 * details from AppSharedPreferences, and fills the text views. It then reads the first row of the
 * local Registration_Details table and passes everything to Paymentfailed. Paymentfailed checks
 * isConnected before queuing the Retrofit call and keeps a non-cancelable dialog up until the call
 * ends. Back is blocked, so the way out is the try-again button, which opens PackageInfoActivity.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFailedActivity extends AppCompatActivity {
    TextView txtpaymentref, txtdate, txtemail, txtmobno, txtpaymentamt, txtstudent,txtreason;
    Button btnhome, btntryagain;
    /**
     * These empty-string defaults hold only when no extras Bundle arrives; Bundle.getString
     * returns null for any key it lacks, and that null overwrites them.
     */
    String TransId = "", TransDate = "", PaymentId = "", TransAmount = "";
    String EmailId, MobNo, RequestRefId, BankCode = "", TransStatus = "", ErrorMsg = "", PaymentResult,stramount;
    String StatusCode = "";
    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
    SQLiteDatabase sql;
    String student_name,KeyVal,SchoolCode;
    int Student_Id = 0,Class_Id=0,Section_Id=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);
        txtpaymentref = findViewById(R.id.txtpaymentref);
        txtdate = findViewById(R.id.txtdate);
        txtemail = findViewById(R.id.txtemail);
        txtmobno = findViewById(R.id.txtmobno);
        txtpaymentamt = findViewById(R.id.txtpaymentamt);
        txtstudent = findViewById(R.id.txtstudent);
        btntryagain=findViewById(R.id.btntryagain);
        txtreason=findViewById(R.id.txtreason);
        // Opens or creates the app's private database that the Registration_Details query below
        // reads. If opening throws, sql stays null, the query below throws, and its catch absorbs
        // that, so no report is sent.
        try {
            sql = PaymentFailedActivity.this.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {
        }
        // The keys must match the ones the launching screen puts in. TransStatus comes from
        // "ResponseValue" and TransAmount from "Amount".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stramount = bundle.getString("TotalAmount");
            TransId = bundle.getString("TransId");
            TransDate = bundle.getString("TransDate");
            PaymentId = bundle.getString("PaymentId");
            TransAmount = bundle.getString("Amount");
            BankCode = bundle.getString("BankCode");
            TransStatus = bundle.getString("ResponseValue");
            ErrorMsg = bundle.getString("ErrorMsg");
            PaymentResult = bundle.getString("PaymentResult");
            StatusCode = bundle.getString("StatusCode");
        }
        AppSharedPreferences sharedPreferences = new AppSharedPreferences(PaymentFailedActivity.this);
        MobNo = sharedPreferences.getRegMobileNo();
        RequestRefId = sharedPreferences.getPaymentRequestId();
        EmailId = sharedPreferences.getStudentEmailId();
        student_name = sharedPreferences.getStudentName();
        txtpaymentref.setText(TransId);
        txtdate.setText(TransDate);
        txtemail.setText(EmailId);
        txtmobno.setText(MobNo);
        txtpaymentamt.setText(TransAmount);
        txtstudent.setText(student_name);
        // Joins the gateway code and message with " - ". For example, StatusCode "E01" and
        // ErrorMsg "Declined" display as "E01 - Declined"; a missing extra appears as the text
        // "null".
        txtreason.setText(StatusCode +" - "+ErrorMsg);
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before startActivity so this screen leaves the back stack, and
                // pressing back in PackageInfoActivity does not return here.
                finish();
                Intent in = new Intent(getApplicationContext(), PackageInfoActivity.class);
                startActivity(in);
            }
        });
        try {
            // Only the first row is used. With no row, Student_Id stays 0 and is sent as "0",
            // while KeyVal and SchoolCode stay null. The Name column replaces student_name for the
            // report only, because the text view was already filled from preferences.
            Cursor cur = sql.rawQuery("SELECT Name, Student_Id,PromoCode,Class_Id,Section_Id,KeyVal FROM Registration_Details", null);
            if (cur.moveToFirst()) {
                student_name = cur.getString(0);
                Student_Id = cur.getInt(1);
                // The PromoCode column is kept in SchoolCode and goes out as the promocode
                // argument.
                SchoolCode = cur.getString(2);
                Class_Id=cur.getInt(3);
                Section_Id=cur.getInt(4);
                KeyVal=cur.getString(5);
            }
            cur.close();
            // Arguments are positional, so their order must match
            // NeetAppFailedPaymentprocesscompleted; the numeric student id is converted to a
            // string first.
            Paymentfailed(KeyVal,TransId,PaymentId,BankCode,TransAmount,TransDate,SchoolCode,ErrorMsg,TransStatus,PaymentResult,RequestRefId,MobNo,String.valueOf(Student_Id),StatusCode,student_name);
        }catch (Exception ex)
        {

        }
    }
    /**
     * Queues the failure report without blocking the UI thread. The outcome only dismisses the
     * dialog or shows a toast; nothing is retried.
     */
    public void Paymentfailed(String KeyVal,String paymentTxnId, String paymentId, String bankCode, String paymentTxnAmount, String paymentTxnTime, String promocode,String errDesc,String status,String txnResult,String requestRefNo,String mobNo,String studentId,String Trans_Status_Code,String Student_name)
    {
        if(isConnected())
        {
            Call<ResponseBody> call = ApiClient.getClient(PaymentFailedActivity.this).create(ApiInterface.class).NeetAppFailedPaymentprocesscompleted(KeyVal,paymentTxnId,paymentId,bankCode,paymentTxnAmount,paymentTxnTime,promocode,errDesc,status,txnResult,requestRefNo,mobNo,studentId,Trans_Status_Code,Student_name);
            // Because the dialog cannot be cancelled, the user stays on this screen until one of
            // the callbacks dismisses it.
            final ProgressDialog pd = new ProgressDialog(PaymentFailedActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // Reads the whole reply body and discards it. A null body throws into
                            // the catch below, after the dialog is already dismissed.
                            response.body().string();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * getActiveNetworkInfo returns null when there is no default network, so both checks are
     * needed. A connected network does not mean the server is reachable.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * Back only shows a toast, so the user leaves only through the try-again button.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(),"Can't go back ",Toast.LENGTH_SHORT).show();
    }
}
