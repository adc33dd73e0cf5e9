/*
 * Binds each SubjectwiseAssessmentViewResultExamListModel to a row showing exam name, date and a
 * mark out of 720, and turns the row's view text into an underlined link. Rows are recycled, with
 * their child views cached in a ViewHolder stored in the view's tag. Clicking the link reads the
 * name and subject id back from the link's own tag and saves them to AppSharedPreferences as exam
 * title and selected year id. It then finishes the hosting activity when the context is one and
 * opens ScoreMenuActivity.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branelix.studentneet.Activity.ScoreMenuActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;

public class PreviousYearResultAdapter extends ArrayAdapter<SubjectwiseAssessmentViewResultExamListModel>{

    /**
     * The same list is passed to super, so positions read here match the count the adapter
     * reports.
     */
    private ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataSet;
    Context mContext;

    public PreviousYearResultAdapter( ArrayList<SubjectwiseAssessmentViewResultExamListModel> data, Context context) {
        super(context, R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtDate;
        TextView txtTotalQuestions;
        TextView txtQuestion;
        TextView txtView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectwiseAssessmentViewResultExamListModel dataModel = dataSet.get(position);

        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, parent, false);
            viewHolder.txtExamName = (TextView) convertView.findViewById(R.id.txtExamName);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTotalQuestions = (TextView) convertView.findViewById(R.id.txtTotalQuestions);
            // The underline is set once at inflation; recycled rows keep the paint flag, so it
            // need not be reapplied on rebind.
            TextView tvView=(TextView)convertView.findViewById(R.id.txtView);
            tvView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.txtView = (TextView) convertView.findViewById(R.id.txtView);
            result = convertView;
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }


        viewHolder.txtExamName.setText("Pre Yr Question " +dataModel.getName());
        viewHolder.txtDate.setText("Date: "+dataModel.getDate());
        // The denominator is fixed at 720 for every row; e.g. a value of 190 shows "Mark:190 /
        // 720".
        viewHolder.txtTotalQuestions.setText("Mark:" +dataModel.getTotalQuestions()+" / 720");
        // Packs name and subject id joined by "~", e.g. "E12~3", so the click handler can recover
        // this row's data from the clicked view instead of from a captured position.
        viewHolder.txtView.setTag(dataModel.getName()+"~"+dataModel.getSubject_id());


        // A new listener is attached on every bind, replacing the one left from the row's previous
        // position.
        viewHolder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v.getTag().toString().length()>0)
                {
                    String val=v.getTag().toString();
                    // With the tag format above, Values[0] is the name part and Values[1] the
                    // subject id part.
                    String[] Values=val.split("~");
                    String ExamId=Values[0];
                    String SubjectId=Values[1];
                    try
                    {
                        AppSharedPreferences sp = new AppSharedPreferences(mContext);
                        sp.setExamTitle(ExamId);
                        sp.setSelectedYearId(SubjectId);
                    }
                    catch(Exception error){}
                    // The cast succeeds only when the adapter was built with an Activity context;
                    // otherwise the exception is ignored and the new activity is still started.
                    try
                    {
                        ((Activity)mContext).finish();
                    }
                    catch (Exception h)
                    {

                    }
                    mContext.startActivity(new Intent(mContext,ScoreMenuActivity.class));

                }

            }
        });


        return result;
    }
}
