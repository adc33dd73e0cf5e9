/*
 * Lists notifications in a RecyclerView where every row holds both a text layout and an image
 * layout, and the entry's media type picks which one shows. Binding fills in the date and content.
 * It shows a "new" button when the flag is "1" and a take-test button when the type is
 * "Assessment", and it loads image notifications through Glide. Both take-test buttons open
 * TeachersAvailableAssessmentList without passing which notification was tapped.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branelix.studentneet.Models.NotificationListModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.TeachersAvailableAssessmentList;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private Activity mContext;
    private List<NotificationListModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    public NotificationAdapter(Activity mContext, List<NotificationListModel> selectOptions) {
        this.mContext = mContext;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
        ViewHolder itemView = new ViewHolder(view);
        return itemView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //try for text msgs
        holder.tv_date.setText(selectOptions.get(position).getNotificationDate());
        // Date and content go into the text layout's views on every bind, before the media type is
        // checked.
        holder.tv_notification_disc.setText(selectOptions.get(position).getNotificationContent());
        String flag=selectOptions.get(position).getFlag();
        String notificationType=selectOptions.get(position).getNotificationType();

        // The media type is matched against "TEXT" and "IMG"; any other value changes neither
        // layout's visibility, so the row keeps whatever its recycled view last showed.
        if(selectOptions.get(position).getTypeOfMedia().equals("TEXT"))
        {
            // An exception here is caught and dropped, leaving the rest of the block undone; for
            // example, a null flag throws at flag.equals, so the take-test button and the layout
            // visibility are not set.
            try {
                if(flag.equals("1"))
                    holder.btn_new.setVisibility(View.VISIBLE);
                else
                    holder.btn_new.setVisibility(View.GONE);
                if(notificationType.equals("Assessment"))
                    holder.btn_taketest.setVisibility(View.VISIBLE);
                else
                    holder.btn_taketest.setVisibility(View.GONE);
                holder.ll_txt_notification.setVisibility(View.VISIBLE);
                holder.ll_imgview.setVisibility(View.GONE);
            }catch (Exception e){

            }

        }
        else if(selectOptions.get(position).getTypeOfMedia().equals("IMG"))
        {
                //try for img msgs
            try {
                // Image rows use their own date, title, badge and button views, separate from
                // those of the text layout.
                holder.img_notification_date.setText(selectOptions.get(position).getNotificationDate());
                holder.tv_notification_title.setText(selectOptions.get(position).getNotificationContent());
                if(flag.equals("1"))
                    holder.btn_new1.setVisibility(View.VISIBLE);
                else
                    holder.btn_new1.setVisibility(View.GONE);

                if(notificationType.equals("Assessment"))
                    holder.btn_taketest1.setVisibility(View.VISIBLE);
                else
                    holder.btn_taketest1.setVisibility(View.GONE);
                // Glide.with(mContext) ties the load to the activity's lifecycle and fills iv_img
                // asynchronously from the entry's image URL.
                Glide.with(mContext)
                        .load(selectOptions.get(position).getImageURL())
                        .into(holder.iv_img);

                holder.ll_imgview.setVisibility(View.VISIBLE);
                holder.ll_txt_notification.setVisibility(View.GONE);
            }catch (Exception e){

            }

        }


        // Listeners are set on both buttons on every bind, whatever the media type; a button set
        // to GONE takes no taps, so only the visible one acts.
        holder.btn_taketest1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,TeachersAvailableAssessmentList.class));

            }
        });

        holder.btn_taketest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,TeachersAvailableAssessmentList.class));

            }
        });

    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    /**
     * Finds the views of both layouts once per inflated row; the image layout's buttons carry the
     * 1 suffix, which keeps them apart from the text layout's buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_date,tv_notification_disc,tv_notification_title,img_notification_date;
        Button btn_new,btn_taketest,btn_new1,btn_taketest1;
        LinearLayout ll_txt_notification,ll_imgview;
        ImageView iv_img;
        public ViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_notification_disc = itemView.findViewById(R.id.tv_notification_disc);
            btn_new = itemView.findViewById(R.id.btn_new);
            btn_taketest=itemView.findViewById(R.id.btn_taketest);
            ll_txt_notification=itemView.findViewById(R.id.ll_txt_notification);
            ll_imgview=itemView.findViewById(R.id.ll_imgview);
            img_notification_date=itemView.findViewById(R.id.img_notification_date);
            tv_notification_title = itemView.findViewById(R.id.tv_notification_title);
            iv_img=itemView.findViewById(R.id.iv_img);
            btn_new1=itemView.findViewById(R.id.btn_new1);
            btn_taketest1=itemView.findViewById(R.id.btn_taketest1);

        }
    }
}
