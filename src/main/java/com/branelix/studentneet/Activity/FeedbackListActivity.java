/*
 * Lists the student's submitted feedback and the replies fetched from the server. onCreate reads
 * the student id and promo code from the local registration table. If a network is up, it requests
 * the list with those two values and shows a blocking progress dialog until the callback. A
 * non-empty answer fills the RecyclerView, an empty one shows the no-record panel, and failures
 * give a toast. The add button opens the feedback form, and both back and home only close this
 * screen.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Adapter.FeedBackListAdapter;
import com.branelix.studentneet.Models.FeedBackListModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView btnBack, btnHome;
    ArrayList<FeedBackListModel> feedBackListModelArrayList;
    LinearLayout no_record;
    Button btn_addfeedback;
    private SQLiteDatabase sql;
    /**
     * Public and static, so it outlives any one instance; this screen only replaces it with a
     * fresh empty model on each create.
     */
    public static FeedBackListModel feedBackListModel;

    /**
     * These stay empty strings when the registration table has no row or the read fails, and are
     * then sent to the server as they are.
     */
    String keyVal="", Student_Id="", SchoolCode="";
    /**
     * Kept as a field so onDestroy can dismiss it.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        no_record = (LinearLayout) findViewById(R.id.no_record);
        btn_addfeedback = (Button) findViewById(R.id.btn_addfeedback);
        try {
            AppSharedPreferences spf = new AppSharedPreferences(getApplicationContext());
            // When the flag is "1", FLAG_SECURE blocks screenshots of this window; any error while
            // reading the flag is ignored.
            if (spf.getScreenshotFlag().equals("1")) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception ex) {

        }

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {

        }
        try {
            // Only the first row of the registration table is used.
            String q = "SELECT KeyVal,Student_Id,PromoCode FROM Registration_Details";
            Cursor c = sql.rawQuery(q, null);
            if (c.moveToFirst()) {
                keyVal = c.getString(0);
                Student_Id =String.valueOf(c.getInt(1));
                SchoolCode=c.getString(2);
            }
            c.close();

        } catch (Exception ex) {




        }

        btn_addfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FeedbackListActivity.this, StudentFeedBackActivity.class);
                // The list is fetched only in onCreate, so coming back from the form shows the
                // list as it was first loaded.
                startActivity(i);
            }
        });


        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feedBackListModelArrayList = new ArrayList<>();
        feedBackListModel = new FeedBackListModel();
        // Without a network no request is made: only a toast is shown, and neither the list nor
        // the no-record panel is changed here.
        if (isConnected()) {
            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            Call<List<FeedBackListModel>>
                    call = apiService.BraneLixNeetAppFeedbackAndResponse(Student_Id,SchoolCode);

            // Not cancelable, so the user waits for onResponse or onFailure, and each of them
            // dismisses it.
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait...");
            pd.show();
            call.enqueue(new Callback<List<FeedBackListModel>>() {
                @Override
                public void onResponse(Call<List<FeedBackListModel>> call, Response<List<FeedBackListModel>> response) {
                    try {
                        // Dismissed before any checks, so every outcome, including a thrown
                        // exception, clears the dialog.
                        pd.dismiss();
                        if (response.isSuccessful()) {

                            // A successful but empty list switches to the no-record panel instead
                            // of showing an empty list.
                            if (response.body().size() != 0) {

                                feedBackListModelArrayList.addAll(response.body());
                                FeedBackListAdapter adapter=new FeedBackListAdapter(FeedbackListActivity.this, feedBackListModelArrayList);
                                recyclerView.setAdapter(adapter);
                                // The layout manager is set after the adapter; RecyclerView lays
                                // out items only once both are attached.
                                populateList();
                                recyclerView.setVisibility(View.VISIBLE);
                                no_record.setVisibility(View.GONE);

                            }else{
                                no_record.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // Reached for any non-2xx status, with the list left as it was.
                            Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();


                    }
                }

                @Override
                public void onFailure(Call<List<FeedBackListModel>> call, Throwable t) {
                    // Network errors and unreadable responses end here.
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing when the screen goes away with the request pending, so its
        // window is not left attached to a destroyed activity.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }


    /**
     * With no active network the manager gives null, which counts as disconnected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void populateList() {
        // One column makes the grid a plain vertical list.
        int numberOfColumns = 1;
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), numberOfColumns);
        LinearLayoutManager mLinearlayout = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Fixed size tells RecyclerView that item changes do not resize the list itself; up to 20
        // off-screen item views are kept for reuse.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
