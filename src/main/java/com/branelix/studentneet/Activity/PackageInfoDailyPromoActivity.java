/*
 * Shows a subscription price offer taken from shared preferences and starts a payment request for
 * the registered student. onCreate fills the price, offer and saving texts and reads the first
 * registration row from the local SQLite database. It then builds a reference number, stores it
 * with the student name in preferences, and wires the submit button. A click calls
 * Paymentinitialization, which sends the request through Retrofit and, on a positive numeric
 * reply, moves to PaymentDetailsActivity. Without a connection the screen closes and
 * NoInternetActivity opens instead.
 */
package com.branelix.studentneet.Activity;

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

public class PackageInfoDailyPromoActivity extends AppCompatActivity {
    Button submit;
    TextView txtprice,txtoffer,txtsave;
    SimpleDateFormat sdf_db = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Gives 15 digits down to the millisecond, used as the leading part of the reference number.
     */
    SimpleDateFormat transaction_db = new SimpleDateFormat("yyMMddHHmmssSSS");
    SQLiteDatabase sql;
    String SchoolCode,KeyVal,student_name,BasePrice,DiscountAmount,ReferenceNumber, DiscountPercentage;
    String Validity,FinalPrice;
    /**
     * These stay 0 when Registration_Details has no row, and the 0 then appears in the reference
     * number.
     */
    int Student_Id = 0,Class_Id = 0,Section_Id = 0;
    Calendar cal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_info);
        try {
            AppSharedPreferences sharedPreferences = new AppSharedPreferences(getApplicationContext());
            String flag = sharedPreferences.getScreenshotFlag();
            // FLAG_SECURE keeps the window out of screenshots and screen recordings; any other
            // flag value, or an exception while reading it, leaves the window unsecured.
            if (flag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){

        }
        submit = (Button) findViewById(R.id.submit);
        txtprice=(TextView)findViewById(R.id.txtprice);
        txtoffer=(TextView)findViewById(R.id.txtoffer);
        txtsave=(TextView)findViewById(R.id.txtsave);
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE,null);
        }catch (Exception e){

        }
        AppSharedPreferences sharedPreferences = new AppSharedPreferences(PackageInfoDailyPromoActivity.this);
        BasePrice = sharedPreferences.getBasePrice();
        DiscountAmount = sharedPreferences.getDiscountAmount();
        FinalPrice = sharedPreferences.getFinalPrice();
        Validity = sharedPreferences.getValidity();
        DiscountPercentage = sharedPreferences.getDiscountPercentage();

        String text = "Subscribe Our Package ₹ "+BasePrice+" ₹ "+FinalPrice;


        Spannable WordtoSpan = new SpannableString(text);

        // Strike through the base price and highlight the final price, using offsets from the base price length
        int strikeEnd = 24 + BasePrice.length();
        // "₹" sits at index 22 and the base price starts at 24, so 22..strikeEnd strikes "₹" and
        // the base price. The white span runs from strikeEnd (" ₹ ") to the end of the text,
        // covering the final price. FinalPrice lengths other than 2 to 4 get no spans.
        if (FinalPrice.length() >= 2 && FinalPrice.length() <= 4) {
            // For example, BasePrice "999" gives strikeEnd 27, so characters 22 to 26 ("₹ 999")
            // are struck and the rest is white.
            WordtoSpan.setSpan(new StrikethroughSpan(), 22, strikeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), strikeEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }




        txtprice.setText(WordtoSpan);

        txtoffer.setText("Special Offer "+DiscountPercentage+" %");
        txtsave.setText("Save ₹ "+DiscountAmount);

        // Only the first row is read; with no row, student_name, SchoolCode and KeyVal stay null
        // and the ids stay 0.
        Cursor cr = sql.rawQuery("SELECT Name, Student_Id,PromoCode,Class_Id,Section_Id,KeyVal FROM Registration_Details",null);
        if(cr.moveToFirst()) {
            student_name = cr.getString(0);
            Student_Id = cr.getInt(1);
            // SchoolCode takes its value from the PromoCode column, not from a column of the same
            // name.
            SchoolCode=cr.getString(2);
            Class_Id = cr.getInt(3);
            Section_Id = cr.getInt(4);
            KeyVal = cr.getString(5);
        }
        cr.close();
        cal = Calendar.getInstance();
        String transaction_number = transaction_db.format(cal.getTime());
        // The reference is the timestamp digits, then "S", the student id and SchoolCode; student
        // id 7 and code "AB" give 15 digits followed by "S7AB".
        ReferenceNumber = transaction_number+"S"+Student_Id+SchoolCode;
        // Written on every creation of this screen, before any click, so each visit replaces the
        // previous reference.
        sharedPreferences.setPaymentRefNumber(ReferenceNumber);
        sharedPreferences.setStudentName(student_name);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isConnected() == true){
                    // FinalPrice is sent as the subscription amount and the reference number as
                    // the transaction number.
                    Paymentinitialization(SchoolCode,KeyVal,String.valueOf(Student_Id),student_name,FinalPrice,ReferenceNumber);

                }
                else {
                    // finish() comes before startActivity so this screen is not left under
                    // NoInternetActivity on the back stack.
                    finish();
                    startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                }
            }
        });
    }

    /**
     * Rechecks connectivity, then sends the payment request and handles the reply on the callback;
     * the caller relies on it to move on to PaymentDetailsActivity.
     */
    public void Paymentinitialization(String schoolCode, String keyVal, String studentID,String studentName,String subscription_amount,
                                      String transactionNumber) {
        if(isConnected() == true) {
            ApiInterface apiInterface = ApiClient.getClient(PackageInfoDailyPromoActivity.this).create(ApiInterface.class);
            Call<ResponseBody> call = apiInterface.NeetAppPaymentRequest(schoolCode,keyVal,studentID,studentName,subscription_amount,
                    transactionNumber);
            final ProgressDialog pd = new ProgressDialog(PackageInfoDailyPromoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            // A non-cancelable dialog blocks further taps until a callback dismisses it.
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        pd.dismiss();
                        // An unsuccessful HTTP status only dismisses the dialog, with no message
                        // shown.
                        if (response.isSuccessful()) {
                            String resresult = response.body().string();

                            AppSharedPreferences sharedPreferences = new AppSharedPreferences(PackageInfoDailyPromoActivity.this);
                            // Saved before parsing, so a non-numeric reply is stored as well.
                            sharedPreferences.setPaymentRequestId(resresult);

                            // A non-numeric body throws NumberFormatException, which the catch
                            // below only prints; the user sees no message.
                            int resvalue = Integer.parseInt(resresult);

                            if(resvalue > 0) {
                                finish();
                                startActivity(new Intent(PackageInfoDailyPromoActivity.this, PaymentDetailsActivity.class));
                            }
                            else{
                                Toast.makeText(getApplicationContext()," Try Again !!",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers transport failures such as no route or a timeout; the user can tap
                    // submit again.
                    pd.dismiss();
                    Toast.makeText(getApplicationContext()," Failed",Toast.LENGTH_LONG).show();
                }
            });
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; no other screen is opened.
        finish();
    }
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
