/*
 * Logs in an existing student by mobile number. The button checks that the field is filled and a
 * network is active, then saves the trimmed number to AppSharedPreferences. It sends the number
 * with the app version string to ExistingStudentValidation while a non-cancelable progress dialog
 * covers the screen. The plain-text reply decides the outcome: "1" finishes this activity and
 * opens OtpActivity, "0" reports an unregistered number, and anything else asks the user to retry.
 */
package com.branelix.studentneet.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.Activity.OtpActivity;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import retrofit2.Call;

public class ExistingUserLoginFragment extends Fragment {

    View view;
    EditText phone_ed;
    Button btnsignup;

    public ExistingUserLoginFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_existing_user_login, container, false);

        phone_ed=(EditText)view.findViewById(R.id.phone_ed);
        btnsignup=(Button)view.findViewById(R.id.btnsignup);

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whitespace-only input counts as empty and shows an inline error instead of
                // sending a request.
                if (TextUtils.isEmpty(phone_ed.getText().toString().trim()))
                {
                    phone_ed.setError("This field is required");
                }
                else {

                    try {
                        if (isConnected()) {

                            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getContext());
                            // Saved before the request is made, so the stored number is set even
                            // when the server rejects it or the call fails.
                            appSharedPreferences.setRegMobileNo(phone_ed.getText().toString().trim());

                            String strAppVer = getString(R.string.AppVer);
                            retrofit2.Call<okhttp3.ResponseBody> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).ExistingStudentValidation(phone_ed.getText().toString(),strAppVer);
                            // Not cancelable, so the user cannot act until one of the callbacks
                            // dismisses it.
                            final ProgressDialog pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
                            pd.setCancelable(false);
                            pd.setMessage("Please Wait...");
                            pd.show();


                            call.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                                @Override
                                public void onResponse(Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                                    try {
                                        pd.dismiss();
                                        // A non-2xx reply only dismisses the dialog; no message is
                                        // shown.
                                        if (response.isSuccessful()) {
                                            // The whole body is read as text and compared exactly,
                                            // so a reply with surrounding whitespace or quotes
                                            // falls into the retry branch.
                                            String reader = response.body().string();

                                            if (reader.equals("1"))
                                            {
                                                // The login activity is finished, so leaving
                                                // OtpActivity does not return to this screen.
                                                getActivity().finish();
                                                startActivity(new Intent(getContext(), OtpActivity.class));
                                            }
                                            else if (reader.equals("0"))
                                            {
                                                Toast.makeText(getContext(), "This Mobile number is not registered with us, so please use valid mobile number or signup as new user", Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                Toast.makeText(getContext(), "Please try again in sometime", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                                    // Returns early once the fragment is no longer attached,
                                    // before any toast needs a context; in that case the dialog is
                                    // not dismissed here.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    pd.dismiss();
                                    Toast.makeText(getContext(), "Please try again in sometime", Toast.LENGTH_LONG).show();

                                }
                            });

                        } else {
                            Toast.makeText(getContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e) {}
                }
            }
        });
        return  view;
    }


    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * A null active network counts as offline; a network reported as connected is not tested for
     * actual internet reach.
     */
    public boolean isConnected(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
