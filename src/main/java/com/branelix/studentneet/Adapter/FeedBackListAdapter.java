/*
 * Shows a read-only list of feedback entries, each row displaying the reason, the comment with its
 * date, and the reply with its own date. The adapter attaches no click handling, and there is one
 * row per list element.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Models.FeedBackListModel;
import com.branelix.studentneet.R;

import java.util.ArrayList;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<FeedBackListModel> feedBackListModels;
    AlertDialog.Builder alertDialog2;

    public FeedBackListAdapter(Activity mContext, ArrayList<FeedBackListModel> feedBackListModels) {
        this.mContext = mContext;
        this.feedBackListModels = feedBackListModels;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public FeedBackListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listof_feedback, parent, false);
        return new FeedBackListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedBackListAdapter.ViewHolder holder, int position) {
        // The reason fills the title, getLogDate fills the comment date, getResolve_Solutions
        // fills the reply, and getLogDateTime fills the reply date.
        holder.title.setText(feedBackListModels.get(position).getReason());
        holder.comments.setText(feedBackListModels.get(position).getComments());
        holder.comment_date.setText(feedBackListModels.get(position).getLogDate());
        holder.reply.setText(feedBackListModels.get(position).getResolve_Solutions());
        holder.reply_date.setText(feedBackListModels.get(position).getLogDateTime());

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is held by reference rather
        // than copied.
        return feedBackListModels.size();
    }

    /**
     * Maps the layout ids comment and date to the comments and comment_date fields. The other
     * three views use matching names.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, comments, comment_date, reply, reply_date;


        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            comments = itemView.findViewById(R.id.comment);
            comment_date = itemView.findViewById(R.id.date);
            reply = itemView.findViewById(R.id.reply);
            reply_date = itemView.findViewById(R.id.reply_date);

        }
    }
}
