/*
 * Shows a competition promotion poster in a dialog-style activity that ignores taps outside it,
 * and offers two ways out. Continue closes the promo and opens CompetitionSlotListActivity when a
 * network is available, or NoInternetActivity when it is not. Skip sends the stored student id to
 * the server as a skip notice through Retrofit, then closes the screen whether the request
 * succeeds, fails or is never sent. The competition registration preference is read once in
 * onCreate; DailyPromoActivity compares the same preference with "REGD" before it opens this
 * screen.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionPromoActivity extends Activity {
ImageView poster_image;
Button btn_continue,skip_now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_competition_promo);
        poster_image=(ImageView)findViewById(R.id.poster_image);
        btn_continue=(Button)findViewById(R.id.btn_continue);
        skip_now=(Button)findViewById(R.id.skip_now);
        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(CompetitionPromoActivity.this);
        String imageurl=appSharedPreferences.getCompetition_reg_flag();

        // The stored value doubles as the poster image URL when it is long enough
        if(imageurl.length()>10)
        {
            // Glide loads the image asynchronously with the application context, so the request is
            // not bound to this activity's lifecycle; with ten or fewer characters the layout's
            // own image stays in place.
            Glide
                    .with(getApplicationContext())
                    .load(imageurl)
                    .into(poster_image);

        }

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected()) {
                    // finish only schedules teardown, so the startActivity call after it still
                    // runs, and the promo is not left on the back stack behind the next screen.
                    CompetitionPromoActivity.this.finish();
                    startActivity(new Intent(
                            getApplicationContext(),
                            CompetitionSlotListActivity.class));
                }
                else
                {
                    CompetitionPromoActivity.this.finish();
                    startActivity(new Intent(
                            getApplicationContext(),
                            NoInternetActivity.class));
                }
            }
        });

        skip_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkippedStudentlog("0");
            }
        });

    }


    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Closes the screen in every outcome: after any server response, after a network failure, or
     * straight away when offline. The response body is never read, so the server's reply does not
     * change what the user sees.
     */
    public void SkippedStudentlog(String registrationflag) {
        if (isConnected()) {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(CompetitionPromoActivity.this);
            String StudentId = appSharedPreferences.getStudentId();
            ApiInterface apiService = ApiClient.getClient(CompetitionPromoActivity.this).create(ApiInterface.class);

            Call<ResponseBody> call1 = apiService.CompetitionPosterSkippedStudent(StudentId);
            call1.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The exception is caught so that a failure while closing does not escape
                        // the Retrofit callback.
                        CompetitionPromoActivity.this.finish();
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CompetitionPromoActivity.this.finish();

                }
            });


        } else {
            CompetitionPromoActivity.this.finish();
        }
    }
}
