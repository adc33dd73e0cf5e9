/*
 * Draws a grid of question labels for one exam. Each cell's background shows whether a saved
 * answer row exists for that question. The label comes from web and the question id from ques at
 * the same position. option picks the table: A uses Assignment_Result_Master, S uses
 * SUBJECTWISEEXAMRESULTMASTER, C uses CHAPTERWISEEXAMRESULTMASTER, and anything else uses
 * resultmaster. The cell at position current gets red text.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CustomGrid extends BaseAdapter {
    SQLiteDatabase sql;
    private Context mContext;
    /**
     * web and ques are read by the same position, and getCount uses web's length. A shorter ques
     * throws inside the try, and that cell keeps its default background.
     */
    private final String[] web, ques;
    String ExamName = "";
    String option = "";
    int current;

    public CustomGrid(Context c, String[] web, String examname, int current, String[] ques, String option) {
        try {
            // If opening fails, sql stays null, the query throws, and every cell keeps its default
            // background.
            sql = c.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {

        }
        mContext = c;
        this.web = web;
        this.ExamName = examname;
        this.current = current;
        this.ques = ques;
        this.option = option;

    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each cell is inflated anew rather than reused.
        View view = inflater.inflate(R.layout.customgridadapter, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.grid_text);
        textView.setText(web[position]);
        try {
            // Answered questions get a different circle
            String query = "";
            // A null option throws here and is caught, so the cell goes unmarked.
            if (option.equals("A")) {
                query = "SELECT * FROM Assignment_Result_Master WHERE aid=? and Assignment_Id=?";
            } else if (option.equals("S")) {
                query = "SELECT * FROM SUBJECTWISEEXAMRESULTMASTER WHERE aid=? and ExamId=?";
            } else if (option.equals("C")) {
                query = "SELECT * FROM CHAPTERWISEEXAMRESULTMASTER WHERE aid=? and ExamId=?";
            } else {
                query = "SELECT * FROM resultmaster WHERE aid=? and ExamId=?";
            }

            // The question id is bound as aid and ExamName as the exam or assignment id.
            Cursor cur = sql.rawQuery(query, new String[]{String.valueOf(ques[position]), String.valueOf(ExamName)});
            int flag = cur.getCount();
            cur.close();
            // Zero matching rows gives circle, and one or more gives circle_view.
            if (flag == 0) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.circle));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_view));
            }
        } catch (Exception dd) {
        }
        // Only the current cell is changed; other cells are freshly inflated, so no reset is
        // needed.
        if (position == current) {
            textView.setFocusable(true);
            textView.setTextColor(Color.RED);
        }

        return view;
    }
}
