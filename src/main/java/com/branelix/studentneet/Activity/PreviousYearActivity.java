/*
 * Loads a list of previous-year entries from the server and shows it in a one-column RecyclerView,
 * or shows a no-record panel when the server returns none. onCreate applies the screenshot setting
 * and binds an adapter to an empty list so the view is ready before data arrives. If online, it
 * then queues GetYearMaster behind a non-cancelable dialog. The callback fills the shared list,
 * switches visibility and rebinds the adapter. onDestroy dismisses the dialog if the activity goes
 * away first, and both header buttons simply finish the activity.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.branelix.studentneet.Adapter.PreviousYearMasterAdapter;
import com.branelix.studentneet.Models.PreviousYearModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousYearActivity extends AppCompatActivity {
    /**
     * The adapter and previousYearModels refer to one list. The callback adds to that list and
     * then builds a new adapter over the same object.
     */
    private PreviousYearMasterAdapter adapter;
    private List<PreviousYearModel> previousYearModels;
    public static ArrayList<PreviousYearModel> modelvalue;
    RecyclerView recyclerView;
    LinearLayout no_record;
    ImageView btnHome, btnBack;
    /**
     * Held as a field so that onDestroy can reach the dialog while a request is still running.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_year);
        btnBack=findViewById(R.id.btnBack);
        btnHome=findViewById(R.id.btnHome);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        no_record=(LinearLayout) findViewById(R.id.no_record);
        modelvalue=new ArrayList<>();
        previousYearModels=new ArrayList<PreviousYearModel>();
        // A value of "1" sets FLAG_SECURE, blocking screenshots of this list. A null preference
        // throws into the empty catch and leaves capture allowed.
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
        // Binding an adapter over the still-empty list first gives the RecyclerView something to
        // show while the request runs.
        adapter = new PreviousYearMasterAdapter(this, previousYearModels);
        recyclerView.setAdapter(adapter);
        populateList();
        if (isConnected()) {
            // The two arguments are fixed strings. Retrofit runs the call off the main thread and
            // delivers both callbacks back on the main thread, which is why they can touch the
            // views.
            Call<List<PreviousYearModel>> call = ApiClient.getClient(PreviousYearActivity.this).create(ApiInterface.class).GetYearMaster("1","1");
            pd = new ProgressDialog(PreviousYearActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait...");
            pd.show();
            call.enqueue(new Callback<List<PreviousYearModel>>() {
                @Override
                public void onResponse(Call<List<PreviousYearModel>> call, Response<List<PreviousYearModel>> response) {

                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // An empty list shows the no-record panel instead. A null body throws
                            // into the catch, leaving the dialog dismissed and the views
                            // unchanged.
                            if(response.body().size()!=0)
                            {
                                // Appends rather than replaces; the list is created fresh in
                                // onCreate, so it starts empty.
                                previousYearModels.addAll(response.body());
                                recyclerView.setVisibility(View.VISIBLE);
                                no_record.setVisibility(View.GONE);

                            }
                            else
                            {
                                no_record.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            // A fresh adapter is bound and populateList runs again, re-applying
                            // the layout manager; the new adapter wraps the same list object as
                            // the first one.
                            adapter=new PreviousYearMasterAdapter(PreviousYearActivity.this,previousYearModels);
                            recyclerView.setAdapter(adapter);
                            populateList();

                        } else {
                            // On an HTTP error status the visibility is left as it was and only
                            // this toast shows.
                            Toast.makeText(PreviousYearActivity.this.getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<List<PreviousYearModel>> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(PreviousYearActivity.this.getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();

                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does the same as the home button: it finishes and returns to the previous
                // screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from leaking when the activity is destroyed
        // mid-request. The call itself is not cancelled, so its callback may still run afterwards.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void populateList() {
        // A GridLayoutManager with a span count of 1 lays items out as a single vertical column.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        // setItemViewCacheSize(20) keeps up to 20 off-screen item views ready for reuse before
        // they go back to the shared pool.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        // These two calls ask the view to keep a high-quality bitmap of its drawn content.
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
