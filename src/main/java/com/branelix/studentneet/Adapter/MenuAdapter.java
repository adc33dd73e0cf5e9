/*
 * Shows the app's home menu as a grid of icon-and-label rows and sends each tap to a screen chosen
 * by the row's position. The adapter inflates list_item_menu rows and fills them from MenuModel
 * entries. It attaches a click handler whose switch maps positions 0 to 12 to an activity launch,
 * a saved menu option followed by a launch, or a toast. MyDecor is a companion item decoration
 * that paints the theme's list divider below every attached child and on the right edge of most
 * children, drawing lines between grid cells.
 */
package com.branelix.studentneet.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.FeedbackListActivity;
import com.branelix.studentneet.Activity.NeetSelfTestintroActivity;
import com.branelix.studentneet.Activity.PreviousYearActivity;
import com.branelix.studentneet.Activity.StudentProfileActivity;
import com.branelix.studentneet.Activity.ViewResultMenuActivity;
import com.branelix.studentneet.ChapterTestSelectionActivity;
import com.branelix.studentneet.Models.MenuModel;
import com.branelix.studentneet.NeetPracticeSubjectList;
import com.branelix.studentneet.R;
import com.branelix.studentneet.SubjectwiseAssessmentSubjectList;
import com.branelix.studentneet.TeachersAvailableAssessmentList;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;

/**
 * The row's position, not the model's content, decides what a tap does, so the order of entries in
 * selectOptions must match the case order in onBindViewHolder.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<MenuModel> selectOptions;
    AlertDialog.Builder alertDialog2;

    /**
     * The caller's list is kept by reference, so later changes to it show once the adapter is
     * notified.
     */
    public MenuAdapter(Activity mContext, ArrayList<MenuModel> selectOptions) {
        this.mContext = mContext;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false);
        ViewHolder itemView = new ViewHolder(view);
        return itemView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_menu.setText(selectOptions.get(position).getText_menu());
        Context context = holder.img_menu.getContext();
        // The icon is looked up by drawable name from MenuModel.getImg; getIdentifier returns 0
        // when no drawable in this package has that name.
        int id = context.getResources().getIdentifier(selectOptions.get(position).getImg(), "drawable", context.getPackageName());
        holder.img_menu.setImageResource(id);

        // The listener closes over the position at bind time, and a new listener replaces the old
        // one on every bind, so the action follows where the row sat when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions above 12 match no case, so a tap on them does nothing.
                switch (position){
                    case 0:
                        mContext.startActivity(new Intent(mContext,NeetSelfTestintroActivity.class));
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext,TeachersAvailableAssessmentList.class));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext,NeetPracticeSubjectList.class));
                        break;
                    case 3:
                        mContext.startActivity(new Intent(mContext,SubjectwiseAssessmentSubjectList.class));
                        break;
                    case 4:
                        // Positions 4, 5, 7 and 9 all open ChapterTestSelectionActivity and differ
                        // only in the menu option saved first ("3", "1", "2" and "4"); the value
                        // is written before startActivity is called.
                        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(mContext);
                        appSharedPreferences.setMenuOption("3");
                        mContext.startActivity(new Intent(mContext, ChapterTestSelectionActivity.class));
                        break;
                    case 5:
                        AppSharedPreferences appSharedPreferences2 = new AppSharedPreferences(mContext);
                        appSharedPreferences2.setMenuOption("1");
                        mContext.startActivity(new Intent(mContext, ChapterTestSelectionActivity.class));
                        break;
                    case 6:
                        mContext.startActivity(new Intent(mContext, PreviousYearActivity.class));
                        break;
                    case 7:
                        AppSharedPreferences appSharedPreferences3 = new AppSharedPreferences(mContext);
                        appSharedPreferences3.setMenuOption("2");
                        mContext.startActivity(new Intent(mContext,ChapterTestSelectionActivity.class));
                        break;
                    case 8:
                        mContext.startActivity(new Intent(mContext,ViewResultMenuActivity.class));
                        break;
                    case 9:
                        AppSharedPreferences appSharedPreferences4 = new AppSharedPreferences(mContext);
                        appSharedPreferences4.setMenuOption("4");
                        mContext.startActivity(new Intent(mContext,ChapterTestSelectionActivity.class));
                        break;
                    case 10:
                        mContext.startActivity(new Intent(mContext,FeedbackListActivity.class));
                        break;
                    case 11:
                        mContext.startActivity(new Intent(mContext,StudentProfileActivity.class));
                        break;
                    case 12:
                        // Position 12 opens no screen and only shows a long toast.
                        Toast.makeText(mContext, "Under Construction", Toast.LENGTH_LONG).show();
                        break;

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list and does not depend on the thirteen positions the click
        // switch handles.
        return selectOptions.size();
    }
    /**
     * Holds the label and icon views, found once per inflated row, so binding skips repeated
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menu;
        ImageView img_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_menu = itemView.findViewById(R.id.tv_menu);
            img_menu = itemView.findViewById(R.id.img_menu);
        }
    }


  //creates dividers for RecyclerView
    public static class MyDecor extends RecyclerView.ItemDecoration {
        private final int Horization = 0;
        private final int Vertical = 1;
        /**
         * The divider drawable is read from the theme's android:listDivider attribute; its
         * intrinsic width and height set the thickness of the lines.
         */
        private Drawable drawable;
        /**
         * This is direction
         */
        private int oritation;

        /**
         * A single-attribute array, so obtainStyledAttributes returns the divider at index 0.
         */
        private int[] attrs = new int[]{android.R.attr.listDivider};

        /**
         * Reads the divider, recycles the TypedArray at once, then accepts only 0 or 1 as the
         * orientation; any other value throws IllegalArgumentException.
         */
        public MyDecor(Context context, int oritation) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs);
            drawable = typedArray.getDrawable(0);
            typedArray.recycle();
            if (oritation != 0 && oritation != 1)
                throw new IllegalArgumentException("There is no such direction");
            this.oritation = oritation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Only orientation 1 draws anything; with 0 the decoration paints nothing. Horizontal
            // lines are drawn first, then vertical lines over them.
            if (oritation == Vertical) {
                drawHor(c, parent);
                drawVer(c, parent);
            }

        }

        @Deprecated
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);

        }

        /**
         * Draws one line under every attached child, spanning the RecyclerView's padded width; for
         * example, with paddingLeft 8, width 400 and paddingRight 8, each line runs from x=8 to
         * x=392.
         */
        public void drawHor(Canvas canvas, RecyclerView recyclerView) {
            final  int left = recyclerView.getPaddingLeft();
            final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

            final int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin and is as tall as the
                // drawable; a child bottom of 200, a margin of 4 and a height of 2 give y=204 to
                // y=206.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + drawable.getIntrinsicHeight();
                //draw
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);


            }
        }

        /**
         * Draws a line at the right edge of each attached child, spanning the RecyclerView's full
         * padded height rather than the child's own height.
         */
        public void drawVer(Canvas canvas, RecyclerView recyclerView) {
            final int top = recyclerView.getPaddingTop();
            final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

            final int childCount = recyclerView.getChildCount();
            // i indexes the currently attached children from getChildAt, not adapter positions,
            // and the skip list covers a three-per-row layout only up to the twelfth child.
            for (int i = 0; i < childCount; i++) {
                // the last item of each row gets no vertical divider
                if(i==2 || i==5 || i==8 || i==11)
                    continue;
                final View child = recyclerView.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line sits just inside the child's right edge plus its margin; a right edge
                // of 300, a margin of 0 and a width of 2 give x=298 to x=300.
                final int right = child.getRight() + params.rightMargin;
                final int left = right - drawable.getIntrinsicWidth();
                //draw
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }

        }
    }
}
