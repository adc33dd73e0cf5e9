/*
 * Shows a purchase screen that, on Submit, asks the server for app pricing for the school code
 * saved in shared preferences. While the request runs, a progress dialog that cannot be cancelled
 * blocks the screen; a non-empty reply is copied into shared preferences, and then
 * PackageInfoActivity replaces this screen. Without a network connection the user is sent to
 * NoInternetActivity, or shown a toast when the request method is called directly. Back, or
 * appExitDialog, shows a subscribe prompt and closes the whole task.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.branelix.studentneet.Models.PricingModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseActivity extends Activity {
Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the window does not close it, so the user must use Submit or back.
        this.setFinishOnTouchOutside(false);
        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            if (appSharedPreferences.getScreenshotFlag().equals("1")) {
                // Disable screenshots
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_purchase);
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before reading the school code; with no connection this
                // screen is replaced by NoInternetActivity.
                if (isConnected()) {
                    AppSharedPreferences appSharedPreferences = new AppSharedPreferences(PurchaseActivity.this);
                    String schoolcode=appSharedPreferences.getSchoolCode();
                    GetNeetAppPrcing(schoolcode);
                } else {
                    finish();
                    startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                }
            }
        });
    }
    public void GetNeetAppPrcing(String schoolcode) {
        // Checked again because the method is public and can be called without the button's check.
        if (isConnected()) {
            Call<List<PricingModel>> call = ApiClient.getClient(PurchaseActivity.this).create(ApiInterface.class).BraneLixNeetAppPrice(schoolcode,"1");
            // Holo light dialog theme
            final ProgressDialog pd = new ProgressDialog(PurchaseActivity.this, 3);
            // Not cancellable, so the dialog stays until onResponse or onFailure dismisses it.
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<List<PricingModel>>() {
                @Override
                public void onResponse(Call<List<PricingModel>> call, final Response<List<PricingModel>> response) {
                    try {
                        pd.dismiss();
                        // An unsuccessful HTTP response only closes the dialog, with no message
                        // shown.
                        if (response.isSuccessful()) {
                            if (response.body().size() != 0) {
                                // Every element writes the same preference keys, so the last
                                // element's values are the ones kept; with two entries the second
                                // overwrites the first.
                                for (int i = 0; i < response.body().size(); i++ ) {

                                    AppSharedPreferences appSharedPreferences=new AppSharedPreferences(PurchaseActivity.this);
                                    appSharedPreferences.setBasePrice(response.body().get(i).getBasePrice());
                                    appSharedPreferences.setDiscountAmount(response.body().get(i).getDiscountAmount());
                                    appSharedPreferences.setFinalPrice(response.body().get(i).getFinalPrice());
                                    appSharedPreferences.setValidity(response.body().get(i).getValidity());
                                    appSharedPreferences.setSGST(response.body().get(i).getSGST());
                                    appSharedPreferences.setCGST(response.body().get(i).getCGST());
                                    appSharedPreferences.setGST(response.body().get(i).getGST());
                                    appSharedPreferences.setDiscountPercentage(response.body().get(i).getDiscountPercentage());
                                    appSharedPreferences.setPayableAmount(response.body().get(i).getPayableAmount());

                                }
                                // Finishing first keeps this screen out of the back stack once
                                // PackageInfoActivity opens.
                                finish();
                                startActivity(new Intent(PurchaseActivity.this,PackageInfoActivity.class));
                            } else {
                                Toast.makeText(getApplicationContext(), "Please try again !!", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<PricingModel>> call, Throwable t) {
                    // Network errors and unreadable replies arrive here; the dialog is closed and
                    // a toast is shown.
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Subscribe our App", Toast.LENGTH_SHORT).show();
        // finishAffinity finishes this activity and the activities below it in the same task, so
        // back leaves the app rather than returning to an earlier screen.
        finishAffinity();
        super.onBackPressed();
    }
    /**
     * Does the same as back without the toast: finishes the task's activities.
     */
    private void appExitDialog() {
        finishAffinity();
        super.onBackPressed();
    }

}
