/*
 * For each chapter category, builds an expandable row whose button shows the category name. Its
 * table lists every sub category with the question count and the correct, wrong and not-attended
 * answers for one exam. That exam is the Exam_Id that ChapterwiseResultAdapter stores under eflag.
 * Each bind runs one subject_master query plus one result_history query per sub category, all on
 * the database opened in the constructor. A button toggles only the ExpandableLayout of its own
 * row.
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

public class ChemistryExpandableAdapter extends ArrayAdapter<ChemistryModel> {
    SQLiteDatabase sql;
    private ArrayList<ChemistryModel> dataSet;
    Context mContext;

    public ChemistryExpandableAdapter(ArrayList<ChemistryModel> data, Context context) {
        super(context, R.layout.fragment_category_wise_report, data);
        try {
            // Opened once per adapter. If this fails, sql stays null, every query throws into an
            // empty catch, and each row shows an empty table.
            sql = context.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception aa) {
        }
        // Points to the same list passed to the superclass; rows are read through getItem.
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ChemistryModel dataModel = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // convertView is ignored, so each call inflates a new row and reruns every query for that
        // category.
        final View rowView = inflater.inflate(R.layout.fragment_category_wise_report, parent, false);
        Button expandableButton1 = (Button) rowView.findViewById(R.id.expandableButton1);
        expandableButton1.setText(dataModel.getName());
        final ExpandableLayout el = (ExpandableLayout) rowView.findViewById(R.id.expandableLayout1);
        // The exam id is read on every bind, so rows bound after the preference changes use the
        // new exam.
        SharedPreferences sp = getContext().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        String id = sp.getString("eflag", "");
        TableLayout tablelayout = (TableLayout) rowView.findViewById(R.id.tableLayout1);

        // Clears any children the inflated table holds, so only the generated rows appear.
        tablelayout.removeAllViews();
        try {

            // Columns are the sub category name, its NoOfQuestion and its id, ordered by name.
            String cat = "SELECT Sub_Category,NoOfQuestion,Sub_Category_Id FROM subject_master WHERE Category_Id='" + dataModel.getId() + "' order by Sub_Category";

            Cursor dd = sql.rawQuery(cat, null);
            if (dd.moveToFirst()) {

                do {
                    int correct = 0, wrong = 0, notattended = 0;
                    // Result of the selected exam for this sub category
                    try {
                        // The category and sub-category ids are integers built into the SQL text,
                        // while the exam id is bound as a parameter.
                        Cursor arr = sql.rawQuery("select NoOfCorrectQuestion,NoOfWrongQuestion from result_history where Category_Id="+dataModel.getId()+" and Sub_Category_Id="+dd.getInt(2)+" and Exam_Id=?", new String[]{id});

                        // With no result row, the sub category was not attempted, so every
                        // question counts as not attended; 10 questions give 0, 0, 10.
                        if (arr.getCount() == 0) {
                            arr.close();
                            correct = 0;
                            wrong = 0;
                            notattended = dd.getInt(1);
                        } else {
                            // Only the first matching row is used. With 10 questions, 6 correct
                            // and 3 wrong, not attended is 10 - 9 = 1.
                            if (arr.moveToFirst()) {
                                correct = arr.getInt(0);
                                wrong = arr.getInt(1);
                                notattended = dd.getInt(1) - (correct + wrong);
                            }
                            arr.close();
                        }

                    } catch (Exception dsds) {
                    }

                    TableRow tableRow = new TableRow(getContext());
                    android.widget.TableRow.LayoutParams lap = new android.widget.TableRow.LayoutParams(
                            android.widget.TableRow.LayoutParams.MATCH_PARENT,
                            android.widget.TableRow.LayoutParams.WRAP_CONTENT);

                    tableRow.setLayoutParams(lap);


                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    int leftMargin = 0;
                    int topMargin = 0;
                    int rightMargin = 0;
                    int bottomMargin = 0;

                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                    // This replaces the TableRow params set just above, and the last call wins;
                    // all four margins are zero.
                    tableRow.setLayoutParams(tableRowParams);

                    TextView name = new TextView(getContext());


                    TableRow.LayoutParams llp = new TableRow.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    name.setLayoutParams(llp);
                    name.setBackgroundResource(R.drawable.cellborder_new);
                    name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    // The name turns red unless every question was answered correctly. It is black
                    // when correct equals NoOfQuestion, including 0 of 0.
                    if (dd.getInt(1) == correct) {
                        name.setTextColor(Color.BLACK);
                    } else {

                        name.setTextColor(Color.RED);
                    }
                    name.setPadding(5, 5, 5, 5);
                    name.setText(dd.getString(0));
                    tableRow.addView(name);


                    // Cells after the name are the question count, correct, wrong and not
                    // attended, in that order.
                    TextView value2 = new TextView(getContext());
                    TableRow.LayoutParams ll = new TableRow.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    value2.setLayoutParams(ll);
                    value2.setBackgroundResource(R.drawable.cellborder_new);
                    value2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    value2.setTextColor(Color.BLACK);
                    value2.setPadding(5, 5, 5, 5);
                    value2.setText(String.valueOf(dd.getInt(1)));
                    tableRow.addView(value2);


                    TextView value = new TextView(getContext());
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    value.setLayoutParams(lp);
                    value.setBackgroundResource(R.drawable.cellborder_new);
                    value.setTextColor(Color.BLACK);
                    value.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    value.setPadding(5, 5, 5, 5);
                    value.setText(String.valueOf(correct));
                    tableRow.addView(value);

                    TextView value21 = new TextView(getContext());
                    TableRow.LayoutParams lp5 = new TableRow.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    value21.setLayoutParams(lp5);
                    value21.setBackgroundResource(R.drawable.cellborder_new);
                    value21.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    value21.setTextColor(Color.BLACK);
                    value21.setPadding(5, 5, 5, 5);
                    value21.setText(String.valueOf(wrong));
                    tableRow.addView(value21);

                    TextView value22 = new TextView(getContext());
                    TableRow.LayoutParams lp50 = new TableRow.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    value22.setLayoutParams(lp50);
                    value22.setBackgroundResource(R.drawable.cellborder_new);
                    value22.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    value22.setTextColor(Color.BLACK);
                    value22.setPadding(5, 5, 5, 5);
                    value22.setText(String.valueOf(notattended));
                    tableRow.addView(value22);

                    // Rows are added in the sorted order of the sub-category query.
                    tablelayout.addView(tableRow);

                } while (dd.moveToNext());
            }
            dd.close();
        } catch (Exception dd) {
        }

        // The listener holds this row's own layout, so each button toggles only its own table.
        expandableButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle expand
                el.toggle();
            }
        });
        return rowView;
    }

}
