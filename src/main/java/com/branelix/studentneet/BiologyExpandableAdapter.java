/*
 * Lists each BiologyModel category as an expandable card whose table has one row per subcategory.
 * Each row shows the subcategory name, its question count from subject_master, and correct, wrong
 * and not-attempted counts from result_history for the exam id stored in the "eflag" preferences
 * file. The constructor opens the local database. getView inflates a fresh card per position, runs
 * one subcategory query and one result lookup per subcategory, and wires the card's button to
 * toggle its expandable table.
 */
package com.branelix.studentneet;

import android.app.ActionBar;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayout;

import java.util.ArrayList;

public class BiologyExpandableAdapter extends ArrayAdapter<BiologyModel> {
	SQLiteDatabase sql;
	Context mContext;
	private ArrayList<BiologyModel> dataSet;
	public BiologyExpandableAdapter(ArrayList<BiologyModel> data, Context context) {
		super(context, R.layout.fragment_category_wise_report, data);
		try
		{
			// A failed open leaves sql null; getView's first query then throws into its outer
			// catch and the card shows no rows.
			sql=context.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
		}
		catch(Exception ex)
		{}
		this.dataSet=data;
		this.mContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final BiologyModel dataModel = dataSet.get(position);
		convertView=LayoutInflater.from(getContext()).inflate(R.layout.fragment_category_wise_report, parent, false);
		
		final Button text=(Button)convertView.findViewById(R.id.expandableButton1);
		text.setText(dataModel.getName());
		final ExpandableLayout exp=(ExpandableLayout)convertView.findViewById(R.id.expandableLayout1);
		
		String eflag=getContext().getSharedPreferences("eflag", Context.MODE_PRIVATE).getString("eflag","");

		TableLayout table = (TableLayout)convertView.findViewById(R.id.tableLayout1);
		table.removeAllViews();
		
		try
		{
			// Columns are read by index: 0 is the name, 1 the question total, and 2 the
			// subcategory id used to match results.
			String str="SELECT Sub_Category,NoOfQuestion,Sub_Category_Id FROM subject_master WHERE Category_Id='"+dataModel.getId()+"' order by Sub_Category";
			Cursor crs=sql.rawQuery(str, null);
			if(crs.moveToFirst())
			{
				do
				{
					// All three counters are assigned on every path, including the catch, which
					// Java requires before they are read when the row is built.
					int correctcount,incorrectcount,notattemptcount;
					try
					{
						Cursor crs2=sql.rawQuery("select NoOfCorrectQuestion,NoOfWrongQuestion from result_history where Category_Id="+dataModel.getId()+" and Sub_Category_Id="+crs.getInt(2)+" and Exam_Id=?", new String[]{eflag});
						// No stored result means nothing was answered: e.g. a NoOfQuestion of 20
						// gives 0 correct, 0 wrong and 20 not attempted.
						if(crs2.getCount()==0)
						{
							crs2.close();
							correctcount=0;
							incorrectcount=0;
							notattemptcount=crs.getInt(1);
						}
						else
						{
							// Zeroed first so they hold defined values if moveToFirst fails or
							// reading the wrong count throws.
							correctcount=0;
							incorrectcount=0;
							notattemptcount=0;
							if(crs2.moveToFirst())
							{
								correctcount=crs2.getInt(0);
								
								try
								{
									incorrectcount=crs2.getInt(1);
									// Not attempted is the total less the answered ones, e.g.
									// 20-(12+5)=3.
									notattemptcount=crs.getInt(1)-(correctcount+incorrectcount);
								}
								catch(Exception ex)
								{}
								
								
							}
							
							try
							{
								crs2.close();
							}
							catch(Exception ex)
							{}
						}
					}
					catch(Exception ex)
					{
						// Any failure in the lookup shows zeros in all three counts, while the row
						// is still added.
						correctcount=0;
						incorrectcount=0;
						notattemptcount=0;
					}
					// Unlike the assessment adapter, a row is added for every subcategory, even
					// one with zero questions.
					TableRow row = new TableRow(getContext());
					row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					TableLayout.LayoutParams lp=new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, 0);
					row.setLayoutParams(lp);
					
					TableRow.LayoutParams params = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
					TextView tv = new TextView(getContext());
					tv.setLayoutParams(params);
					tv.setBackgroundResource(R.drawable.cellborder_new);
					tv.setGravity(Gravity.CENTER);
					
					// The name is black only when the correct count equals the question total;
					// e.g. 20 total with 12 correct shows red.
					if(crs.getInt(1)==correctcount)
						tv.setTextColor(Color.BLACK);
					else
						tv.setTextColor(Color.RED);
					
					tv.setPadding(5, 5, 5, 5);
					tv.setText(crs.getString(0));
					
					row.addView(tv);
					
					// The remaining cells follow in column order: total, correct, wrong, not
					// attempted.
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
					TextView tv2 = new TextView(getContext());
					tv2.setLayoutParams(params2);
					tv2.setBackgroundResource(R.drawable.cellborder_new);
					tv2.setGravity(Gravity.CENTER);
					tv2.setTextColor(Color.BLACK);
					tv2.setPadding(5, 5, 5, 5);
					tv2.setText(String.valueOf(crs.getInt(1)));
					row.addView(tv2);
					
					TableRow.LayoutParams params3 = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
					TextView tv3 = new TextView(getContext());
					tv3.setLayoutParams(params3);
					tv3.setBackgroundResource(R.drawable.cellborder_new);
					tv3.setGravity(Gravity.CENTER);
					tv3.setTextColor(Color.BLACK);
					tv3.setPadding(5, 5, 5, 5);
					tv3.setText(String.valueOf(correctcount));
					row.addView(tv3);
					
					TableRow.LayoutParams params4 = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
					TextView tv4 = new TextView(getContext());
					tv4.setLayoutParams(params4);
					tv4.setBackgroundResource(R.drawable.cellborder_new);
					tv4.setGravity(Gravity.CENTER);
					tv4.setTextColor(Color.BLACK);
					tv4.setPadding(5, 5, 5, 5);
					tv4.setText(String.valueOf(incorrectcount));
					row.addView(tv4);
					
					TableRow.LayoutParams params5 = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
					TextView tv5 = new TextView(getContext());
					tv5.setLayoutParams(params5);
					tv5.setBackgroundResource(R.drawable.cellborder_new);
					tv5.setGravity(Gravity.CENTER);
					tv5.setTextColor(Color.BLACK);
					tv5.setPadding(5, 5, 5, 5);
					tv5.setText(String.valueOf(notattemptcount));
					row.addView(tv5);
					
					table.addView(row);
						
				}while(crs.moveToNext());
			}
			
			crs.close();
		}
		catch(Exception ex)
		{}
		
		// Each button toggles only the ExpandableLayout captured from its own card.
		text.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				exp.toggle();
			}
			
		});
		
		return convertView;
	}

}
