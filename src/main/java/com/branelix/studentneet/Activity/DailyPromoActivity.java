/*
 * Prompts a trial user with the number of trial days left, taken from the DAY_LEFT extra, and
 * offers to continue the trial or buy a package, in a dialog-style activity that ignores outside
 * taps. Continuing the trial closes the prompt and, unless the stored competition registration
 * flag equals "REGD", opens CompetitionPromoActivity. Buying fetches pricing for the stored school
 * code through Retrofit, writes the price fields into AppSharedPreferences, then opens
 * PackageInfoDailyPromoActivity and closes this prompt. Screenshots are blocked when the stored
 * screenshot flag is "1".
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
import android.widget.TextView;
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

public class DailyPromoActivity extends Activity {
    Button submit,trail;
    /**
     * Starts empty so the message still builds when there are no extras; extras without a DAY_LEFT
     * key set it to null, which prints as null. With DAY_LEFT "5" the message begins "You have 5
     * days left".
     */
    String Daysremaining = "";
    TextView txtpromomsg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_daily_promo);

        // Declared final so the trial button's anonymous listener can read it when clicked.
        final AppSharedPreferences screenappSharedPreferences = new AppSharedPreferences(getApplicationContext());
        // A null flag makes equals throw; the empty catch then leaves screenshots allowed.
        try {
            // Block screenshots when the flag is set
            if(screenappSharedPreferences.getScreenshotFlag().equals("1"))
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            Daysremaining = (bd.getString("DAY_LEFT"));
        }
        String msg="You have "+Daysremaining+" days left over for your trial period. If you want to continue with your trial version, please click the CONTINUE TRIAL Or click the BUY PACKAGE option to have licensed version with validity until end of 2022 NEET EXAM";
        submit=(Button) findViewById(R.id.submit);
        trail=(Button) findViewById(R.id.trail);
        txtpromomsg=(TextView)findViewById(R.id.txtpromomsg);
        txtpromomsg.setText(msg);

        trail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first removes the prompt from the back stack whichever branch follows.
                DailyPromoActivity.this.finish();
                String registrationflag=screenappSharedPreferences.getCompetition_reg_flag();
                // Students whose flag is "REGD" only leave the prompt; everyone else is shown the
                // competition promo next.
                if (!(registrationflag.equals("REGD"))) {
                    startActivity(new Intent(
                            DailyPromoActivity.this,
                            CompetitionPromoActivity.class));

                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked here and again in GetNeetAppPrcing; offline here closes
                // the prompt and opens NoInternetActivity, while the inner check only shows a
                // toast.
                if (isConnected()) {
                    AppSharedPreferences appSharedPreferences = new AppSharedPreferences(DailyPromoActivity.this);

                    String SchoolId = appSharedPreferences.getSchoolCode();
                    GetNeetAppPrcing(SchoolId);
                } else {
                    DailyPromoActivity.this.finish();
                    startActivity(new Intent(
                            getApplicationContext(),
                            NoInternetActivity.class));

                }
            }
        });
    }

    /**
     * Requests pricing for the given school and, on a non-empty successful reply, stores the price
     * fields before starting PackageInfoDailyPromoActivity, so every write is done before that
     * screen launches.
     */
    public void GetNeetAppPrcing(String SchoolId) {

        if (isConnected()) {

            ApiInterface apiService = ApiClient.getClient(DailyPromoActivity.this).create(ApiInterface.class);
            Call<List<PricingModel>> call = apiService.BraneLixNeetAppPrice(SchoolId, "1");
            final ProgressDialog pd = new ProgressDialog(DailyPromoActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            // The dialog cannot be cancelled by the user; only the two callbacks dismiss it.
            pd.show();
            call.enqueue(new Callback<List<PricingModel>>() {
                @Override
                public void onResponse(Call<List<PricingModel>> call, Response<List<PricingModel>> response) {
                    try {
                        // Dismissed before the body is inspected, so it closes even when the code
                        // below throws.
                        pd.dismiss();
                        // There is no else for an unsuccessful status, so the prompt simply stays
                        // open with the dialog gone and no message.
                        if (response.isSuccessful()) {

                            if (response.body().size() != 0) {
                                // Each entry overwrites the same preference keys, so with two
                                // entries only the second entry's prices remain; a single entry is
                                // stored as is.
                                for (int i = 0; i < response.body().size(); i++) {
                                    AppSharedPreferences appSharedPreferences = new AppSharedPreferences(DailyPromoActivity.this);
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
                                // The package screen is started before this prompt finishes, so it
                                // opens only once the prices are saved.
                                startActivity(new Intent(
                                        DailyPromoActivity.this,
                                        PackageInfoDailyPromoActivity.class));

                                DailyPromoActivity.this.finish();

                            }
                            else
                            {
                                // An empty pricing list keeps the prompt open and asks the user to
                                // try again.
                                Toast.makeText(getApplicationContext(),"Please try again !!", Toast.LENGTH_LONG).show();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<PricingModel>> call, Throwable t) {
                    pd.dismiss();
                    // On a network or parsing failure the dialog closes, a short failure message
                    // shows and the prompt stays open.
                    Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
                }
            });


        }


        else{
            // Offline at this point only shows a toast; the prompt stays open.
            Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
        }

    }



    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }
}
