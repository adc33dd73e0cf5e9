/*
 * Shows a student's fee summary, lets them apply a promo code, and takes the payment through the
 * Razorpay Checkout library. The payable amount is kept in AppSharedPreferences: onCreate resets
 * it to the base price, a valid promo code lowers it, and the submit handler reads it back before
 * asking the server for an order. The order task stores the returned gateway order id in
 * preferences and opens Checkout. The two PaymentResultListener callbacks then read the amount and
 * order id back and pass them to a success or failure screen. Student details come from the first
 * row of the local Registration_Details table.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Models.PromoCodeValidityModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing PaymentResultListener is what lets Checkout report its outcome back into this
 * activity through onPaymentSuccess and onPaymentError.
 */
public class PaymentDetailsActivity extends AppCompatActivity implements PaymentResultListener {

    EditText promocode;
    Button promo_apply, submit;
    /**
     * These are filled from the first Registration_Details row by each click handler. SchoolCode
     * is always read from the PromoCode column, not a school column.
     */
    String student_name, SchoolCode, KeyVal;
    TextView txtstudentname, txtmobno, txtEmail, Txttic_amt, GSTAmt, PromoAmt, PayableAmount;
    /**
     * TotalPayableAmount copies the preference value and is re-read before each use, because the
     * promo callback changes the stored value, not this field.
     */
    String RequestRefId,ReferenceNumber,PaymentResult,MobNo,EmailId,GST,FinalPrice,TotalPayableAmount;
    /**
     * These stay 0 until the submit handler finds a registration row. With an empty table,
     * StudentId is sent to the server as "0".
     */
    int Class_Id = 0, Section_Id = 0, Student_Id = 0;

    private static final String TAG = PaymentDetailsActivity.class.getSimpleName();

    SQLiteDatabase sql;
    Calendar cal;

    SimpleDateFormat sdf_db = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat transaction_db = new SimpleDateFormat("yyMMddHHmmssSSS");

    /**
     * Formats the TransDate extra passed to the result screens, using the time the payment
     * callback ran.
     */
    SimpleDateFormat transaction_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);

        try {
            AppSharedPreferences app = new AppSharedPreferences(getApplicationContext());
            // The flag is a string; a null flag throws here, and the empty catch then leaves
            // screenshots allowed.
            String ScreenShotRestriction = app.getScreenshotFlag();
            //If Enable ScreenShot Flag Value : ScreenShotRestriction = 0
            //If Disable ScreenShot Flag Value : ScreenShotRestriction = 1
            if(ScreenShotRestriction.equals("1")){
                // FLAG_SECURE blocks screenshots and screen recording, and blanks this window in
                // the recent-apps view.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch(Exception e) {

        }

        // Warms up the Checkout library ahead of time so that the later checkout.open call in
        // startPayment starts faster.
        Checkout.preload(getApplicationContext());

        promocode = findViewById(R.id.promocode);
        promo_apply = findViewById(R.id.promo_apply);
        submit = findViewById(R.id.submit);
        Txttic_amt = findViewById(R.id.Txttic_amt);
        GSTAmt = findViewById(R.id.GSTAmt);
        PayableAmount = findViewById(R.id.PayableAmount);
        txtstudentname = findViewById(R.id.txtstudentname);
        txtmobno = findViewById(R.id.txtmobno);
        txtEmail = findViewById(R.id.txtEmail);
        PromoAmt = findViewById(R.id.PromoAmt);

        try {
            // If opening the database fails, sql stays null, and both click handlers fail quietly
            // inside their own catch blocks.
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        }catch (Exception ex){

        }

        final AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);
        MobNo = app.getRegMobileNo();
        RequestRefId = app.getPaymentRequestId();
        EmailId = app.getStudentEmailId();
        student_name = app.getStudentName();
        // FinalPrice is the base price before any promo. The promo callback always subtracts from
        // it, never from an already discounted amount.
        FinalPrice = app.getFinalPrice();
        GST = app.getGST();
        TotalPayableAmount = app.getPayableAmount();


        txtstudentname.setText(student_name);
        txtmobno.setText(MobNo);
        txtEmail.setText(EmailId);

        try {
            // Parsing is inside the try, so a missing or non-numeric price leaves these labels
            // empty and skips the preference reset below.
            Txttic_amt.setText("Rs. " + String.format("%.2f",Double.parseDouble(FinalPrice)));
            PromoAmt.setText("Rs. " + "0.00");

            // GST percentage
            double gstPercentage = 18.0;
            String strGST = String.valueOf(gstPercentage);

// Calculate GST Amount (not added to the payable amount)
            Double GSTAmount = Double.parseDouble(FinalPrice) * (Double.parseDouble(strGST) / 100);
            Double AmtwithGST = Double.parseDouble(FinalPrice) + GSTAmount;

// Update UI
            PayableAmount.setText("Rs. " + String.format("%.2f", Double.parseDouble(FinalPrice)));

// Store the payable amount
            app.setPayableAmount(String.format("%.2f", Double.parseDouble(FinalPrice)));



        }catch (Exception ex){

        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the first row is read. If there is no row, the fields keep their
                    // previous values (0 for the ids).
                    Cursor c = sql.rawQuery("SELECT Name, Student_Id,PromoCode,Class_Id,Section_Id,KeyVal FROM Registration_Details", null);
                    if (c.moveToFirst()) {

                        student_name = c.getString(0);
                        Student_Id = c.getInt(1);
                        SchoolCode = c.getString(2);
                        Class_Id = c.getInt(3);
                        Section_Id = c.getInt(4);
                        KeyVal = c.getString(5);

                    }

                    c.close();

                    // The same reference number is sent both as the receipt and as the merchant
                    // transaction id.
                    ReferenceNumber = app.getPaymentRefNumber();
                    TotalPayableAmount = app.getPayableAmount();

                    // When offline, the click does nothing and shows no message.
                    if(isConnected()) {
                        PaymentDetailsActivity.getLiveOrderDetails getLiveOrderDetails = new PaymentDetailsActivity.getLiveOrderDetails();
                        // Removing the dot turns the two-decimal rupee string into the smallest
                        // currency unit, for example "400.00" becomes "40000". The argument order
                        // must match params[0] to params[7] in doInBackground. The last argument
                        // keeps the decimal form, e.g. "400.00".
                        getLiveOrderDetails.execute(TotalPayableAmount.replace(".",""), ReferenceNumber, "EduPrep NEET App", String.valueOf(Student_Id), KeyVal, SchoolCode, ReferenceNumber,TotalPayableAmount);
                    }


                } catch (Exception e) {

                }

            }
        });

        promo_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);

                    String MobileNo = app.getRegMobileNo();

                    // Only columns 0, 1 and 3 are read, and the stored PromoCode column again goes
                    // into SchoolCode.
                    Cursor c = sql.rawQuery("SELECT Name,KeyVal, Student_Id,PromoCode,Class_Name,Section,SchoolName FROM Registration_Details", null);
                    if (c.moveToFirst()) {

                        student_name = c.getString(0);
                        KeyVal = c.getString(1);
                        SchoolCode = c.getString(3);

                    }

                    c.close();

                    // Only an empty field is rejected here. Whether the code is valid is decided
                    // by the server in PromoCodeValidityChecker.
                    if (promocode.getText().length() >= 1) {

                        PromoCodeValidityChecker(KeyVal, SchoolCode, MobileNo, promocode.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter valid Promo Code and try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Opens the Checkout payment sheet for a gateway order. The total must already be in the
     * smallest currency unit (no dot). The result arrives later through onPaymentSuccess or
     * onPaymentError, not as a return value.
     */
    public void startPayment(String order_id, String total, String email, String mobile_no) {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        //Set KeyID
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", "EduPrep");
            options.put("description", "EduPrep NEET APP");
            // Ties this checkout to the order id the server created in getLiveOrderDetails, so the
            // payment is recorded against that order.
            options.put("order_id", order_id);
            options.put("send_sms_hash", true);

            options.put("allow_rotation", true);

            options.put("currency", "INR");
            // Passed as a string such as "40000"; it must agree with the amount the server used
            // when it created the order.
            options.put("amount", total);

            JSONObject preFill = new JSONObject();
            preFill.put("email",email);
            preFill.put("contact",mobile_no);

            options.put("prefill",preFill);

            checkout.open(activity, options);

        } catch(Exception e) {
            // Only failures while building options or opening checkout land here. Payment failures
            // come through onPaymentError instead.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }


    /**
     * The name of the function has to be
     * onPaymentSuccess
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {

            // Takes a fresh timestamp so that TransDate is the time the callback ran.
            cal = Calendar.getInstance();

            AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);
            TotalPayableAmount = app.getPayableAmount();
            // The order id was stored by getLiveOrderDetails.onPostExecute before checkout opened;
            // it is sent as TransId.
            String Razorpay_Order_Id = app.getRayzorpay_order_id();

            Intent i = new Intent(PaymentDetailsActivity.this, PaymentSuccessActivity.class);

            //get values from Preference & pass into intent
            i.putExtra("TotalAmount", TotalPayableAmount);
            // These status values are fixed strings for every success; only the amount, date,
            // order id and payment id vary.
            i.putExtra("ResponseValue","SUCCESS");
            i.putExtra("ErrorMsg","NA");
            i.putExtra("Amount", TotalPayableAmount);
            i.putExtra("TransDate", transaction_date.format(cal.getTime()));
            i.putExtra("TransId",Razorpay_Order_Id);
            i.putExtra("PaymentId",razorpayPaymentID);
            i.putExtra("BankCode", "000");
            i.putExtra("PaymentResult", "Success");
            i.putExtra("StatusCode", "0300");

            startActivity(i);
            // Finishing removes this screen from the back stack, so the user cannot return here
            // and pay the same order again.
            finish();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * The name of the function has to be
     * onPaymentError
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response) {
        try {

            cal = Calendar.getInstance();

            AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);
            TotalPayableAmount = app.getPayableAmount();
            String Razorpay_Order_Id = app.getRayzorpay_order_id();

            Intent i = new Intent(PaymentDetailsActivity.this, PaymentFailedActivity.class);

            // Integer	the error code. You can compare this with the Checkout constants.
            //String	a JSON object containing additional data about the error.

            //get values from Preference & pass into intent
            i.putExtra("TotalAmount", TotalPayableAmount);
            // The raw response string from Checkout fills ResponseValue, ErrorMsg and
            // PaymentResult alike.
            i.putExtra("ResponseValue",response);
            i.putExtra("ErrorMsg",response);
            i.putExtra("Amount", TotalPayableAmount);
            i.putExtra("TransDate", transaction_date.format(cal.getTime()));
            i.putExtra("TransId",Razorpay_Order_Id);
            // The integer error code fills both PaymentId and StatusCode, since a failed payment
            // has no payment id to pass.
            i.putExtra("PaymentId",String.valueOf(code));
            i.putExtra("BankCode", "000");
            i.putExtra("PaymentResult", response);
            i.putExtra("StatusCode", String.valueOf(code));

            startActivity(i);
            // Finishing here also lets the user leave this screen, which onBackPressed otherwise
            // blocks.
            finish();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Works the same way as getLiveOrderDetails below, except that it posts to the payment-request
     * endpoint instead of the live-order one.
     */
    class getOrderDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(PaymentDetailsActivity.this, ProgressDialog.THEME_TRADITIONAL);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String Data = "";

                BufferedReader reader = null;

                try {
                    // Defined URL  where to send data
                    URL url1 = new URL("https://api.eduprep.example/EduPrepPayment/RayzorpayPaymentRequest.aspx?");

                    // Send POST data request
                    URLConnection urlConnection = url1.openConnection();
                    urlConnection.setConnectTimeout(0);
                    urlConnection.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write("&amount=" + params[0] + "&receipt=" + params[1] + "&notes=" + params[2] + "&StudentId=" + params[3] + "&KeyVal=" + params[4] + "&SchoolCode=" + params[5] + "&MerchantTransactionId=" + params[6] + "&actualamount=" + params[7]);

                    // Send the request
                    wr.flush();

                    // Get the server response

                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line);
                    }

                    reader.close();

                    // Append Server Response To Content String
                    Data = sb.toString();
                } catch (Exception ex) {
                    Data = ex.getMessage();
                } finally {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }

                // Data Received From Server
                return Data;

            } catch (Exception e) {
                String Data = e.getMessage();
                return Data;
            }

        }

        // Get the data received from server
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            JSONArray ja;
            JSONObject jo;

            try {

                ja = new JSONArray(result);
                String Razorpay_Order_Id = "";
                for (int i = 0; i < ja.length(); i++) {
                    jo = ja.getJSONObject(i);

                    try {
                        Razorpay_Order_Id = jo.getString("Razorpay_Order_Id");

                        if(Razorpay_Order_Id.equals("")||Razorpay_Order_Id.equals("0")){
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            //pass razorpay orderid to payment
                            AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);
                            app.setRayzorpay_order_id(Razorpay_Order_Id);

                            TotalPayableAmount = app.getPayableAmount();

                            startPayment(Razorpay_Order_Id, TotalPayableAmount.replace(".",""), EmailId,MobNo);
                        }
                    } catch (Exception ex) {

                    }


                }
                pd.dismiss();

            } catch (Exception ex) {
                pd.dismiss();
            }
        }

    }

    /**
     * Posts the order fields to the server on a background thread and reads back a JSON array
     * holding the gateway order id. onPostExecute then stores that id and starts checkout on the
     * UI thread.
     */
    class getLiveOrderDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(PaymentDetailsActivity.this, ProgressDialog.THEME_TRADITIONAL);
            // Not cancelable, so the user cannot interact with the screen until onPostExecute
            // dismisses the dialog.
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String Data = "";

                BufferedReader reader = null;

                try {
                    // Defined URL  where to send data
                    URL url1 = new URL("https://api.eduprep.example/EduPrepPayment/RayzorpayLiveOrder.aspx?");

                    // Send POST data request
                    URLConnection urlConnection = url1.openConnection();
                    // A timeout of 0 means the connection attempt waits with no time limit.
                    urlConnection.setConnectTimeout(0);
                    // Turning on output makes URLConnection send the written body as a POST
                    // request.
                    urlConnection.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    // Builds the form body from params in the order given at the execute call in
                    // the submit handler: amount in the smallest unit, receipt, notes, StudentId,
                    // KeyVal, SchoolCode, MerchantTransactionId and the decimal amount.
                    wr.write("&amount=" + params[0] + "&receipt=" + params[1] + "&notes=" + params[2] + "&StudentId=" + params[3] + "&KeyVal=" + params[4] + "&SchoolCode=" + params[5] + "&MerchantTransactionId=" + params[6] + "&actualamount=" + params[7]);

                    // Send the request
                    wr.flush();

                    // Get the server response

                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line);
                    }

                    // Lines are joined with no separator, so the result is the response body with
                    // its line breaks removed.
                    reader.close();

                    // Append Server Response To Content String
                    Data = sb.toString();
                } catch (Exception ex) {
                    // Any network error becomes the return value. onPostExecute then fails to
                    // parse it as JSON and only dismisses the dialog.
                    Data = ex.getMessage();
                } finally {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }

                // Data Received From Server
                return Data;

            } catch (Exception e) {
                String Data = e.getMessage();
                return Data;
            }

        }

        // Get the data received from server
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            JSONArray ja;
            JSONObject jo;

            try {

                // Expects a JSON array of objects. A non-array reply goes to the outer catch, so
                // no payment starts.
                ja = new JSONArray(result);
                String Razorpay_Order_Id = "";
                for (int i = 0; i < ja.length(); i++) {
                    jo = ja.getJSONObject(i);

                    try {
                        Razorpay_Order_Id = jo.getString("Razorpay_Order_Id");

                        // An empty id or "0" means the server made no order, so the user is asked
                        // to retry and checkout does not open.
                        if(Razorpay_Order_Id.equals("")||Razorpay_Order_Id.equals("0")){
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            //pass razorpay orderid to payment
                            AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);
                            // Stored so that the payment callbacks can report this order id as
                            // TransId after Checkout returns.
                            app.setRayzorpay_order_id(Razorpay_Order_Id);

                            TotalPayableAmount = app.getPayableAmount();

                            // The amount is re-read from preferences, so any discount applied
                            // after onCreate is included. Removing the dot gives the smallest-unit
                            // value, e.g. "400.00" to "40000".
                            startPayment(Razorpay_Order_Id, TotalPayableAmount.replace(".",""), EmailId,MobNo);
                        }
                    } catch (Exception ex) {

                    }


                }
                // Reached after every row has been handled. The catch below also dismisses, so the
                // dialog closes on both paths.
                pd.dismiss();

            } catch (Exception ex) {
                pd.dismiss();
            }
        }

    }

    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and this method then
        // returns false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Asks the server whether the promo code is valid. On success it recalculates the payable
     * amount from FinalPrice, updates the labels and preferences, and shows a result dialog.
     */
    public void PromoCodeValidityChecker(final String keyVal, final String schoolCode, final String mobileNo, final String PromoCode) {

        if (isConnected()) {
            // The fixed "1" is passed as the last argument of the validity request on every call.
            Call<List<PromoCodeValidityModel>> userCall = ApiClient.getClient(PaymentDetailsActivity.this).create(ApiInterface.class).BraneLixNeetAppPromoCodeValidityChecker(keyVal, schoolCode, mobileNo, PromoCode, "1");
            final ProgressDialog pd = new ProgressDialog(PaymentDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            userCall.enqueue(new Callback<List<PromoCodeValidityModel>>() {
                @Override
                public void onResponse(Call<List<PromoCodeValidityModel>> call, Response<List<PromoCodeValidityModel>> response) {
                    try {

                        pd.dismiss();
                        // For an unsuccessful HTTP reply, the progress dialog is dismissed and no
                        // dialog or message follows.
                        if (response.isSuccessful()) {

                            int PromoAmtValue = 0;
                            if (response.body().size() == 0) {
                                //Invalid Promo Code
                                InvalidPromoDialog();
                            }

                            else {

                                // If several rows come back, only the last row's discount is kept.
                                for (int i = 0; i < response.body().size(); i++) {

                                    // A non-integer value throws, and the empty catch leaves the
                                    // user with no message.
                                    PromoAmtValue = Integer.parseInt(response.body().get(i).getPromoAmtValue());
                                }

                                pd.dismiss();

                                // A discount of zero or less is treated the same as an unknown
                                // code.
                                if (PromoAmtValue > 0) {

                                    AppSharedPreferences app = new AppSharedPreferences(PaymentDetailsActivity.this);

                                    // Example: FinalPrice "500" with PromoAmtValue 100 gives
                                    // 400.0, shown and stored as "400.00".
                                    Double payableAmount = Double.parseDouble(FinalPrice) - Double.parseDouble(String.valueOf(PromoAmtValue));
                                    Double gstpercentage = 18.0;

                                    String strGST = String.valueOf(gstpercentage);


                                    Txttic_amt.setText("Rs. " + String.format("%.2f", Double.parseDouble(FinalPrice)));
                                    PromoAmt.setText("Rs. " + String.format("%.2f", Double.parseDouble(String.valueOf(PromoAmtValue))));

                                    // GST is calculated but not added to the payable amount
                                    Double GSTAmount = Double.parseDouble(String.valueOf(payableAmount)) * (Double.parseDouble(strGST) / 100);
                                    Double AmtwithGST = Double.parseDouble(String.valueOf(payableAmount)) + GSTAmount;

                                    PayableAmount.setText("Rs. " + String.format("%.2f", Double.parseDouble(String.valueOf(payableAmount))));

                                    // This stored value is what the submit handler later sends, so
                                    // the discount only reaches the order through this preference.
                                    // The promo code is also saved.
                                    app.setPayableAmount(String.format("%.2f", Double.parseDouble(String.valueOf(payableAmount))));
                                    app.setPromoCode(PromoCode);

                                    ValidPromoDialog();
                                } else {
                                    InvalidPromoDialog();
                                }


                            }

                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(Call<List<PromoCodeValidityModel>> call, Throwable t) {
                    pd.dismiss();
                    // A network failure is shown with the same message as an invalid code.
                    InvalidPromoDialog();
                }
            });

        } else {
            //No Network Detected
            finish();
            startActivity(new Intent(PaymentDetailsActivity.this, NoInternetActivity.class));
        }
    }

    /**
     * Cancelable dialog that tells the user the code was rejected. The amounts on screen are left
     * as they were.
     */
    private void InvalidPromoDialog() {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(PaymentDetailsActivity.this);

        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder
                .setMessage("The Promo Code you have entered is Invalid. Please enter a Valid Promo Code");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirms the discount. Pressing Ok also hides the soft keyboard left open from typing the
     * code.
     */
    private void ValidPromoDialog() {

        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(PaymentDetailsActivity.this);

        alertDialogBuilder.setTitle("Promo Code is Validated");
        alertDialogBuilder
                .setMessage("Promo Code applied successfully");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                // The keyboard is tied to whichever view has focus, so its window token is what
                // hideSoftInputFromWindow needs.
                View view = PaymentDetailsActivity.this.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Can't go back", Toast.LENGTH_SHORT).show();
    }
}
