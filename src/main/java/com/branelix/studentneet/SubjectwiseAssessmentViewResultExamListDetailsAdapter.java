/*
 * Builds one list row per exam result and reuses inflated rows through a holder kept in each row's
 * tag. Each row shows the exam name with its subject, the date, and a mark out of 180. The
 * underlined view label carries "name~subject id" as its tag. Tapping the label saves the name
 * under the "eflag" preference and the subject id under "flag". It then closes the hosting
 * activity, if the context is one, and opens SubjectwiseAssessmentSubjectPerformance.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SubjectwiseAssessmentViewResultExamListDetailsAdapter extends ArrayAdapter<SubjectwiseAssessmentViewResultExamListModel> {
    /**
     * This is the same list handed to the superclass, so items read here by position match the
     * adapter's count.
     */
    private ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataSet;
    /**
     * Used both to write preferences and to start the next screen; finishing the screen on tap
     * only works when this is an Activity.
     */
    Context mContext;
    // View lookup cache
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtDate;
        TextView txtQuestion;
        TextView txtTotalQuestions;
        TextView txtView;
    }

    public SubjectwiseAssessmentViewResultExamListDetailsAdapter(ArrayList<SubjectwiseAssessmentViewResultExamListModel> data, Context context) {
        super(context, R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, data);
        this.dataSet = data;
        this.mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SubjectwiseAssessmentViewResultExamListModel dataModel = dataSet.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        // Only new rows inflate the layout and look up their views; recycled rows take their
        // holder from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, parent, false);
            viewHolder.txtExamName = (TextView) convertView.findViewById(R.id.txtExamName);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTotalQuestions = (TextView) convertView.findViewById(R.id.txtTotalQuestions);
            TextView textView=(TextView) convertView.findViewById(R.id.txtView);
            // The underline is set once at inflation and stays on the view when the row is
            // recycled.
            textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.txtView = (TextView) convertView.findViewById(R.id.txtView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, name "12" and subject "Physics" display as "12(Physics)".
        viewHolder.txtExamName.setText(dataModel.getName()+"("+dataModel.getSubject()+")");
        viewHolder.txtDate.setText("Date: " + dataModel.getDate());
        // The value shown is the mark the list screen computed (correct answers × 4), so 45
        // correct shows "Mark:180/180".
        viewHolder.txtTotalQuestions.setText("Mark:"+dataModel.getTotalQuestions()+"/180");
        // The tag is rewritten on every bind, so a recycled row always points at its current item,
        // e.g. "12~3".
        viewHolder.txtView.setTag(dataModel.getName()+"~"+dataModel.getSubject_id());
        viewHolder.txtView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String str="";
                if (v.getTag().toString().length() > 0) {
                    str = v.getTag().toString();
                    // Tag holds "<exam name>~<subject id>"
                    String[] parts = str.split("~");
                    try {
                        // Each preference write has its own try, so one can fail and be ignored
                        // while the other still succeeds.
                        SharedPreferences editor = mContext.getSharedPreferences("eflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor writer = editor.edit();
                        writer.putString("eflag", parts[0]);
                        // commit writes synchronously, so both values are stored before the next
                        // screen is started.
                        writer.commit();
                    } catch (Exception e) { }
                    try {
                        SharedPreferences editor = mContext.getSharedPreferences("flag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor writer = editor.edit();
                        writer.putString("flag", parts[1]);
                        writer.commit();
                    } catch (Exception e) {  }

                    // If the context is not an Activity, the cast fails silently and the next
                    // screen is still started.
                    try {
                        ((Activity) mContext).finish();
                    } catch (Exception e) {}
                    mContext.startActivity(new Intent(mContext, SubjectwiseAssessmentSubjectPerformance.class));
                }
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
