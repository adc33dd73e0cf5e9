/*
 * Shows one row per exam result, with the exam name, date, mark out of 720 and an underlined link.
 * Row views are inflated once, their child views cached in a ViewHolder kept as the view's tag,
 * and refilled from the list item at each position on reuse. Tapping the link saves that row's
 * exam name in the "eflag" preferences under the "eflag" key, then opens
 * NeetSelfTestScoreMenuActivity. SubjectwiseAssessmentExpandableAdapter reads that same preference
 * back as the exam id for its report.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branelix.studentneet.Activity.NeetSelfTestScoreMenuActivity;

import java.util.ArrayList;

public class SelfAssessmentViewResultExamListDetailsAdapter extends ArrayAdapter<SubjectwiseAssessmentViewResultExamListModel> {
    /**
     * The list handed to the superclass, so getView reads items by the same positions the
     * ArrayAdapter reports.
     */
    private ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtQuestion;
        TextView txtDate;
        TextView txtTotalQuestions;
        TextView txtView;
    }

    public SelfAssessmentViewResultExamListDetailsAdapter(ArrayList<SubjectwiseAssessmentViewResultExamListModel> data, Context context) {
        super(context, R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final SubjectwiseAssessmentViewResultExamListModel dataModel = dataSet.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // The underline is set only when a row is first inflated, because a recycled view keeps
        // its paint flags.
        if (convertView == null) {

            viewHolder=new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, parent, false);
            viewHolder.txtExamName=(TextView) convertView.findViewById(R.id.txtExamName);
            viewHolder.txtDate=(TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTotalQuestions=(TextView)convertView.findViewById(R.id.txtTotalQuestions);
             TextView txtView=(TextView)convertView.findViewById(R.id.txtView);
            // setPaintFlags replaces every paint flag with UNDERLINE_TEXT_FLAG alone.
            txtView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.txtView=(TextView)convertView.findViewById(R.id.txtView);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            // Needs the tag set at inflation, since a recycled row carries its ViewHolder only
            // through the tag.
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        viewHolder.txtExamName.setText(dataModel.getName());
        viewHolder.txtDate.setText("Date: "+dataModel.getDate());
        // The total-questions value is shown as the numerator over a fixed 720, e.g. 540 gives
        // "Mark:540/720".
        viewHolder.txtTotalQuestions.setText("Mark:"+ dataModel.getTotalQuestions()+"/720");


        // The listener reads the exam name from this tag when clicked, so a recycled row opens the
        // item it currently shows.
        viewHolder.txtView.setTag(dataModel.getName());

        viewHolder.txtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try{
                    // commit writes synchronously, so the exam id is saved before the next screen
                    // can read it. If the write throws, the exception is dropped and the activity
                    // still starts.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("eflag", Context.MODE_PRIVATE).edit();
                    editor.putString("eflag",view.getTag().toString());

                    editor.commit();}catch (Exception e){}

                mContext.startActivity(new Intent(mContext,NeetSelfTestScoreMenuActivity.class));



            }
        });


        return result;
    }
}
