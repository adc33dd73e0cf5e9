/*
 * Lists tutorial videos in a RecyclerView, showing each item's subcategory name and a Glide-loaded
 * preview from its server file location. A tap on a row's video layout passes that row's
 * subcategory id, category id, name, server location and local file path to the VideoClickListener
 * supplied by the caller. Two static helpers sit alongside: one formats a millisecond duration as
 * mm:ss or hh:mm:ss, and one saves a Bitmap to the device image store and returns its Uri.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branelix.studentneet.Interface.VideoClickListener;
import com.branelix.studentneet.Models.PlayVideoTutorialURLListModel;
import com.branelix.studentneet.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class VideoMasterAdapter extends RecyclerView.Adapter<VideoMasterAdapter.ViewHolder>  {

    private Activity mContext;
    private List<PlayVideoTutorialURLListModel> selectOptions;
    AlertDialog.Builder alertDialog2;
    /**
     * This field is overwritten on every bind with the current row's encoded location, so it holds
     * whichever row was bound last.
     */
    String ServerFilePath="";
    private VideoClickListener listener;
    public VideoMasterAdapter(Activity mContext, List<PlayVideoTutorialURLListModel> selectOptions, VideoClickListener listener) {
        this.mContext = mContext;
        this.selectOptions=selectOptions;
        this.listener = listener;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @NonNull
    @Override
    public VideoMasterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view= layoutInflater.inflate(R.layout.list_item_videos, parent, false);
        return new VideoMasterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoMasterAdapter.ViewHolder holder, int position) {
        // Spaces are replaced with %20 so the location can be loaded as a URL. The Glide request
        // below repeats the same encoding.
        ServerFilePath=selectOptions.get(position).getServerFileLocation().toString().replaceAll(" ", "%20");
        holder.tv_sub_chapter_name.setText(selectOptions.get(position).getSubCategoryName());
        RequestOptions requestOptions = new RequestOptions();
        // The same encoded URL serves as both the main load and the thumbnail request. Glide shows
        // whichever result is ready first in the row's ImageView until the main request completes.
        Glide.with(mContext)
                .load(selectOptions.get(position).getServerFileLocation().toString().replaceAll(" ", "%20"))
                .apply(requestOptions)
                .thumbnail(Glide.with(mContext).load(selectOptions.get(position).getServerFileLocation().toString().replaceAll(" ", "%20")))
                .into(holder.id_thumbnail);

        holder.ll_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses the position captured when the row was bound and reads all five
                // values from that item at tap time.
                listener.videoItemClickListerner(selectOptions.get(position).getSubCateId(), selectOptions.get(position).getCateId(),
                        selectOptions.get(position).getSubCategoryName(),selectOptions.get(position).getServerFileLocation(),
                        selectOptions.get(position).getLocalFilePathLocation());
            }
        });
    }
    /**
     * Integer division drops the sub-second part, and hours wrap at 24. For example, 3,725,000 ms
     * is 3725 s, which prints 01:02:05; 125,000 ms prints 02:05 because hours are 0; 90,000,000 ms
     * is 25 h and prints 01:00:00.
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hrs = (seconds / (60 * 60)) % 24;

        if (hrs > 0) {
            return String.format("%02d:%02d:%02d", hrs, min, sec);
        } else {
            return String.format("%02d:%02d",min, sec);
        }
    }
    @Override
    public int getItemCount() { return selectOptions.size(); }
    /**
     * Inserts the bitmap into the MediaStore image collection with the title "Title" and parses
     * the returned string as a Uri. Any exception is printed, and a fallback Uri is returned
     * instead of throwing.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Uri.parse("");
        }
    }
    /**
     * This inner holder finds its three views once per inflated row and reuses them across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView  tv_sub_chapter_name;
        ImageView id_thumbnail;
        LinearLayout ll_video_layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sub_chapter_name= itemView.findViewById(R.id.tv_sub_chapter_name);
            id_thumbnail= itemView.findViewById(R.id.id_thumbnail);
            ll_video_layout= itemView.findViewById(R.id.ll_video_layout);
        }
    }
}
