/*
 * Binds each DataModel row of an exam-result list to a row layout that shows the row's name and
 * exam count, plus a link that opens a result screen chosen by the row's index. The ArrayAdapter
 * superclass holds the same list for counting and item lookup, while getView reads rows straight
 * from dataSet. Row views are recycled through a ViewHolder kept in each view's tag. Because of
 * that, every per-row setting, including the link's underline and click handler, is applied again
 * on each bind.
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

import com.branelix.studentneet.Activity.SubjectResultMenuActivity;

import java.util.ArrayList;

public class ViewExamResultDetailsAdapter extends ArrayAdapter<DataModel>{

    /**
     * This is the same list instance handed to super, so positions passed to getView match the
     * rows the superclass counts.
     */
    private ArrayList<DataModel> dataSet;
    /**
     * Used to start activities and, cast to Activity, to turn off transition animations, so a
     * click works only when this context is an Activity.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtQuestion;
        /**
         * Found when the row is inflated, but getView hides it for every row.
         */
        TextView txtDate;
        TextView txtView;

    }

    public ViewExamResultDetailsAdapter(ArrayList<DataModel> data, Context context) {
        super(context,R.layout.activity_view_exam_result_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public DataModel getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final DataModel dataModel = dataSet.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View view;
        // Views are looked up only when a row is first inflated.
        // Recycled rows take their holder from the tag.
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot is false because the list attaches the row itself, and passing parent
            // still applies its layout params.
            view = inflater.inflate(R.layout.activity_view_exam_result_adapter, parent, false);
            viewHolder.txtExamName = (TextView) view.findViewById(R.id.txtExamName);
            viewHolder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            viewHolder.txtQuestion = (TextView) view.findViewById(R.id.txtTotalQuestions);
            viewHolder.txtView = (TextView) view.findViewById(R.id.txtView);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
            // The link is underlined and clickable only when at least one exam was taken.
            // Otherwise it is left plain with no click handler.
            if(dataModel.getNoOfExam()>=1){
                TextView txtVal=(TextView) view.findViewById(R.id.txtView);
                // This call replaces the whole paint-flag set with only the underline bit, while
                // the else branch clears just that bit and keeps the others.
                txtVal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                viewHolder.txtView=(TextView) view.findViewById(R.id.txtView);
                // Setting a listener also makes the view clickable again, which undoes
                // setClickable(false) from an earlier bind of this recycled row. The dataModel
                // captured here is the one for this bind, so a reused row opens the screen for its
                // current item.
                viewHolder.txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index values 1 to 5 each open one result list screen; any other index
                        // makes the click do nothing.
                        if(dataModel.getIndex()==1){
                            ((Activity)mContext).overridePendingTransition(0, 0);
                            mContext.startActivity(new Intent(mContext,
                                    SubjectResultMenuActivity.class));
                            ((Activity)mContext).overridePendingTransition(0, 0);
                        }else if(dataModel.getIndex()==2){
                            ((Activity)mContext).overridePendingTransition(0, 0);
                            mContext.startActivity(new Intent(mContext,
                                    SelfAssessmentViewResultExamList.class));
                            ((Activity)mContext).overridePendingTransition(0, 0);

                        }else if(dataModel.getIndex()==3){
                            ((Activity)mContext).overridePendingTransition(0, 0);
                            mContext.startActivity(new Intent(mContext,
                                    TeachersAssessmentViewResultExamList.class));
                            ((Activity)mContext).overridePendingTransition(0, 0);
                        }else if(dataModel.getIndex()==4){
                            ((Activity)mContext).overridePendingTransition(0, 0);
                            mContext.startActivity(new Intent(mContext,
                                    ChapterwiseViewResultExamList.class));
                            ((Activity)mContext).overridePendingTransition(0, 0);
                        }else if(dataModel.getIndex()==5){
                            ((Activity)mContext).overridePendingTransition(0, 0);
                            mContext.startActivity(new Intent(mContext,
                                    PreviousYearResultExamList.class));
                            ((Activity)mContext).overridePendingTransition(0, 0);
                        }
                    }
                });
            } else {
                // This clears the underline and removes the listener, so a recycled row that was a
                // link for an earlier item does not stay underlined or clickable.
                viewHolder.txtView.setPaintFlags(viewHolder.txtView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.txtView.setOnClickListener(null);
                viewHolder.txtView.setClickable(false);
            }

        // These three fields and the link above are set again every time a row is bound.
        viewHolder.txtExamName.setText(dataModel.getName());
        // For example, a row whose exam count is 3 reads Total Exam Taken:3.
        viewHolder.txtQuestion.setText("Total Exam Taken:"+dataModel.getNoOfExam());
        // The date view is hidden for every row, whatever the data holds.
        viewHolder.txtDate.setVisibility(View.GONE);
         return view;

    }
}
