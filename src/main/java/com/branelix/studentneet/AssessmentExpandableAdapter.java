/*
 * Lists a PhysicsModel's subcategories as expandable cards with per-subcategory assignment scores
 * read from the local SQLite database. The constructor opens the database once per adapter.
 * getView inflates a new card for every position, titles its button with the model's name, and
 * fills its table with one row per subcategory of the model's category that has questions. Each
 * row shows the subcategory name, total questions, correct, wrong and not-attempted counts for the
 * assignment id kept in the "aid" preferences file. The button toggles the expandable table open
 * or shut.
 */
package com.branelix.studentneet;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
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

public class AssessmentExpandableAdapter extends ArrayAdapter<PhysicsModel> {
	SQLiteDatabase sql;
	Context mContext;
	private ArrayList<PhysicsModel> dataSet;
	public AssessmentExpandableAdapter(ArrayList<PhysicsModel> data, Context context) {
		super(context, R.layout.fragment_category_wise_report, data);
		try
		{
			// If opening fails, sql stays null, every query in getView throws into the outer
			// catch, and cards show an empty table.
			sql=context.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
		}
		catch(Exception ex)
		{}
		this.dataSet=data;
		this.mContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final PhysicsModel dataModel = dataSet.get(position);
		// The recycled convertView is never reused, so each call builds a card and table from
		// scratch.
		convertView=LayoutInflater.from(getContext()).inflate(R.layout.fragment_category_wise_report, parent, false);
		
		final Button text=(Button)convertView.findViewById(R.id.expandableButton1);
		text.setText(dataModel.getName());
		final ExpandableLayout exp=(ExpandableLayout)convertView.findViewById(R.id.expandableLayout1);
		
		SharedPreferences pre=getContext().getSharedPreferences("aid", Context.MODE_PRIVATE);
		String aid=pre.getString("aid","");
		
		TableLayout table = (TableLayout)convertView.findViewById(R.id.tableLayout1);
		table.removeAllViews();
		
		try
		{
			// Subcategories come back sorted by name, so table rows follow that order.
			String str="SELECT Sub_Category,Sub_Category_Id FROM subject_master WHERE Category_Id='"+dataModel.getId()+"' order by Sub_Category";
			
			Cursor crs2=sql.rawQuery(str, null);
			if(crs2.moveToFirst())
			{
				do
				{
					// Counters are reset for every subcategory, so a value from the previous row
					// never carries into this one.
					int noofquestion = 0;
					int correctcount=0,incorrectcount=0,notattemptcount=0;
					try
					{
						// A stored result for this category, subcategory and assignment supplies
						// the totals; e.g. 10 questions, 6 correct and 3 wrong give 10-(6+3)=1 not
						// attempted. Only the first matching row is read.
						Cursor crs3=sql.rawQuery("select NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion from Assignment_Result_History where Category_Id="+dataModel.getId()+" and Sub_Category_Id="+crs2.getInt(1)+" and Assignment_Id=?", new String[]{aid});
						if(crs3.getCount()>0)
						{
							if(crs3.moveToFirst())
							{
								noofquestion=crs3.getInt(0);
								
								try
								{
									correctcount=crs3.getInt(1);
									incorrectcount=crs3.getInt(2);
									notattemptcount=noofquestion-(correctcount+incorrectcount);
									
								}
								catch(Exception ex)
								{}
							}
							
							try
							{
								crs3.close();
							}
							catch(Exception ex)
							{}
						}
						else
						{
							crs3.close();
							// With no stored result, the assignment's own question rows are
							// counted and all are treated as not attempted, e.g. 4 rows give 4, 0,
							// 0, 4.
							Cursor crs4=sql.rawQuery("select * from Assignment_Question_Master where Category_Id="+dataModel.getId()+" and SubCategory_Id="+crs2.getInt(1)+" and Assignment_Id=?", new String[]{aid});
							noofquestion=crs4.getCount();
							notattemptcount=noofquestion;
							
							try
							{
								crs4.close();
							}
							catch(Exception ex)
							{}
						}
					}
					catch(Exception ex)
					{}
					// Subcategories with no questions, or whose lookup failed before noofquestion
					// was set, get no row.
					if(noofquestion>0)
					{
						TableRow row = new TableRow(getContext());
						row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
						TableLayout.LayoutParams lp=new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						// This second call replaces the TableRow params with TableLayout params,
						// the type the parent table lays out, with zero margins.
						row.setLayoutParams(lp);
						
						TableRow.LayoutParams params = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
						TextView tv = new TextView(getContext());
						tv.setLayoutParams(params);
						tv.setBackgroundResource(R.drawable.cellborder_new);
						tv.setGravity(Gravity.CENTER);
						
						// The name turns red unless every question was answered correctly, so a
						// subcategory not yet attempted shows red.
						if(noofquestion==correctcount)
							tv.setTextColor(Color.BLACK);
						else
							tv.setTextColor(Color.RED);
						
						tv.setPadding(5, 5, 5, 5);
						tv.setText(crs2.getString(0));
						
						row.addView(tv);
						
						// The remaining four cells follow in column order: total, correct, wrong,
						// not attempted, all in black.
						TableRow.LayoutParams params2 = new TableRow.LayoutParams(0,ActionBar.LayoutParams.WRAP_CONTENT);
						TextView tv2 = new TextView(getContext());
						tv2.setLayoutParams(params2);
						tv2.setBackgroundResource(R.drawable.cellborder_new);
						tv2.setGravity(Gravity.CENTER);
						tv2.setTextColor(Color.BLACK);
						tv2.setPadding(5, 5, 5, 5);
						tv2.setText(String.valueOf(noofquestion));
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
					}
						
				}while(crs2.moveToNext());
			}
			
			crs2.close();
		}
		catch(Exception ex)
		{}
		
		// The listener captures this card's ExpandableLayout, so each button toggles only its own
		// table.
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
