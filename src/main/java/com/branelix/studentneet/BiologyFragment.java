/*
 * Shows the biology categories as a list of expandable score cards. newInstance packs the exam and
 * subject names into the arguments that onCreate reads back. onCreateView opens the local database
 * and looks up the subject ids whose names contain "Bota" and "zoo". It then collects their
 * categories into BiologyModel items and hands them to a BiologyExpandableAdapter on the list.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class BiologyFragment extends Fragment
{
	ArrayList<BiologyModel> dataModels;
	SQLiteDatabase sql;
	
	String examName="",subjectName="";
	
	public static BiologyFragment newInstance(String examName,String subjectName)
	{
		BiologyFragment fragment = new BiologyFragment(); 
		Bundle extras = new Bundle();
		extras.putString("testName", examName); 
		extras.putString("subjectName", subjectName);
		fragment.setArguments(extras);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(getArguments()!=null)
		{
			examName=getArguments().getString("testName");
			subjectName=getArguments().getString("subjectName");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.activity_selfassessment_subject_category_layout, container, false);
		try
		{
			sql=getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
		}
		catch(Exception ex)
		{}
		ListView l=(ListView)view.findViewById(R.id.list);
		
		dataModels = new ArrayList<BiologyModel>();
		
		// Ids default to 0 when no subject name matches or the query fails.
		int botid=0, zooid = 0;
		
		try
		{
			// SQLite LIKE ignores ASCII case, so "zoo" also matches "Zoology"; only the first
			// matching subject's id is kept.
			Cursor crs=sql.rawQuery("SELECT subject_id FROM subject_master where subject_name like '%Bota%'", null);
			if(crs.moveToFirst())
				botid=crs.getInt(0);
			crs.close();
		}
		catch(Exception ex)
		{}
		
		try
		{
			Cursor crs=sql.rawQuery("SELECT subject_id FROM subject_master where subject_name like '%zoo%'", null);
			if(crs.moveToFirst())
				zooid=crs.getInt(0);
			crs.close();
		}
		catch(Exception ex)
		{}
		
		dataModels.clear();
		
		try
		{
			// Grouping by Category_Name yields one model per category name even when both subjects
			// share it; names are upper-cased for display.
			String str="SELECT Category_Id,Category_Name FROM subject_master where subject_id in("+botid+","+zooid+") group by Category_Name";
			Cursor crs=sql.rawQuery(str, null);
			if(crs.moveToFirst())
			{
				do
				{
					dataModels.add(new BiologyModel(crs.getString(1).toUpperCase(),crs.getInt(0)));
					
				}while(crs.moveToNext());
			}
			
			crs.close();
		}
		catch(Exception ex)
		{}
			
		// The adapter gets the application context, which it also uses to open the database and
		// read preferences.
		BiologyExpandableAdapter ad = new BiologyExpandableAdapter(dataModels, getActivity().getApplicationContext());
		
		l.setAdapter(ad);
		
		return view;
	}

}
