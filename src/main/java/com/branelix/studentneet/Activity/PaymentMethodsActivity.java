/*
 * Shows six payment-option rows after loading the contact and payment details saved in
 * AppSharedPreferences. onCreate first applies the screenshot setting, then binds the rows. It
 * then reads the mobile number, email, payment reference and payable amount, and attaches a click
 * listener to each row. Back is blocked while this screen is showing.
 */
package com.branelix.studentneet.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaymentMethodsActivity extends AppCompatActivity {
    private static final String TAG = "Response";
    LinearLayout ll_debitcard, ll_upi, ll_netbanking, ll_creditcard, ll_wallets,ll_Rupay;
    String MobileNumber, movie_url,strbookingId, AppUserId, Seatval,strmovie_name,strtheatre_name,strdate,strseat_detail,BookingHisId, AppVer,EmailId,ReferenceNumber,stramount,KeyVal,SchoolCode,student_name;
    Calendar cal;
    String Show_date;
    String TransId = "", TransDate = "", PaymentId = "", Amount = "", TransStatus = "";
    String BankCode = "", ErrorMsg = "";
    SimpleDateFormat sdf_db = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat transaction_db = new SimpleDateFormat("yyMMddHHmmssSSS");
    int Student_Id = 0,Class_Id=0,Section_Id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);

        // The screenshot flag is applied before any views are bound. A value of "1" sets
        // FLAG_SECURE, which blocks screenshots and hides the window content in the recent-apps
        // view. Any other value leaves capture allowed, as does a null value, which throws into
        // the empty catch.
        try {
            AppSharedPreferences sharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenshot_flag = sharedPreferences.getScreenshotFlag();
            if (screenshot_flag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);

            }
        }catch (Exception ex)
        {
            
        }

        ll_debitcard = findViewById(R.id.ll_debitcard);
        ll_upi = findViewById(R.id.ll_upi);
        ll_netbanking = findViewById(R.id.ll_netbanking);
        ll_creditcard = findViewById(R.id.ll_creditcard);
        ll_wallets = findViewById(R.id.ll_wallets);
        ll_Rupay=findViewById(R.id.ll_Rupay);
        // A second preferences instance is made here because the one above exists only inside the
        // try block.
        AppSharedPreferences sharedPreferences = new AppSharedPreferences(PaymentMethodsActivity.this);
        MobileNumber = sharedPreferences.getRegMobileNo();
        EmailId=sharedPreferences.getStudentEmailId();
        // These values are read once, at creation, so later changes to the preferences are not
        // seen by this screen.
        ReferenceNumber=sharedPreferences.getPaymentRefNumber();
        stramount=sharedPreferences.getPayableAmount();

        ll_Rupay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_debitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        ll_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_netbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_wallets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_creditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Back only shows a toast and keeps the user on this screen.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(),"Unable to go back",Toast.LENGTH_SHORT).show();
    }
}
