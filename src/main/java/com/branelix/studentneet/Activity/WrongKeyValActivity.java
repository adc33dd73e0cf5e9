/*
 * Shows a dialog-style screen with no title bar that touches outside the window cannot dismiss,
 * and whose single button or the back key closes the whole task. Before the layout is set, a
 * stored screenshot flag decides whether the window is marked secure. The pricing fetch calls the
 * pricing endpoint, copies the returned pricing fields into shared preferences, and then replaces
 * this screen with the package info screen. While that request runs, a non-cancelable progress
 * dialog blocks the UI, and it is dismissed in both the success and failure callbacks.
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

public class WrongKeyValActivity extends Activity {

    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        // Any exception while reading the flag, for example a null flag reaching equals, is
        // swallowed, so the screen still opens without the secure flag.
        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenshotflag = appSharedPreferences.getScreenshotFlag();
            // Only the exact string "1" sets FLAG_SECURE, which blocks screenshots and hides the
            // window content in the recent-apps view.
            if (screenshotflag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_wrong_keyval);

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity, so the user does not return to a previous screen.
                finishAffinity();
            }
        });
    }

    /**
     * Sends subCats with a fixed "1" to the pricing endpoint when a network is active, and shows a
     * toast instead when none is.
     */
    public void GetNeetAppPrcing(String subCats) {
        if (isConnected()) {
            Call<List<PricingModel>> call = ApiClient.getClient(WrongKeyValActivity.this).create(ApiInterface.class).BraneLixNeetAppPrice(subCats, "1");
            final ProgressDialog pd = new ProgressDialog(WrongKeyValActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            // The dialog cannot be cancelled by the user, so each callback path must dismiss it.
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<List<PricingModel>>() {
                @Override
                public void onResponse(Call<List<PricingModel>> call, Response<List<PricingModel>> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().size() != 0) {
                                // Every iteration writes to the same preference keys, so only the
                                // last entry survives; with two entries, the second entry's prices
                                // are what remain stored.
                                for (int i = 0; i < response.body().size(); i++) {
                                    AppSharedPreferences appSharedPreferences = new AppSharedPreferences(WrongKeyValActivity.this);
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
                                // The activity finishes before the package info screen starts, so
                                // back navigation does not return here.
                                finish();
                                startActivity(new Intent(WrongKeyValActivity.this, PackageInfoActivity.class));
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
                    pd.dismiss();
                    Toast toast1 = Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG);
                    toast1.show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which is treated as
     * disconnected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected;
    }

    @Override
    public void onBackPressed() {
        // Back is overridden to close the whole task rather than return to the previous screen.
        finishAffinity();
    }

    /**
     * Closes the task's activities and then runs the default back handling.
     */
    private void appExitDialog() {
        finishAffinity();
        super.onBackPressed();
    }
}
