/*
 * Lists competition slots, showing the competition and exam names, the date and a start–end time
 * range, with register and info buttons on each row. A row's registration status decides whether
 * its register button shows. Tapping register sends the stored student id with the row's
 * competition and slot ids to the server. On success, the adapter saves the registration details
 * to shared preferences and opens the registration status screen with the returned reference id
 * and the exam details. A connectivity check runs first, and a blocking progress dialog covers the
 * request.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.CompetitionRegistrationStatusActivity;
import com.branelix.studentneet.Models.CompetitionSlotListModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionSlotListAdapter extends RecyclerView.Adapter<CompetitionSlotListAdapter.ViewHolder> {
    private Activity mContext;
    private List<CompetitionSlotListModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    public CompetitionSlotListAdapter(Activity mContext, List<CompetitionSlotListModel> selectOptions) {
        this.mContext = mContext;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public CompetitionSlotListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_competition_slot, parent, false);
        return new CompetitionSlotListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompetitionSlotListAdapter.ViewHolder holder, final int position) {
        holder.id_comp_name.setText(selectOptions.get(position).getCompetition_Name());
        holder.id_exam_name.setText(selectOptions.get(position).getExamName());
        holder.id_exam_date.setText(selectOptions.get(position).getExamDate());
        // Start and end are joined with " - ", so "10:00" and "11:00" display as "10:00 - 11:00".
        // The same format is sent as ExamTime on registration.
        holder.id_exam_slot.setText(selectOptions.get(position).getStarttime() + " - " + selectOptions.get(position).getEndtime());
        // A status of exactly "0" hides the register button and relabels the info button
        // "Registration Closed". Any other value restores both buttons as inflated.
        if (selectOptions.get(position).getReg_available_status().equals("0")) {
            holder.id_btn_reg.setVisibility(View.GONE);
            holder.id_btn_info.setText("Registration Closed");
        } else {
            // Holders are recycled, so a holder last bound to a closed row must have its button
            // and label reset here.
            holder.id_btn_reg.setVisibility(View.VISIBLE);
            holder.id_btn_info.setText(holder.infoText);
        }
        // Row values are read when the button is tapped, using the position captured at bind time.
        holder.id_btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String compId = selectOptions.get(position).getComp_Id();
                String slotId = selectOptions.get(position).getSlot_Id();
                String examName = selectOptions.get(position).getExamName();
                String examDate = selectOptions.get(position).getExamDate();
                String examTime = selectOptions.get(position).getStarttime() + " - " + selectOptions.get(position).getEndtime();

                StudentCompetitionRegistration(compId, slotId, examName, examDate, examTime);
            }
        });

        // Tapping the info button does nothing.
        holder.id_btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView id_comp_name, id_exam_name, id_exam_date, id_exam_slot;
        Button id_btn_reg, id_btn_info;
        /**
         * Captured from the inflated layout when the holder is built, so the original label can be
         * restored after the holder showed "Registration Closed".
         */
        CharSequence infoText;

        public ViewHolder(View itemView) {
            super(itemView);
            id_comp_name = itemView.findViewById(R.id.id_comp_name);
            id_exam_name = itemView.findViewById(R.id.id_exam_name);
            id_exam_date = itemView.findViewById(R.id.id_exam_date);
            id_exam_slot = itemView.findViewById(R.id.id_exam_slot);
            id_btn_reg = itemView.findViewById(R.id.id_btn_reg);
            id_btn_info = itemView.findViewById(R.id.id_btn_info);
            infoText = id_btn_info.getText();
        }
    }

    /**
     * Needs an active network, otherwise it only shows a toast. The student id comes from shared
     * preferences, and the competition and slot ids come from the tapped row.
     */
    public void StudentCompetitionRegistration(String CompId, String SlotId, String ExamName, String ExamDate, String ExamTime) {
        if (isConnected()) {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(mContext);
            String student_Id = appSharedPreferences.getStudentId();
            Call<ResponseBody> call = ApiClient.getClient(mContext).create(ApiInterface.class).CompetitionScheduleStudentRegistration(student_Id, CompId, SlotId);
            final ProgressDialog pd = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            // The dialog is not cancelable, so each callback dismisses it before anything else.
            pd.show();

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // The whole body is read as text and taken as the exam reference id. A
                            // response body can be read only once.
                            String exam_ref_Id = response.body().string();
                            // The registration details are stored before the status screen opens,
                            // with the registration status set to "1".
                            appSharedPreferences.setCompetition_Id(CompId);
                            appSharedPreferences.setCompetition_slot_Id(SlotId);
                            appSharedPreferences.setCompetition_reg_Status("1");
                            appSharedPreferences.setCompetition_result_name(ExamName);
                            appSharedPreferences.setCompetition_result_date(ExamDate);
                            Intent intent = new Intent(mContext, CompetitionRegistrationStatusActivity.class);
                            intent.putExtra("Exam_Ref_Id", exam_ref_Id);
                            intent.putExtra("CompId", CompId);
                            intent.putExtra("SlotId", SlotId);
                            intent.putExtra("ExamName", ExamName);
                            intent.putExtra("ExamDate", ExamDate);
                            intent.putExtra("ExamTime", ExamTime);
                            // The status screen starts from the activity that owns the adapter,
                            // receiving the reference id and exam details as extras.
                            mContext.startActivity(intent);

                        }
                    } catch (Exception e) {
                        Toast toast1 = Toast.makeText(mContext, " Please try again", Toast.LENGTH_LONG);
                        toast1.show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failures close the dialog and show a short failure
                    // toast.
                    pd.dismiss();
                    Toast toast1 = Toast.makeText(mContext, " Failed", Toast.LENGTH_LONG);
                    toast1.show();
                }
            });
        } else {
            Toast.makeText(mContext, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null active network counts as disconnected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected;
    }
}
