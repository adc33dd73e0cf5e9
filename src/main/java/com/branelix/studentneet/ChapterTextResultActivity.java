/*
 * Shows the result of a chapter-wise exam. onCreate reads the registration row, the chosen exam,
 * category and subject from SQLite and shared preferences. It builds a table with one row per
 * question, and draws a half pie of correct, wrong and skipped counts summed from the result
 * history. Tapping a row opens a popup with that question's solution: a decoded image, a
 * plain-text question view, or WebViews with the chosen and correct options coloured. If questions
 * still carry flag 1, an alert replaces the chart and offers to run insertStudentHistory. That
 * task posts each pending answer to a web service, marks the question with flag 2, rebuilds
 * subject-wise history and restarts the activity. All of this shares the open database handle, the
 * exam name and the parallel arrays filled in onCreate.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChapterTextResultActivity extends AppCompatActivity implements OnChartValueSelectedListener {
	/**
	 * Captured once in onCreate, so every date written by this screen, uploads and history rows
	 * alike, is the time the activity was created, formatted by sdf as dd-MM-yyyy.
	 */
	Calendar calendar;
	/**
	 * Holds the bytes decoded from the Base64 solution image of the most recently opened
	 * old-interface popup.
	 */
	byte[] imageBytes;
	TextView TXT_MARK_HEAD;
	String solutionText;
	/**
	 * yvalues and xVals grow in step with the pie entries, so yvalues.size() is the index given to
	 * each new Entry and xVals holds its label at that index.
	 */
	ArrayList<Entry> yvalues = new ArrayList<Entry>();
	ArrayList<String> xVals = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance of the activity. The OK button sets it to "1"
	 * before the upload starts, doInBackground overwrites it with the upload count or an exception
	 * message, and it is that method's return value.
	 */
	static String Qid = "";
	private PieChart chart;
	/**
	 * Filled from Chapterwise_Result_History in onCreate. skipMarks is derived as total questions
	 * minus correct plus wrong rather than read from the table.
	 */
	long wrongMarks = 0, correctMarks = 0, skipMarks = 0;
	/**
	 * Student_Id and SchoolCode come from the first Registration_Details row, ExamName from the
	 * "eflag" preferences and subject_id from "flag". Each stays "" when its source is empty.
	 */
	String subject_id = "",Student_Id="";String SchoolCode="",ExamName="";
	String solutionview, login_value;
	SimpleDateFormat sdf;
	TableLayout table_layout;
	TableRow row;
	/**
	 * Built inside a popup method and run later in that same method as the question, options,
	 * answer, explanation and context query.
	 */
	String sqlStrVal = "";
	/**
	 * Opened once in onCreate and used by every method here, including the background upload and
	 * onPostExecute.
	 */
	SQLiteDatabase sql;
	/**
	 * Each cell Refresh_Table creates is also kept in one of these lists. The student-answer cells
	 * are added to lsttxtviewcrans too, so that list gets two entries per row.
	 */
	List<TextView> lsttxtviewcrans = new ArrayList<>();
	List<TextView> lsttxtviewsrno = new ArrayList<>();
	List<TextView> lsttxtviewsoltuion = new ArrayList<>();
	List<ImageView> lstimgrw = new ArrayList<>();
	final Context context = this;
	/**
	 * Parallel lists with one entry per question, in the order of the question query: id, correct
	 * answer, student answer, 1-based serial number and answer status.
	 */
	ArrayList<String> ArQuid = new ArrayList<String>();
	ArrayList<String> ArCans = new ArrayList<String>();
	ArrayList<String> ArSans = new ArrayList<String>();
	ArrayList<String> Arsrno = new ArrayList<String>();
	ArrayList<String> Aransstatus = new ArrayList<String>();

	/**
	 * Array copies of the lists above, taken in onCreate and read by index in Refresh_Table. They
	 * must be set before that method runs.
	 */
	String[] StrQuid, StrCans, StrSans, Strsrno, Stransstatus;

	/**
	 * Id of the question whose solution popup was opened last, parsed from the tapped row's view
	 * id.
	 */
	int currentQuestion=0;

	/**
	 * Window setup comes first, then the layout, the database, the question table, and finally
	 * either the pending-upload alert or the pie chart. Each stage has its own try block, so a
	 * failure in one leaves the later stages to run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestWindowFeature must be called before setContentView, which is why the window
			// setup precedes the layout inflation.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
			// Any exception from the preference lookup is swallowed, so the screen still opens
			// without the secure flag.
			if (appSharedPreferences.getScreenshotFlag().equals("1")) {
				//Block screenshots on this activity
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE
				);
			}
		} catch (Exception er) {
		}
		setContentView(R.layout.activity_chapter_result);
		try {
			// Each action bar is hidden in its own try because either getter can return null here,
			// and the resulting NullPointerException is caught.
			getSupportActionBar().hide();
		} catch (Exception err) {
		}
		try {
			getActionBar().hide();
		} catch (Exception err) {
		}

		chart = (PieChart) findViewById(R.id.piechart);
		table_layout = (TableLayout) findViewById(R.id.tableLayout1);
		TXT_MARK_HEAD=(TextView)findViewById(R.id.TXT_MARK_HEAD);
		try {
			//Open a database and store its reference in SQLiteDatabase
			sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);

		} catch (Exception err) {	}
		try {
			// Only the first registration row is read. The student id is stored as text because it
			// is concatenated into the upload body later.
			Cursor res=sql.rawQuery("select Student_Id,PromoCode from Registration_Details", null);
			if(res.moveToFirst()){
				Student_Id=String.valueOf(res.getInt(0));
				SchoolCode=res.getString(1);
			}
			res.close();

		} catch (Exception err) {	}
		calendar = Calendar.getInstance();
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		//////////////SharedPreferences//////////////////////////////////
		SharedPreferences preferences = getSharedPreferences("eflag", MODE_PRIVATE);
		// Missing keys fall back to "", which is then spliced into the queries as an empty exam id
		// or category.
		ExamName = preferences.getString("eflag", "");
		SharedPreferences preferencesSub = getSharedPreferences("flag",MODE_PRIVATE);
		subject_id = preferencesSub.getString("flag","");
		try {
			SharedPreferences preferencesSub1 = getSharedPreferences("cflag",MODE_PRIVATE);
			// Selects every question of the stored category for this exam. Its id links to the
			// result table and CorrectAnswer feeds the table's second column.
			String strSQL = "select id,CorrectAnswer from CHAPTERWISEEXAMQUESTIONMASTER where Category_Id="
					+ preferencesSub1.getString("cflag", "")+ " and ExamId='"+ExamName+"'";
			Cursor res1=sql.rawQuery(strSQL, null);
			// X is the number of questions and decides below whether the table is built at all.
			int X = res1.getCount();
			if (res1.moveToFirst()) {
				// Serial numbers start at 1 and follow the question query's row order.
				int i = 1;
				do {
							ArQuid.add(String.valueOf(res1.getInt(0)));
							ArCans.add(res1.getString(1));
							// Result rows are matched on aid equal to the question id. When
							// several match, only the first is used.
							Cursor res=sql.rawQuery("select StudentAns,AnswerStatus from CHAPTERWISEEXAMRESULTMASTER where aid="+res1.getInt(0)+ " and ExamId='"+ExamName+"'", null);
							int Y=res.getCount();
							if(res.moveToFirst()){
								ArSans.add(res.getString(0));
								Aransstatus.add(String.valueOf(res.getInt(1)));
							}
							res.close();
							// A question with no result row still gets entries: answer "-" and
							// status "2", which Refresh_Table draws as the skip icon. This keeps
							// all five lists the same length for the index-based table loop.
							if(Y==0){
								ArSans.add("-");
								Aransstatus.add("2");
							}
							Arsrno.add(String.valueOf(i));
							i = i + 1;
				} while (res1.moveToNext());
			}
			res1.close();
						// The table is built only when more than one question was found. With zero
						// or one, a non-cancelable alert is shown whose Close button finishes the
						// activity.
						if(X>1){
							try {
								StrQuid = ArQuid.toArray(new String[ArQuid.size()]);StrCans= ArCans.toArray(new String[ArCans.size()]);
								StrSans = ArSans.toArray(new String[ArSans.size()]);Stransstatus= Aransstatus.toArray(new String[Aransstatus.size()]);
								// "BOAN" is the value Refresh_Table checks before it draws any
								// rows.
								Strsrno = Arsrno.toArray(new String[Arsrno.size()]);login_value="BOAN";
								Refresh_Table();
							} finally {
							}
						}else{
							AlertDialog.Builder alertBox = new AlertDialog.Builder(ChapterTextResultActivity.this, AlertDialog.THEME_HOLO_LIGHT);
							// set the message to display
							alertBox.setMessage("No Questions List!! You can view only current exam report..If you want to show old exam history please use our web portal?");
							alertBox.setCancelable(false);
							alertBox.setPositiveButton("Close",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.cancel();
									ChapterTextResultActivity.this.finish();
								}
							});
							// The dialog is shown only while the activity is not finishing, so no
							// window is attached to an activity on its way out.
							if(!ChapterTextResultActivity.this.isFinishing()){
								//show alert
								alertBox.show();
							}
						}

		} catch (Exception err) {
		}

									///How much part is correct, wrong or skipped///
         try {
								// Counts questions still flagged 1 across the whole question
								// table, not only this exam's. Any count above zero takes the
								// alert branch instead of drawing the chart.
								Cursor finalres = sql.rawQuery("select * from CHAPTERWISEEXAMQUESTIONMASTER where flag=1", null);
								int count = finalres.getCount(); finalres.close();
									if (count > 0) {
										AlertDialog.Builder alertBox = new AlertDialog.Builder(ChapterTextResultActivity.this, AlertDialog.THEME_HOLO_LIGHT);
										// set the message to display
										alertBox.setMessage(count+" These Questions are not uploaded into our server. Please upload pening questions");
										alertBox.setCancelable(false);
										alertBox.setPositiveButton("OK",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0, int arg1) {
												arg0.cancel();
												// Qid is reset to "1" before the task starts. The
												// task replaces it with the number of uploaded rows
												// or an error message.
												try {Qid = "1";
													new insertStudentHistory().execute();
												} catch (Exception err) {
												}
											}
										});
										// Later only closes the alert, leaving the question table
										// on screen without a chart or subject heading.
										alertBox.setNegativeButton("Later",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0, int arg1) {
												arg0.cancel();
											}
										});
										//show alert
										alertBox.show();
									} else {
									// When this test fails, the activity finishes and opens
									// ChapterwiseViewResultExamList instead.
									if(ExamName!=null){
																		try {
																			// Puts the subject name in the heading. If
																			// subject_id is "" or not numeric, parseInt throws,
																			// the exception is swallowed and the heading keeps
																			// its layout text.
																			Cursor preData = sql.rawQuery("select distinct(SubjectName) from CHAPTER_MASTER_TABLE where SubjectId="+Integer.parseInt(subject_id)+" ", null);
																			if (preData.moveToFirst()) {TXT_MARK_HEAD.setText(preData.getString(0));	}
																			preData.close();
																			} catch (Exception err) {}
																		try {
																		// Sums the history rows of this exam. The summed
																		// skip column is not read: skip is recomputed from
																		// the totals. For example, sums of 12 correct, 5
																		// wrong and 20 questions give skipMarks 20 - 17 = 3.
																		String SQL = "SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Chapterwise_Result_History where Exam_Id='" + ExamName + "'";
																		Cursor rs = sql.rawQuery(SQL, null);
																		if (rs.getCount() > 0) {	if (rs.moveToFirst()) {
																			correctMarks = rs.getLong(0);	wrongMarks = rs.getLong(1);long total=(correctMarks+wrongMarks);
																			int noofqid = (int) rs.getLong(3);
																			skipMarks =noofqid - total;
																			}
																			rs.close();
																		}		else {rs.close();correctMarks = 0;wrongMarks = 0;skipMarks = 0;
																		}
																		} catch (Exception err) {}
																	// configure pie chart
																	chart.setUsePercentValues(true);
																	chart.getDescription().setEnabled(false);
																	// enable hole and configure
																	chart.setDrawHoleEnabled(true);
																	chart.setHoleColor(Color.WHITE);
																	chart.setTransparentCircleColor(Color.WHITE);
																	chart.setTransparentCircleAlpha(110);
																	chart.setHoleRadius(58f);
																	chart.setTransparentCircleRadius(61f);
																	chart.setDrawCenterText(true);
																	chart.setRotationEnabled(false);
																	// A maximum angle of 180 degrees with a start
																	// rotation of 180 degrees draws a half pie over the
																	// top half of the circle, and rotation by touch is
																	// off so it stays there.
																	chart.setHighlightPerTapEnabled(true);	chart.setMaxAngle(180f);chart.setRotationAngle(180);
																	// Lifts the center text 20 units so it sits inside
																	// the visible half rather than at the hidden center.
																	chart.setCenterTextOffset(0, -20);
																	// animate calls invalidate()...
																	chart.animateY(1400, Easing.EaseInOutQuad);
																	// The legend sits above the chart, centered and laid
																	// out horizontally, outside the drawing area.
																	Legend l = chart.getLegend();
																	l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
																	l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
																	l. setOrientation(Legend.LegendOrientation.HORIZONTAL);
																	l. setDrawInside(false);
																	l.setXEntrySpace(7f);
																	l.setYEntrySpace(0f);
																	l.setYOffset(0f);
																	// entry label styling
																	chart.setEntryLabelColor(Color.WHITE);
																	chart.setEntryLabelTextSize(12f);
																	//----------Code for pie graph-------////
																	ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
																														// Only counts above zero get a slice, always in the
																														// order Correct, Wrong, Skipped. For example, 12, 5
																														// and 3 match the second branch and give slices of
																														// 60%, 25% and 15%. When all three are zero or
																														// below, no branch matches and the data set stays
																														// empty.
																														if(correctMarks<=0 && (wrongMarks > 0 && skipMarks > 0)){
																															yvalues.add(new Entry(wrongMarks, yvalues.size()));xVals.add("# Wrong");
																															yvalues.add(new Entry(skipMarks, yvalues.size()));xVals.add("# Skipped");
																															entries.add(new PieEntry(wrongMarks, "# Wrong"));
																															entries.add(new PieEntry(skipMarks, "# Skipped"));
																														}else if((correctMarks>0) && (wrongMarks > 0 && skipMarks > 0)){
																															yvalues.add(new Entry(correctMarks, yvalues.size()));xVals.add("# Correct");
																															yvalues.add(new Entry(wrongMarks, yvalues.size()));xVals.add("# Wrong");
																															yvalues.add(new Entry(skipMarks, yvalues.size()));xVals.add("# Skipped");
																															entries.add(new PieEntry(correctMarks, "# Correct"));
																															entries.add(new PieEntry(wrongMarks, "# Wrong"));
																															entries.add(new PieEntry(skipMarks, "# Skipped"));
																														}else if(correctMarks>0 && (wrongMarks<=0 && skipMarks > 0)){
																															yvalues.add(new Entry(correctMarks, yvalues.size()));xVals.add("# Correct");
																															yvalues.add(new Entry(skipMarks, yvalues.size()));xVals.add("# Skipped");
																															entries.add(new PieEntry(correctMarks, "# Correct"));
																															entries.add(new PieEntry(skipMarks, "# Skipped"));
																														}else if(correctMarks>0 && (wrongMarks>0 && skipMarks <=0)){
																															yvalues.add(new Entry(correctMarks, yvalues.size()));xVals.add("# Correct");
																															yvalues.add(new Entry(wrongMarks, yvalues.size()));xVals.add("# Wrong");
																															entries.add(new PieEntry(correctMarks, "# Correct"));
																															entries.add(new PieEntry(wrongMarks, "# Wrong"));
																														}else if(correctMarks<=0 && (wrongMarks<=0 && skipMarks>0)) {
																															yvalues.add(new Entry(skipMarks, yvalues.size()));xVals.add("# Skipped");
																															entries.add(new PieEntry(skipMarks, "# Skipped"));
																														}else if(correctMarks<=0 && (wrongMarks>0 && skipMarks<=0)) {
																															yvalues.add(new Entry(wrongMarks, yvalues.size()));xVals.add("# Wrong");
																															entries.add(new PieEntry(wrongMarks, "# Wrong"));
																														}else if(correctMarks>0 && (wrongMarks<=0 && skipMarks<=0)) {
																															yvalues.add(new Entry(correctMarks, yvalues.size()));xVals.add("# Correct");
																															entries.add(new PieEntry(correctMarks, "# Correct"));
																														}

																	// The data set label is empty, so the legend shows
																	// only the slice labels.
																	PieDataSet dataSet = new PieDataSet(entries, "");
																	dataSet.setSliceSpace(3f);
																	dataSet.setSelectionShift(5f);
																	// Colors are assigned by slice position, not by
																	// category. When Correct has no slice, the Wrong
																	// slice takes the first color, darker_blue.
																	ArrayList<Integer> colors = new ArrayList<Integer>();
																	colors.add(getResources().getColor(R.color.darker_blue));
																	colors.add(getResources().getColor(R.color.holo_baby_pink));
																	colors.add(getResources().getColor(R.color.green));
																	colors.add(ColorTemplate.getHoloBlue());
																	dataSet.setColors(colors);
																	PieData data = new PieData(dataSet);
																	// PercentFormatter appends a percent sign to the
																	// percentage values produced by setUsePercentValues.
																	data.setValueFormatter(new PercentFormatter());
																	data.setValueTextSize(11f);data.setValueTextColor(Color.WHITE);
																	chart.setData(data);
																	chart.invalidate();

									}else{
										// The activity is finished before the next one starts, so
										// Back from the exam list does not return here.
										ChapterTextResultActivity.this.finish();
										startActivity(new Intent(getApplicationContext(), ChapterwiseViewResultExamList.class));
									}


									}
         } catch (Exception err) {
         }
		//////////////Code for button for Home////////////////////////////
		ImageView btnHome=(ImageView)findViewById(R.id.btnHome);
		// Home and Back both just close this screen and return to whatever activity lies beneath
		// it.
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChapterTextResultActivity.this.finish();

			}
		});
		//////////////Code for button for Back////////////////////////////
		ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChapterTextResultActivity.this.finish();

			}
		});
		TextView txtCategoryReport=(TextView)findViewById(R.id.txtCategoryReport);
		// ORs in the underline flag so the existing paint flags are kept.
		txtCategoryReport.setPaintFlags(txtCategoryReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtCategoryReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity finishes before the category report opens, so it is not left on
				// the back stack.
				ChapterTextResultActivity.this.finish();
				startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentCategoryReport.class));
			}
		});
	}

	/**
	 * Required by OnChartValueSelectedListener. A tap on a slice triggers nothing here.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}
	/**
	 * Chooses the popup from the question's InterfaceType. "N" goes to the WebView answer sheet.
	 * Any other value, or no row, which leaves "0", uses the image-or-text popup below.
	 */
	public void Solutionpopupshow(String Qid) {	// pops up a dialog

		// Qid is the tapped row's view id, which Refresh_Table set to the question id.
		currentQuestion = Integer.parseInt(Qid);
		Cursor preData = sql.rawQuery("select InterfaceType from CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
		String interfaceType = "0";
		if (preData.moveToFirst()) {
			interfaceType = preData.getString(0);
		}
		preData.close();

		if("N".equals(interfaceType)) {
			String optionId = "0";
			// Passes option "0", which matches none of the values 1 to 4, so no option is marked
			// as the student's choice.
			SolutionNewinterfacepopupshow(Qid, optionId);
		}else {
			/////////FOR OLD INTERFACE 		//////////////////////////
			try {

				//code to fetch the data with the interface type

				sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM CHAPTERWISEEXAMQUESTIONMASTER "+"where id="+currentQuestion;
				// fetch data from solution text image etc

				Cursor res = sql.rawQuery("select soultionImg,soultionText from CHAPTERWISEEXAMQUESTIONMASTER where id="+currentQuestion, null);
				if(res.moveToFirst()){
					solutionview=res.getString(0);solutionText = res.getString(1);
					// Nulls are turned into "" so that the length checks below can run on both
					// values.
					if(solutionview==null){solutionview="";}if(solutionText==null){solutionText="";}
				}else{solutionview ="";solutionText="";}
				res.close();

			} catch (Exception err) {
			}
			//check if that is a image or not
			if (solutionview.length() > 50) {
				try {
					//inflate full view

					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					// Inflate the popup layout
					final View inflatedView = inflater.inflate(R.layout.solution_view, null);
					// Creates a full-screen, focusable popup, so touches outside it do not reach
					// the table beneath.
					final PopupWindow pw = new PopupWindow(inflatedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
					//variable for storing the solution image
					ImageView ivPopupPhoto = (ImageView) inflatedView.findViewById(R.id.imgSolution);
					//argument to check if length is greater than 50

					if (solutionview.length() > 50) {
						//decode image if size is greater than 50
						imageBytes = Base64.decode(solutionview, 0);
						ivPopupPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
					} else {
						//as image size is less than 50 putting no solution image
						ivPopupPhoto.setImageResource(R.drawable.nosolution);
					}
					pw.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
					pw.setFocusable(true);
					//variable to load close image
					ImageView imgclose=(ImageView)inflatedView.findViewById(R.id.IMG_close);
					imgclose.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													pw.dismiss();
												}
											});
										} catch (Exception e) {
					}
						} else {
					//check if solution text length is greater than 10
					int solutiontextlength=solutionText.length();
											if(solutiontextlength > 10){
																												try {
																													//variables to determine the pop up type
																													LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
																													final View inflatedView = inflater.inflate(R.layout.solution_text_view_new, null);
																													final PopupWindow pw = new PopupWindow(inflatedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
																													//inflated view for pop up
																													LinearLayout borderLayoutView=(LinearLayout)inflatedView.findViewById(R.id.LL_ONLINE);
																													// Empties the bordered container so it holds only
																													// the freshly inflated question view.
																													borderLayoutView.removeAllViews();
																													LayoutInflater li = getLayoutInflater();
																													final View vi = li.inflate(R.layout.activity_textview, null);
																													//Load layout
																													TextView txtQuestion = (TextView) vi.findViewById(R.id.txtQuestion);
																													borderLayoutView.addView(vi);
																													//Load Question Data
																													Cursor res = sql.rawQuery(sqlStrVal, null);
																													if (res.moveToFirst()) {
																														//find Text view
																														txtQuestion.setText(res.getString(0));txtQuestion.setTextSize(18);
																														// The option, answer, explanation and context views
																														// come from the popup layout itself, not from the
																														// inflated question view.
																														TextView rbOptionA = (TextView) inflatedView.findViewById(R.id.rbOptionA);	rbOptionA.setText("A. "+ res.getString(1));
																														rbOptionA.setTextSize(18);TextView rbOptionB = (TextView) inflatedView.findViewById(R.id.rbOptionB);	rbOptionB.setText("B. "+ res.getString(2));
																														rbOptionB.setTextSize(18);TextView rbOptionC = (TextView) inflatedView.findViewById(R.id.rbOptionC);	rbOptionC.setText("C. "+ res.getString(3));
																														rbOptionC.setTextSize(18);TextView rbOptionD = (TextView) inflatedView.findViewById(R.id.rbOptionD);	rbOptionD.setText("D. "+ res.getString(4));
																														rbOptionD.setTextSize(18);TextView txtCorrectAnswer = (TextView) inflatedView.findViewById(R.id.txtCorrectAnswer);	txtCorrectAnswer.setText(res.getString(5));
																														txtCorrectAnswer.setTextSize(18);TextView Explanation = (TextView) inflatedView.findViewById(R.id.txtExplanation);	Explanation.setText(res.getString(6));
																														Explanation.setTextSize(18);TextView txtContext = (TextView) inflatedView.findViewById(R.id.txtContext);	txtContext.setText(res.getString(7));
																														txtContext.setTextSize(18);
																														// The Calibri asset font is applied only on versions
																														// above KitKat. Older devices keep the default
																														// typeface.
																														if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
																														txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
																														rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
																														rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));txtCorrectAnswer.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
																														txtContext.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));Explanation.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
																														}
																													}
																													res.close();
																													pw.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
																													pw.setFocusable(true);

																													ImageView IMG_close=(ImageView)inflatedView.findViewById(R.id.IMG_close);
																													IMG_close.setOnClickListener(new View.OnClickListener() {
																														@Override
																														public void onClick(View v) {

																															pw.dismiss();
																														}
																													});

																												} catch (Exception e) {
																												}
																					}else{
																												// Fallback for a solution text of 10 characters or
																												// fewer: the popup shows only the nosolution
																												// drawable.
																												try {
																													//pop up view for display the solution view
																													LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
																													final View inflatedView = inflater.inflate(R.layout.solution_view, null);
																													final PopupWindow pw = new PopupWindow(inflatedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
																													ImageView ivPopupPhoto = (ImageView) inflatedView.findViewById(R.id.imgSolution);
																													ivPopupPhoto.setImageResource(R.drawable.nosolution);

																													pw.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
																													pw.setFocusable(true);
																													ImageView imgclose=(ImageView)inflatedView.findViewById(R.id.IMG_close);
																													imgclose.setOnClickListener(new View.OnClickListener() {
																														@Override
																														public void onClick(View v) {
																															pw.dismiss();
																														}
																													});
																												} catch (Exception e) {
																												}
																												}
																							}

		}
	}
	/**
	 * optionid selects the student's choice: 1 to 4 map to options A to D and are drawn red. The
	 * correct letter is painted green afterwards, so a right answer ends green. For example,
	 * optionid "2" with answer "B" turns ll_optionB red and then green.
	 */
	public void SolutionNewinterfacepopupshow(String Qid, String optionid) {

		currentQuestion = Integer.parseInt(Qid);
		// parseInt throws on a non-numeric optionid, and this call is not inside any try block.
		int checkSelectedOption = Integer.parseInt(optionid);

		try {

				sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM CHAPTERWISEEXAMQUESTIONMASTER "+"where id="+currentQuestion;



		} catch (Exception err) {
		}

		solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";


		if (solutionText.length() > 10) {
							try {
								//variables for inflating
								LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
								final View inflatedView = inflater.inflate(R.layout.answer_sheet_view, null);
								final PopupWindow pw = new PopupWindow(inflatedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
							//variable for loading the data
								WebView questionTV=(WebView) inflatedView.findViewById(R.id.questioncontent);
							WebView tv_option_AI=(WebView) inflatedView.findViewById(R.id.tv_option_A);
								WebView tv_option_BI=(WebView) inflatedView.findViewById(R.id.tv_option_B);
								WebView tv_option_CI=(WebView) inflatedView.findViewById(R.id.tv_option_C);
								WebView tv_option_DI=(WebView) inflatedView.findViewById(R.id.tv_option_D);
								WebView tv_AnswerSheetI=(WebView) inflatedView.findViewById(R.id.tv_AnswerSheet);
								WebView tv_ContextfromBookI=(WebView) inflatedView.findViewById(R.id.tv_Contextfrombook);

								// These containers carry the red and green backgrounds that mark
								// the chosen and correct options.
								LinearLayout ll_optionA = (LinearLayout) inflatedView.findViewById(R.id.ll_optionA);
								LinearLayout ll_optionB = (LinearLayout) inflatedView.findViewById(R.id.ll_optionB);
								LinearLayout ll_optionC = (LinearLayout) inflatedView.findViewById(R.id.ll_optionC);
								LinearLayout ll_optionD = (LinearLayout) inflatedView.findViewById(R.id.ll_optionD);


								Cursor res = sql.rawQuery(sqlStrVal, null);
								if (res.moveToFirst()) {
									//variables for storing the queries
									String qu="";String A="";String B="";String C="";String D="";String CorrectAns="";String Exp="";
									String Context="";
									try {
											// Flag 63 is Html.FROM_HTML_MODE_COMPACT. Calling
											// toString on the Spanned result drops the markup, so
											// the WebViews receive the text without its tags. The
											// correct answer is kept raw because it is compared to
											// letters.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
												qu=(Html.fromHtml(res.getString(0),63).toString());
												A=(Html.fromHtml(res.getString(1),63).toString());
												B=(Html.fromHtml(res.getString(2),63).toString());
												C=(Html.fromHtml(res.getString(3),63).toString());
												D=(Html.fromHtml(res.getString(4),63).toString());
												CorrectAns=(res.getString(5));
												Exp=(Html.fromHtml(res.getString(6),63).toString());
												Context=(Html.fromHtml(res.getString(7),63).toString());
											} else {
												qu=(Html.fromHtml(res.getString(0)).toString());
												A=(Html.fromHtml(res.getString(1)).toString());
												B=(Html.fromHtml(res.getString(2)).toString());
												C=(Html.fromHtml(res.getString(3)).toString());
												D=(Html.fromHtml(res.getString(4)).toString());
												CorrectAns=(res.getString(5));
												Exp=(Html.fromHtml(res.getString(6)).toString());
												Context=(Html.fromHtml(res.getString(7)).toString());
											}

									} catch (Exception err) {
										err.printStackTrace();
									}

									if(checkSelectedOption==1){
										ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
									}else if(checkSelectedOption==2){
										ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
									}else if(checkSelectedOption==3){
										ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
									}else if(checkSelectedOption==4){
										ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
									}
									// Only the exact uppercase letters A to D match. Any other
									// value leaves every option without a green background.
									if(CorrectAns.equals("A")){
										ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
									}else if(CorrectAns.equals("B")){
										ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
									}else if(CorrectAns.equals("C")){
										ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
									}else if(CorrectAns.equals("D")){
										ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
									}

									// The base URL and history URL are both null and the text is
									// loaded as UTF-8 HTML.
									questionTV.loadDataWithBaseURL(null, qu, "text/html", "UTF-8", null);
									tv_option_AI.loadDataWithBaseURL(null, A, "text/html", "UTF-8", null);
									tv_option_BI.loadDataWithBaseURL(null, B, "text/html", "UTF-8", null);
									tv_option_CI.loadDataWithBaseURL(null, C, "text/html", "UTF-8", null);
									tv_option_DI.loadDataWithBaseURL(null, D, "text/html", "UTF-8", null);
									tv_AnswerSheetI.loadDataWithBaseURL(null, Exp, "text/html", "UTF-8", null);
									tv_ContextfromBookI.loadDataWithBaseURL(null, Context, "text/html", "UTF-8", null);

							}
								res.close();

								pw.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
								pw.setFocusable(true);
								//closing the window
								ImageView imgclose=(ImageView)inflatedView.findViewById(R.id.IMG_close);
								imgclose.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										pw.dismiss();
									}
								});
							} catch (Exception e) {
							}
												} else {
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final View inflatedView = inflater.inflate(R.layout.solution_view, null);
				final PopupWindow pw = new PopupWindow(inflatedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
				ImageView ivPopupPhoto = (ImageView) inflatedView.findViewById(R.id.imgSolution);
				ivPopupPhoto.setImageResource(R.drawable.nosolution);

				pw.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
				pw.setFocusable(true);
				ImageView imgclose=(ImageView)inflatedView.findViewById(R.id.IMG_close);
				imgclose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.dismiss();
					}
				});
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Rebuilds the result table from the Str arrays, which must already be filled. The table is
	 * cleared first, so repeated calls do not stack rows, while the cell lists keep every cell
	 * ever created.
	 */
	public void Refresh_Table() {
		try
				{
				table_layout.removeAllViews();
						if (login_value.equals("BOAN")) {
							int i = 0, j = 0;
							int y = 1;
							// Loops i from 0 to StrQuid.length - 1 and reads the other arrays at
							// the same index, so they must not be shorter than StrQuid.
							while (i <= Integer.valueOf(StrQuid.length).intValue() - y) {
								row = new TableRow(this);
								row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
								// The row's view id is the question id, so the click handler can
								// recover it without any lookup. A non-numeric id throws here, and
								// the outer catch stops the remaining rows.
								row.setId(Integer.parseInt(StrQuid[i].toString()));
								row.setClickable(true);
								row.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Solutionpopupshow(String.valueOf(v.getId()));
									}
								});

								// These table parameters replace the row parameters set above and
								// add a left margin of 10 px and a top margin of 20 px.
								TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(10, 20, 0, 0);
								row.setLayoutParams(lp);
								j = 1;
								// Columns 1 to 5 are serial number, correct answer, student
								// answer, status icon and the View link.
								while (j <= 5) {
									if (j == 1) {TextView tvSrno = new TextView(this);tvSrno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
													tvSrno.setBackgroundResource(R.drawable.cellborder_new);tvSrno.setGravity(Gravity.CENTER);
													tvSrno.setTextColor(Color.BLACK);tvSrno.setPadding(5, 5, 5, 5);tvSrno.setText(String.valueOf(Strsrno[i]).toUpperCase());
													lsttxtviewsrno.add(tvSrno);	row.addView(tvSrno); }
									if (j == 2) {TextView tvCans = new TextView(this);tvCans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
													tvCans.setBackgroundResource(R.drawable.cellborder_new);tvCans.setTextColor(Color.BLACK);tvCans.setPadding(5, 5, 5, 5);
													tvCans.setText(String.valueOf(StrCans[i]).toUpperCase());tvCans.setGravity(Gravity.CENTER);lsttxtviewcrans.add(tvCans);		row.addView(tvCans); }
									if (j == 3) {TextView tvSans = new TextView(this);tvSans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
													tvSans.setBackgroundResource(R.drawable.cellborder_new);tvSans.setPadding(5, 5, 5, 5);tvSans.setTextColor(Color.BLACK);
													tvSans.setText(String.valueOf(StrSans[i]).toUpperCase());tvSans.setGravity(Gravity.CENTER);lsttxtviewcrans.add(tvSans);		row.addView(tvSans); }
									// Status "1" draws a tick and "2" the skip icon. Anything
									// else, for example "0", draws the wrong icon.
									if (j == 4) {
										if (String.valueOf(Stransstatus[i]).toString().equals("1")) {ImageView imgrw = new ImageView(this);	imgrw.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
																			// The status image height is forced to 50 px so the
																			// icons do not stretch the row.
																			imgrw.setBackgroundResource(R.drawable.cellborder_new);imgrw.setPadding(5, 5, 5, 5);imgrw.getLayoutParams().height = 50;
																			 imgrw.setImageResource(R.drawable.ic_tick);
																			lstimgrw.add(imgrw);row.addView(imgrw);
										} else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {ImageView imgrw = new ImageView(this);imgrw.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
																			 imgrw.getLayoutParams().height = 50;imgrw.setBackgroundResource(R.drawable.cellborder_new);imgrw.setPadding(5, 5, 5, 5);
																		imgrw.setImageResource(R.drawable.skip);
																			lstimgrw.add(imgrw);row.addView(imgrw);
																		} else {ImageView imgrw = new ImageView(this);	imgrw.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
																			imgrw.getLayoutParams().height = 50;imgrw.setBackgroundResource(R.drawable.cellborder_new);imgrw.setPadding(5, 5, 5, 5);
																			imgrw.setImageResource(R.drawable.ic_wrong);lstimgrw.add(imgrw);row.addView(imgrw);
										}	}
									if (j == 5) {	TextView tvSolution = new TextView(this);tvSolution.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
															tvSolution.setBackgroundResource(R.drawable.cellborder_new);tvSolution.setPadding(5, 5, 5, 5);tvSolution.setGravity(Gravity.CENTER);
															// setPaintFlags replaces all of the view's paint
															// flags with the underline flag alone.
															tvSolution.setText("View");tvSolution.setTextColor(Color.BLACK);tvSolution.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
															lsttxtviewsoltuion.add(tvSolution);row.addView(tvSolution); }
									j = j + 1;}
								table_layout.addView(row);
								i = i + 1;
							}
						} else {
							// Reached when login_value is not "BOAN", that is when the table data
							// was not prepared by onCreate.
							Toast.makeText(getApplicationContext(), "Empty Rows", Toast.LENGTH_LONG).show();
						}
			}catch(Exception err){}
	}
	/**
	 * Back, or a Home key event if one arrives, finishes the activity before the default key
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent msg)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME))
		{
			ChapterTextResultActivity.this.finish();
		}

		return super.onKeyDown(keyCode,msg);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs the upload of pending answers. onPreExecute shows a blocking progress dialog,
	 * doInBackground posts each pending question and publishes a running count, and onPostExecute
	 * rebuilds subject-wise history, dismisses the dialog and offers a restart.
	 */
	class insertStudentHistory extends AsyncTask<String, String, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog pd;
		private volatile boolean finished = false;
		@Override
		protected void onProgressUpdate(String... text) {
			super.onProgressUpdate(text);
			// text[0] is the running upload count published by doInBackground, for example "3
			// Records Updated".
			pd.setMessage(text[0]+" Records Updated");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ChapterTextResultActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			// Non-cancelable and indeterminate, so the screen stays blocked until onPostExecute
			// dismisses the dialog.
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.setMessage("Please wait Synchronizing...");
			pd.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
			// Counts questions whose upload and read of the response completed.
			int a = 0;
			try {
				//Cursor to point to the first row of the table
				Cursor Feed = sql.rawQuery("select Qid,Category_Id from CHAPTERWISEEXAMQUESTIONMASTER where flag=1", null);
				if (Feed.moveToFirst()) {
					// Defaults of blank answers and status 0 are sent when no result row is found,
					// which gives 0 marks.
					do {	String crans="";String sford = "";int ansStatus=0;
										try
											{
											// Result rows are matched here on Qid, while onCreate
											// matches them on aid.
											Cursor CAns = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from CHAPTERWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and Qid="+Feed.getInt(0), null);
											if(CAns.moveToFirst()){ sford = CAns.getString(0);ansStatus=CAns.getInt(1);crans=CAns.getString(2);}
											CAns.close();
											}
										catch(Exception err){ Qid = err.getMessage();}
											try {
												String url = "https://results.example/NEETModelExams.asmx/StudentOnlineMobileResult?";
												URL objUrl = new URL(url);
												URLConnection urlconnection = objUrl.openConnection();
												// Connection attempts wait 15 seconds and reads 30
												// seconds before throwing, and the catch below then
												// skips this question.
												urlconnection.setConnectTimeout(15000);
												urlconnection.setReadTimeout(30000);
												// Enabling output and writing a body makes the HTTP
												// connection send a POST.
												urlconnection.setDoOutput(true);
												// A correct answer, status 1, scores 4 marks and
												// anything else scores 0. The question is always
												// reported as worth 4.
												int marks =0;if(ansStatus==1){marks=4;}
												OutputStreamWriter wr = new OutputStreamWriter(urlconnection.getOutputStream());
												 wr.write("&StudentId="+ Student_Id + "&Exam_Mobile_Id="
														+ ExamName + "&Exams_Id="+ Feed.getInt(1) + "&Schoolcode="+SchoolCode+"&Question_Id="
														+ Feed.getInt(0) + "&Correct_Ans="+crans+"&Student_Ans="+ sford + "&Marks="+marks+"&AssignementDate="+sdf.format(calendar.getTime())+"&Question_Marks=4&Result_Type=3");
												 wr.flush();
												wr.close();
												// Get the server response
												BufferedReader reader = new BufferedReader( new InputStreamReader( urlconnection.getInputStream()));
												StringBuilder sb = new StringBuilder();	String line = null;
												while ((line = reader.readLine()) != null)
													{sb.append(line);}
												reader.close();
												// only an uploaded question is marked as synchronized
												try { sql.execSQL("update CHAPTERWISEEXAMQUESTIONMASTER set flag=2 where Qid="+ Feed.getInt(0)); } catch (Exception err) { }
												// After three successful uploads Qid is "3" and the
												// dialog shows "3 Records Updated". A later failure
												// replaces it with that exception's message.
												a = a + 1;	Qid = String.valueOf(a);
												this.publishProgress(Qid);
											}catch(Exception err){	Qid = err.getMessage();		}
					} while (Feed.moveToNext());
				}
				Feed.close();
			} catch (Exception err) { Qid = err.getMessage();
			}
			return Qid;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Subject-wise history is rebuilt only when this exam has no such rows yet.
				// Otherwise the task goes straight to the Done alert.
				Cursor resSubActivity1 = sql.rawQuery("select * from Subjectwise_Result_History where Exam_Id='"+ExamName+"'", null);
				int count=resSubActivity1.getCount();
				resSubActivity1.close();
				if(count==0)
				{
						try{
							// ChapterId is selected twice, so columns 1 and 2 hold the same value
							// and are used as both the category and the sub-category id below.
							String query = "select SubjectId,ChapterId,ChapterId from CHAPTER_MASTER_TABLE where subject_id="+ Integer.parseInt(subject_id) + " group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion";
							Cursor res = sql.rawQuery(query, null);if (res.moveToFirst()) {
									// keeps the previous row's question count if the lookup fails
									long NQ = 0;
									// Loop through all Results
									do{
										try {
													long CRT = 0; long WRNG = 0; long Skip = 0;
																		try {
																				// A fresh DBController is opened and closed for each
																				// chapter row. The count it returns becomes that
																				// row's question total.
																				DBController databaseObject = new DBController(ChapterTextResultActivity.this);
																				databaseObject.open();
																				NQ = databaseObject.recordCountSubSubjectWise(res.getInt(0),res.getInt(1), res.getInt(2));
																				databaseObject.close();

																					} catch (Exception err) {}

																			try {
																			// Counts answers with status 1 for this subject and
																			// chapter. Grouping by the single filtered SubCateId
																			// yields at most one row, and with no row CRT stays
																			// 0.
																			String SQL1 = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ ExamName + "' and AnswerStatus=1 and SubjectId="+ res.getInt(0)+ " and CateId=" + res.getInt(1)+ " and SubCateId="+ res.getInt(2) + " group by SubCateId";
																			Cursor rs1 = sql.rawQuery(SQL1, null);if (rs1.moveToFirst()) {CRT = rs1.getLong(0);} rs1.close();
																			} catch (Exception err) {}

																			try {
																			// Same count for status 0, the wrong answers.
																			// Skipped questions are not counted here; they are
																			// derived from the total.
																			String SQL2 = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ ExamName + "' and AnswerStatus=0 and SubjectId="+ res.getInt(0)+ " and CateId=" + res.getInt(1)+ " and SubCateId="+ res.getInt(2) + " group by SubCateId";
																			Cursor rs2 = sql.rawQuery(SQL2, null);if (rs2.moveToFirst()) {WRNG = rs2.getLong(0);} rs2.close();
																			} catch (Exception err) {}
													// For example, 10 questions with 6 correct and 3
													// wrong give Skip = 10 - 9 = 1.
													Skip = NQ - (CRT + WRNG);
													// Updates the history row for this exam, subject and
													// chapter if it exists, otherwise inserts it. The
													// date written is the one captured when the activity
													// was created.
													Cursor resSubActivity = sql.rawQuery("select * from Subjectwise_Result_History where Exam_Id='"+ExamName+"' and Subject_Id="+res.getInt(0)+" and Category_Id="+ res.getInt(1)+" and Sub_Category_Id="+res.getInt(2)+"", null);
													int count2=resSubActivity.getCount();resSubActivity.close();
													if(count2==0){
																	sql.execSQL("insert into Subjectwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('"+ ExamName + "',"+ res.getInt(0)+ ","+ res.getInt(1) + "," + res.getInt(2) + ","+ NQ + "," + CRT + ","+ WRNG + "," + Skip+ ",'"+ sdf.format(calendar.getTime()) + "')");
													}else{
																	sql.execSQL("update Subjectwise_Result_History set NoOfQuestion="+NQ+",NoOfCorrectQuestion="+CRT+",NoOfWrongQuestion="+WRNG+",NoOfSkipQuestion="+Skip+",ExamDate='"+sdf.format(calendar.getTime())+"' where Exam_Id='"+ ExamName + "' and Subject_Id="+ res.getInt(0)+" and Category_Id="+ res.getInt(1)+" and Sub_Category_Id="+res.getInt(2));
													}	} catch (Exception err) {}
															} while (res.moveToNext());}
							res.close();
										} catch (Exception err) {}
									// Reached even when the rebuild above fails, because those
									// failures are caught inside the block.
									pd.dismiss();
									AlertDialog.Builder alertBox = new AlertDialog.Builder(ChapterTextResultActivity.this, AlertDialog.THEME_HOLO_LIGHT);
									// set the message to display
									alertBox.setMessage("Done!!");
									alertBox.setCancelable(false);
									alertBox.setPositiveButton("Close",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0, int arg1) {
											// Closing finishes this instance and starts a new one,
											// so onCreate reruns and recounts the questions still
											// flagged 1.
											arg0.cancel();ChapterTextResultActivity.this.finish();
											Intent inte = new Intent(getApplicationContext(), ChapterTextResultActivity.class);startActivity(inte);
										}
									});//show alert
									alertBox.show();
				}else{
								// Same Done alert and restart as above, reached when history for
								// this exam already exists.
								pd.dismiss();
								AlertDialog.Builder alertBox = new AlertDialog.Builder(ChapterTextResultActivity.this,AlertDialog.THEME_HOLO_LIGHT);
											alertBox.setMessage("Done!!");
											alertBox.setCancelable(false);
											alertBox.setPositiveButton("Close",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface arg0, int arg1) {
													arg0.cancel();ChapterTextResultActivity.this.finish();
													Intent inte = new Intent(getApplicationContext(), ChapterTextResultActivity.class);startActivity(inte);
												}
											});//show alert
											alertBox.show();
				}
			} catch (Exception err) {	}
		}
	}


}
