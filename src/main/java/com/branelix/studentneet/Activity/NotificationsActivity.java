/*
 * Shows the student's notifications in a list. onCreate reads the student id and promo code from
 * the first row of the local Registration_Details table. It then attaches an empty adapter and,
 * when a network is available, requests the notifications through Retrofit while a progress dialog
 * is shown. A non-empty result is appended to notificationListModels, the list is shown, the
 * empty-state view is hidden, and the stored new-notification count is reset to "0". An empty
 * result shows the empty-state view instead. With no network the screen finishes and opens
 * NoInternetActivity.
 */
package com.branelix.studentneet.Activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Adapter.NotificationAdapter;
import com.branelix.studentneet.Models.NotificationListModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView back;
    LinearLayout no_record;
    private List<NotificationListModel> notificationListModels;
    private NotificationAdapter adapter;

    SQLiteDatabase sql;
    /**
     * Defaults stay empty when the registration table has no row.
     */
    String Studentid="",student_name="",KeyVal="",SchoolCode="";
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        recyclerView = findViewById(R.id.recycler_view);
        back = findViewById(R.id.btnBack);
        no_record = findViewById(R.id.no_record);
        notificationListModels = new ArrayList<>();

        try {
            // Sets FLAG_SECURE only when the stored flag is "1"; if reading or comparing the flag
            // throws, the window is left unsecured.
            String ScreenshotFlag = new AppSharedPreferences(getApplicationContext()).getScreenshotFlag();
            if (ScreenshotFlag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }

        try {
            sql = this.openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE,null);
        }catch (Exception ignored){

        }

        // Seven columns are selected but only indices 0 to 3 are read; the promo code column is
        // what fills SchoolCode, and Student_Id is turned from an int into text.
        Cursor rs = sql.rawQuery("SELECT Name,KeyVal, Student_Id,PromoCode,Class_Name,Section,SchoolName FROM Registration_Details",null);
        if (rs.moveToFirst()){
            student_name = rs.getString(0);
            KeyVal = rs.getString(1);
            SchoolCode = rs.getString(3);
            Studentid =String.valueOf(rs.getInt(2));
        }
        rs.close();

        // An empty adapter is attached first, so the list already has an adapter and layout before
        // the network result arrives.
        adapter = new NotificationAdapter(this, notificationListModels);
        recyclerView.setAdapter(adapter);
        populateList();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            if (isConnected()){
                ApiInterface apiInterface = ApiClient.getClient(NotificationsActivity.this).create(ApiInterface.class);
                // The trailing "1" is passed unchanged as the status argument.
                Call<List<NotificationListModel>> call = apiInterface.BraneLixNeetAppGetStudentNotifications(Studentid,SchoolCode,"1");

                pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait...");
                pd.show();

                call.enqueue(new Callback<List<NotificationListModel>>() {
                    @Override
                    public void onResponse(Call<List<NotificationListModel>> call, Response<List<NotificationListModel>> response) {
                        try {
                            // Dismissed before the response is examined, so the dialog closes on
                            // both success and error status codes.
                            pd.dismiss();
                            if (response.isSuccessful()){

                                // Results are appended to the list, which starts empty on each
                                // onCreate, so one response fills it once.
                                if (response.body().size() != 0){
                                    notificationListModels.addAll(response.body());
                                    recyclerView.setVisibility(View.VISIBLE);
                                    no_record.setVisibility(View.GONE);

                                    // The stored new-notification count is reset only when at
                                    // least one notification was returned.
                                    String count = "0";
                                    AppSharedPreferences sharedPreferences = new AppSharedPreferences(getApplicationContext());
                                    sharedPreferences.setNewNotificationCount(count);
                                }
                                else {
                                    no_record.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // A new adapter is built over the same list, and populateList
                                // installs a fresh layout manager, so the whole list is redrawn.
                                adapter = new NotificationAdapter(NotificationsActivity.this, notificationListModels);
                                recyclerView.setAdapter(adapter);
                                populateList();
                            }
                            else {
                                // An unsuccessful HTTP status leaves the list unchanged and only
                                // shows a toast.
                                Toast.makeText(getApplicationContext(),"Info \n"+ " Please try Again", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){ e.printStackTrace();}
                    }

                    @Override
                    public void onFailure(Call<List<NotificationListModel>> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(),"Info \n"+ " Please try Again", Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                // Finishing first means leaving the no-internet screen does not return here.
                finish();
                startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
            }
        }catch (Exception ignored){}

    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing when the activity is destroyed, for example if the request
        // is still pending.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isConnected(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();

        return (network != null && network.isConnected());
    }

    /**
     * A one-column grid gives one notification per row; this runs both at startup and after the
     * response, replacing the layout manager each time.
     */
    public void populateList() {

        // set up the RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(gridLayoutManager);
        // Fixed size tells the RecyclerView that its own size does not depend on the adapter
        // contents, so content changes do not resize it.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they go back to the shared recycling pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

}
