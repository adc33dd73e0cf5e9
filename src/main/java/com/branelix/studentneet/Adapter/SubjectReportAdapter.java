/*
 * Shows one row per exam of a subject report in a RecyclerView, filling the exam name, total marks
 * and obtained marks from SubjectReportModel items. Tapping a row stores that row's exam id and
 * subject id in two private SharedPreferences files, then opens SubjectTestScoreMenuActivity from
 * the hosting Activity. The adapter holds the caller's list directly, so that list's size and
 * order decide which rows appear and which ids a tap stores.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.SubjectTestScoreMenuActivity;
import com.branelix.studentneet.Models.SubjectReportModel;
import com.branelix.studentneet.R;

import java.util.ArrayList;

public class SubjectReportAdapter extends RecyclerView.Adapter<SubjectReportAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<SubjectReportModel> selectOptions;
    AlertDialog.Builder alertDialog2;
    public SubjectReportAdapter(Activity mContext, ArrayList<SubjectReportModel> selectOptions) {
        this.mContext = mContext;
        this.selectOptions=selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @NonNull
    @Override
    public SubjectReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view= layoutInflater.inflate(R.layout.list_item_subject_results, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectReportAdapter.ViewHolder holder, int  position) {

        // Texts come straight from the model at this position. The click listener below captures
        // the same position, so a tap acts on the item that was bound here.
        holder.tv_assessment.setText(selectOptions.get(position).getExamname());
        holder.tv_exam_mark.setText(selectOptions.get(position).getTotalmarks());
        holder.tv_ob_mark.setText(selectOptions.get(position).getObmarks());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The exam id goes to the "eflag" preferences file under a key of the same
                    // name. commit writes synchronously, so the value is on disk before the next
                    // activity starts.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("eflag", Context.MODE_PRIVATE).edit();
                    editor.putString("eflag", selectOptions.get(position).getExamId());
                    editor.commit();
                }
                catch (Exception e)
                {

                }
                // This block runs independently of the exam-id write, so a failure in one does not
                // stop the other or the launch below. The subject id goes to the "flag" file and
                // key.
                try {
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("flag", Context.MODE_PRIVATE).edit();
                    editor.putString("flag", selectOptions.get(position).getSubjectId());
                    editor.commit();
                }
                catch (Exception e)
                {

                }

                // The activity is started from the stored Activity only after both preference
                // writes have been attempted.
                mContext.startActivity(new Intent(mContext, SubjectTestScoreMenuActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() { return selectOptions.size(); }
    /**
     * The holder is static, so it keeps no reference to the adapter. Its views are found once when
     * the row layout is inflated and are reused on every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_View_more,tv_exam_mark,tv_ob_mark,tv_assessment;
        LinearLayout ll_exams;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_exam_mark = itemView.findViewById(R.id.tv_exam_mark);
            tv_ob_mark= itemView.findViewById(R.id.tv_ob_mark);
            tv_assessment= itemView.findViewById(R.id.tv_assessment);
            ll_exams= itemView.findViewById(R.id.ll_exams);

        }
    }
}
