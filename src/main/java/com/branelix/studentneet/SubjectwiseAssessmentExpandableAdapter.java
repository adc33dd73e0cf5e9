/*
 * Renders each subject category as a button that toggles an expandable table of per-subcategory
 * results for one exam. The exam id comes from the "eflag" preference set by the exam-list
 * adapter. For each subcategory of the category, the totals come from Subjectwise_Result_History
 * when a row exists for that exam. Otherwise the subcategory's questions in
 * SUBJECTWISEEXAMQUESTIONMASTER are counted and all of them are treated as unattempted. One
 * database handle, opened in the constructor, serves every getView call.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayout;

import java.util.ArrayList;

public class SubjectwiseAssessmentExpandableAdapter extends ArrayAdapter<PhysicsModel> {
    private ArrayList<PhysicsModel> dataSet;
    Context mContext;
    /**
     * Opened once here. If opening fails it stays null, the queries in getView throw, the
     * exception is caught, and the table is left empty.
     */
    SQLiteDatabase sql;
    public SubjectwiseAssessmentExpandableAdapter(ArrayList<PhysicsModel> data, Context context) {
        super(context, R.layout.fragment_category_wise_report, data);
        try{
            sql = context.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);}catch (Exception e){}

        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PhysicsModel dataModel = dataSet.get(position);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every call inflates a new row instead of reusing convertView, so the table is rebuilt
        // from the database each time a row is shown.
        convertView = inflater.inflate(R.layout.fragment_category_wise_report, parent, false);
        final Button btn = (Button) convertView.findViewById(R.id.expandableButton1);
        btn.setText(dataModel.getName());
        final ExpandableLayout el = (ExpandableLayout) convertView.findViewById(R.id.expandableLayout1);
        String examId=getContext().getSharedPreferences("eflag", Context.MODE_PRIVATE).getString("eflag", "");
        TableLayout tableLayout1=(TableLayout)convertView.findViewById(R.id.tableLayout1);
        // Clears any children the layout declares, so the table holds only the rows built below.
        tableLayout1.removeAllViews();
        try {
            // Subcategories of this category, ordered by name; each one adds at most one table
            // row.
            Cursor cur=sql.rawQuery("SELECT Sub_Category,Sub_Category_Id FROM subject_master WHERE Category_Id='" + dataModel.getId()+"' order by Sub_Category", null);
            if(cur.moveToFirst()) {
                int total,correct,wrong,unattempted;
                do {

                    // Reset for each subcategory so that a failed lookup cannot carry the previous
                    // subcategory's counts into this one.
                    total=0;
                    correct=0;
                    wrong=0;
                    unattempted=0;
                    try{
                        Cursor cu=sql.rawQuery("select NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion from Subjectwise_Result_History where Category_Id="+dataModel.getId()+" and Sub_Category_Id="+cur.getInt(1)+" and Exam_Id=?",new String[]{examId});
                        // No stored result for this exam and subcategory, so the total falls back
                        // to the number of questions held for it.
                        if(cu.getCount()==0){
                            cu.close();
                            Cursor c1=sql.rawQuery("select * from SUBJECTWISEEXAMQUESTIONMASTER where Category_Id="+dataModel.getId()+" and SubCategory_Id="+cur.getInt(1),null);
                            total=c1.getCount();
                            // no result yet: every question counts as unattempted
                            unattempted=total;
                            try{
                                c1.close();}catch (Exception ee){}
                        }else{
                            // Only the first history row is used if several match.
                            if(cu.moveToFirst()){
                                total=cu.getInt(0);
                                correct=cu.getInt(1);
                                wrong=cu.getInt(2);
                                // Derived from the stored counts: 45 questions with 30 correct and
                                // 10 wrong leaves 5 unattempted.
                                unattempted=total-(correct+wrong);
                            }
                            try{
                                cu.close();}catch (Exception ee){}
                        }


                    }catch (Exception eee){}

                    // Subcategories with no questions and no history row produce no row.
                    if(total>0){
                        TableRow row = new TableRow(getContext());
                        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                        TableLayout.LayoutParams lp=new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, 0);
                        row.setLayoutParams(lp);


                        // Columns are added in this order: subcategory name, total, correct, wrong
                        // and unattempted.
                        TextView tv2 = new TextView(getContext());
                        tv2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                        tv2.setBackgroundResource(R.drawable.cellborder_new);
                        tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        // The name is black only when every question was correct. It is red
                        // otherwise, including when nothing was attempted.
                        if(total==correct){
                            tv2.setTextColor(Color.BLACK);
                        }else{
                            tv2.setTextColor(Color.RED);
                        }
                        tv2.setPadding(5, 5, 5, 5);
                        tv2.setText(cur.getString(0));
                        row.addView(tv2);

                        TextView tv3 = new TextView(getContext());
                        tv3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                        tv3.setBackgroundResource(R.drawable.cellborder_new);
                        tv3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        tv3.setTextColor(Color.BLACK);
                        tv3.setPadding(5, 5, 5, 5);
                        tv3.setText(String.valueOf(total));
                        row.addView(tv3);

                        TextView tv31 = new TextView(getContext());
                        tv31.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                        tv31.setBackgroundResource(R.drawable.cellborder_new);
                        tv31.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        tv31.setTextColor(Color.BLACK);
                        tv31.setPadding(5, 5, 5, 5);
                        tv31.setText(String.valueOf(correct));
                        row.addView(tv31);

                        TextView tv32 = new TextView(getContext());
                        tv32.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                        tv32.setBackgroundResource(R.drawable.cellborder_new);
                        tv32.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        tv32.setTextColor(Color.BLACK);
                        tv32.setPadding(5, 5, 5, 5);
                        tv32.setText(String.valueOf(wrong));
                        row.addView(tv32);

                        TextView tv33 = new TextView(getContext());
                        tv33.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                        tv33.setBackgroundResource(R.drawable.cellborder_new);
                        tv33.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        tv33.setTextColor(Color.BLACK);
                        tv33.setPadding(5, 5, 5, 5);
                        tv33.setText(String.valueOf(unattempted));
                        row.addView(tv33);

                        tableLayout1.addView(row);
                    }
                }while (cur.moveToNext());
            }
            cur.close();
        }catch (Exception eee){}

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {




                // Expands or collapses this category's table each time the button is tapped.
                el.toggle();


            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
