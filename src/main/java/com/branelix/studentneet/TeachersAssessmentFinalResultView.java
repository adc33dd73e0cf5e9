/*
 * Shows the per-question results of one assessment as a table read from the app's local SQLite
 * database, and opens a solution popup when a row is tapped. onCreate reads the assessment id from
 * the "aid" preference, loads each question's id and correct answer, and looks up the student's
 * answer and status for each. It fills parallel lists, copies them into arrays and calls
 * Refresh_Table, which builds one clickable row per question. A tap passes the row id, which is
 * the question id, to Solutionpopupshow. That method reads the question's InterfaceType and either
 * hands off to SolutionNewinterfacepopupshow for "N" or shows an image or text popup itself, so
 * sql and SelectedEXAM_ID must already be set by onCreate.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class TeachersAssessmentFinalResultView extends AppCompatActivity {

	/**
	 * Parallel arrays indexed by question position (id, correct answer, student answer, serial
	 * number, status); index i in each refers to the same question, and Refresh_Table reads them
	 * after onCreate copies the Ar lists into them.
	 */
	String StrQuid[],StrCans[],StrSans[],Strsrno[],Stransstatus[];
	/**
	 * solutionview holds the question's solution image column as Base64 text and solutionText its
	 * solution text column; Solutionpopupshow overwrites both on every tap.
	 */
	String solutionview,solutionText;
	/**
	 * Each Refresh_Table call appends the cells it creates to these lists; student-answer cells go
	 * into lsttxtviewcrans alongside the correct-answer cells.
	 */
	List<TextView> lsttxtviewcrans = new ArrayList<>();
	List<TextView> lsttxtviewsrno = new ArrayList<>();
	 
	List<TextView> lsttxtviewsoltuion = new ArrayList<>();
	List<ImageView> lstimgrw = new ArrayList<>();


	/**
	 * Filled in step by onCreate's loop: every pass appends exactly one entry to each list,
	 * because a question adds either its first result row or the "-"/"2" pair, so positions stay
	 * aligned across all five.
	 */
	ArrayList<String> ArQuid = new ArrayList<String>();
	ArrayList<String> ArCans = new ArrayList<String>();
	ArrayList<String> ArSans = new ArrayList<String>();
	ArrayList<String> Arsrno = new ArrayList<String>();
	ArrayList<String> Aransstatus = new ArrayList<String>();
	TableLayout table_layout;
	TableRow row;
	/**
	 * The eight-column query for the tapped question, built by either popup method and run later
	 * in the same call.
	 */
	String sqlStrVal="";
	/**
	 * Refresh_Table builds rows only when this equals "BOAN", which onCreate sets only after at
	 * least one question was found.
	 */
	String login_value;
	byte[] imageBytes ;
	SQLiteDatabase sql;
	DBController db;
	final Context context = this;
	/**
	 * Question id of the most recently tapped row, parsed from the row id and used in every popup
	 * query.
	 */
	int currentQuestion=0;
	/**
	 * Assessment id read from preferences in onCreate; every query in this class filters on it.
	 */
	String SelectedEXAM_ID="";
	/**
	 * Each setup step sits in its own try block, so a failure in window setup, the screenshot flag
	 * or opening the database does not stop the steps after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachers_assessment_final_result_view);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
		}
		try
		{
			// Screenshot protection
			AppSharedPreferences vpref=new AppSharedPreferences(getApplicationContext());
			String Screenshotflag=vpref.getScreenshotFlag();
			// Only the exact string "1" sets FLAG_SECURE, which blocks screenshots and hides the
			// window in the recent-apps preview; any other value leaves the window as it is.
			if (Screenshotflag.equals("1")) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
		catch (Exception e){}
		try
		{
			// Opens the app-private database, creating an empty one if it does not exist yet.
			sql  = openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE,null);
		}
		catch (Exception e){}
		// Routes uncaught exceptions from any thread without its own handler to ExceptionHandler,
		// bound to this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		table_layout = findViewById(R.id.tableLayout1);
		ImageView ImgHome = findViewById(R.id.btnHome);
		ImgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// finish() runs before the new screen starts, so pressing back from Home does not
				// return here.
				finish();
				Intent mainIntent = new Intent(getApplicationContext(), Home.class);
				startActivity(mainIntent);
			}
		});
		ImageView ImgBack = findViewById(R.id.btnBack);
		ImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				Intent mainIntent = new Intent(getApplicationContext(), TeachersAssessmentSubjectWisePerformance.class);
				startActivity(mainIntent);
			}
		});
		// Both the preference file and the key are named "aid"; a missing key yields an empty
		// string.
		SharedPreferences preferences = getSharedPreferences("aid", MODE_PRIVATE);
		SelectedEXAM_ID=preferences.getString("aid", "");
		try {
			// No ORDER BY is given, so rows come back in the table's own order, and the serial
			// numbers follow that order.
			String sql_strCate = "select  qid,CorrectAnswer from Assignment_Question_Master where Assignment_Id="+SelectedEXAM_ID;
			Cursor checkcursor = sql.rawQuery(sql_strCate, null);
			// The count is kept so that, after the loop, it decides between building the table and
			// showing the no-questions dialog.
			int Cur_Count = checkcursor.getCount();
			if (checkcursor.moveToFirst()) {
				// Serial numbers start at 1 and rise by one per question, independent of the qid
				// values.
				int Rowno = 1;
				do {
					ArQuid.add(String.valueOf(	checkcursor.getInt(0)));
					ArCans.add(checkcursor.getString(1));
					// One lookup per question; only the first matching result row is used, and its
					// status is stored as text.
					String sql_ans="select  StudentAns,AnswerStatus from Assignment_Result_Master where Qid="+checkcursor.getInt(0)+" and Assignment_Id='"+SelectedEXAM_ID+"'";
					Cursor check_ansCursor = sql.rawQuery(sql_ans, null);
					int Cur_ansCount = check_ansCursor.getCount();
					if (check_ansCursor.moveToFirst()) {
						ArSans.add(check_ansCursor.getString(0));
						Aransstatus.add(String.valueOf(check_ansCursor.getInt(1)));
					}
					check_ansCursor.close();
					// Unanswered question: shown as skipped
					if (Cur_ansCount == 0) {
						ArSans.add("-");
						Aransstatus.add("2");
					}
					check_ansCursor.close();
					// For example, the third question read gets serial "3".
					Arsrno.add(String.valueOf(Rowno));
					Rowno++;
				} while (checkcursor.moveToNext());
			}
			checkcursor.close();
			// With zero questions the arrays stay null and Refresh_Table is never called; the
			// dialog below is the only outcome.
			if (Cur_Count > 0) {
				StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
				StrCans = ArCans.toArray(new String[ArCans.size()]);
				StrSans = ArSans.toArray(new String[ArSans.size()]);
				Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
				Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
				login_value="BOAN";
				Refresh_Table();
			}
			else
			{
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(TeachersAssessmentFinalResultView.this, AlertDialog.THEME_HOLO_LIGHT);
				// The dialog cannot be cancelled, so Close is the only way out; it finishes this
				// screen and opens the exam list.
				builder.setMessage("No Questions List!! You can view only current exam report..If you want to show old exam history please use our web portal?").setCancelable(
						false).setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
								finish();
								Intent mainIntent = new Intent(getApplicationContext(),TeachersAssessmentViewResultExamList.class);
								startActivity(mainIntent);
							}
						});

				builder.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * strtag is the tapped row's id written as decimal text, so parseInt always receives the
	 * digits of a question id; the routing depends on the question's InterfaceType column.
	 */
	public void Solutionpopupshow(final String strtag)
	{
		currentQuestion=Integer.parseInt(strtag);
		// The default "0" means a question with no matching row, or any type other than "N", goes
		// to the older popup layouts below.
		String InterfaceType = "0";
		Cursor c_inbox = sql.rawQuery("select InterfaceType from Assignment_Question_Master where qid=" + currentQuestion + " and Assignment_Id='" + SelectedEXAM_ID + "' ", null);
		if (c_inbox.moveToFirst()) {
			InterfaceType = c_inbox.getString(0);
		}
		c_inbox.close();
		// Calling equals on the literal keeps a null column value from throwing.
		if ("N".equals(InterfaceType)) {
			SolutionNewinterfacepopupshow(strtag,"0");
		}
		else {
			try {
				// Stored in sqlStrVal and run only by the text branches below, after the image
				// check has failed.
				sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where qid=" + currentQuestion + " and Assignment_Id='" + SelectedEXAM_ID + "'";
				Cursor c_inbox2 = sql.rawQuery("select soultionImg,soultionText from Assignment_Question_Master where qid=" + currentQuestion + " and Assignment_Id='" + SelectedEXAM_ID + "'", null);
				if (c_inbox2.moveToFirst()) {
					// Null columns become empty strings so the length checks below work; with no
					// matching row both are cleared, so values from an earlier tap do not carry
					// over.
					solutionview = c_inbox2.isNull(0) ? "" : c_inbox2.getString(0);
					solutionText = c_inbox2.isNull(1) ? "" : c_inbox2.getString(1);
				} else {
					solutionview = "";
					solutionText = "";
				}
				c_inbox2.close();


			} catch (Exception e) {
			}

			// A long value is a Base64 encoded solution image
			if (solutionview.length() > 50) {
				try {
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupView = inflater.inflate(R.layout.solution_view, null);
					final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
					final ImageView viewMessageButton = (ImageView) popupView.findViewById(R.id.imgSolution);
					if (solutionview.length() > 50) {
						// Flag 0 is Base64.DEFAULT; BitmapFactory returns null when the bytes are
						// not an image, which leaves the ImageView empty.
						imageBytes = Base64.decode(solutionview, 0);
						Bitmap Smbitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
						viewMessageButton.setImageBitmap(Smbitmap);
					} else {
						viewMessageButton.setImageResource(R.drawable.nosolution);
					}
					// The popup was created focusable through its constructor's last argument; the
					// close icon dismisses it.
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
					popupWindow.setFocusable(true);
					ImageView view = (ImageView) popupView.findViewById(R.id.IMG_close);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
				} catch (Exception e) {
				}

			} else {
				int solLen = solutionText.length();
				// Both branches inflate the same layout and fill it from the same eight columns,
				// so the popup looks the same whatever the solution text length.
				if (solLen > 10) {
					try {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View popupView = inflater.inflate(R.layout.solution_text_view_new, null);
						final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
						LinearLayout llnLayout = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
						// Clears the layout's preset children before inserting the question view,
						// so only one question text is shown.
						llnLayout.removeAllViews();
						View child = getLayoutInflater().inflate(R.layout.activity_textview, null);
						TextView edittxt =  child.findViewById(R.id.txtQuestion);
						llnLayout.addView(child);

						// Columns come back in the order of sqlStrVal: question, four options,
						// correct answer, solution text, context text.
						Cursor c = sql.rawQuery(sqlStrVal, null);
						if (c.moveToFirst()) {

							edittxt.setText(c.getString(0));

							edittxt.setTextSize(18);

							TextView option_a =  popupView.findViewById(R.id.rbOptionA);
							// Options get letter prefixes to match the letter form of the correct
							// answer shown in the txtCorrectAnswer view.
							option_a.setText("A. " + c.getString(1));
							option_a.setTextSize(18);
							TextView option_b =  popupView.findViewById(R.id.rbOptionB);
							option_b.setText("B. " + c.getString(2));
							option_b.setTextSize(18);
							TextView option_c =  popupView.findViewById(R.id.rbOptionC);
							option_c.setText("C. " + c.getString(3));
							option_c.setTextSize(18);
							TextView option_d =  popupView.findViewById(R.id.rbOptionD);
							option_d.setText("D. " + c.getString(4));
							option_d.setTextSize(18);
							TextView cans =  popupView.findViewById(R.id.txtCorrectAnswer);
							cans.setText(c.getString(5));
							cans.setTextSize(18);

							TextView expl =  popupView.findViewById(R.id.txtExplanation);
							expl.setText(c.getString(6));
							expl.setTextSize(18);

							TextView ctx =  popupView.findViewById(R.id.txtContext);
							ctx.setText(c.getString(7));
							ctx.setTextSize(18);

							// The font from the app's assets is applied only above KitKat (API
							// 19); older devices keep the default typeface.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
								edittxt.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_a.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_b.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_c.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_d.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								cans.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								ctx.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								expl.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
							}
						}
						c.close();
						
						// The popup is shown even when no row matched, in which case its fields
						// keep their layout defaults.
						popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
						popupWindow.setFocusable(true);
						ImageView view = (ImageView) popupView.findViewById(R.id.IMG_close);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});

					} catch (Exception e) {
					}

				} else {
					try {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View popupView = inflater.inflate(R.layout.solution_text_view_new, null);
						final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
						LinearLayout llnLayout = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
						llnLayout.removeAllViews();
						View child = getLayoutInflater().inflate(R.layout.activity_textview, null);
						TextView edittxt =  child.findViewById(R.id.txtQuestion);

						llnLayout.addView(child);
						Cursor c = sql.rawQuery(sqlStrVal, null);
						if (c.moveToFirst()) {

							edittxt.setText(c.getString(0));

							edittxt.setTextSize(18);

							TextView option_a =  popupView.findViewById(R.id.rbOptionA);
							option_a.setText("A. " + c.getString(1));
							option_a.setTextSize(18);
							TextView option_b =  popupView.findViewById(R.id.rbOptionB);
							option_b.setText("B. " + c.getString(2));
							option_b.setTextSize(18);
							TextView option_c =  popupView.findViewById(R.id.rbOptionC);
							option_c.setText("C. " + c.getString(3));
							option_c.setTextSize(18);
							TextView option_d =  popupView.findViewById(R.id.rbOptionD);
							option_d.setText("D. " + c.getString(4));
							option_d.setTextSize(18);
							TextView cans =  popupView.findViewById(R.id.txtCorrectAnswer);
							cans.setText(c.getString(5));
							cans.setTextSize(18);

							TextView expl =  popupView.findViewById(R.id.txtExplanation);
							expl.setText(c.getString(6));
							expl.setTextSize(18);

							TextView ctx =  popupView.findViewById(R.id.txtContext);
							ctx.setText(c.getString(7));
							ctx.setTextSize(18);

							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
								edittxt.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_a.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_b.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_c.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								option_d.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								cans.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								ctx.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								expl.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
							}
						}
						c.close();
						popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
						popupWindow.setFocusable(true);
						ImageView view = (ImageView) popupView.findViewById(R.id.IMG_close);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});

					} catch (Exception e) {
					}

				}

			}
		}
	}

	/**
	 * OptionID is the option number to outline in red (1 to 4); Solutionpopupshow passes "0",
	 * which matches no option, so only the correct option is highlighted.
	 */
	public void SolutionNewinterfacepopupshow(final String strtag, final String OptionID)
	{
		currentQuestion=Integer.parseInt(strtag);
		final int optionpos=Integer.parseInt(OptionID);

		try {
			sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where qid="+currentQuestion+" and Assignment_Id='"+SelectedEXAM_ID+"'";


		} catch (Exception e) {
		}
		// This fixed value is longer than 10 characters, so the answer-sheet branch below always
		// runs and the no-solution image branch is not reached from this method.
		solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
		int solLen = solutionText.length();
		if (solLen > 10) {
			try {
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.answer_sheet_view, null);
				final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
				final WebView question_content = popupView.findViewById(R.id.questioncontent);
				final WebView option_a = popupView.findViewById(R.id.tv_option_A);
				final WebView option_b= popupView.findViewById(R.id.tv_option_B);
				final WebView option_c= popupView.findViewById(R.id.tv_option_C);
				final WebView option_d= popupView.findViewById(R.id.tv_option_D);
				final WebView AnswerSheet= popupView.findViewById(R.id.tv_AnswerSheet);
				final WebView Context=popupView.findViewById(R.id.tv_Contextfrombook);
				final LinearLayout line_option_a = popupView.findViewById(R.id.ll_optionA);
				final LinearLayout line_option_b = popupView.findViewById(R.id.ll_optionB);
				final LinearLayout line_option_c = popupView.findViewById(R.id.ll_optionC);
				final LinearLayout line_option_d = popupView.findViewById(R.id.ll_optionD);



				String strQuest = "";
				String option1 = "";
				String option2 = "";
				String option3 = "";
				String option4 = "";
				String solution="";
				String ans="";
				String Context_value="";


				Cursor c = sql.rawQuery(sqlStrVal, null);
				if (c.moveToFirst()) {
					// On the first failing column, that column and all later ones stay empty
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							// Each HTML column is reduced to plain text with
							// fromHtml(...).toString(); API 24 and up use the overload that takes
							// a flags argument, older versions the single-argument form.
							strQuest= Html.fromHtml(c.getString(0), 0x3F).toString();
						}
						else
						{
							strQuest= Html.fromHtml(c.getString(0)).toString();
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							option1 = Html.fromHtml(c.getString(1), 0x3F).toString();
						}
						else
						{
							option1 = Html.fromHtml(c.getString(1)).toString();
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							option2 = Html.fromHtml(c.getString(2), 0x3F).toString();
						}
						else
						{
							option2 = Html.fromHtml(c.getString(2)).toString();
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							option3= Html.fromHtml(c.getString(3), 0x3F).toString();
						}
						else
						{
							option3 = Html.fromHtml(c.getString(3)).toString();
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							option4 = Html.fromHtml(c.getString(4), 0x3F).toString();
						}
						else
						{
							option4 = Html.fromHtml(c.getString(4)).toString();
						}

						// The correct answer is taken as stored and compared below against the
						// exact uppercase letters A to D; any other value highlights no option in
						// green.
						ans = (c.getString(5));

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							solution= Html.fromHtml(c.getString(6), 0x3F).toString();
						}
						else
						{
							solution = Html.fromHtml(c.getString(6)).toString();
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Context_value= Html.fromHtml(c.getString(7), 0x3F).toString();
						}
						else
						{
							Context_value = Html.fromHtml(c.getString(7)).toString();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Selected option in red, correct option in green
					if (optionpos == 1 )
					{
					line_option_a.setBackgroundResource(R.drawable.rounded_rectangle_red);


					}
					else if (optionpos == 2)
					{
						line_option_b.setBackgroundResource(R.drawable.rounded_rectangle_red);

					}
					else if (optionpos == 3)
					{
						line_option_c.setBackgroundResource(R.drawable.rounded_rectangle_red);

					}
					else if (optionpos == 4)
					{
						line_option_d.setBackgroundResource(R.drawable.rounded_rectangle_red);

					}

					if (ans.equals("A"))
					{

						line_option_a.setBackgroundResource(R.drawable.rounded_rectangle_green);

					}
					else if (ans.equals("B"))
					{
						line_option_b.setBackgroundResource(R.drawable.rounded_rectangle_green);

					}
					else if (ans.equals("C"))
					{
						line_option_c.setBackgroundResource(R.drawable.rounded_rectangle_green);

					}
					else if (ans.equals("D"))
					{
						line_option_d.setBackgroundResource(R.drawable.rounded_rectangle_green);

					}


					// Each WebView gets the converted text as HTML with no base URL, so relative
					// links or images in the content are not resolved.
					question_content.loadDataWithBaseURL(null,strQuest,"text/html","UTF-8",null);
					option_a.loadDataWithBaseURL(null,option1,"text/html","UTF-8",null);

					option_b.loadDataWithBaseURL(null,option2,"text/html","UTF-8",null);

					option_c.loadDataWithBaseURL(null,option3,"text/html","UTF-8",null);

					option_d.loadDataWithBaseURL(null,option4,"text/html","UTF-8",null);

					AnswerSheet.loadDataWithBaseURL(null,solution,"text/html","UTF-8",null);

					Context.loadDataWithBaseURL(null,Context_value,"text/html","UTF-8",null);

				}
				// The popup is still shown when the query found no row, with every WebView left
				// blank.
				c.close();
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				popupWindow.setFocusable(true);
				ImageView view = (ImageView) popupView.findViewById(R.id.IMG_close);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

			} catch (Exception e) {
			}

		} else {
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.solution_view, null);
				final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				final ImageView viewMessageButton = (ImageView) popupView.findViewById(R.id.imgSolution);
				viewMessageButton.setImageResource(R.drawable.nosolution);
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				popupWindow.setFocusable(true);

				ImageView view = (ImageView) popupView.findViewById(R.id.IMG_close);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

			} catch (Exception e) {
			}

		}

	}


	/**
	 * Rebuilds the table from the parallel arrays: one row per question with five cells (serial,
	 * correct answer, student answer, status icon, "View" link), and a tap anywhere on a row opens
	 * that question's solution.
	 */
	public void Refresh_Table() {
		try {
			table_layout.removeAllViews();
			if (login_value.equals("BOAN")) {
				// StrQuid's length sets the row count, so the other four arrays must be at least
				// as long; onCreate guarantees equal lengths.
				for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {
					row = new TableRow(this);

					TableRow.LayoutParams lp = new TableRow.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(lp);
					// Row id is the question id, used to open its solution
					int id_Question = Integer.parseInt(StrQuid[i].toString());
					row.setId(id_Question);
					row.setClickable(true);
					row.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String strID = String.valueOf(v.getId());
							Solutionpopupshow(strID);
						}

					});
					// These params replace the TableRow params set above; as TableLayout params
					// they let the 10 px left and 20 px top margins apply when the row is added to
					// the table.
					TableLayout.LayoutParams tl = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT);
					tl.setMargins(10, 20, 0, 0);
					row.setLayoutParams(tl);
					// The loop runs icol from 1 to 5 and each value adds one cell, so the cell
					// order in the row follows the icol numbers.
					for (int icol = 1; icol <= 5; icol++) {

						if (icol == 1) {
							TextView textviewsrno = new TextView(this);
							TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							textviewsrno.setLayoutParams(lprdo);
							textviewsrno.setBackgroundResource(R.drawable.cellborder_new);
							textviewsrno.setGravity(Gravity.CENTER);
							textviewsrno.setTextColor(Color.BLACK);
							textviewsrno.setPadding(5, 5, 5, 5);
							// toUpperCase has no effect on digits; in the answer columns it turns,
							// for example, "b" into "B", and the skipped marker "-" stays as it
							// is.
							textviewsrno.setText(String.valueOf(Strsrno[i]).toUpperCase());
							lsttxtviewsrno.add(textviewsrno);
							row.addView(textviewsrno);
						}
						if (icol == 2) {
							TextView Crans = new TextView(this);
							TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							Crans.setLayoutParams(lprdo);
							Crans.setBackgroundResource(R.drawable.cellborder_new);
							Crans.setTextColor(Color.BLACK);
							Crans.setPadding(5, 5, 5, 5);
							Crans.setText(String.valueOf(StrCans[i]).toUpperCase());
							Crans.setGravity(Gravity.CENTER);
							lsttxtviewcrans.add(Crans);
							row.addView(Crans);
						}
						if (icol == 3) {
							TextView textviewsans = new TextView(this);
							TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							textviewsans.setLayoutParams(lprdo);
							textviewsans.setBackgroundResource(R.drawable.cellborder_new);
							textviewsans.setPadding(5, 5, 5, 5);
							textviewsans.setTextColor(Color.BLACK);
							// A skipped question shows the "-" that onCreate stored in place of an
							// answer.
							textviewsans.setText(String.valueOf(StrSans[i]).toUpperCase());
							textviewsans.setGravity(Gravity.CENTER);
							lsttxtviewcrans.add(textviewsans);
							row.addView(textviewsans);
						}


						// Answer status: 1 = right, 2 = skipped, otherwise wrong
						if (icol == 4) {
							if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
								ImageView imgrw = new ImageView(this);
								TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								imgrw.setLayoutParams(lprdo);
								imgrw.setBackgroundResource(R.drawable.cellborder_new);
								imgrw.setPadding(5, 5, 5, 5);
								// getLayoutParams returns the lprdo just set, so this fixes the
								// icon cell height at 50 px while the width still wraps its
								// content.
								imgrw.getLayoutParams().height = 50;
								imgrw.setImageResource(R.drawable.righticon);
								lstimgrw.add(imgrw);
								row.addView(imgrw);
							} else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
								ImageView imgrw = new ImageView(this);
								TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								imgrw.setLayoutParams(lprdo);
								imgrw.getLayoutParams().height = 50;
								imgrw.setBackgroundResource(R.drawable.cellborder_new);
								imgrw.setPadding(5, 5, 5, 5);
								imgrw.setImageResource(R.drawable.skip);
								lstimgrw.add(imgrw);
								row.addView(imgrw);
							} else {
								ImageView imgrw = new ImageView(this);
								TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								imgrw.setLayoutParams(lprdo);
								imgrw.getLayoutParams().height = 50;
								imgrw.setBackgroundResource(R.drawable.cellborder_new);
								imgrw.setPadding(5, 5, 5, 5);
								imgrw.setImageResource(R.drawable.wrongicon);
								lstimgrw.add(imgrw);
								row.addView(imgrw);
							}
						}

						if (icol == 5) {
							TextView textviewsoltuion = new TextView(this);
							TableRow.LayoutParams lprdo = new TableRow.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							textviewsoltuion.setLayoutParams(lprdo);
							textviewsoltuion.setBackgroundResource(R.drawable.cellborder_new);
							textviewsoltuion.setPadding(5, 5, 5, 5);
							textviewsoltuion.setGravity(Gravity.CENTER);
							// The "View" cell has no listener of its own; taps reach the row's
							// listener, which opens the solution.
							textviewsoltuion.setText("View");
							textviewsoltuion.setTextColor(Color.BLACK);
							textviewsoltuion.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

							lsttxtviewsoltuion.add(textviewsoltuion);
							row.addView(textviewsoltuion);
						}
					}
					table_layout.addView(row);
				}

			} else {
				// Reached only if login_value is not "BOAN"; onCreate calls this method only after
				// setting it, so that path does not occur from there.
				Toast.makeText(getApplicationContext(), "Empty Rows", Toast.LENGTH_LONG).show();

			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back or Home closes this screen and opens the subject-wise performance screen, and the
		// key event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			Intent mainIntent = new Intent(getApplicationContext(),TeachersAssessmentSubjectWisePerformance.class);
			startActivity(mainIntent);

		}
		return super.onKeyDown(keyCode, event);

	}

}
