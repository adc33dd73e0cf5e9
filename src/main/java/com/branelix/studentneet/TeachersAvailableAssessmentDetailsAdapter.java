/*
 * Binds available teacher assessments to list rows showing name, date and question count, with no
 * click handling on the row. Rows reuse their views through a ViewHolder kept in each view's tag,
 * so view lookups happen only when a row is first inflated.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TeachersAvailableAssessmentDetailsAdapter extends ArrayAdapter<TeachersAvailableAssessmentDetailsModel> {
    private ArrayList<TeachersAvailableAssessmentDetailsModel> dataSet;
    Context mContext;
    // View lookup cache
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtDate;
        TextView txtTotalQuestions;
        TextView txtQuestion;
    }

    public TeachersAvailableAssessmentDetailsAdapter(ArrayList<TeachersAvailableAssessmentDetailsModel> data, Context context) {
        super(context, R.layout.layout_available_assessment_list, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        TeachersAvailableAssessmentDetailsModel dataModel = dataSet.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_available_assessment_list, parent, false);
            viewHolder.txtExamName = (TextView) convertView.findViewById(R.id.txtExamName);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTotalQuestions = (TextView) convertView.findViewById(R.id.txtTotalQuestions);
            // The link is underlined once, at inflation, and the flag stays on the view when it is
            // recycled. setPaintFlags replaces all existing paint flags with the underline alone.
            TextView txtStart = (TextView) convertView.findViewById(R.id.txtView);
            txtStart.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtExamName.setText(dataModel.getName());
        viewHolder.txtDate.setText("Date: "+dataModel.getDate());
        // The label uses the model's questions string exactly as given, so "12" shows as
        // "Questions:12".
        viewHolder.txtTotalQuestions.setText("Questions:"+dataModel.getQuestions());

        return convertView;
    }

}
