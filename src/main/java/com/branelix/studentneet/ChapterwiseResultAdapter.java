/*
 * Binds each chapter-test result row to the exam name with its subject in brackets, the date, and
 * a mark over a fixed 40. The underlined view text opens the detail screen. A tap first writes the
 * two halves of that row's tag into the eflag and cflag preference files, then starts
 * ChapterwiseSelfTestPerformance. ChemistryExpandableAdapter reads the eflag value back to choose
 * which exam's results it tabulates, so these writes must happen before the next screen binds.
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

import java.util.ArrayList;

public class ChapterwiseResultAdapter extends ArrayAdapter<SubjectwiseAssessmentViewResultExamListModel> {

    /**
     * Points to the same list handed to the superclass; getView reads rows through getItem, not
     * through this field.
     */
    private ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataSet;
    Context mContext;

    /**
     * Holds the row's view lookups in the row's tag, so a recycled row skips findViewById on every
     * bind.
     */
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtDate;
        TextView txtTotalQuestions;
        TextView txtQuestion;
        TextView txtView;
    }

    public ChapterwiseResultAdapter(ArrayList<SubjectwiseAssessmentViewResultExamListModel> data, Context context) {
        super(context, R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, data);
        this.dataSet = data;
        this.mContext = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SubjectwiseAssessmentViewResultExamListModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_subjectwise_assessment_viewresult_examlist_adapter, parent, false);
            viewHolder.txtExamName = (TextView) convertView.findViewById(R.id.txtExamName);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTotalQuestions = (TextView) convertView.findViewById(R.id.txtTotalQuestions);
            TextView tv = (TextView)convertView.findViewById(R.id.txtView);
            // The underline is set only when a row is inflated, and recycled rows keep it.
            tv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.txtView = (TextView) convertView.findViewById(R.id.txtView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtExamName.setText(dataModel.getName()+"("+dataModel.getSubject()+")");
        viewHolder.txtDate.setText("Date: " + dataModel.getDate());
        // The denominator is always 40 whatever the item holds, so a stored value of 28 reads
        // "Mark:28/40".
        viewHolder.txtTotalQuestions.setText("Mark:" + dataModel.getTotalQuestions() + "/40");
        // Tag carries "exam~subject id" for the detail screen
        viewHolder.txtView.setTag(dataModel.getName()+"~"+dataModel.getSubject_id());
        // A new listener is attached on every bind, but it reads the tag from the clicked view. A
        // recycled row therefore always acts on its current item.
        viewHolder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tag does nothing. A tag such as "12~3" splits into {"12", "3"}.
                if(v.getTag().toString().length()>0)
                {
                    // str[0] is the model's name, which the list screen fills with the Exam_Id.
                    // str[1] is the chapter (Category_Id), which ChapterwiseSelfTestPerformance
                    // reads from pref cflag.
                    String str []=v.getTag().toString().split("~");
                    String name1=str[0];
                    String sub_id=str[1];

                    // Each preference write is wrapped on its own, so a failure in one does not
                    // block the other write or the activity start; commit writes synchronously
                    // before startActivity runs.
                    try {
                        SharedPreferences sp = mContext.getSharedPreferences("eflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("eflag", str[0]);
                        ed.commit();
                    }catch (Exception dd){ }

                    try {
                        SharedPreferences sp = mContext.getSharedPreferences("cflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("cflag", str[1]);
                        ed.commit();
                    }catch (Exception dd){ }

                    // mContext is the list activity itself, which passes this when it builds the
                    // adapter, so the new screen starts in the same task.
                    mContext.startActivity(new Intent(mContext,ChapterwiseSelfTestPerformance.class));
                }
            }
        });

        return convertView;
    }
}
