/*
 * Loads a list of states from the server into a spinner, with a placeholder entry at the top.
 * onCreate resets the shared static list and model, then requests states through ApiClient if a
 * network is reported connected. The Retrofit callback dismisses the progress dialog, prepends the
 * placeholder and hands the combined list to MyAdapter. GetNeetDistrictMaster sends the same kind
 * of request for the districts of a given state id, with the same dialog and error toasts.
 * onDestroy dismisses the progress dialog held in the field.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.branelix.studentneet.Models.DistrictMasterModel;
import com.branelix.studentneet.Models.StateMasterModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StateSelectionActivity extends Activity {
    Spinner State_Name,Dist_Name;
    Button submit;
    /**
     * These are static, so every instance shares them and they outlive the activity. onCreate
     * replaces both with fresh objects each time it runs.
     */
    public static List<StateMasterModel> stateMasterModelList=null;
    public static StateMasterModel stateMasterModel=null;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the activity open when the user touches outside its window, which matters when it
        // is shown with a dialog theme.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_state_selection);

        State_Name=(Spinner)findViewById(R.id.State_Name);
        Dist_Name=(Spinner)findViewById(R.id.Dist_Name);
        submit=(Button)findViewById(R.id.submit);

        stateMasterModelList=new ArrayList<>();
        stateMasterModel=new StateMasterModel();

        // Without a network nothing is requested, no message is shown, and the state spinner is
        // left without an adapter.
        if (isConnected()) {
            GetNeetStateMaster("1");
        }
    }

    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns true only when an active NetworkInfo exists and reports connected; with no active
     * network getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isConnected(){
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void GetNeetStateMaster(String courseid){
        if (isConnected()) {
            Call<List<StateMasterModel>> call = ApiClient.getClient(StateSelectionActivity.this).create(ApiInterface.class).NeetAppStateMaster("1");
            // Stored in the field rather than a local, so onDestroy can dismiss it if the activity
            // goes away while the request is still running.
            pd = new ProgressDialog(StateSelectionActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<List<StateMasterModel>>() {
                @Override
                public void onResponse(Call<List<StateMasterModel>> call, Response<List<StateMasterModel>> response) {
                    // Retrofit delivers this callback on the main thread, so the spinner can be
                    // updated directly. A null body on a successful response throws inside the try
                    // and is only logged.
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // The placeholder with id "0" goes first and the server rows follow;
                            // for example three states give four entries, with the real states at
                            // positions 1 to 3. The list is cleared only in onCreate, so each
                            // further successful call appends another placeholder and another copy
                            // of the rows.
                            if (response.body().size() != 0) {
                                stateMasterModel = new StateMasterModel();
                                stateMasterModel.setStateId("0");
                                stateMasterModel.setStateName("Please Select State");
                                stateMasterModelList.add(stateMasterModel);
                                stateMasterModelList.addAll(response.body());


                                MyAdapter myAdapter = new MyAdapter(stateMasterModelList);
                                State_Name.setAdapter(myAdapter);
                            } else
                                Toast.makeText(StateSelectionActivity.this, "Please try again !!", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Network or conversion failures arrive here; the dialog is closed and a generic
                // failure toast is shown.
                @Override
                public void onFailure(Call<List<StateMasterModel>> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(StateSelectionActivity.this, " Failed", Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            Toast.makeText(StateSelectionActivity.this,"Please Check your Internet Connection" ,Toast.LENGTH_LONG).show();
        }
    }

    public void GetNeetDistrictMaster(String StateId){
        if (isConnected()) {
            Call<List<DistrictMasterModel>> call = ApiClient.getClient(StateSelectionActivity.this).create(ApiInterface.class).NeetAppDistrictMaster(StateId);
            // A local dialog, unlike the field used by the state request, so onDestroy does not
            // see it.
            final ProgressDialog pd = new ProgressDialog(StateSelectionActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<List<DistrictMasterModel>>() {
                @Override
                public void onResponse(Call<List<DistrictMasterModel>> call, Response<List<DistrictMasterModel>> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().size() != 0) {
                                for (int i=0;i<response.body().size();i++){

                                }
                            } else
                                Toast.makeText(StateSelectionActivity.this, "Please try again !!", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<DistrictMasterModel>> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(StateSelectionActivity.this, " Failed", Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            Toast.makeText(StateSelectionActivity.this,"Please Check your Internet Connection" ,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Spinner adapter over the state list; it keeps the exact list reference it was given.
     */
    private class MyAdapter extends BaseAdapter implements SpinnerAdapter {
        private final List<StateMasterModel> data;

        public MyAdapter(List<StateMasterModel> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the item id; the model's own state id is not used for this.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // It is used to set our custom view.
            TextView textView;

            // Reuses a recycled row when the spinner offers one, and otherwise inflates the
            // platform's single-line dropdown layout. BaseAdapter's default getDropDownView calls
            // this method, so the same view serves both the closed spinner and its dropdown.
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }

            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setText(data.get(position).getStateName());

            return textView;
        }
    }

}
