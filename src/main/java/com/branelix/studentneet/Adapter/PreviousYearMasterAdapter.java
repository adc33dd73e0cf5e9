/*
 * Lists previous-year NEET papers, one row per year, each labelled with a fixed heading, a blank
 * line and the year name. Tapping a row saves the year id and year name to AppSharedPreferences
 * and then starts PreviousYearExamIntroActivity. The intent carries no extras, so this code passes
 * the chosen year only through the saved values.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.PreviousYearExamIntroActivity;
import com.branelix.studentneet.Models.PreviousYearModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.List;

public class PreviousYearMasterAdapter extends RecyclerView.Adapter<PreviousYearMasterAdapter.ViewHolder> {
    private Activity mContext;
    private List<PreviousYearModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    public PreviousYearMasterAdapter(Activity mContext, List<PreviousYearModel> selectOptions) {
        this.mContext = mContext;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_year_item_menu, parent, false);
        ViewHolder itemView = new ViewHolder(view);
        return itemView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The two newlines put an empty line between the fixed heading and the year name.
        holder.tv_year.setText("NEET Previous Year Question Paper"+"\n\n"+selectOptions.get(position).getYearName());

        // Only the ll_yearname layout takes the tap; the listener reads the list at the bind-time
        // position when tapped, so it uses whatever entry sits at that index then.
        holder.ll_yearname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String yearId=selectOptions.get(position).getYearId();
                AppSharedPreferences appSharedPreferences = new AppSharedPreferences(mContext);
                // Both values are written before startActivity is called.
                appSharedPreferences.setSelectedYearId(yearId);
                appSharedPreferences.setYearName(selectOptions.get(position).getYearName());
                mContext.startActivity(new Intent(mContext, PreviousYearExamIntroActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_year;
        LinearLayout ll_yearname;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_year = itemView.findViewById(R.id.tv_year);
            ll_yearname = itemView.findViewById(R.id.ll_yearname);
        }
    }
}
