/*
 * Shows one exam's subject-wise result from the local SQLite database: correct, incorrect and
 * unattended counts for Physics, Chemistry and a combined Botany/Zoology "Biology", a total score
 * under +4/−1 marking, and a pie chart of per-subject scores. onCreate does all of the reading and
 * drawing in one pass. It gets the student from Registration_Details, the exam id from the "eflag"
 * preference, and the subjects from Subject_Master, then counts answers per subject in
 * RESULTMASTER. When HIFIEDULIVEQUESTIONMASTER has rows with flag 1, a dialog starts the inner
 * AsyncTask, which posts each of those answers to a web service, sets their flag to 2, rebuilds
 * Result_History and reopens this screen. Tapping a slice stores that subject's id under the
 * "flag" preference and opens the final result view.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnChartValueSelectedListener so the pie chart can pass slice taps to onValueSelected.
 */
public class SelfAssessmentSubjectWisePerformance extends AppCompatActivity implements OnChartValueSelectedListener {
    private PieChart chart;
    SQLiteDatabase sql;
    TextView txt_phy_correct,txt_phy_Incorrect,txt_phy_unattended,txt_che_correct,txt_che_Incorrect
		,txt_che_unattended,txt_bio_correct,txt_bio_Incorrect,txt_bio_unattended,txt_total_correct,txt_total_Incorrect,txt_total_unattended;
    /**
     * yvalues, xVals and entries each get one item per slice, in the same order, and each Entry's
     * x value is that slice's position.
     */
    ArrayList<Entry> yvalues=new ArrayList<Entry>();
		ArrayList<String> xVals=new ArrayList<String>();
		/**
		 * Parallel arrays with one element per Subject_Id row, so index i in all three refers to
		 * the same subject. They stay null if the Subject_Master query throws; ExamMark.length
		 * then throws and the outer catch skips the whole result display.
		 */
		String[] ExamMark, SubId, SubName;
    ArrayList<String> ArExamMarks=new ArrayList<String>();
    ArrayList<String> ArSubIds=new ArrayList<String>();
    ArrayList<String> ArSubNames=new ArrayList<String>();
    String Student_Id="",SchoolCode="",ExamName="",mode="";
    /**
     * Holds the number of rows uploaded so far, as text. doInBackground returns it, and because it
     * is static it keeps its last value across task runs and activity instances.
     */
    static String QidVal="";
    
	String SubjectName;
	/**
	 * wrongmarks is a field, so the loop resets it for each subject; otherwise a failed query
	 * would reuse the previous subject's count.
	 */
	int BiologyMarks=0,wrongmarks=0,biowrongmarks=0;
	/**
	 * total_Correct adds up marked scores (4 per correct answer minus 1 per wrong one), while
	 * TotalCorrect below counts correct answers.
	 */
	int total_Correct=0,Total_Wrong=0,phymarks=0,chemarks=0;
    
    Calendar c;
	   SimpleDateFormat sdf;
	   TextView TXT_MARK_HEAD;
	   
	   ArrayList<PieEntry> entries=new ArrayList<>();
	   int TotalCorrect=0,TotalIncorrect=0,TotalUnattended=0;
		TextView TXTPHY_CORRECT,TXTPHY_Wrong,TXTCHE_Correct,TXTCHE_Wrong,TXTBOI_Correct
		,TXTBIO_Wrong,TXT_TOTAL_CORRECT,TXT_Total_Wrong;
		
    /**
     * Builds the whole screen synchronously on the main thread; only the upload runs in the
     * background.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The support and platform action bars are hidden in separate try blocks, because either
		// getter can return null depending on the theme, and the resulting exception must not stop
		// the other step.
		try {
				getSupportActionBar().hide();
		} catch (Exception e) {
		}
		try {
				getActionBar().hide();
		} catch (Exception e) {
		}
		try {
				// getSupportActionBar() above has already installed the window decor, so this
				// request throws; it has its own try so the steps below still run.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
		}
		try {
				this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				 // FLAG_SECURE keeps the window out of screenshots and blanks it in the
				 // recent-apps preview.
				 getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		} catch (Exception e) {
		}
		 setContentView(R.layout.activity_self_assessment_subject_wise_performance);
		 chart = (PieChart) findViewById(R.id.piechart);
		
		 txt_phy_correct= (TextView) findViewById(R.id.txt_phy_correct);
		 txt_phy_Incorrect = (TextView) findViewById(R.id.txt_phy_Incorrect);
		 txt_phy_unattended = (TextView) findViewById(R.id.txt_phy_unattended);
		 txt_che_correct = (TextView) findViewById(R.id.txt_che_correct);
		 txt_che_Incorrect = (TextView) findViewById(R.id.txt_che_Incorrect);
		 txt_che_unattended = (TextView) findViewById(R.id.txt_che_unattended);
		 txt_bio_correct= (TextView) findViewById(R.id.txt_bio_correct);
		 txt_bio_Incorrect = (TextView) findViewById(R.id.txt_bio_Incorrect);
		 txt_bio_unattended= (TextView) findViewById(R.id.txt_bio_unattended);
		  txt_total_correct= (TextView) findViewById(R.id.txt_total_correct);
		 txt_total_Incorrect = (TextView) findViewById(R.id.txt_total_Incorrect);
		 txt_total_unattended = (TextView) findViewById(R.id.txt_total_unattended);
		
		 
		TXT_MARK_HEAD= (TextView) findViewById(R.id.TXT_MARK_HEAD);
		
		   try {
		    	// If opening the database fails, sql stays null and every later query throws
		    	// inside its own try, so the screen keeps the layout's default texts.
		    	sql=openOrCreateDatabase("BraneLixStudentNeet", SQLiteDatabase.OPEN_READWRITE, null);
		    	}catch (Exception e) {
				}
		   
		   
        c = Calendar.getInstance();
        // c is captured once here, so every upload and Result_History row written from this screen
        // carries the same dd-MM-yyyy date.
        sdf =  new SimpleDateFormat("dd-MM-yyyy");
		  
        
        final ImageView btnhome = (ImageView) findViewById(R.id.btnHome);
        btnhome.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
               finish();
    		}
    	});
        
        final ImageView btnback = (ImageView) findViewById(R.id.btnBack);
        btnback.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
	    		 	   // Back finishes this screen and opens the exam list rather than returning
	    		 	   // to whatever was below in the stack.
	    		 	   finish();
	    		 	   Intent goMain=new Intent(getApplicationContext(), SelfAssessmentViewResultExamList.class);
				    
				    	startActivity(goMain);
    		}
    	});
                
        
        try{        
        	// Rows with flag 1 are answers not yet uploaded; the upload task sets them to 2, so
        	// this count drops to zero once a sync succeeds.
        	Cursor RelicQcur=sql.rawQuery("select * from HIFIEDULIVEQUESTIONMASTER where flag=1" , null);
        	int qnos = RelicQcur.getCount();
        	RelicQcur.close();
        	
        	if(qnos>0){
        		// The dialog cannot be cancelled, so the user can only leave it through OK, which
        		// always starts the upload.
        		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
    			builder.setMessage(qnos+" These Questions are not uploaded into our server. Please upload pening questions");
    			builder.setCancelable(false);
    			builder.setPositiveButton("OK",
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.cancel();
    						 
    						 try{
    							 	
    						       // execute() is called from the dialog's click handler, which
    						       // runs on the main thread as AsyncTask requires.
    						       new insertStudentHistory().execute();
    						      
    						 }catch(Exception e){}
    						    
    					}}); 				
    			AlertDialog alert = builder.create();				
    			alert.show();      		
        	}		        	
        }catch(Exception e){}
        
        	
        try{
	    	// Only the first registration row is read. If there is none, mode stays "" and the
	    	// category report link below is hidden.
	    	Cursor cur=sql.rawQuery("select Student_Id,PromoCode,Modeval from Registration_Details",null);
	    	
	    	if (cur.moveToFirst()) {
	    		Student_Id =String.valueOf(cur.getInt(0));
	    		SchoolCode=cur.getString(1);
	    		mode=cur.getString(2);
	    		   }	
	    	cur.close();		    	
        }catch(Exception e){}
        
        final TextView txtExamReport = (TextView) findViewById(R.id.txtCategoryReport);
		txtExamReport.setPaintFlags(txtExamReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Only mode "L" shows the category-wise report link.
		if(mode.equals("L")){
			((TextView) findViewById(R.id.txtCategoryReport)).setVisibility(View.VISIBLE);
		}else{
			((TextView) findViewById(R.id.txtCategoryReport)).setVisibility(View.GONE);
		}
		
		txtExamReport.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			finish();
    			Intent goMain=new Intent(getApplicationContext(), SelfAssessmentCategorywiseReport.class);				       
    	    	startActivity(goMain);
    		}
        		});
			
		SharedPreferences prexam=getSharedPreferences("eflag", Context.MODE_PRIVATE);
		// This exam id is the key for every RESULTMASTER and Result_History query in this class,
		// including those in the upload task.
		ExamName=prexam.getString("eflag", "");
		if(ExamName!=null){
		   try {
				   // Groups by Subject_Id, so each subject gives one row and its TotalMarks are
				   // summed; ifnull makes missing marks count as 0.
				   Cursor cur=sql.rawQuery("select SUM(ifnull(TotalMarks,0)),Subject_Id,Subject_Name from Subject_Master group by Subject_Id",null);
				   
		        if (cur.moveToFirst()) {
		        do{	 	
		        	
		        		 ArExamMarks.add(String.valueOf(cur.getInt(0)));
		        		 ArSubIds.add(String.valueOf(cur.getInt(1)));
		        		 ArSubNames.add(cur.getString(2));
		        	   }
		        	while (cur.moveToNext());
		           }
		        cur.close();
		        ExamMark = ArExamMarks.toArray(new String[ArExamMarks.size()]);
		    	SubId = ArSubIds.toArray(new String[ArSubIds.size()]);
		    	SubName = ArSubNames.toArray(new String[ArSubNames.size()]);
			    	}catch (Exception e) {
				}
		   
			    try{
			    	// If Subject_Master has no rows, the else branch only shows a score of 0 out
			    	// of 720 and no chart.
			    	if(ExamMark.length>0){	
				// Botany and Zoology are summed up and shown as Biology
				int btotalcorrect=0,btotalinner=0;
				for(int i=0;i<Integer.valueOf(ExamMark.length);i++)
				{
					
					SubjectName=SubName[i];
					wrongmarks=0;
					
					int CorrectMarks=0;
					
					try {
					   		// Because of the group by, an exam with no correct answers for the
					   		// subject returns no row, so CorrectMarks stays 0.
					   		String myQuery= "SELECT (COUNT(ifnull(Answerstatus,0))) FROM RESULTMASTER where Answerstatus=1 and ExamId='"+ExamName+"' and subjectid="+Integer.parseInt(SubId[i])+" group by SubjectId";
					     		
							Cursor CurCorrectAnswer=sql.rawQuery(myQuery, null);
							if (CurCorrectAnswer.moveToFirst()) {
								CorrectMarks=CurCorrectAnswer.getInt(0);
							  	  }		
						   
							CurCorrectAnswer.close();		   
						   
						   // Without a group by, COUNT always returns one row, giving 0 when
						   // nothing matches.
						   String myQuery1= "SELECT (COUNT(ifnull(Answerstatus,0))) FROM RESULTMASTER where Answerstatus=0 and  ExamId='"+ExamName+"' and subjectid="+Integer.parseInt(SubId[i])+" ";							     
						   
						   Cursor CurWrongAnswer=sql.rawQuery(myQuery1, null);
								if (CurWrongAnswer.moveToFirst()) {
									wrongmarks=CurWrongAnswer.getInt(0);
								  	  }		
								CurWrongAnswer.close();		   
						   
						   
					}catch (Exception e) {
					}
					
					int unattended=0;
			    	
					// Subject names are compared case-insensitively. Subjects other than these
					// four are counted but neither displayed nor scored.
					if(SubjectName.toUpperCase().equals("PHYSICS")){			    		
			    		 
			    		txt_phy_correct.setText(String.valueOf(CorrectMarks));		    		
			    		txt_phy_Incorrect.setText(String.valueOf(wrongmarks));		    		
			    		// Each of Physics and Chemistry is taken as 45 questions, so 30 correct
			    		// and 10 wrong shows 45 − 40 = 5 unattended.
			    		txt_phy_unattended.setText(String.valueOf(45-(wrongmarks+CorrectMarks)));		
			    		
			    		unattended=45-(wrongmarks+CorrectMarks);
			    		
			    	}else if(SubjectName.toUpperCase().equals("CHEMISTRY")){			    		
			    		
			    		txt_che_correct.setText(String.valueOf(CorrectMarks));		    		
			    		txt_che_Incorrect.setText(String.valueOf(wrongmarks));		    		
			    		txt_che_unattended.setText(String.valueOf(45-(wrongmarks+CorrectMarks)));		
			    		
			    		unattended=45-(wrongmarks+CorrectMarks);
			    	}else if(SubjectName.toUpperCase().equals("BOTANY")||SubjectName.toUpperCase().equals("ZOOLOGY")){	
			    		
			    		// Botany and Zoology counts are only accumulated here and shown together
			    		// after the loop.
			    		btotalcorrect+=CorrectMarks;		    		
			    		btotalinner+=wrongmarks;		    		
			    	}
					
					
					
					if(SubjectName.toUpperCase().equals("PHYSICS")||SubjectName.toUpperCase().equals("CHEMISTRY")){	
						
						int TotalMarks=0;				    	
				    	// 4 marks per correct answer minus 1 per wrong one: 30 correct and 10
				    	// wrong give 120 − 10 = 110.
				    	TotalMarks=((CorrectMarks*4)-(wrongmarks*1));
				    	if(TotalMarks>=0){				    		
				    		// A non-negative score becomes the slice size. The Entry x value is
				    		// the list size before the add, which is the slice's position.
				    		yvalues.add(new Entry((float) TotalMarks, yvalues.size()));
				    		xVals.add(SubjectName);
				    		entries.add(new PieEntry((float) TotalMarks,SubjectName));
				    	}else{				    		
				    		// A negative score, such as 2 correct and 12 wrong giving −4, is drawn
				    		// as an empty slice, but the raw −4 is still added to total_Correct.
				    		yvalues.add(new Entry((float) 0, yvalues.size()));
				    		xVals.add(SubjectName);
				    		entries.add(new PieEntry(0,SubjectName));
				    	}
				    	total_Correct+=TotalMarks;	    	
						TotalCorrect+=CorrectMarks;		
						TotalIncorrect+=wrongmarks;		
						TotalUnattended+=unattended;
					}
				}
				
				// Biology is scored only when at least one Botany or Zoology answer is correct.
				// Otherwise the else branch shows an empty slice with 0 correct, 0 incorrect and
				// 90 unattended, and adds only the 90 unattended to the totals.
				if(btotalcorrect>0){
					int TotalMarks=0;
					TotalMarks=((btotalcorrect*4)-(btotalinner*1));
			    	if(TotalMarks>0){			    		
			    		yvalues.add(new Entry((float) TotalMarks, yvalues.size()));
			    		xVals.add("BIOLOGY");	
			    		entries.add(new PieEntry((float) TotalMarks,"BIOLOGY"));
			    	}else{			    		
			    		yvalues.add(new Entry((float) 0, yvalues.size()));
			    		xVals.add("BIOLOGY");
			    		entries.add(new PieEntry(0,"BIOLOGY"));
			    	}
			    	txt_bio_correct.setText(String.valueOf(btotalcorrect));		    		
			    	txt_bio_Incorrect.setText(String.valueOf(btotalinner));		    		
			    	// Biology spans two 45-question subjects, so 60 correct and 20 wrong shows 90
			    	// − 80 = 10 unattended.
			    	txt_bio_unattended.setText(String.valueOf(90-(btotalcorrect+btotalinner)));		
			    	
			    	total_Correct+=TotalMarks;	    	
					TotalCorrect+=btotalcorrect;		
					TotalIncorrect+=btotalinner;		
					TotalUnattended+=(90-(btotalcorrect+btotalinner));
				}else{	
					yvalues.add(new Entry((float) 0, yvalues.size()));
		    		xVals.add("BIOLOGY");
		    		entries.add(new PieEntry(0,"BIOLOGY"));
			    	txt_bio_correct.setText("0");		    		
			    	txt_bio_Incorrect.setText("0");		    		
			    	txt_bio_unattended.setText("90");		

			    	TotalUnattended+=90;
				}
		    	
				txt_total_correct.setText(String.valueOf(TotalCorrect));		    		
				txt_total_Incorrect.setText(String.valueOf(TotalIncorrect));		    		
				txt_total_unattended.setText(String.valueOf(TotalUnattended));
					
				// 720 is the full mark: 45 + 45 + 90 = 180 questions at 4 marks each.
				TXT_MARK_HEAD.setText("YOUR SCORE IS "+total_Correct+" OUT OF 720");
				
				
				//set data for the chart
                 chart.getDescription().setEnabled(false);	        
	            
	                 chart.setExtraOffsets(5, 10, 5, 5);	        
	                 chart.setDragDecelerationFrictionCoef(0.95f);
	              
	                // Wide left and right offsets leave room for the value labels that the data
	                // set draws outside the slices.
	                chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
	        
	                 chart.setDrawHoleEnabled(true);
	                 chart.setHoleColor(Color.WHITE);
	        
	                 chart.setTransparentCircleColor(Color.WHITE);
	                 chart.setTransparentCircleAlpha(110);
	        
	                 // The transparent circle is 3 percentage points wider than the hole, which
	                 // draws a thin translucent ring around it.
	                 chart.setHoleRadius(58f);
	                 chart.setTransparentCircleRadius(61f);
	        
	                 chart.setDrawCenterText(true);
	        
	                 chart.setRotationAngle(0);
	                 // enable rotation of the chart by touch
	                 chart.setRotationEnabled(true);
	                 chart.setHighlightPerTapEnabled(true);
	        
	                 // add a selection listener
	                 chart.setOnChartValueSelectedListener(this);
	        
	                 // Animates the slices growing over 1.4 seconds.
	                 chart.animateY(1400, Easing.EaseInOutQuad);
	                 
				Legend l = chart.getLegend();
              
                 l.setVerticalAlignment(LegendVerticalAlignment.TOP);
                 l.setHorizontalAlignment(LegendHorizontalAlignment.RIGHT);
                 l.setOrientation(LegendOrientation.VERTICAL);
                 l.setDrawInside(false);
                 l.setEnabled(false);

                 PieDataSet dataSet = new PieDataSet(entries,"Exam Result");
                 dataSet.setSliceSpace(3f);
                 dataSet.setSelectionShift(5f);
                 
                 // Colours are given to slices in order: Physics and Chemistry in Subject_Master
                 // order, then Biology last.
                 ArrayList<Integer> colors = new ArrayList<Integer>();
                 	colors.add((getResources().getColor(R.color.darker_blue)));
                 	colors.add((getResources().getColor(R.color.holo_baby_pink)));
                 	colors.add((getResources().getColor(R.color.green)));
                 	colors.add(ColorTemplate.getHoloBlue());                 
                 
                 dataSet.setColors(colors);
                 
                 dataSet.setValueLinePart1OffsetPercentage(80.f);
                 dataSet.setValueLinePart1Length(0.2f);
                 dataSet.setValueLinePart2Length(0.4f);
                 dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                 
                 PieData data = new PieData(dataSet);
                 // Slice values are shown as a share of the summed scores. Scores of 110, 90 and 0
                 // show as 55%, 45% and 0%.
                 chart.setUsePercentValues(true);
                 data.setValueFormatter(new PercentFormatter());
                 data.setValueTextSize(11f);
                 data.setValueTextColor(Color.BLACK);
			        
                 chart.setData(data);
                 
			// undo all highlights
			chart.highlightValues(null);
             chart.invalidate();
             
             
				}else{
				TXT_MARK_HEAD.setText("YOUR SCORE IS "+total_Correct+" OUT OF 720");
				}
			    }catch (Exception e) {
				}
		}else{
			// Without an exam id the screen cannot be built, so it goes back to the exam list.
			try{
				finish();
				Intent goMain=new Intent(getApplicationContext(), SelfAssessmentViewResultExamList.class);
				startActivity(goMain);
			}catch (Exception e) {
			}
		}
	}

   
	@Override
	public void onNothingSelected() {}

	/**
	 * Each tap on a slice stores the subject and leaves this screen for the detailed result view.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {
		if (e == null)
        return;

		try{
			
			// Each slice is labelled with its subject's name (Physics, Chemistry) or "BIOLOGY" for
			// Botany and Zoology together. The tapped slice's subject id tells the result screen
			// which subject to open; any id other than Physics or Chemistry lists Botany and Zoology.
			String label = ((PieEntry) e).getLabel();
			// Subjects are searched in Subject_Master order and break keeps the first match. If
			// nothing matches, the "flag" preference keeps its old value and the result view still
			// opens.
			for (int i = 0; i < SubId.length; i++) {
				String name = SubName[i].toUpperCase();
				boolean biology = name.equals("BOTANY") || name.equals("ZOOLOGY");
				if (name.equals(label.toUpperCase()) || (biology && label.equals("BIOLOGY"))) {
					SharedPreferences mode=getSharedPreferences("flag", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=mode.edit();
					editor.putString("flag",SubId[i]);
					// commit() writes synchronously, so the stored subject id is in place before
					// the next activity starts.
					editor.commit();
					break;
				}
			}
                
            finish();
			Intent goMain=new Intent(getApplicationContext(), SelfAssessmentFinalResultView.class);				       
	    	startActivity(goMain);
		}catch(Exception e1){}
		
		
		// Runs after navigation, and also when the cast or lookup above threw and was swallowed.
		Log.i("VAL SELECTED","Value: "+ e.getY()+ ", xIndex: "+ e.getX()+ ", DataSet index: "+ h.getDataSetIndex());
	}
	
	/**
	 * Back and Home both finish this screen and open the exam list, then the key still goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME)
	    {
	    	finish();
	    	Intent goMain=new Intent(getApplicationContext(), SelfAssessmentViewResultExamList.class);				       
	    	startActivity(goMain);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy(){
	super.onDestroy();		
	}
	
	/**
	 * URL-encodes the value's string form as UTF-8 for the form body, so "a b&c" becomes "a+b%26c"
	 * and cannot split a field.
	 */
	private static String formValue(Object value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	/**
	 * Plays a slide-right transition when this screen is dismissed by Back.
	 */
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }
	
	/**
	 * Uploads each pending answer, then refreshes Result_History. pd is created in onPreExecute
	 * and used by the progress and post callbacks, which all run on the main thread.
	 */
	class insertStudentHistory extends AsyncTask<String, String, String>{
		ProgressDialog pd;
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);	
			// values[0] is the running count of uploaded rows.
			pd.setMessage(values[0]+" Records Updated");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			
			pd = new ProgressDialog(SelfAssessmentSubjectWisePerformance.this, AlertDialog.THEME_HOLO_LIGHT);	
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.setMessage("Please wait Synchronizing...");
			pd.show();	
		}
		@Override
		protected String doInBackground(String... params) {
			// Offline, no upload is tried and the task returns QidVal as it was, leaving every row
			// at flag 1.
			boolean connected =new checkConnectivity().check(getApplicationContext());
			
				if(connected){			
					try{

						 	  // For each pending question, the student's answer is read from
						 	  // RESULTMASTER for the current exam. With no stored answer, an empty
						 	  // answer, status 0 and an empty correct answer are sent.
						 	  Cursor cur=sql.rawQuery("select Qid,category_id from HIFIEDULIVEQUESTIONMASTER where flag=1",null);
						 	 
						      if (cur.moveToFirst()) {  
						            	int RowCount=0;
						            	do{						      	         		      
						      	         		      String Answer="";
						      	         		      int AnswerStatus=0;
						      	         		      String CorrectAns="";
						      	         		     
						      	         			try {
						      	         			 Cursor CurCorrectedAns=sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from RESULTMASTER where ExamId='"+ExamName+"' and Qid="+cur.getInt(0),null);
						      	                     
						      	          			 if(CurCorrectedAns.moveToFirst()){									 
						      	          				Answer=CurCorrectedAns.getString(0);	 
						      	          				AnswerStatus=CurCorrectedAns.getInt(1);
						      	          				CorrectAns=CurCorrectedAns.getString(2);
						      	                  }else{
						      	                	Answer="";
						      	          			AnswerStatus=0;
						      	          			CorrectAns="";
						      	                  }
						      	          			CurCorrectedAns.close();
						      	          		   } catch (Exception e) {}
						      	          		
						      	          		
						      	          	try {						      	          		
						      	          			  // A new connection is opened for each question, so
						      	          			  // one failed post only skips that row.
						      	          			  URL url = new URL("https://api.exam-results.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
						      	          			  URLConnection conn = url.openConnection();

						      	          		   
						      	          		   int Marks=0; 
						      	          		  // The upload sends 4 for a correct answer and 0
						      	          		  // otherwise, without the −1 used in the on-screen
						      	          		  // score.
						      	          		  if(AnswerStatus==1){
						      	          			  Marks=4;
						      	          		  }else{
						      	          			  Marks=0;
						      	          		  }
						      	          		    
						      	          		      // Send the request 
						      	          		   conn.setConnectTimeout(15000);
						      	          		   conn.setReadTimeout(30000);
						      	         		   // Enabling output makes the request a POST.
						      	         		   conn.setDoOutput(true);
						      	         		
						      	         		  OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
						      	         		  // Text values go through formValue while integer ids
						      	         		  // are appended as they are. The question mark is
						      	         		  // fixed at 4 and the result type at 1.
						      	         		  wr.write("&StudentId="+formValue(Student_Id)+"&Exam_Mobile_Id="+formValue(ExamName)+"&Exams_Id="+cur.getInt(1)+"&Schoolcode="+formValue(SchoolCode)+"&Question_Id="+cur.getInt(0)+"&Correct_Ans="+formValue(CorrectAns)+"&Student_Ans="+formValue(Answer)+"&Marks="+Marks+"&AssignementDate="+formValue(sdf.format(c.getTime()))+"&Question_Marks="+4+"&Result_Type="+1+"");
						      	         		  wr.flush();

						      	          		  // Get the response
						      	          		 BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						      	          		 StringBuilder sb = new StringBuilder();
						      	          		 String line = null;
						      	          		
						      	          		 while ((line = rd.readLine()) != null) {
						      	                     sb.append(line);
						      	                  }
						      	          		rd.close();		
						      	          	
							    	try{
							    		// Flag 2 takes the question out of the flag=1 queries, so
							    		// it is neither sent again nor counted as pending.
							    		sql.execSQL("update HIFIEDULIVEQUESTIONMASTER set flag=2 where Qid="+cur.getInt(0));
								       	  }catch(Exception e){}
									    			        	
							    	++RowCount;
									// Stores the new count in QidVal and shows it in the progress
									// dialog in one step.
									publishProgress(QidVal=String.valueOf(RowCount));
							    	
								    }catch(Exception e){
				 				}
						               
						            		}while (cur.moveToNext());
						            	
						            }
									      cur.close();					      
						      	 }catch(Exception ex){}
			}

			return QidVal;			
		}
		
		/**
		 * Runs on the main thread after the upload. If this exam already has Result_History rows,
		 * they are recomputed; if it has none, only "Done!!" is shown.
		 */
		@Override
		protected void onPostExecute(final String  result) {
			super.onPostExecute(result);				
			try{
				Cursor curHistory=sql.rawQuery("select * from Result_History where Exam_Id='"+ExamName+"'",null);
	      	    	
	      	    	 int noofcount = curHistory.getCount();
	      	    	 curHistory.close();
		     	         
	      	    	if(noofcount==0){	      	    		
	      	    		pd.dismiss();
	      	    		AlertDialog.Builder builder = new AlertDialog.Builder(SelfAssessmentSubjectWisePerformance.this, AlertDialog.THEME_HOLO_LIGHT);
	    	   			builder.setMessage("Done!!");
	    	   			builder.setCancelable(false);
	    	   			builder.setPositiveButton("Close",
	    	   				new DialogInterface.OnClickListener() {
	    	   					public void onClick(DialogInterface dialog, int which) {
	    	   						dialog.cancel();
	    	   						 	
	    	   							finish();
	    	   							// Reopens this same screen so counts and the
	    	   							// pending-upload dialog are read afresh.
	    	   							Intent goMain=new Intent(getApplicationContext(), com.branelix.studentneet.SelfAssessmentSubjectWisePerformance.class);				       
	    	   				    	startActivity(goMain);
	    	   					}});  											
	    	   			AlertDialog alert = builder.create();				
	    	   			alert.show();   	
	    	   		}else{
	      	    		try{
		      	    		
		 	       			  // Gives one row per distinct subject, category, sub-category and
		 	       			  // NoOfQuestion combination; each becomes one Result_History row.
		 	       			  Cursor cur=sql.rawQuery("select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion",null);
		 	       		
		 	       			  if (cur.moveToFirst()) {  
		 	           	    	
		 	           	    	// keeps the previous count when the lookup fails
		 	           	    	long TotQuestions=0;
		 	           	    	do{	
		 	           	    		try{
			 	           	    		try{
			 	           	    			// A new controller is opened and closed for each row.
			 	           	    			// If it throws, TotQuestions keeps the previous row's
			 	           	    			// value.
			 	           	    			DBController controller = new  DBController(SelfAssessmentSubjectWisePerformance.this);
				     	           	       	controller.open();						    
				     	           	        TotQuestions=controller.recordCountSub(cur.getInt(0),cur.getInt(1),cur.getInt(2));				     	
				     	           	        controller.close();	
			 	           	    		}catch(Exception e){}
			 	 	       	    	
		 	           	    		long noofCorrectAnswer=0; 
		 	           	    		try{
		 	           	    		// The group by means a sub-category with no correct answers
		 	           	    		// returns no row, leaving the count at 0.
		 	           	    		String SelQ="SELECT count(qid) FROM RESULTMASTER where ExamId='"+ExamName+"' and AnswerStatus=1 and SubjectId="+cur.getInt(0)+" and CateId="+cur.getInt(1)+" and SubCateId="+cur.getInt(2)+" group by SubCateId";
		 	           	    		 Cursor curNoofCorrectAnswer=sql.rawQuery(SelQ, null);
		 				 	         if (curNoofCorrectAnswer.moveToFirst()) {
		 				 	     	 	noofCorrectAnswer=curNoofCorrectAnswer.getLong(0);
		 				 	           	  }
		 				 	         curNoofCorrectAnswer.close();	
		 	           	    		}catch(Exception e){}
		 				 	         
		 				 	        long noofWrongAnswer=0; 
		 				 	        try{
		 				 	        String SelQ1="SELECT count(qid) FROM RESULTMASTER where ExamId='"+ExamName+"' and AnswerStatus=0 and SubjectId="+cur.getInt(0)+" and CateId="+cur.getInt(1)+" and SubCateId="+cur.getInt(2)+" group by SubCateId";
		 				 	        Cursor curNoofWrongAnswer=sql.rawQuery(SelQ1, null);
		 				 	      if (curNoofWrongAnswer.moveToFirst()) {
		 				 	    	  noofWrongAnswer=curNoofWrongAnswer.getLong(0);
		 				 	           	  }
		 				 	      curNoofWrongAnswer.close();	
		 				 	        }catch(Exception e){}
		 				 	         
		 				 	        // Skipped questions are whatever is left: 20 questions with 12
		 				 	        // correct and 5 wrong give 3 skipped.
		 				 	        long Skipquestion=TotQuestions-(noofCorrectAnswer+noofWrongAnswer);
		 	           	    		
		 	           	    		Cursor curHistory1=sql.rawQuery("select * from Result_History where Exam_Id='"+ExamName+"' and Subject_Id="+cur.getInt(0)+" and Category_Id="+cur.getInt(1)+" and Sub_Category_Id="+cur.getInt(2)+"",null);
		 	       	    		
		   	      	    	        int noofcount1 = curHistory1.getCount();
		   	      	    	     curHistory1.close();	
		   	      	    	    
		 	       	    		// Insert when this exam and category key has no row yet, otherwise
		 	       	    		// update it in place, so repeated syncs never duplicate rows.
		 	       	    		if(noofcount1==0){		 	       	    		
		 	       	    			sql.execSQL("insert into Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('"+ExamName+"',"+cur.getInt(0)+","+cur.getInt(1)+","+cur.getInt(2)+","+TotQuestions+","+noofCorrectAnswer+","+noofWrongAnswer+","+Skipquestion+",'"+sdf.format(c.getTime())+"')");	 	       	    		
		 	       	    		}else{	 	       	   
		 	       	    			sql.execSQL("update Result_History set NoOfQuestion="+TotQuestions+",NoOfCorrectQuestion="+noofCorrectAnswer+",NoOfWrongQuestion="+noofWrongAnswer+",NoOfSkipQuestion="+Skipquestion+",ExamDate='"+sdf.format(c.getTime())+"' where Exam_Id='"+ExamName+"' and Subject_Id="+cur.getInt(0)+" and Category_Id="+cur.getInt(1)+" and Sub_Category_Id="+cur.getInt(2)+"");	 	       	    		
		 	       	    		}
		 	           	    		}catch(Exception e){}
		 	       	    	}
		 	           	    	while (cur.moveToNext());
		 	           	    	
		 	           	    }
	 	                      	  cur.close();
		 	       	    	}catch(Exception e){}	
			    		
			    		
		   	      	    // The progress dialog is dismissed only after every category row has been
		   	      	    // written.
		   	      	    pd.dismiss();
		   	   			AlertDialog.Builder builder = new AlertDialog.Builder(SelfAssessmentSubjectWisePerformance.this, AlertDialog.THEME_HOLO_LIGHT);
		   	   			builder.setMessage("Done!!");
		   	   			builder.setCancelable(false);
		   	   			builder.setPositiveButton("Close",
		   	   				new DialogInterface.OnClickListener() {
		   	   					public void onClick(DialogInterface dialog, int which) {
		   	   						dialog.cancel();
		   	   						 	
		   	   							finish();
		   	   							Intent goMain=new Intent(getApplicationContext(), com.branelix.studentneet.SelfAssessmentSubjectWisePerformance.class);				       
		   	   				    	startActivity(goMain);
		   	   					}});  											
		   	   			AlertDialog alert = builder.create();				
		   	   			alert.show();   
	    		}
            	
            	}catch(Exception e){}

		}
	}
   
}
