/*
 * Shows the answer review for one self-assessment exam as a table, and opens a solution popup for
 * any question that is tapped. onCreate reads the subject id from the "flag" preference and the
 * exam id from "eflag". It picks that subject's questions when the subject is physics or
 * chemistry, and otherwise all botany and zoology questions, then looks up the student's stored
 * answer for each. It fills five parallel lists, copies them into arrays and sets login_value
 * before calling Refresh_Table, which reads those arrays. Each row's view id carries the question
 * id, which a tap passes to Solutionpopupshow.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SelfAssessmentFinalResultView extends AppCompatActivity {
	/**
	 * Handle on the app's private BraneLixStudentNeet database, opened in onCreate and queried
	 * again by Solutionpopupshow; it stays null if opening fails.
	 */
	SQLiteDatabase sql;
	TableLayout table_layout;
	/**
	 * Solution text and solution image values for the question last opened in Solutionpopupshow;
	 * an image value longer than 50 characters is shown as a Base64 picture, otherwise text longer
	 * than 10 characters gets the text popup.
	 */
	String solutionText;
	String solutionview;
	/**
	 * Parallel arrays indexed by table row: correct answer, student answer, question id, serial
	 * number and answer status; Refresh_Table reads position i of each for row i, so they must
	 * share length and order.
	 */
	String[] StrCans;
	String[] StrSans;
	String[] StrQuid;
	String[] Strsrno;
	String[] Stransstatus;

	TableRow row;
	/**
	 * Refresh_Table builds rows only when this equals "BOAN", which onCreate sets just before
	 * calling it; any other value shows an "Empty Rows" toast.
	 */
	String login_value;

	/**
	 * Every cell view Refresh_Table creates is also appended to these lists; they are not cleared
	 * when the table is rebuilt.
	 */
	List<TextView> lsttxtviewcrans = new ArrayList<>();
	List<TextView> lsttxtviewsrno = new ArrayList<>();
	List<TextView> lsttxtviewsoltuion = new ArrayList<>();
	List<ImageView> lstimgrw = new ArrayList<>();

	/**
	 * Growable lists filled with one entry per question in onCreate, then copied into the String
	 * arrays above.
	 */
	ArrayList<String> ArQuid=new ArrayList<>();
	ArrayList<String> ArCans=new ArrayList<>();
	ArrayList<String> ArSans=new ArrayList<>();
	ArrayList<String> Arsrno=new ArrayList<>();
	ArrayList<String> Aransstatus=new ArrayList<>();

	/**
	 * SELECT for the full question, options, answer, explanation and context; Solutionpopupshow
	 * builds it and runs it only on its text-popup path.
	 */
	String sqlStrVal="";
	final Context context = this;
	/**
	 * Question id parsed from the tapped row's view id.
	 */
	int currentQuestion = 0;
	/**
	 * Decoded bytes of the last Base64 solution image.
	 */
	byte[] imageBytes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			// requestWindowFeature has to run before setContentView; FLAG_SECURE keeps the window
			// content out of screenshots and non-secure displays.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
		catch (Exception e)
		{

		}
		setContentView(R.layout.activity_self_assessment_final_result_view);
		///Start DB
		try {
			// If opening fails, sql stays null, the queries below throw into their catch blocks,
			// and the table ends up empty.
			sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
		}
		catch (Exception e)
		{
		}
		///Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		table_layout = (TableLayout) findViewById(R.id.tableLayout1);
		ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
		// Home only closes this screen, while Back also opens the subject-wise performance screen.
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Same effect as the back key handled in onKeyDown.
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelfAssessmentFinalResultView.this.finish();
				Intent view_all = new Intent(getApplicationContext(), SelfAssessmentSubjectWisePerformance.class);
				startActivity(view_all);
			}
		});


		// flag holds the subject id and eflag the exam id; both default to an empty string when
		// unset.
		SharedPreferences sflag = getSharedPreferences("flag", Context.MODE_PRIVATE);
		String flag = sflag.getString("flag", "");

		SharedPreferences seflag = getSharedPreferences("eflag", Context.MODE_PRIVATE);
		String eflag = seflag.getString("eflag", "");

		/*
		 * Check PHYSICS, CHEMISTRY, otherwise BOTANY/ZOOLOGY
		 */
		int subId = 0, subId1 = 0;

		// subId is set only when the flag subject's name contains "phys" (SQLite LIKE ignores
		// ASCII case). If flag is empty or not a number, parseInt throws and the catch leaves
		// subId at 0. The same happens to subId1 below, so the botany/zoology branch runs.
		try{

			Cursor rss = sql.rawQuery("select subject_id from subject_master where Subject_Id=" + Integer.parseInt(flag) + " and subject_name like '%phys%'", null);

			if (rss.moveToFirst()) {
				subId = rss.getInt(0);
			}
			rss.close();

		}catch (Exception e) {
		}

		// subId1 is set the same way, for a subject whose name contains "chem".
		try{
			Cursor rs = sql.rawQuery("select subject_id from subject_master where Subject_Id=" + Integer.parseInt(flag) + " and subject_name like '%chem%'", null);
			if (rs.moveToFirst()) {
				subId1 = rs.getInt(0);
			}
			rs.close();
		}catch (Exception e) {

		}
		// The three branches run the same per-question loop and differ only in which subject ids
		// select the questions; subId is checked first.
		try {

			// counT numbers rows from 1 in query order, so the serial shown is the position in
			// this list, not the question id.
			int counT = 1;
			Cursor pcur;
			if (subId > 0) {
				String sqlquery = "select id,CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where subject_id=" + subId;
				pcur = sql.rawQuery(sqlquery, null);
				if (pcur.moveToFirst()) {
					counT = 1;
					do {
						ArQuid.add(String.valueOf(pcur.getInt(0)));

						ArCans.add(pcur.getString(1));

						// Looks up the student's answer to this question in the current exam: the
						// exam id is bound as a parameter, aid is the integer id from the question
						// cursor, and only the first matching row is used.
						Cursor res = sql.rawQuery("select StudentAns,AnswerStatus from RESULTMASTER where aid=" +pcur.getInt(0) + " and ExamId=?", new String[]{eflag});
						int ROWCOUNT = 0;
						ROWCOUNT = res.getCount();
						if (res.moveToFirst()) {
							ArSans.add(res.getString(0));
							Aransstatus.add(String.valueOf(res.getInt(1)));

						}
						res.close();

						// With no stored answer, "-" and status "2" are added so each question
						// still puts one entry in every list and keeps them aligned. For example,
						// an unanswered third question gives serial "3", answer "-" and status
						// "2", which Refresh_Table shows as the skip icon.
						if (ROWCOUNT == 0) {
							ArSans.add("-");
							Aransstatus.add("2");
						}
						res.close();
						Arsrno.add(String.valueOf(counT));
						counT++;
					} while (pcur.moveToNext());
				}
				pcur.close();

			} else if (subId1 >0){
				// Same loop as above, for the chemistry subject.
				String sqlquery = "select id,CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where subject_id=" + subId1;
				pcur = sql.rawQuery(sqlquery, null);
				if (pcur.moveToFirst()) {
					counT = 1;
					do {
						ArQuid.add(String.valueOf(pcur.getInt(0)));
						ArCans.add(pcur.getString(1));

						Cursor res = sql.rawQuery("select StudentAns,AnswerStatus from RESULTMASTER where aid=" +pcur.getInt(0) + " and ExamId=?", new String[]{eflag});
						int ROWCOUNT = 0;
						ROWCOUNT = res.getCount();
						if (res.moveToFirst()) {
							ArSans.add(res.getString(0));
							Aransstatus.add(String.valueOf(res.getInt(1)));

						}
						res.close();

						if (ROWCOUNT == 0) {
							ArSans.add("-");
							Aransstatus.add("2");
						}
						res.close();
						Arsrno.add(String.valueOf(counT));
						counT++;
					} while (pcur.moveToNext());
				}
				pcur.close();

			}else{
				// Neither physics nor chemistry: takes every question whose subject name contains
				// "bot" or "zoo", across all such subjects, without using flag.
				String sqlquery = "select id,CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where subject_id in(select subject_id from subject_master where (subject_name like '%bot%' or subject_name like '%zoo%'))";
				pcur = sql.rawQuery(sqlquery, null);
				if (pcur.moveToFirst()) {
					counT = 1;
					do {
						ArQuid.add(String.valueOf(pcur.getInt(0)));
						ArCans.add(pcur.getString(1));

						Cursor res = sql.rawQuery("select StudentAns,AnswerStatus from RESULTMASTER where aid=" +pcur.getInt(0) + " and ExamId=?", new String[]{eflag});
						int ROWCOUNT = 0;
						ROWCOUNT = res.getCount();
						if (res.moveToFirst()) {
							ArSans.add(res.getString(0));
							Aransstatus.add(String.valueOf(res.getInt(1)));

						}
						res.close();

						if (ROWCOUNT == 0) {

							ArSans.add("-");
							Aransstatus.add("2");
						}
						res.close();
						Arsrno.add(String.valueOf(counT));
						counT++;
					} while (pcur.moveToNext());
				}
				pcur.close();
			}
		} catch (Exception e) {

		}

		try {

			// Copies the lists into arrays in the same order; login_value must be set before
			// Refresh_Table, which checks it.
			StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
			StrCans = ArCans.toArray(new String[ArCans.size()]);
			StrSans = ArSans.toArray(new String[ArSans.size()]);
			Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
			Strsrno = Arsrno.toArray(new String[Arsrno.size()]);

			login_value = "BOAN";
			Refresh_Table();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a full-screen popup for question qid. It shows a Base64 solution image when
	 * soultionImg is longer than 50 characters. Otherwise it shows the question with options,
	 * answer and explanation when soultionText is longer than 10 characters, and failing both the
	 * no-solution picture. qid must be a decimal integer; it comes from a row view id.
	 */
	public void Solutionpopupshow(String qid) {
		currentQuestion = Integer.parseInt(qid);


		try {
			sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,"
					+ "CorrectAnswer,soultionText,ContextText"
					+ " FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
			// Null columns become empty strings, as does a missing question row, so the length
			// checks below see 0 and fall through to the no-solution popup.
			Cursor curs =  sql.rawQuery("select soultionImg,soultionText from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion, null);
			if (curs.moveToFirst()) {
				solutionview = curs.isNull(0) ? "" : curs.getString(0);
				solutionText = curs.isNull(1) ? "" : curs.getString(1);
			} else {
				solutionview = "";
				solutionText = "";
			}
			curs.close();

		} catch (Exception e) {
		}

		if (solutionview.length() > 50) {

			try {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.solution_view, null);
				// MATCH_PARENT in both directions fills the screen; the last argument makes the
				// popup focusable so it receives touches and keys.
				final PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

				ImageView imgSolution = (ImageView) layout.findViewById(R.id.imgSolution);



				if (solutionview.length() > 50) {
					// The stored value is Base64 text, decoded to bytes and then to a Bitmap for
					// the image view.
					imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
					Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					imgSolution.setImageBitmap(decodedImage);
				}
				else {
					imgSolution.setImageResource(R.drawable.nosolution);
				}
				// Shown centred over the activity window; the close icon's listener dismisses it.
				popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
				popupWindow.setFocusable(true);

				ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
				IMG_close.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						popupWindow.dismiss();
					}

				});

			} catch (Exception e) {

			}

		} else {
			if (solutionText.length() > 10) {
				try {

					LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View layout = inflater.inflate(R.layout.solution_text_view_new, null);
					final PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

					//code to add the question on top of layout
					LinearLayout contain = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
					// LL_ONLINE is cleared before the question view is inflated into it, so it
					// holds a single question view.
					contain.removeAllViews();
					View ll = getLayoutInflater().inflate(R.layout.activity_textview, null);
					TextView txtQuestion = (TextView) ll.findViewById(R.id.txtQuestion);
					contain.addView(ll);

					// Runs the query built at the top of this method; columns 0 to 7 are question,
					// the four options, correct answer, solution text and context, in that order.
					Cursor cur = sql.rawQuery(sqlStrVal, null);

					if (cur.moveToFirst()) {

						txtQuestion.setText(cur.getString(0));
						txtQuestion.setTextSize(18);

						TextView rbOptionA = (TextView) layout.findViewById(R.id.rbOptionA);
						rbOptionA.setText("A. " + cur.getString(1));
						rbOptionA.setTextSize(18);

						TextView rbOptionB = (TextView) layout.findViewById(R.id.rbOptionB);
						rbOptionB.setText("B. " + cur.getString(2));
						rbOptionB.setTextSize(18);

						TextView rbOptionC = (TextView) layout.findViewById(R.id.rbOptionC);
						rbOptionC.setText("C. " + cur.getString(3));
						rbOptionC.setTextSize(18);

						TextView rbOptionD = (TextView) layout.findViewById(R.id.rbOptionD);
						rbOptionD.setText("D. " + cur.getString(4));
						rbOptionD.setTextSize(18);

						TextView txtCorrectAnswer = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
						txtCorrectAnswer.setText(cur.getString(5));
						txtCorrectAnswer.setTextSize(18);

						TextView txtExplanation = (TextView) layout.findViewById(R.id.txtExplanation);
						txtExplanation.setText(cur.getString(6));
						txtExplanation.setTextSize(18);

						TextView txtContext = (TextView) layout.findViewById(R.id.txtContext);
						txtContext.setText(cur.getString(7));
						txtContext.setTextSize(18);

						// The bundled Calibri.ttf asset is applied only above API 19 (KitKat);
						// older versions keep the default typeface.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							//Custom Font from Asset
							txtQuestion
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							rbOptionA
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							rbOptionB
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							rbOptionC
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							rbOptionD
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							txtCorrectAnswer
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							txtContext
									.setTypeface(Typeface.createFromAsset(
											getAssets(), "Calibri.ttf"));
							txtExplanation.setTypeface(Typeface.createFromAsset(
									getAssets(), "Calibri.ttf"));
						}


					}
					cur.close();
					popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
					popupWindow.setFocusable(true);

					ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
					IMG_close.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {
							popupWindow.dismiss();
						}

					});

				} catch (Exception e) {

				}
			} else {
				try {
					LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View layout = inflater.inflate(R.layout.solution_view, null);
					final PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
					ImageView imgSolution = (ImageView) layout.findViewById(R.id.imgSolution);
					// Neither an image nor enough text, so the no-solution picture is shown.
					imgSolution.setImageResource(R.drawable.nosolution);
					popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
					popupWindow.setFocusable(true);

					ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
					IMG_close.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							popupWindow.dismiss();
						}
					});

				} catch (Exception e) {

				}

			}
		}

	}

	/**
	 * Rebuilds the table from the parallel arrays, one row per question, with five cells: serial
	 * number, correct answer, student answer (both upper-cased), a status icon and an underlined
	 * "View" label. It must run after the arrays are filled; an empty StrQuid gives an empty
	 * table.
	 */
	public void Refresh_Table() {
		try {
			table_layout.removeAllViews();

			if (login_value.equals("BOAN")) {
				// Runs i from 0 to length-1, once per question.
				for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {

					//TABLE ROW
					row = new TableRow(this);
					row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					// The row's view id is the question id, which the click listener reads back
					// with getId() and hands to Solutionpopupshow; a tap anywhere on the row opens
					// the solution, not just on "View".
					row.setId(Integer.parseInt(StrQuid[i].toString()));
					row.setClickable(true);
					row.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Solutionpopupshow(String.valueOf(v.getId()));
						}
					});
					TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
					tableParams.setMargins(10, 20, 0, 0);
					// These TableLayout params, with a 10 left and 20 top margin, replace the ones
					// set just above.
					row.setLayoutParams(tableParams);


					// j picks the column from 1 to 5, so cells are added left to right in that
					// order.
					for (int j = 1; j <= 5; j++) {
						if (j == 1) {
							TextView tvsrno = new TextView(this);
							tvsrno.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							tvsrno.setBackgroundResource(R.drawable.cellborder_new);
							tvsrno.setGravity(Gravity.CENTER);
							tvsrno.setTextColor(Color.BLACK);
							tvsrno.setPadding(5, 5, 5, 5);
							tvsrno.setText(String.valueOf(Strsrno[i]).toUpperCase());
							lsttxtviewsrno.add(tvsrno);
							row.addView(tvsrno);
						}

						if (j == 2) {

							TextView tvCAns = new TextView(this);
							tvCAns.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							tvCAns.setBackgroundResource(R.drawable.cellborder_new);
							tvCAns.setTextColor(Color.BLACK);
							tvCAns.setPadding(5, 5, 5, 5);
							tvCAns.setText(String.valueOf(StrCans[i]).toUpperCase());
							tvCAns.setGravity(Gravity.CENTER);
							lsttxtviewcrans.add(tvCAns);
							row.addView(tvCAns);
						}
						if (j == 3) {
							TextView tvSAns = new TextView(this);
							tvSAns.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							tvSAns.setBackgroundResource(R.drawable.cellborder_new);

							tvSAns.setPadding(5, 5, 5, 5);
							tvSAns.setTextColor(Color.BLACK);
							tvSAns.setText(String.valueOf(StrSans[i]).toUpperCase());
							tvSAns.setGravity(Gravity.CENTER);
							lsttxtviewcrans.add(tvSAns);
							row.addView(tvSAns);
						}
						if (j == 4) {
							// Status "1" shows the right icon, "2" (no stored answer) the skip
							// icon, and any other value the wrong icon; each icon is 50 pixels
							// high.
							if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
								ImageView imgrwT = new ImageView(this);
								imgrwT.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
								imgrwT.setBackgroundResource(R.drawable.cellborder_new);
								imgrwT.setPadding(5, 5, 5, 5);
								imgrwT.getLayoutParams().height = 50;
								imgrwT.setImageResource(R.drawable.righticon);
								lstimgrw.add(imgrwT);
								row.addView(imgrwT);
							} else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
								ImageView imgrwT = new ImageView(this);
								imgrwT.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
								imgrwT.getLayoutParams().height = 50;
								imgrwT.setBackgroundResource(R.drawable.cellborder_new);
								imgrwT.setPadding(5, 5, 5, 5);
								imgrwT.setImageResource(R.drawable.skip);
								lstimgrw.add(imgrwT);
								row.addView(imgrwT);
							} else {
								ImageView imgrwF = new ImageView(this);
								imgrwF.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
								imgrwF.getLayoutParams().height = 50;
								imgrwF.setBackgroundResource(R.drawable.cellborder_new);
								imgrwF.setPadding(5, 5, 5, 5);
								imgrwF.setImageResource(R.drawable.wrongicon);
								lstimgrw.add(imgrwF);
								row.addView(imgrwF);
							}
						}
						if (j == 5) {
							TextView tvSolution = new TextView(this);
							tvSolution.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							tvSolution.setBackgroundResource(R.drawable.cellborder_new);
							tvSolution.setPadding(5, 5, 5, 5);
							tvSolution.setGravity(Gravity.CENTER);
							tvSolution.setText("View");
							tvSolution.setTextColor(Color.BLACK);
							tvSolution.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
							lsttxtviewsoltuion.add(tvSolution);
							row.addView(tvSolution);
						}

					}
					//ADD TABLE ROW
					table_layout.addView(row);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Empty Rows", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {

		}
	}
	/**
	 * For the back or home key code this finishes and starts the subject-wise performance screen,
	 * then still passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			Intent view_all = new Intent(getApplicationContext(), SelfAssessmentSubjectWisePerformance.class);
			startActivity(view_all);
		}
		return super.onKeyDown(keyCode, event);
	}
}
