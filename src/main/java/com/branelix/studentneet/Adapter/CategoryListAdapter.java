/*
 * Binds a list of categories into rows that show a serial number and a name. Tapping a row reports
 * that row's category id to the listener supplied by the constructor, so the caller decides what
 * happens next. Rows use the list_chapter_item layout, and views are cached in the holder so
 * recycled rows skip repeated lookups.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Interface.NeetCategoryClickListener;
import com.branelix.studentneet.Models.CategoryListModel;
import com.branelix.studentneet.R;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    private Activity mContext;
    private NeetCategoryClickListener listener;
    private List<CategoryListModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    public CategoryListAdapter(Activity mContext, List<CategoryListModel> selectOptions, NeetCategoryClickListener listener) {
        this.mContext = mContext;
        this.selectOptions = selectOptions;
        this.listener = listener;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public CategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chapter_item, parent, false);
        return new CategoryListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryListAdapter.ViewHolder holder, final int position) {

        holder.txt_srno.setText(selectOptions.get(position).getSrNo());

        holder.tv_categoryname.setText(selectOptions.get(position).getCategoryName());
        holder.ll_cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read at click time using the position captured when this row was
                // bound, and it is then passed on to the listener.
                String cateId = selectOptions.get(position).getCategoryId();
                listener.categoryItemClickListerner(cateId);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per list element. The list is held by reference, so changes made by the caller
        // show after a notify call.
        return selectOptions.size();
    }

    /**
     * Looks up the serial, name and clickable container views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_srno, tv_categoryname;
        LinearLayout ll_cate;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_srno = itemView.findViewById(R.id.txt_srno);
            tv_categoryname = itemView.findViewById(R.id.tv_categoryname);
            ll_cate = itemView.findViewById(R.id.ll_cate);
        }
    }
}
