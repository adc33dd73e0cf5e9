/*
 * Shows one card per result category in a RecyclerView. Each card shows total tests, correct,
 * wrong and skipped counts, an overall figure and a title from a ViewResultStatisticsModel, plus
 * the overall percentage on a circular progress bar. Each card's view-more link opens a result
 * list screen chosen only by the card's position: self assessment, subject results, teacher
 * assessments, chapterwise and previous years for positions 0 to 4. The order of items in the list
 * therefore has to match that switch, or a card opens another category's screen.
 */
package com.branelix.studentneet.Adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.branelix.studentneet.Activity.SubjectResultMenuActivity;
import com.branelix.studentneet.ChapterwiseViewResultExamList;
import com.branelix.studentneet.Models.ViewResultStatisticsModel;
import com.branelix.studentneet.PreviousYearResultExamList;
import com.branelix.studentneet.R;
import com.branelix.studentneet.SelfAssessmentViewResultExamList;
import com.branelix.studentneet.TeachersAssessmentViewResultExamList;

import java.util.List;

public class ViewResultStatisticsAdapter extends RecyclerView.Adapter<ViewResultStatisticsAdapter.ViewHolder> {
    private Activity mContext;
    private List<ViewResultStatisticsModel> selectOptions;
    AlertDialog.Builder alertDialog2;
    public ViewResultStatisticsAdapter(Activity mContext, List<ViewResultStatisticsModel> selectOptions) {
        this.mContext = mContext;
        this.selectOptions=selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @NonNull
    @Override
    public ViewResultStatisticsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view= layoutInflater.inflate(R.layout.view_result_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewResultStatisticsAdapter.ViewHolder holder, final int position) {

        holder.TotalTest.setText(selectOptions.get(position).getTotalTest());
        holder.overall_correct_ans.setText(selectOptions.get(position).getOverall_correct_ans());
        holder.overall_wrong.setText(selectOptions.get(position).getOverall_wrong());
        holder.overall_skipped.setText(selectOptions.get(position).getOverall_skipped());
        holder.overallTest.setText(selectOptions.get(position).getOverallTest());
        holder.examstiltle.setText(selectOptions.get(position).getExamTitle());
        // The percentage arrives as a string and is parsed with Integer.parseInt, which throws
        // NumberFormatException for anything that is not a plain integer, such as "72.5".
        final int overallpercentage=Integer.parseInt(selectOptions.get(position).getOverallpercentage());
        selectOptions.get(position).getBarcolor();


        // A four-second animation from 0 to 100 is started on each bind. Each update sets the bar
        // to the parsed percentage, for example 72 for "72".
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();

                holder.custom_progress_overview.setProgress(overallpercentage);
            }
        });

        valueAnimator.setDuration(4000);
        valueAnimator.start();


        // The ring's label shows the progress followed by a percent sign, so progress 72 shows "72
        // %".
        holder.custom_progress_overview.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                return progress + " %";
            }
        });



        // Only the view-more text handles taps, not the whole card.
        holder.viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination depends only on the adapter position. Positions above 4 match no
                // case, and the tap then does nothing.
                switch (position){
                    case 0:{
                        mContext.startActivity(new Intent(mContext, SelfAssessmentViewResultExamList.class));
                        break;
                    }
                    case 1:{
                        mContext.startActivity(new Intent(mContext, SubjectResultMenuActivity.class));
                        break;
                    }
                    case 2:{
                        mContext.startActivity(new Intent(mContext, TeachersAssessmentViewResultExamList.class));
                        break;
                    }
                    case 3:{
                        mContext.startActivity(new Intent(mContext, ChapterwiseViewResultExamList.class));
                        break;
                    }
                    case 4:{
                        mContext.startActivity(new Intent(mContext, PreviousYearResultExamList.class));
                        break;
                    }

                }
            }
        });




    }

    @Override
    public int getItemCount() { return selectOptions.size(); }
    /**
     * This inner holder caches the seven text views and the progress bar, found once per inflated
     * card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView TotalTest,overall_correct_ans,overall_wrong,overall_skipped,overallTest,viewmore,examstiltle;
        CircleProgressBar custom_progress_overview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            TotalTest= itemView.findViewById(R.id.TotalTest);
            overall_correct_ans= itemView.findViewById(R.id.overall_correct_ans);
            overall_wrong= itemView.findViewById(R.id.overall_wrong);
            overall_skipped= itemView.findViewById(R.id.overall_skipped);
            overallTest= itemView.findViewById(R.id.overallTest);
            custom_progress_overview = itemView.findViewById(R.id.custom_progress_overview);
            viewmore= itemView.findViewById(R.id.viewmore);
            examstiltle= itemView.findViewById(R.id.examstiltle);
        }
    }
}
