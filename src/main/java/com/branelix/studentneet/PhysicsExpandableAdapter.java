/*
 * Fills a list with one expandable entry per PhysicsModel category. Each entry shows the category
 * name on a button that opens or closes a table with one row per sub-category: its name, total
 * questions, correct, wrong and unanswered counts. Totals come from subject_master, and the counts
 * come from result_history filtered by the exam id stored under "eflag" in shared preferences. The
 * table is rebuilt from the database on every getView call.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.content.SharedPreferences;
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

public class PhysicsExpandableAdapter extends ArrayAdapter<PhysicsModel> {

    /**
     * Opened in the constructor; if opening fails it stays null, and getView's queries then throw
     * inside their try, so the table is left empty.
     */
    SQLiteDatabase sql;

    private ArrayList<PhysicsModel> dataSet;

    Context mContext;

    public PhysicsExpandableAdapter(ArrayList<PhysicsModel> data, Context context) {
        super(context, R.layout.fragment_category_wise_report, data);
        try{

            sql=context.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);

        }catch (Exception e){}
        this.dataSet = data;
        this.mContext=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PhysicsModel dataModel = dataSet.get(position);

        // convertView is not reused; every call inflates a fresh row, so any expand state from an
        // earlier view of the same position is lost.
        View theView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_category_wise_report, parent, false);

        Button button1 = (Button) theView.findViewById(R.id.expandableButton1);

        button1.setText(dataModel.getName());

        final ExpandableLayout expandableLayout1 = (ExpandableLayout) theView.findViewById(R.id.expandableLayout1);

        // Read on every getView, so a changed exam id shows up the next time a row is drawn.
        SharedPreferences preferences_eflag=getContext().getSharedPreferences("eflag", getContext().MODE_PRIVATE);

        String eflag=preferences_eflag.getString("eflag","");

        final TableLayout tableLayout=(TableLayout)theView.findViewById(R.id.tableLayout1);

        tableLayout.removeAllViews();

        try{

            // Columns are read by index: 0 is the sub-category name, 1 the total question count, 2
            // the sub-category id used in the result lookup. Rows are sorted by name.
            Cursor v=sql.rawQuery("SELECT Sub_Category,NoOfQuestion,Sub_Category_Id FROM subject_master WHERE Category_Id='" + dataModel.getId() + "' order by Sub_Category",null);

            if (v.moveToFirst()) {

                do {

                    // a is correct, b is wrong, c is unanswered; each sub-category starts at zero.
                    int a=0,b=0,c=0;

                    try{

                        Cursor r=sql.rawQuery("select NoOfCorrectQuestion,NoOfWrongQuestion from result_history where Category_Id="+dataModel.getId()+" and Sub_Category_Id="+v.getInt(2)+" and Exam_Id='"+eflag+"'",null);

                        // With no saved result, every question counts as unanswered: a total of 45
                        // gives 0, 0, 45.
                        if (r.getCount()==0)
                        {

                            r.close();

                            a=0;

                            b=0;

                            c=v.getInt(1);

                        }

                        else
                        {

                            if (r.moveToFirst()) {

                                try{

                                    a=r.getInt(0);

                                    b=r.getInt(1);

                                    // Unanswered is derived from the total: 45 questions with 30
                                    // correct and 10 wrong gives 45 - (30 + 10) = 5. Only the
                                    // first result row is used if there are several.
                                    c=v.getInt(1)-(a+b);

                                    r.close();

                                }catch (Exception e){}

                            }
                            else

                            {

                                a=0;

                                b=0;

                                c=0;

                                r.close();

                            }
                        }

                    }catch (Exception e){}

                    TableRow txtsno=new TableRow(getContext());
                    txtsno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    TableLayout.LayoutParams txtsnolp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    txtsnolp.setMargins(0, 0, 0, 0);

                    txtsno.setLayoutParams(txtsnolp);

                    TextView exam = new TextView(getContext());

                    exam.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    exam.setBackgroundResource(R.drawable.cellborder_new);
                    exam.setGravity(Gravity.CENTER);
                    // The name stays black only when every question was answered correctly, for
                    // example 45 of 45; 44 of 45, or no result at all, turns it red.
                    if (v.getInt(1)==a)
                    {

                        exam.setTextColor(Color.BLACK);

                    }
                    else
                    {

                        exam.setTextColor(Color.RED);

                    }
                    exam.setPadding(5, 5, 5, 5);
                    exam.setText(v.getString(0));
                    txtsno.addView(exam);

                    TextView tmpt = new TextView(getContext());

                    tmpt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tmpt.setBackgroundResource(R.drawable.cellborder_new);
                    tmpt.setGravity(Gravity.CENTER);
                    tmpt.setTextColor(Color.BLACK);
                    tmpt.setPadding(5, 5, 5, 5);
                    tmpt.setText(String.valueOf(v.getInt(1)));
                    txtsno.addView(tmpt);

                    TextView tmf = new TextView(getContext());

                    tmf.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tmf.setBackgroundResource(R.drawable.cellborder_new);
                    tmf.setGravity(Gravity.CENTER);
                    tmf.setTextColor(Color.BLACK);
                    tmf.setPadding(5, 5, 5, 5);
                    tmf.setText(String.valueOf(a));
                    txtsno.addView(tmf);

                    TextView wans = new TextView(getContext());

                    wans.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    wans.setBackgroundResource(R.drawable.cellborder_new);
                    wans.setGravity(Gravity.CENTER);
                    wans.setTextColor(Color.BLACK);
                    wans.setPadding(5, 5, 5, 5);
                    wans.setText(String.valueOf(b));
                    txtsno.addView(wans);

                    TextView unans = new TextView(getContext());

                    unans.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    unans.setBackgroundResource(R.drawable.cellborder_new);
                    unans.setGravity(Gravity.CENTER);
                    unans.setTextColor(Color.BLACK);
                    unans.setPadding(5, 5, 5, 5);
                    unans.setText(String.valueOf(c));
                    txtsno.addView(unans);

                    // Cells are added in the order name, total, correct, wrong, unanswered, which
                    // the layout's headers must match.
                    tableLayout.addView(txtsno);

                } while (v.moveToNext());

            }

            v.close();

        }catch (Exception e){}

        button1.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Toggling only changes this view instance, and nothing records the state.
                expandableLayout1.toggle();

            }});

        return theView;
    }
}
