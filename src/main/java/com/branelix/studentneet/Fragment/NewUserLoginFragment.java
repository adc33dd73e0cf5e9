/*
 * Runs a sign-up form with three spinners (state, district and preparation method) and several
 * text fields, then sends the entries to the server and opens the OTP screen on success.
 * onCreateView seeds each spinner list with a prompt entry whose id is "0" and requests the states
 * when a network is up. A successful state response then triggers the preparation-method request.
 * Picking a state triggers the district request for that state's id. The selection listeners copy
 * the chosen names into three String fields, and the submit handler checks those names against the
 * prompt texts before building the sign-up call.
 */
package com.branelix.studentneet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.Activity.OtpActivity;
import com.branelix.studentneet.Models.DistrictMasterModel;
import com.branelix.studentneet.Models.PreparationMethodsModel;
import com.branelix.studentneet.Models.StateMasterModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUserLoginFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection when restoring state, so arguments cannot be passed here.
     */
    public NewUserLoginFragment() {
        // Required empty public constructor
    }


    View view;
    EditText studnetName,phone_ed,email_ed,cityName,pinCode,schoolName;
    Button btnsignup;
    /**
     * Opened in onCreateView; it stays null if opening throws, because that exception is
     * discarded.
     */
    SQLiteDatabase sql;
    Spinner spn_statename,districtName,spn_preparationmethods;
    /**
     * These list and model fields are static, so every instance of this fragment shares them. Each
     * list always has its prompt entry at index 0, and each reload replaces the list with a new
     * one.
     */
    public static List<StateMasterModel> stateMasterModelList;
    /**
     * Holds the most recently built prompt entry, not the user's choice.
     */
    public static StateMasterModel stateMasterModel;

    public static List<PreparationMethodsModel> preparationMethodsModelList;
    public static PreparationMethodsModel preparationMethodsModel;

    public static List<DistrictMasterModel> districtMasterModelList;
    public static DistrictMasterModel districtMasterModel;
    /**
     * Only forwards to the superclass; all setup happens in onCreateView because it needs the
     * inflated views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen: inflates and binds the views, seeds the three spinners, starts the
     * state request and wires up every listener. It returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_new_user_login, container, false);
        studnetName= view.findViewById(R.id.studnetName);
        phone_ed= view.findViewById(R.id.phone_ed);
        email_ed= view.findViewById(R.id.email_ed);
        districtName= view.findViewById(R.id.districtName);
        cityName= view.findViewById(R.id.cityName);
        pinCode= view.findViewById(R.id.pinCode);
        schoolName= view.findViewById(R.id.schoolName);
        btnsignup= view.findViewById(R.id.btnsignup);
        spn_statename= view.findViewById(R.id.spn_statename);
        spn_preparationmethods= view.findViewById(R.id.spn_preparationmethods);
        try {
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e){

        }

        // The state spinner gets a one-entry list so it has something to show before the server
        // answers. The submit handler compares the selected name with this exact prompt text, so
        // the two strings must change together.
        stateMasterModelList=new ArrayList<>();
        stateMasterModel=new StateMasterModel();
        stateMasterModel.setStateId("0");
        stateMasterModel.setStateName("Please Select State");
        stateMasterModelList.add(stateMasterModel);
        // The adapter keeps the list object it is given. Assigning a new list to the field later
        // does not change what the spinner shows; only a new setAdapter call does.
        MyAdapter adapter = new MyAdapter(stateMasterModelList);
        spn_statename.setAdapter(adapter);


        // The district list starts with only its prompt here. It is filled by GetNeetDistrictMaster
        // once a state is selected.
        districtMasterModelList=new ArrayList<>();
        districtMasterModel=new DistrictMasterModel();
        districtMasterModel.setDist_Id("0");
        districtMasterModel.setDistrictName("Please Select District");
        districtMasterModelList.add(districtMasterModel);
        DistrictAdapter districtAdapter = new DistrictAdapter(districtMasterModelList);
        districtName.setAdapter(districtAdapter);


        // The preparation prompt text is also matched word for word at submit, the same way as the
        // state and district prompts.
        preparationMethodsModelList=new ArrayList<>();
        preparationMethodsModel=new PreparationMethodsModel();
        preparationMethodsModel.setPreId("0");
        preparationMethodsModel.setPreparationMethod("How are you preparing for NEET ?");
        preparationMethodsModelList.add(preparationMethodsModel);
        PreparationMethodsAdapter preparationMethodsAdapter = new PreparationMethodsAdapter(preparationMethodsModelList);
        spn_preparationmethods.setAdapter(preparationMethodsAdapter);

      // When offline, only a toast is shown and the spinners keep their single prompt entries.
      // Nothing retries the request later.
      if(isConnected()){
          GetNeetStateMaster("1");
      }
      else{
          Toast.makeText(getContext(), "Please Enable Internet Connection!!", Toast.LENGTH_SHORT).show();
      }

        // Hides the soft keyboard when the state spinner is touched, using the email field's
        // window token. Any exception while doing this is discarded.
        spn_statename.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try{
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard
                    inputManager.hideSoftInputFromWindow(
                            email_ed.getWindowToken(),
                            0);
                }
                catch (Exception e){

                }

                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown.
                return false;
            }

        });

        // On each selection, the chosen state's name is saved for the submit check and its id is
        // sent to GetNeetDistrictMaster. If the prompt entry is selected, its id "0" is sent.
        spn_statename.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                Object itemAtPosition = adapterView.getItemAtPosition(pos);
                if (itemAtPosition != null) {
                    // This replaces the field with an empty list. The spinner is not affected,
                    // because its adapter still holds the list it was built with.
                    stateMasterModelList=new ArrayList<>();
                    StateMasterModel item = (StateMasterModel) itemAtPosition;
                    String strDistId = item.getStateId();
                    SelectedStateName = item.getStateName();
                    // Unlike the initial load, no toast appears here when offline, and the
                    // district spinner keeps whatever entries it already had.
                    if(isConnected()){
                        GetNeetDistrictMaster(strDistId);
                    }

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the district name is kept. It becomes SelectedDistrictName, which the submit
        // handler compares with the district prompt text.
        districtName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                Object itemAtPosition = adapterView.getItemAtPosition(pos);
                if (itemAtPosition != null) {
                    districtMasterModelList=new ArrayList<>();
                    DistrictMasterModel item = (DistrictMasterModel) itemAtPosition;
                    String strDistId = item.getDist_Id();
                    SelectedDistrictName = item.getDistrictName();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Records the chosen preparation method's text for the submit check, in the same way as
        // the district listener.
        spn_preparationmethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                Object itemAtPosition = adapterView.getItemAtPosition(pos);
                if (itemAtPosition != null) {
                    preparationMethodsModelList=new ArrayList<>();
                    PreparationMethodsModel item = (PreparationMethodsModel) itemAtPosition;
                    String strDistId = item.getPreId();
                    SelectedPreparationmethod = item.getPreparationMethod();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checks the fields in a fixed order and stops at the first failure. For example, if the
        // name is filled and the phone is "98765", the length check fails (5 is not 10), the phone
        // field shows the error, and the email is never checked.
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(studnetName.getText().toString().trim())) {
                    studnetName.setError("This field is required");
                    return;
                }
                if (TextUtils.isEmpty(phone_ed.getText().toString().trim())) {
                    phone_ed.setError("This field is required");
                    return;
                }
                // This check uses the untrimmed text length and runs after the trimmed empty
                // check. "9876543210" passes with length 10, while "98765 43210" fails with length
                // 11.
                if (phone_ed.getText().toString().length()!=10) {
                    phone_ed.setError("This field is required 10 Digits");
                    return;
                }
                if (TextUtils.isEmpty(email_ed.getText().toString().trim())) {
                    email_ed.setError("This field is required");
                    return;
                }

                // The spinner checks run between the email and school checks, so the school error
                // only appears once all three spinners hold real choices.
                if(SelectedStateName.equals("Please Select State")){
                    Toast.makeText(getContext(), "Please select State name !!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(SelectedDistrictName.equals("Please Select District")){
                    Toast.makeText(getContext(), "Please select District name !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(SelectedPreparationmethod.equals("How are you preparing for NEET ?")){
                    Toast.makeText(getContext(), "Please select Preparing Method !!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // City and pin code are not checked; they are sent exactly as typed.
                if (TextUtils.isEmpty(schoolName.getText().toString().trim())) {
                    schoolName.setError("This field is required");
                    return;
                }

                // getPackageInfo declares a checked exception, which is why this block is wrapped.
                // Any exception here is discarded without a message, and because the dialog is
                // created after the call is built, no dialog is left showing.
                try {
                    if (isConnected()) {
                        // The mobile number is saved before the request is sent, so it stays
                        // stored even if sign-up fails.
                        new AppSharedPreferences(getContext()).setRegMobileNo(phone_ed.getText().toString().trim());

                        // The installed app's versionName is sent as one of the sign-up fields.
                        String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

                        // The arguments are positional and must match the order of
                        // NeetAppStudentSignUp's parameters. Two fixed strings are passed in their
                        // slots, along with the three selected names.
                        Call<ResponseBody> call1 = ApiClient.getClient(getActivity()).create(ApiInterface.class).NeetAppStudentSignUp(studnetName.getText().toString(), phone_ed.getText().toString(),
                                email_ed.getText().toString(),  "111-111-1111", SelectedStateName, SelectedDistrictName, cityName.getText().toString(),
                                pinCode.getText().toString(),version,"NEET",schoolName.getText().toString(),SelectedPreparationmethod);
                        // A non-cancelable dialog blocks the form while the request is in flight.
                        // Each callback path that runs to completion dismisses it.
                        ProgressDialog pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
                        pd.setCancelable(false);
                        pd.setMessage("Please Wait...");
                        pd.show();
                        // enqueue runs the request in the background, and Retrofit on Android
                        // delivers the callbacks on the main thread, so they can touch views
                        // directly.
                        call1.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // The dialog is dismissed before the status check. A non-2xx
                                    // response therefore clears the dialog but shows no message.
                                    pd.dismiss();
                                    if (response.isSuccessful()) {

                                        // The body is read as plain text and compared exactly. A
                                        // body such as "1\n" would not equal "1" and would fall
                                        // through to the generic failure toast.
                                        String cus_details_objectResponse = response.body().string();

                                        if(cus_details_objectResponse.equals("1")){

                                            // The host activity is finished first and the OTP
                                            // screen is started after it, so pressing back from
                                            // the OTP screen does not return to this form.
                                            getActivity().finish();

                                            startActivity(new Intent(getContext(), OtpActivity.class));
                                        }
                                        else if((cus_details_objectResponse.equals("3"))) {
                                            Toast.makeText(getContext(), "This Mobile Number is already registered, please use a different mobile number to continue", Toast.LENGTH_LONG).show();
                                        }
                                        else{
                                            Toast.makeText(getContext(), "Unable to create new account, please try again", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors while reading the body, or a null body, are only
                                    // printed, and the user sees no message.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // If the fragment has already been detached, it returns before
                                // dismissing the dialog or showing a toast, because there is no
                                // context left to use.
                                if (getActivity() == null) {
                                    return;
                                }
                                pd.dismiss();
                                Toast.makeText(getContext(), "Unable to create new account, please try again", Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                    else {
                        Toast.makeText(getContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){

                }

            }
        });

        return view;
    }

    /**
     * Fetches the districts for the given state id and rebuilds the district spinner with the
     * prompt first. For example, if the server returns 2 districts, the adapter has 3 entries with
     * the prompt at position 0. An empty result leaves only the prompt. A failure shows a toast
     * and leaves the spinner unchanged.
     */
    public  void GetNeetDistrictMaster(String stateId) {
        if (isConnected()) {
            Call<List<DistrictMasterModel>> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).NeetAppDistrictMaster(stateId);
            ProgressDialog pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();

            call.enqueue(new Callback<List<DistrictMasterModel>>() {
                @Override
                public void onResponse(Call<List<DistrictMasterModel>> call, Response<List<DistrictMasterModel>> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {

                            // A fresh list is created rather than clearing the old one, so
                            // adapters built earlier keep their own data.
                            districtMasterModelList=new ArrayList<>();
                            if (response.body().size() != 0) {

                                districtMasterModel=new DistrictMasterModel();
                                districtMasterModel.setDist_Id("0");
                                districtMasterModel.setDistrictName("Please Select District");
                                districtMasterModelList.add(districtMasterModel);

                                districtMasterModelList.addAll(response.body());
                                DistrictAdapter districtAdapter = new DistrictAdapter(districtMasterModelList);
                                // Setting a new adapter resets the spinner's selection to its
                                // first entry, which is the prompt.
                                districtName.setAdapter(districtAdapter);
                            }
                            else {
                                // An empty server list still yields the one-entry prompt list, so
                                // the spinner is never left empty.
                                districtMasterModel = new DistrictMasterModel();
                                districtMasterModel.setDist_Id("0");
                                districtMasterModel.setDistrictName("Please Select District");
                                districtMasterModelList.add(districtMasterModel);

                                DistrictAdapter districtAdapter = new DistrictAdapter(districtMasterModelList);
                                districtName.setAdapter(districtAdapter);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<List<DistrictMasterModel>> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    pd.dismiss();
                    Toast.makeText(getContext()," Failed", Toast.LENGTH_LONG).show();

                }
            });
        } else {
            Toast.makeText(getContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Written only by the three selection listeners and read only by the submit handler.
     */
    String SelectedStateName,SelectedDistrictName,SelectedPreparationmethod;
    /**
     * Loads the state list into the state spinner with the same prompt-first pattern as the
     * district request. On any successful response, it then chains the preparation-method request.
     * This keeps the two requests in sequence, and each one shows its own dialog.
     */
    public  void GetNeetStateMaster(final String type) {
        if (isConnected()) {
            // The request always sends the literal "1" to the state endpoint.
            Call<List<StateMasterModel>> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).NeetAppStateMaster("1");
            ProgressDialog pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();

            call.enqueue(new Callback<List<StateMasterModel>>() {
                @Override
                public void onResponse(Call<List<StateMasterModel>> call, Response<List<StateMasterModel>> response) {
                    try {
                        // The dialog is dismissed before the preparation request starts, so only
                        // one dialog is on screen at a time.
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            stateMasterModelList=new ArrayList<>();
                            if (response.body().size() != 0) {
                                stateMasterModel=new StateMasterModel();
                                stateMasterModel.setStateId("0");
                                stateMasterModel.setStateName("Please Select State");
                                stateMasterModelList.add(stateMasterModel);

                                stateMasterModelList.addAll(response.body());
                                MyAdapter adapter = new MyAdapter(stateMasterModelList);
                                spn_statename.setAdapter(adapter);

                            }
                            else {
                                stateMasterModel=new StateMasterModel();
                                stateMasterModel.setStateId("0");
                                stateMasterModel.setStateName("Please Select State");
                                stateMasterModelList.add(stateMasterModel);

                                MyAdapter adapter = new MyAdapter(stateMasterModelList);
                                spn_statename.setAdapter(adapter);
                            }

                            // Runs only for a successful response. A failed or unsuccessful state
                            // request leaves the preparation spinner with only its prompt entry.
                            GetNeetPreparationmethods("1");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<List<StateMasterModel>> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    pd.dismiss();
                    Toast.makeText(getContext()," Failed", Toast.LENGTH_LONG).show();

                }
            });
        } else {
            Toast.makeText(getContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the preparation-method spinner using the same pattern. In this class it is called only
     * after a successful state response.
     */
    public  void GetNeetPreparationmethods(final String type) {
        if (isConnected()) {
            // Like the state request, it sends the literal "1".
            Call<List<PreparationMethodsModel>> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).NeetAppPreparationmethods("1");
            ProgressDialog pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();

            call.enqueue(new Callback<List<PreparationMethodsModel>>() {
                @Override
                public void onResponse(Call<List<PreparationMethodsModel>> call, Response<List<PreparationMethodsModel>> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // The result is rebuilt as a new list with the prompt first and the
                            // server items after it, in the order the server returned them.
                            preparationMethodsModelList=new ArrayList<>();
                            if (response.body().size() != 0) {
                                preparationMethodsModel=new PreparationMethodsModel();
                                preparationMethodsModel.setPreId("0");
                                preparationMethodsModel.setPreparationMethod("How are you preparing for NEET ?");
                                preparationMethodsModelList.add(preparationMethodsModel);

                                preparationMethodsModelList.addAll(response.body());
                                PreparationMethodsAdapter preparationMethodsAdapter = new PreparationMethodsAdapter(preparationMethodsModelList);
                                spn_preparationmethods.setAdapter(preparationMethodsAdapter);

                            }
                            else {
                                preparationMethodsModel=new PreparationMethodsModel();
                                preparationMethodsModel.setPreId("0");
                                preparationMethodsModel.setPreparationMethod("How are you preparing for NEET ?");
                                preparationMethodsModelList.add(preparationMethodsModel);

                                PreparationMethodsAdapter preparationMethodsAdapter = new PreparationMethodsAdapter(preparationMethodsModelList);
                                spn_preparationmethods.setAdapter(preparationMethodsAdapter);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<List<PreparationMethodsModel>> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    pd.dismiss();
                    Toast.makeText(getContext()," Failed", Toast.LENGTH_LONG).show();

                }
            });
        } else {
            Toast.makeText(getContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true only when there is an active network that reports itself as connected. With
     * airplane mode on, getActiveNetworkInfo returns null and the method returns false. It calls
     * getActivity, so the fragment must be attached when this runs.
     */
    public boolean isConnected () {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Shows state names in the state spinner. Each item's id is its position, not the server's
     * state id. BaseAdapter's getDropDownView falls back to getView, so the closed spinner and its
     * dropdown rows look the same.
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
        public Object getItem(int i) {
            return data.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled view when one is given, assuming it is a TextView from this same
            // layout. Otherwise it inflates the platform's one-line dropdown row.
            final TextView text = (convertView != null) ? (TextView)convertView
                    : (TextView)getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, viewGroup, false);
            // The text color is set on every bind because recycled rows come back with whatever
            // state they had before.
            text.setTextColor(getResources().getColor(R.color.black));
            text.setText(data.get(i).getStateName());
            return text;
        }
    }

    /**
     * Same adapter pattern for district names. Its list always starts with the prompt entry built
     * by this fragment.
     */
    private class DistrictAdapter extends BaseAdapter implements SpinnerAdapter {
        private final List<DistrictMasterModel> data;
        public DistrictAdapter(List<DistrictMasterModel> data) {
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int i) {
            return data.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows are cast straight to TextView, which holds because every row this
            // adapter inflates comes from the same one-line layout.
            final TextView text = (convertView != null) ? (TextView)convertView
                    : (TextView)getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, viewGroup, false);
            text.setTextColor(getResources().getColor(R.color.black));
            text.setText(data.get(i).getDistrictName());
            return text;
        }
    }

    /**
     * Same adapter pattern for preparation methods. The text shown is exactly what the submit
     * handler compares with the preparation prompt.
     */
    private class PreparationMethodsAdapter extends BaseAdapter implements SpinnerAdapter {
        private final List<PreparationMethodsModel> data;
        public PreparationMethodsAdapter(List<PreparationMethodsModel> data) {
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int i) {
            return data.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final TextView text = (convertView != null) ? (TextView)convertView
                    : (TextView)getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, viewGroup, false);
            text.setTextColor(getResources().getColor(R.color.black));
            // Row text comes from getPreparationMethod, so the prompt row shows the question used
            // as the prompt text.
            text.setText(data.get(i).getPreparationMethod());
            return text;
        }
    }
}
