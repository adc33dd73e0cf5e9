/*
 * Loads the notes for the chapter selected in shared preferences and shows them as numbered tabs
 * over a swipeable pager. onCreate reads the student's key, id and promo code from the first row
 * of the local Registration_Details table. When a network is available, it increments the stored
 * notes view count and calls getNotesContents; otherwise it finishes and opens NoInternetActivity.
 * getNotesContents fetches the note list through Retrofit and creates one tab per note. In the
 * response callback it builds the pager adapter over the shared notesModelArrayList and links the
 * tabs and pager in both directions. The shared progress dialog field is dismissed by the
 * callbacks, or by onDestroy if it is still showing.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.NotesAdapter;
import com.branelix.studentneet.Models.NotesModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tab;
    private NotesAdapter adapter;
    ImageView btnBack, btnHome;
    private SQLiteDatabase sql;
    ArrayList<NotesModel> notesModelArrayList;
       /**
        * Empty by default; they stay empty when the registration query finds no row or throws, and
        * are then sent to the server as empty strings.
        */
       String keyVal ="", Student_Id ="", SchoolCode ="";
    /**
     * Created in getNotesContents and also read in onDestroy, so the dialog can be closed if the
     * activity goes away while a request is pending.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        viewPager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tabLayout);
        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        try {
            // FLAG_SECURE is set only when the stored flag is exactly "1"; if reading or comparing
            // the flag throws, the window is left unsecured.
            String ScreenshotFlag = new AppSharedPreferences(getApplicationContext()).getScreenshotFlag();
            if (ScreenshotFlag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        // Raises the tab strip above its siblings in the parent's drawing order.
        tab.bringToFront();
        notesModelArrayList = new ArrayList<>();

        AppSharedPreferences sharedPreferences = new AppSharedPreferences(this);
        String chapterID = sharedPreferences.getSelectedChapterId();

        //query from db
        try {
            sql = this.openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE,null);
        }catch (Exception ignored){

        }
        try {
            // Only the first row is used; Student_Id is read as an int and turned into text, so 42
            // becomes "42".
            Cursor sq = sql.rawQuery("SELECT KeyVal,Student_Id,PromoCode FROM Registration_Details", null);
            if (sq.moveToFirst()){
               keyVal = sq.getString(0);
               Student_Id = String.valueOf(sq.getInt(1));
               SchoolCode = sq.getString(2);
            }
            sq.close();
        }catch (Exception ignored){}

        if (isConnected()) {
            String count = sharedPreferences.getNotes_view_count();
            // The count is stored as text: empty becomes "1", and "5" becomes "6".
            if (!"".equals(count)){
                sharedPreferences.setNotes_view_count(String.valueOf(Integer.parseInt(count)+1));
            }
            else {
                sharedPreferences.setNotes_view_count("1");
            }
            // The trailing "1" is passed unchanged as the status argument of the notes request.
            getNotesContents(chapterID,keyVal,Student_Id,SchoolCode,"1");
        }else
        {
            // Finishing first removes this screen from the back stack, so leaving the no-internet
            // screen does not return here.
            finish();
            startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
        }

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
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from staying attached to a destroyed window when the
        // request outlives the activity.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isConnected(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();

        return (network != null && network.isConnected());
    }

    public void getNotesContents(String chapter_ID ,String keyval,String student_id, String Schoolcode, String status) {
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<ArrayList<NotesModel>> call = apiInterface.BraneLixNeetAppChapterNotes(chapter_ID,keyval,student_id,Schoolcode,status);

        // The dialog is not cancelable, so the user cannot dismiss it while the notes request is
        // running.
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setCancelable(false);
        pd.setMessage("Please Wait...");
        pd.show();

        call.enqueue(new Callback<ArrayList<NotesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NotesModel>> call, Response<ArrayList<NotesModel>> response) {
                try {
                    if (response.isSuccessful()) {

                        if (response.body()!=null){
                            notesModelArrayList.addAll(response.body());
                            // Each note gets a tab labelled with its 1-based position, so 3 notes
                            // give "1", "2", "3"; child 0 of the TabLayout is the strip holding
                            // the tab views, and child i is the tab just added, given a 30 px
                            // right margin.
                            for(int i = 0;i<response.body().size();i++) {
                                tab.addTab(tab.newTab().setText((i+1)+""));
                                View tabView = ((ViewGroup)tab.getChildAt(0)).getChildAt(i);
                                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                                marginParams.setMargins(0,0,30,0);
                                tabView.requestLayout();
                            }
                        }
                        // The page count comes from the tab count, which equals the number of
                        // notes when the strip started empty; a null body gives zero pages.
                        adapter = new NotesAdapter(getSupportFragmentManager(), tab.getTabCount(), notesModelArrayList);
                        viewPager.setAdapter(adapter);
                        viewPager.setOffscreenPageLimit(1);
                        // Swiping the pager selects the matching tab, and the listener below moves
                        // the pager when a tab is tapped.
                        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
                        tab.setOnTabSelectedListener(onTabSelectedListener(viewPager));
                    }
                    // Reached whether or not the response was successful, so the dialog closes
                    // either way unless an exception is thrown first.
                    pd.dismiss();
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onFailure(Call<ArrayList<NotesModel>> call, Throwable t) {
                pd.dismiss();
                // Shows the raw throwable text to the user.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only selection moves the pager; unselect and reselect events are just logged.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("TAG", "onTabUnselected: " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("TAG", "onTabReselected: " + tab.getPosition());
            }
        };
    }

    /**
     * Adds a fixed 20 tabs labelled "1" to "20" with the same margin; the child index matches only
     * if the strip was empty beforehand.
     */
    public void getTabAdded() {
        for(int i =0;i<20;i++) {
            tab.addTab(tab.newTab().setText((i+1)+""));
            View tabView = ((ViewGroup)tab.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            marginParams.setMargins(0,0,30,0);
            tabView.requestLayout();
        }
    }
}
