/*
 * Lists competition exam slots fetched from the server in a single-column RecyclerView, or shows a
 * no-records panel when the server returns none. onCreate wires the back and home buttons,
 * attaches an adapter over an empty list and, when online, requests the schedule through Retrofit
 * behind a non-cancellable progress dialog. The response callback fills the shared list and
 * installs a fresh adapter, while onDestroy dismisses the dialog if the screen closes before
 * either callback runs. When offline the screen closes straight away and NoInternetActivity opens
 * instead.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Adapter.CompetitionSlotListAdapter;
import com.branelix.studentneet.Models.CompetitionSlotListModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionSlotListActivity extends AppCompatActivity {
    /**
     * Backing list for the adapter; it starts empty in onCreate and the response callback appends
     * the downloaded slots to it.
     */
    private List<CompetitionSlotListModel> competitionSlotListModels;
    private CompetitionSlotListAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout no_record;
    ImageView btnHome,btnBack;
    /**
     * Static, so it belongs to the class rather than any one screen; onCreate replaces it with a
     * new empty list each time the screen is created.
     */
    public static ArrayList<CompetitionSlotListModel> modelvalue = null;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_slot_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        no_record=(LinearLayout)findViewById(R.id.no_record);
        btnHome=(ImageView)findViewById(R.id.btnHome);
        btnBack=(ImageView)findViewById(R.id.btnBack);
        modelvalue = new ArrayList<CompetitionSlotListModel>();
        competitionSlotListModels = new ArrayList<>();
        // A null screenshot flag makes equals throw; the empty catch then swallows it and
        // screenshots stay allowed.
        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            // Block screenshots when the flag is set
            if(appSharedPreferences.getScreenshotFlag().equals("1"))
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch (Exception e) {
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes, returning to whichever screen opened this one.
                CompetitionSlotListActivity.this.finish();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home opens MenuActivity and then finishes this screen, so it does not stay
                // behind the menu.
                startActivity(new Intent(
                        getApplicationContext(),
                        MenuActivity.class));
                CompetitionSlotListActivity.this.finish();
            }
        });


        // An adapter over the still-empty list is attached first, so the RecyclerView has one
        // before any data arrives.
        adapter = new CompetitionSlotListAdapter(this,competitionSlotListModels);
        recyclerView.setAdapter(adapter);
        populateList();

        if (isConnected()) {

            ApiInterface apiService = ApiClient.getClient(CompetitionSlotListActivity.this).create(ApiInterface.class);
            Call<List<CompetitionSlotListModel>> call = apiService.BraneLixNeetCompetitionSchedule("1","1","1");

            pd = new ProgressDialog(CompetitionSlotListActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait...");
            // This dialog cannot be cancelled. The two callbacks dismiss it, or onDestroy if the
            // screen goes first.
            pd.show();

            call.enqueue(new Callback<List<CompetitionSlotListModel>>() {
                @Override
                public void onResponse(Call<List<CompetitionSlotListModel>> call, Response<List<CompetitionSlotListModel>> response) {

                    try {
                        // The dialog is dismissed before the body is checked, so it closes even if
                        // the code below throws, for example on a null body.
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            if(response.body().size()!=0) {
                                // addAll appends to the list created in onCreate, so a response
                                // holding 5 slots yields 5 rows.
                                competitionSlotListModels.addAll(response.body());
                                recyclerView.setVisibility(View.VISIBLE);
                                no_record.setVisibility(View.GONE);
                            }
                            else
                            {
                                no_record.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                            // A new adapter is built over the same list and the layout is applied
                            // again, which redraws the rows after addAll; with an empty result it
                            // is still installed behind the hidden RecyclerView.
                            adapter = new CompetitionSlotListAdapter(CompetitionSlotListActivity.this,competitionSlotListModels);

                            recyclerView.setAdapter(adapter);
                            populateList();
                        }
                        else
                        {
                            // A non-2xx status shows a retry message and leaves the empty list and
                            // the current visibility as they were.
                            Toast.makeText(getApplicationContext(),"Info \n Please try Again", Toast.LENGTH_LONG).show();
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }


                @Override
                public void onFailure(Call<List<CompetitionSlotListModel>> call, Throwable t) {
                    // On a network or parsing failure the dialog closes and the list stays empty.
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();

                }

            });



        }


        else{
            // When offline no request is made; the toast shows, the screen finishes and
            // NoInternetActivity opens.
            Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
            CompetitionSlotListActivity.this.finish();
            startActivity(new Intent(
                    getApplicationContext(),
                    NoInternetActivity.class));

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog so its window does not outlive the activity, which
        // Android reports as a leaked window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * A GridLayoutManager with a span count of 1 lays items out as one vertical column; this runs
     * at setup and again after each new adapter, each time setting fixed size, a 20-item view
     * cache and a high-quality drawing cache.
     */
    public void populateList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

    }


}
