/*
 * Shows the subscription price and then starts a payment request for the registered student.
 * Pricing comes from AppSharedPreferences and is drawn with the base price struck out. The
 * student's details come from the first row of Registration_Details, and a reference number is
 * built from the current time, the student id and the school code and saved to preferences. On
 * submit, the server's payment request id is stored and PaymentDetailsActivity opens when that id
 * is positive. Back is blocked while this screen is shown.
 */
package com.branelix.studentneet.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageInfoActivity extends AppCompatActivity {
    Button submit;
    TextView txtprice,txtoffer,txtsave;
    SimpleDateFormat sdf_db = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Fifteen characters from a two-digit year down to milliseconds, used as the time part of the
     * payment reference.
     */
    SimpleDateFormat transaction_db = new SimpleDateFormat("yyMMddHHmmssSSS");
    Calendar cal;
    SQLiteDatabase sql;
    /**
     * Pricing strings come from preferences; the student fields come from the local registration
     * table and stay null if it has no row.
     */
    String BasePrice,DiscountAmount,FinalPrice,DiscountPercentage,Validity,student_name,SchoolCode,KeyVal;
    int Student_Id = 0, Class_Id = 0,Section_Id = 0;
    String ReferenceNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_info);

        try {
            if (new AppSharedPreferences(getApplicationContext()).getScreenshotFlag().equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}
        submit = findViewById(R.id.submit);
        txtprice = findViewById(R.id.txtprice);
        txtoffer = findViewById(R.id.txtoffer);
        txtsave = findViewById(R.id.txtsave);
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception ex){

        }

        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(PackageInfoActivity.this);
        BasePrice = appSharedPreferences.getBasePrice();
        DiscountAmount = appSharedPreferences.getDiscountAmount();
        FinalPrice = appSharedPreferences.getFinalPrice();
        Validity = appSharedPreferences.getValidity();
        DiscountPercentage = appSharedPreferences.getDiscountPercentage();

        // The span offsets below follow the length of BasePrice. "Subscribe Our Package " is 22
        // characters, so "₹" sits at index 22 and the base price starts at 24; the strike over 22
        // to strikeEnd covers "₹" and the base price, and the white span from strikeEnd to the end
        // covers " ₹ " and the final price.
        String strikethough_str = "Subscribe Our Package \u20B9 "+BasePrice+" \u20B9 "+FinalPrice;
        SpannableString commaSpannable = new SpannableString(strikethough_str);
        // With BasePrice "999", strikeEnd is 24 + 3 = 27, so the strike covers indexes 22 to 26.
        int strikeEnd = 24 + BasePrice.length();
        // The spans are applied only when the final price has two to four characters; any other
        // length leaves the whole line unstyled.
        if (FinalPrice.length() >= 2 && FinalPrice.length() <= 4){
            commaSpannable.setSpan(new StrikethroughSpan(), 22, strikeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commaSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), strikeEnd, strikethough_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtprice.setText(commaSpannable);

        txtoffer.setText("Special Offer "+DiscountPercentage+" %");
        txtsave.setText("Save \u20B9 "+DiscountAmount);
        // Only the first registration row is read; with no row, the ids stay 0 and the strings
        // stay null.
        Cursor cursor = sql.rawQuery("SELECT Name, Student_Id,PromoCode,Class_Id,Section_Id,KeyVal FROM Registration_Details", null);
        if (cursor.moveToFirst()) {
            student_name = cursor.getString(0);
            Student_Id = cursor.getInt(1);
            SchoolCode = cursor.getString(2);
            Class_Id = cursor.getInt(3);
            Section_Id = cursor.getInt(4);
            KeyVal = cursor.getString(5);

        }
        cursor.close();
        cal = Calendar.getInstance();
        // With Student_Id 57 and SchoolCode "X1" this is the fifteen time digits followed by
        // "S57X1"; with no registration row, Java string concatenation gives "S0null".
        ReferenceNumber = transaction_db.format(cal.getTime())+"S"+Student_Id+SchoolCode;


        // Stored before any payment is attempted, so the value exists even if the user never taps
        // submit.
        appSharedPreferences.setPaymentRefNumber(ReferenceNumber);
        appSharedPreferences.setStudentName(student_name);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps close this screen and open NoInternetActivity instead of showing a
                // toast.
                if (isConnected()) {
                    Paymentinitialization(SchoolCode, KeyVal,String.valueOf(Student_Id),student_name,FinalPrice,ReferenceNumber);
                } else {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the payment request and waits in a non-cancelable dialog. The reply body is read as
     * text, saved as the payment request id, then parsed as an integer: a positive value finishes
     * this screen and opens PaymentDetailsActivity, and zero or a negative value shows a retry
     * toast. A non-numeric body throws NumberFormatException, which is only logged, and a non-2xx
     * reply just closes the dialog. Connectivity is checked again here because the method is
     * public and may be called directly.
     */
    public void Paymentinitialization(String SchoolCode, String KeyVal, String Student_Id, String student_name, String FinalPrice, String ReferenceNumber) {
        if (isConnected()) {
            Call<ResponseBody> call = ApiClient.getClient(PackageInfoActivity.this).create(ApiInterface.class).NeetAppPaymentRequest(SchoolCode, KeyVal,Student_Id,student_name,FinalPrice,ReferenceNumber);
            final ProgressDialog pd = new ProgressDialog(PackageInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            String result_str = response.body().string();

                            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(PackageInfoActivity.this);
                            // Saved before the value is checked, so a rejected request still
                            // overwrites any earlier id.
                            appSharedPreferences.setPaymentRequestId(result_str);
                            if (Integer.parseInt(result_str) > 0) {
                                finish();
                                Intent intent = new Intent(PackageInfoActivity.this, PaymentDetailsActivity.class);
                                startActivity(intent);
                            }
                            else {
                                Toast toast = Toast.makeText(getApplicationContext()," Try Again !!",Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext()," Failed",Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back only shows a toast; the screen can be left only through submit.
        Toast.makeText(getApplicationContext(),"Can't go back ",Toast.LENGTH_SHORT).show();
    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null)
            if (activeNetwork.isConnected())
                return true;
            else
                return false;
        else
            return false;
    }
}
