/*
 * Runs a timed, subject-wise multiple-choice test from questions stored in the app's local SQLite
 * database, then sends the student's answers to a server. onCreate names the exam, loads the
 * ordered question row ids and shows the first question. It also wires the option, Next, step-back
 * (View Solution), question-grid and terminate controls. Every move away from a question first
 * calls InsertStudentAnswer, which records the pending choice against the question at
 * currentSelectedQuote, and getstudentAnsweredoption restores a stored choice's highlight when a
 * question is shown. UploadAnswerToServer runs on Quit or when the 45-minute timer ends; it posts
 * rows flagged 1, marks them 2 once the server accepts, writes per-subcategory totals to
 * Subjectwise_Result_History and opens the score menu.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.OptionTap;
import com.branelix.studentneet.Activity.SubjectTestScoreMenuActivity;
import com.branelix.studentneet.Models.StudentAllResultModel;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All listeners share state through the fields below rather than through parameters. The current
 * question index, the pending answer, the exam name and the loaded id arrays must stay consistent
 * with each other across every handler. Database work runs on the main thread, apart from
 * insertStudentHistory.doInBackground.
 */
public class SubjectwiseAssessmentExamView extends AppCompatActivity
{
	/**
	 * Opened once in onCreate on the app database and used for direct raw queries. DBController
	 * instances are opened and closed separately around each helper call. If opening fails, this
	 * stays null and each later query throws inside its own try block.
	 */
	SQLiteDatabase sql;
	/**
	 * Captured once in onCreate. Every date written (Exam_Master, the upload's AssignementDate,
	 * the history ExamDate) formats this same instant with sdf as dd-MM-yyyy, so all of them carry
	 * the day the test screen opened, not the day of upload.
	 */
	Calendar c;
	SimpleDateFormat sdf;
	TextView TXT_MAIN_TITLE,TXT_NO_QUES,TXT_TIMER;
	Button BTN_NEXT_QUESTION,BTN_VIEW_SOLUTION;
	RadioButton RBOPTION_A,RBOPTION_B,RBOPTION_C,RBOPTION_D;
	String subject_id="";
	final Context context = this;
	/**
	 * Static, so it keeps its value across instances of the activity. insertStudentHistory stores
	 * its running count of sent rows here and returns it; when that run sends nothing, it returns
	 * whatever an earlier run left.
	 */
	static String QidVal="";
	DBController db;
	/**
	 * One instance decides, for all four option WebViews, whether a touch gesture counts as a tap
	 * that selects the option.
	 */
	final OptionTap optionTap = new OptionTap();
	/**
	 * QuestionId holds the database row ids in display order, and QuestionIdNew holds the matching
	 * 1-based position labels. Both have the same length and are indexed by currentSelectedQuote.
	 */
	String[] QuestionId,QuestionIdNew;
	ArrayList<String> ArQuestionId = new ArrayList<String>();
	ArrayList<String> ArQuestionIdNew = new ArrayList<String>();
	RadioGroup rg;
	String Student_Id="",SchoolCode="";
	/**
	 * Zero-based index into QuestionId of the question on screen. InsertStudentAnswer reads it, so
	 * every handler saves the pending answer before changing this value.
	 */
	int currentSelectedQuote=0;
	/**
	 * Set from column 7 when a question renders, and set again from CorrectAnswer inside
	 * InsertStudentAnswer before the comparison.
	 */
	String correctans;
	byte[] imageBytes;
	/**
	 * Held false while code clears the radio group, so the checked-change listener ignores
	 * programmatic changes. It is set true once a question has loaded.
	 */
	boolean flag=false;
	String ExamName="";
	int Sub_Category_id=0;
	LinearLayout ll_optionA,ll_optionB,ll_optionC,ll_optionD;
	LinearLayout rd_ll_A,rd_ll_B,rd_ll_C,rd_ll_D;
	ArrayList<StudentAllResultModel> studentAllResultModelArrayList;
	/**
	 * Reassigned for every row built in UploadAnswerToServer. Because it is static, it holds the
	 * last model built by any instance.
	 */
	public static StudentAllResultModel studentAllResultModel;
	LinearLayout ll_new_interface_question,ll_old_question;
	WebView questioncontent,tv_option_A,tv_option_B,tv_option_C,tv_option_D;
	/**
	 * The option strings keep the raw HTML of the WebView-layout question. sqlStrVal is a scratch
	 * SQL string reused by several methods, including doInBackground on a worker thread.
	 */
	String questionContentText="",optionA="",optionB="",optionC="",optionD="",sqlStrVal="";
	/**
	 * Holds "A" to "D" for a choice made on the current question and not yet saved, or "0" when
	 * nothing is pending. Every save path checks for "0" before calling InsertStudentAnswer, and
	 * both InsertStudentAnswer and getstudentAnsweredoption reset it to "0".
	 */
	String StudentSelectedAnswer="0";
	boolean webviewclick=true;
	/**
	 * Read from column 8 of the question row. "N" selects the WebView layout; any other non-null
	 * value selects the TextView and RadioButton layout.
	 */
	String interfaceType;
	/**
	 * Static, so it is shared by every instance. startTimer cancels any timer left running before
	 * it starts a new one, and onDestroy cancels it.
	 */
	private static CountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// Both window settings come before setContentView, because a window feature cannot be
			// requested once content is set. The soft keyboard is kept hidden for the whole test.
			requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			AppSharedPreferences entry;
			entry = new AppSharedPreferences(getApplicationContext());
			String ScreenshotFlag = entry.getScreenshotFlag();
			// When the stored screenshot flag is "1", FLAG_SECURE stops screenshots and screen
			// recording of this window. If reading the preference throws, the catch leaves the
			// window without the flag.
			if(ScreenshotFlag.equals("1"))
			{
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
		catch (Exception ex){}

		setContentView(R.layout.activity_subjectwise_assessment_exam_view);
		// Installs ExceptionHandler as the process-wide handler for uncaught exceptions on threads
		// that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SubjectwiseAssessmentExamView.this));
		try
		{
			sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
		}
		catch (Exception ex){}
		BTN_VIEW_SOLUTION = (Button)findViewById(R.id.BTN_VIEW_SOLUTION);
		BTN_NEXT_QUESTION = (Button)findViewById(R.id.BTN_NEXT_QUESTION);
		RBOPTION_A = (RadioButton)findViewById(R.id.RBOPTION_A);
		RBOPTION_B = (RadioButton)findViewById(R.id.RBOPTION_B);
		RBOPTION_C = (RadioButton)findViewById(R.id.RBOPTION_C);
		RBOPTION_D = (RadioButton)findViewById(R.id.RBOPTION_D);

		TXT_NO_QUES = (TextView)findViewById(R.id.TXT_NO_QUES);
		TXT_TIMER = (TextView)findViewById(R.id.TXT_TIMER);
		TXT_MAIN_TITLE = (TextView)findViewById(R.id.TXT_MAIN_TITLE);
		// Neet new interface
		ll_new_interface_question = (LinearLayout)findViewById(R.id.ll_new_interface_question);
		ll_old_question = (LinearLayout)findViewById(R.id.ll_old_question);
		questioncontent = (WebView)findViewById(R.id.questioncontent);
		tv_option_A = (WebView)findViewById(R.id.tv_option_A);
		tv_option_B = (WebView)findViewById(R.id.tv_option_B);
		tv_option_C = (WebView)findViewById(R.id.tv_option_C);
		tv_option_D = (WebView)findViewById(R.id.tv_option_D);

		//without image Layout
		ll_optionA = (LinearLayout)findViewById(R.id.ll_optionA);
		ll_optionB = (LinearLayout)findViewById(R.id.ll_optionB);
		ll_optionC = (LinearLayout)findViewById(R.id.ll_optionC);
		ll_optionD = (LinearLayout)findViewById(R.id.ll_optionD);
		rd_ll_A = (LinearLayout)findViewById(R.id.rd_ll_A);
		rd_ll_B = (LinearLayout)findViewById(R.id.rd_ll_B);
		rd_ll_C = (LinearLayout)findViewById(R.id.rd_ll_C);
		rd_ll_D = (LinearLayout)findViewById(R.id.rd_ll_D);

		try
		{
			// Only the first registration row is used. The numeric Student_Id is turned into text,
			// and PromoCode becomes SchoolCode, which the upload sends as the school database
			// name.
			Cursor c = sql.rawQuery("select Student_Id,PromoCode from Registration_Details", null);
			if (c.moveToFirst())
			{
				Student_Id = String.valueOf(c.getInt(0));
				SchoolCode = c.getString(1);
			}
			c.close();

			// The subject id comes from the "flag" preference. If that value is empty or not
			// numeric, parseInt throws, the catch skips it and the title keeps its layout text.
			// This title is upper-cased, whereas later question loads replace it with the subject
			// name exactly as stored.
			String TitleQry = "SELECT distinct(subject_name) FROM subject_master where subject_id="+Integer.parseInt(getSharedPreferences("flag", Context.MODE_PRIVATE).getString("flag", ""));
			Cursor cTitle = sql.rawQuery(TitleQry, null);
			if (cTitle.moveToFirst())
			{
				TXT_MAIN_TITLE.setText(cTitle.getString(0).toUpperCase());
			}
			cTitle.close();
		}
		catch (Exception ex){}

		ImageView btnHomeRegister = (ImageView) findViewById(R.id.btnHome);
		// Home asks for confirmation, then shows a summary popup. Continue closes the popup. Quit
		// stops the timer and uploads when online, or shows a toast when offline. The popup closes
		// either way, and the test stays on screen unless the upload succeeds and navigates away.
		btnHomeRegister.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(SubjectwiseAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setMessage("Do you want to terminate the Exam?");
				builder.setCancelable(false);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
						try
						{
							LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
							View popupView = layoutInflater.inflate(R.layout.activity_result_layout, null);
							final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

							TextView txtTotalQuestions = (TextView)popupView.findViewById(R.id.txtTotalQuestions);
							// If the question list never loaded, QuestionId is null, this throws,
							// and the outer catch means no summary popup appears.
							txtTotalQuestions.setText(String.valueOf(QuestionId.length));

							int resultCount=0;
							try
							{
								// The answered count is the number of result rows stored under
								// this exam name. For example, 45 questions with 30 saved rows
								// show 30 answered and 45-30 = 15 unanswered.
								String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"'";
								Cursor cResult = sql.rawQuery(qrstr, null);
								if (cResult.moveToFirst())
								{
									try
									{
										resultCount = cResult.getInt(0);
									}
									catch (Exception ex){}
								}
								try
								{
									cResult.close();
								}
								catch (Exception ex){}
							}
							catch (Exception ex){}
							// Despite its name, Marks holds the unanswered count, not a score.
							int Marks = QuestionId.length-resultCount;

							TextView txtTotalAnswered = (TextView)popupView.findViewById(R.id.txtTotalAnswered);txtTotalAnswered.setText(String.valueOf(resultCount));
							TextView txtTotalUnAnswered = (TextView)popupView.findViewById(R.id.txtTotalUnAnswered);txtTotalUnAnswered.setText(String.valueOf(Marks));

							Button btnContinue = (Button) popupView.findViewById(R.id.btnContinue);
							Button btnQuit = (Button) popupView.findViewById(R.id.btnQuit);

							// The timer keeps running behind the popup; only Quit stops it.
							popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
							popupWindow.setFocusable(true);

							btnContinue.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									popupWindow.dismiss();
								}
							});

							btnQuit.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									try
									{
										// Quit stops the timer first, so onFinish cannot start a
										// second upload while this one is in progress.
										stopCountdown();
									}
									catch (Exception ex){}
									try
									{
										if(isConnected())
										{
											// UploadAnswerToServer leaves this screen only after
											// the server accepts the answers; otherwise the
											// student stays on the test with the popup closed.
											UploadAnswerToServer();
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Please Enable Internet Connection!!", Toast.LENGTH_SHORT).show();
										}
									}
									catch (Exception ex){}
									popupWindow.dismiss();
								}
							});
						}
						catch (Exception ex){}
					}
				});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.show();
			}
		});

		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		// The back arrow runs the same confirmation, summary popup and Quit/Continue handling as
		// the home button.
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(SubjectwiseAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setMessage("Do you want to terminate the Exam?");
				builder.setCancelable(false);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
						try
						{
							LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
							View popupView = layoutInflater.inflate(R.layout.activity_result_layout, null);
							final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

							TextView txtTotalQuestions = (TextView)popupView.findViewById(R.id.txtTotalQuestions);
							txtTotalQuestions.setText(String.valueOf(QuestionId.length));

							int resultCount=0;
							try
							{
								String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"'";
								Cursor cResult = sql.rawQuery(qrstr, null);
								if (cResult.moveToFirst())
								{
									try
									{
										resultCount = cResult.getInt(0);
									}
									catch (Exception ex){}
								}
								try
								{
									cResult.close();
								}
								catch (Exception ex){}
							}
							catch (Exception ex){}
							int Marks = QuestionId.length-resultCount;

							TextView txtTotalAnswered = (TextView)popupView.findViewById(R.id.txtTotalAnswered);txtTotalAnswered.setText(String.valueOf(resultCount));
							TextView txtTotalUnAnswered = (TextView)popupView.findViewById(R.id.txtTotalUnAnswered);txtTotalUnAnswered.setText(String.valueOf(Marks));

							Button btnContinue = (Button) popupView.findViewById(R.id.btnContinue);
							Button btnQuit = (Button) popupView.findViewById(R.id.btnQuit);

							popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
							popupWindow.setFocusable(true);

							btnContinue.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									popupWindow.dismiss();
								}
							});

							btnQuit.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									try
									{
										stopCountdown();
									}
									catch (Exception ex){}
									try
									{
										if(isConnected())
										{
											UploadAnswerToServer();
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Please Enable Internet Connection!!", Toast.LENGTH_SHORT).show();
										}
									}
									catch (Exception ex){}
									popupWindow.dismiss();
								}
							});
						}
						catch (Exception ex){}
					}
				});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.show();
			}
		});

		// This container holds either the question text view or the decoded question image. It is
		// emptied and rebuilt on every question change.
		final LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);

		rg = (RadioGroup) findViewById(R.id.radio_group1);
		// 2,700,000 ms is 45 minutes. The timer starts before the question list is read, so the
		// clock runs even if loading fails.
		startTimer(2700000);
		// Tapping the question counter opens a grid of all questions, and picking a cell jumps
		// straight to that question.
		TXT_NO_QUES.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					final View popupView = layoutInflater.inflate(R.layout.gridviewlayout, null);
					// CustomGrid receives the position labels, the exam name, the current index,
					// the row ids and "S".
					GridView gridView = (GridView) popupView.findViewById(R.id.grid);gridView.setAdapter(new CustomGrid(SubjectwiseAssessmentExamView.this, QuestionIdNew, ExamName, currentSelectedQuote,QuestionId,"S"));
					final Dialog dialog = new Dialog(SubjectwiseAssessmentExamView.this);
					// The dialog cannot be cancelled by back or outside touch. Only the close
					// image or picking a cell dismisses it.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);dialog.setContentView(popupView);dialog.setTitle("QUESTIONS");dialog.setCancelable(false);
					ImageView btn = popupView.findViewById(R.id.IMG_close);btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {dialog.dismiss();}});dialog.show();

					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// The parameter currentSelectedQuote is the grid position and shadows the
						// field. The field still points at the question being left until it is
						// assigned further down, and the InsertStudentAnswer call just below
						// depends on that.
						public void onItemClick(AdapterView<?> parent, View v, int currentSelectedQuote, long id)
						{
							dialog.dismiss();
							try
							{
								// Any unsaved choice on the current question is written before the
								// view switches to the picked one.
								if(!StudentSelectedAnswer.equals("0"))
								{
									InsertStudentAnswer(StudentSelectedAnswer);
								}

								// Clears the highlight in both layouts; getstudentAnsweredoption
								// later highlights the stored answer of the newly shown question.
								ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow); ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
								rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow); rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

								try
								{
									// flag is lowered before clearCheck, so the resulting
									// checked-change callback does not record an answer.
									flag=false;
									rg.clearCheck();
								}
								catch (Exception ex){}

								// With 45 questions, picking position 44 gives 44+1 == 45, so the
								// button reads DONE and its next press opens the summary instead
								// of reading past the end of the array.
								if(currentSelectedQuote+1==QuestionIdNew.length)
								{
									BTN_NEXT_QUESTION.setText("DONE");
								}
								else
								{
									BTN_NEXT_QUESTION.setText("NEXT");
								}

									// Rebuilt with activity_textview; the very first question in
									// onCreate uses activity_textview_new instead.
									myLayout.removeAllViews();
									String sqlStr="";
									String qus="";
									LayoutInflater inflater = getLayoutInflater();
									View view1 = inflater.inflate(R.layout.activity_textview, myLayout, false);
									TextView myTextView = (TextView)view1.findViewById(R.id.txtQuestion);
									myLayout.addView(view1);
									// A fresh DBController is opened for this single lookup and
									// closed after the cursor. This replaces the db field.
									db = new DBController(SubjectwiseAssessmentExamView.this);db.open();
									// Columns read from this cursor: 0 row id, 1 subject id, 2
									// question text, 3 to 6 options A to D, 7 correct answer, 8
									// interface type.
									Cursor cLive=db.GETLiveQuestionsSubjectWise(Integer.parseInt(QuestionId[currentSelectedQuote]));
									if (cLive.moveToFirst())
									{
										try
										{
											// aid is the question row id; it keys both the
											// stored-answer lookup and the image lookup below.
											int aid=cLive.getInt(0);
											interfaceType=cLive.getString(8);
											// A null interface type makes equals throw. The catch
											// around this block skips rendering, but the cursor
											// and controller are still closed afterwards.
											if (!interfaceType.equals("N")) {
												ll_old_question.setVisibility(View.VISIBLE);
												ll_new_interface_question.setVisibility(View.GONE);
												qus = cLive.getString(2);
												myTextView.setText(qus);
												// The Calibri asset is applied only above KitKat;
												// older devices keep the default typeface.
												if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
													myTextView.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
													RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
													RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
													RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
													RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
												}
												myTextView.setTextSize(18);

												qus = cLive.getString(3);
												RBOPTION_A.setText(" " + qus);
												RBOPTION_A.setTextSize(18);

												qus = cLive.getString(4);
												RBOPTION_B.setText(" " + qus);
												RBOPTION_B.setTextSize(18);

												qus = cLive.getString(5);
												RBOPTION_C.setText(" " + qus);
												RBOPTION_C.setTextSize(18);

												qus = cLive.getString(6);
												RBOPTION_D.setText(" " + qus);
												RBOPTION_D.setTextSize(18);

												correctans = cLive.getString(7);

												// Runs after the options are filled, so the stored
												// answer's highlight lands on the newly shown
												// question.
												getstudentAnsweredoption(aid, ExamName);

												try
												{
													// The header switches to the subject of this
													// particular question.
													String TitleQry = "SELECT subject_name FROM subject_master where subject_id=" + cLive.getInt(1);
													Cursor cTitle = sql.rawQuery(TitleQry, null);
													if (cTitle.moveToFirst())
													{
														TXT_MAIN_TITLE.setText(cTitle.getString(0));
													}
													cTitle.close();
												}
												catch (Exception ex){}

												// A stored QuestionImg longer than 50 characters is
												// treated as a Base64 image; anything shorter, or a
												// missing row, means the question is shown as text.
												sqlStr = "select QuestionImg from SUBJECTWISEEXAMQUESTIONMASTER where id="+aid;
												Cursor cImage = sql.rawQuery(sqlStr, null);
												String QuestionImg = "";
												if(cImage.moveToFirst())
												{
													QuestionImg = cImage.getString(0);
												}
												cImage.close();
												if(QuestionImg.length()>50)
												{
														// The image replaces the question text in the
														// container, while the options stay as text on the
														// radio buttons.
														myLayout.removeAllViews();
														imageBytes = Base64.decode(QuestionImg, 0);
														// BitmapFactory.decodeByteArray returns null for
														// bytes it cannot decode, in which case the
														// ImageView shows nothing.
														final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
														LayoutInflater inflater1 = (LayoutInflater) SubjectwiseAssessmentExamView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
														View imageLayout = inflater1.inflate(R.layout.activity_image_view_hifi, null);
														ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imgQuestion);imageView.setImageBitmap(decodedImage);
														// Tapping the image opens a full-screen popup of the
														// same bitmap, which closes through IMG_close or a
														// touch outside it.
														myLayout.addView(imageLayout);imageView.setOnClickListener(new View.OnClickListener()
														{
															public void onClick(View v)
															{
																LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
																final View popupView = layoutInflater.inflate(R.layout.question_view, null);
																final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
																ImageView imageView = (ImageView) popupView.findViewById(R.id.imgQuestionView);imageView.setImageBitmap(decodedImage);
																popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);popupWindow.setOutsideTouchable(true);
																ImageView btn = popupView.findViewById(R.id.IMG_close);btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {popupWindow.dismiss();}});

															}
														});
												}
											}
											else {
												// The "N" layout keeps the raw HTML of the question
												// and options in fields and shows it in WebViews
												// instead of the radio group.
												ll_old_question.setVisibility(View.GONE);
												ll_new_interface_question.setVisibility(View.VISIBLE);
												questionContentText = cLive.getString(2);
												optionA = cLive.getString(3);
												optionB = cLive.getString(4);
												optionC = cLive.getString(5);
												optionD = cLive.getString(6);
												correctans = cLive.getString(7);

												try {
													String questionContentTextPlainText = "";
													String optionAPlainText = "";
													String optionBPlainText = "";
													String optionCPlainText = "";
													String optionDPlainText = "";
													// Each HTML string is first turned into plain text
													// with Html.fromHtml. Android N and later use
													// FROM_HTML_MODE_COMPACT; older versions use the
													// single-argument form.
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
														questionContentTextPlainText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
														optionAPlainText = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
														optionBPlainText = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
														optionCPlainText = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
														optionDPlainText = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
													} else {
														questionContentTextPlainText = Html.fromHtml(questionContentText).toString();
														optionAPlainText = Html.fromHtml(optionA).toString();
														optionBPlainText = Html.fromHtml(optionB).toString();
														optionCPlainText = Html.fromHtml(optionC).toString();
														optionDPlainText = Html.fromHtml(optionD).toString();
													}

													// A null base URL with text/html and UTF-8 loads the
													// converted text into each WebView.
													questioncontent.loadDataWithBaseURL(null, questionContentTextPlainText, "text/html", "UTF-8", null);
													tv_option_A.loadDataWithBaseURL(null, optionAPlainText, "text/html", "UTF-8", null);
													tv_option_B.loadDataWithBaseURL(null, optionBPlainText, "text/html", "UTF-8", null);
													tv_option_C.loadDataWithBaseURL(null, optionCPlainText, "text/html", "UTF-8", null);
													tv_option_D.loadDataWithBaseURL(null, optionDPlainText, "text/html", "UTF-8", null);
													// For this layout, only the ll_option highlights set
													// by getstudentAnsweredoption are visible.
													getstudentAnsweredoption(aid, ExamName);
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}

										}
										catch (Exception ex){}
									}
									// The cursor and controller are closed on every branch,
									// including when the cursor had no rows.
									if (cLive != null && !cLive.isClosed())
									{
										cLive.close();
									}
									db.close();
								// Only now does the field move to the picked position; the
								// step-back button appears from the second question on, because it
								// always goes back one place.
								SubjectwiseAssessmentExamView.this.currentSelectedQuote=currentSelectedQuote;
								if(currentSelectedQuote>=1)
								{
									BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
								}
								else
								{
									BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
								}
								// Shows the picked position's label over the total, for example
								// "5/45" for position 4.
								TXT_NO_QUES.setText(QuestionIdNew[currentSelectedQuote]+"/"+QuestionIdNew.length);
								flag=true;
							}
							catch (Exception ex){}
						}
					});
				}
				catch (Exception ex){}
			}
		});

		// eeflag "1" starts a new exam. Any other value continues the exam name saved in eflag,
		// together with the answers already stored under it.
		String eeFlag = getSharedPreferences("eeflag", Context.MODE_PRIVATE).getString("eeflag", "");
		subject_id = getSharedPreferences("flag", Context.MODE_PRIVATE).getString("flag", "");
		c = Calendar.getInstance();sdf = new SimpleDateFormat("dd-MM-yyyy");
		if(eeFlag.equals("1"))
		{
			try
			{
				Cursor cExam = sql.rawQuery("SELECT * FROM Exam_Master", null);
				int recordCount = cExam.getCount();
				cExam.close();

				// An empty Exam_Master gives "STEST 1". Otherwise the name is built from the
				// largest examid plus one, so a largest examid of 7 gives "STEST 8", and a new row
				// is inserted with today's date.
				if(recordCount==0)
				{
					ExamName = "STEST 1";
					sql.execSQL("insert into Exam_Master(ExamName,Examdate) values('"+ExamName+"','"+sdf.format(c.getTime())+"')");
				}
				else
				{
					Cursor cExam1 = sql.rawQuery("SELECT max(examid) FROM Exam_Master", null);
					if (cExam1.moveToFirst())
					{
						ExamName = "STEST "+(cExam1.getInt(0)+1);
						sql.execSQL("insert into Exam_Master(ExamName,Examdate) values('"+ExamName+"','"+sdf.format(c.getTime())+"')");
					}
					cExam1.close();
				}
			}
			catch (Exception ex){}

			try
			{
				// Without a WHERE clause, every row in the question table is stamped with the
				// current exam name.
				sqlStrVal = "update SUBJECTWISEEXAMQUESTIONMASTER set ExamId='"+ExamName+"'";
				sql.execSQL(sqlStrVal);
			}
			catch (Exception ex){}

			try
			{
				// Saving the name lets a later launch without eeflag "1" resume the same exam.
				SharedPreferences.Editor entry=getSharedPreferences("eflag", Context.MODE_PRIVATE).edit();
				entry.putString("eflag", ExamName);
				entry.commit();
			}
			catch (Exception ex){}
		}
		else
		{
			ExamName = getSharedPreferences("eflag", Context.MODE_PRIVATE).getString("eflag", "");

			try
			{
				// A resumed exam restamps every question row with the saved name.
				sqlStrVal = "update SUBJECTWISEEXAMQUESTIONMASTER set ExamId='"+ExamName+"'";
				sql.execSQL(sqlStrVal);
			}
			catch (Exception ex){}
		}

		try
		{
			db = new DBController(SubjectwiseAssessmentExamView.this);db.open();
			// Row ids arrive in display order, and index supplies the 1-based labels. For example,
			// ids 812, 815 and 820 give QuestionId {"812","815","820"} and QuestionIdNew
			// {"1","2","3"}.
			Cursor c = db.GETLiveQuIdSubjectwise(subject_id);
			int index=1;
			if (c.moveToFirst())
			{
				do
				{
					ArQuestionId.add(String.valueOf(c.getInt(0)));
					ArQuestionIdNew.add(String.valueOf(index));
					index++;
				}
				while (c.moveToNext());
			}
			if (c != null && !c.isClosed())
			{
				c.close();
			}
			QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
			QuestionIdNew = ArQuestionIdNew.toArray(new String[ArQuestionIdNew.size()]);
			db.close();
			// On a fresh start currentSelectedQuote is 0, so the step-back button is hidden.
			if(currentSelectedQuote>=1)
			{
				BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
			}
			else
			{
				BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
			}
			// The first question uses activity_textview_new and TXT_NEET_QUESTION; later changes
			// use activity_textview.
			myLayout.removeAllViews();
			String sqlStr="";
			String qus="";
			LayoutInflater inflater = getLayoutInflater();
			View view1 = inflater.inflate(R.layout.activity_textview_new, myLayout, false);
			TextView myTextView = (TextView)view1.findViewById(R.id.TXT_NEET_QUESTION);
			myLayout.addView(view1);
			db = new DBController(SubjectwiseAssessmentExamView.this);db.open();
			// If no ids were loaded, QuestionId[0] throws and the catch below skips the rest. No
			// question is shown and flag stays false, so radio changes are ignored.
			Cursor cLive=db.GETLiveQuestionsSubjectWise(Integer.parseInt(QuestionId[currentSelectedQuote]));
			if (cLive.moveToFirst())
			{
				try
				{
					int aid=cLive.getInt(0);
					interfaceType=cLive.getString(8);
					if (!interfaceType.equals("N")) {
						ll_old_question.setVisibility(View.VISIBLE);
						ll_new_interface_question.setVisibility(View.GONE);
						qus = cLive.getString(2);
						myTextView.setText(qus);
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							myTextView.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
							RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
							RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
							RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
							RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
						}
						myTextView.setTextSize(18);

						qus = cLive.getString(3);
						RBOPTION_A.setText(" " + qus);
						RBOPTION_A.setTextSize(18);

						qus = cLive.getString(4);
						RBOPTION_B.setText(" " + qus);
						RBOPTION_B.setTextSize(18);

						qus = cLive.getString(5);
						RBOPTION_C.setText(" " + qus);
						RBOPTION_C.setTextSize(18);

						qus = cLive.getString(6);
						RBOPTION_D.setText(" " + qus);
						RBOPTION_D.setTextSize(18);

						correctans = cLive.getString(7);

						// Restores the highlight if this exam already holds an answer for the
						// first question.
						getstudentAnsweredoption(aid, ExamName);

						try {
							String TitleQry = "SELECT subject_name FROM subject_master where subject_id=" + cLive.getInt(1);
							Cursor cTitle = sql.rawQuery(TitleQry, null);
							if (cTitle.moveToFirst()) {
								TXT_MAIN_TITLE.setText(cTitle.getString(0));
							}
							cTitle.close();
						} catch (Exception ex) {
						}

						sqlStr = "select QuestionImg from SUBJECTWISEEXAMQUESTIONMASTER where id=" + aid;
						Cursor cImage = sql.rawQuery(sqlStr, null);
						String QuestionImg = "";
						if (cImage.moveToFirst()) {
							QuestionImg = cImage.getString(0);
						}
						cImage.close();
						// Same image rule as elsewhere: a string longer than 50 characters is
						// decoded as Base64 and shown in place of the text.
						if (QuestionImg.length() > 50) {
							myLayout.removeAllViews();
							imageBytes = Base64.decode(QuestionImg, 0);
							final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
							LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View v = inflater1.inflate(R.layout.activity_image_view_hifi, null);
							ImageView imageView = (ImageView) v.findViewById(R.id.imgQuestion);
							imageView.setImageBitmap(decodedImage);
							myLayout.addView(v);
							imageView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
									final View popupView = layoutInflater.inflate(R.layout.question_view, null);
									final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
									ImageView imageView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
									imageView.setImageBitmap(decodedImage);
									popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
									popupWindow.setOutsideTouchable(true);
									ImageView btn = popupView.findViewById(R.id.IMG_close);
									btn.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											popupWindow.dismiss();
										}
									});

								}
							});
						}
					}
					else {
						ll_old_question.setVisibility(View.GONE);
						ll_new_interface_question.setVisibility(View.VISIBLE);
						questionContentText = cLive.getString(2);
						optionA = cLive.getString(3);
						optionB = cLive.getString(4);
						optionC = cLive.getString(5);
						optionD = cLive.getString(6);
						correctans = cLive.getString(7);

						try {
							String questionContentTextPlainText = "";
							String optionAPlainText = "";
							String optionBPlainText = "";
							String optionCPlainText = "";
							String optionDPlainText = "";

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								questionContentTextPlainText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
								optionAPlainText = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
								optionBPlainText = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
								optionCPlainText = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
								optionDPlainText = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
							} else {
								questionContentTextPlainText = Html.fromHtml(questionContentText).toString();
								optionAPlainText = Html.fromHtml(optionA).toString();
								optionBPlainText = Html.fromHtml(optionB).toString();
								optionCPlainText = Html.fromHtml(optionC).toString();
								optionDPlainText = Html.fromHtml(optionD).toString();
							}

							questioncontent.loadDataWithBaseURL(null, questionContentTextPlainText, "text/html", "UTF-8", null);
							tv_option_A.loadDataWithBaseURL(null, optionAPlainText, "text/html", "UTF-8", null);
							tv_option_B.loadDataWithBaseURL(null, optionBPlainText, "text/html", "UTF-8", null);
							tv_option_C.loadDataWithBaseURL(null, optionCPlainText, "text/html", "UTF-8", null);
							tv_option_D.loadDataWithBaseURL(null, optionDPlainText, "text/html", "UTF-8", null);
							// Restores the highlight for the WebView layout after its content is
							// loaded.
							getstudentAnsweredoption(aid, ExamName);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}
				catch (Exception ex){}
			}
			if (cLive != null && !cLive.isClosed())
			{
				cLive.close();
			}
			db.close();
			// The label is computed as index + 1, for example "1/45". The grid path reads the same
			// value from QuestionIdNew.
			TXT_NO_QUES.setText(currentSelectedQuote+1+"/"+QuestionId.length);
			// From here on, radio checks made by the student are recorded.
			flag=true;
		}
		catch (Exception ex){}

		// Only a real button id (greater than 0) with flag raised records an answer, taken from
		// the checked button's tag. clearCheck reports -1, which is ignored.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				RadioButton radioCheckedButton = group.findViewById(checkedId);
				if (checkedId > 0 && flag)
				{
					String answer = radioCheckedButton.getTag().toString();
					try
					{
						StudentSelectedAnswer = answer;
					}
					catch (Exception ex){}
				}
			}
		});

		// A tap on a radio button sets the letter directly and highlights its row, independently
		// of the checked-change listener above.
		RBOPTION_A.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "A";
					ChangeRadioSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});

		RBOPTION_B.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "B";
					ChangeRadioSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});

		RBOPTION_C.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "C";
					ChangeRadioSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});

		RBOPTION_D.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "D";
					ChangeRadioSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});

		//without image optionA
		ll_optionA.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "A";
					ChangeSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});
		// A touch on a WebView does not reach the surrounding layout's click listener, so the
		// selection is repeated here whenever OptionTap recognises a tap.
		tv_option_A.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent ev)
			{
				try
				{
					if (optionTap.isTap(v, ev)) {
						StudentSelectedAnswer = "A";
						ChangeSelectOptionColor(StudentSelectedAnswer);
					}
				}
				catch (Exception ex){}
				// Returning false leaves the event to the WebView, so scrolling still works. Only
				// a completed tap selects this option.
				return false;
			}
		});

		//without image optionB
		ll_optionB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				StudentSelectedAnswer = "B";
				ChangeSelectOptionColor(StudentSelectedAnswer);
			}
		});
		// Same tap handling as option A, selecting B.
		tv_option_B.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent ev)
			{
				try
				{
					if (optionTap.isTap(v, ev)) {
						StudentSelectedAnswer = "B";
						ChangeSelectOptionColor(StudentSelectedAnswer);
					}
				}
				catch (Exception ex){}
				return false;
			}
		});

		//without image optionC
		ll_optionC.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "C";
					ChangeSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});
		// Same tap handling, selecting C.
		tv_option_C.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent ev)
			{
				try
				{
					if (optionTap.isTap(v, ev)) {
						StudentSelectedAnswer = "C";
						ChangeSelectOptionColor(StudentSelectedAnswer);
					}
				}
				catch (Exception ex){}
				return false;
			}
		});

		//without image optionD
		ll_optionD.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					StudentSelectedAnswer = "D";
					ChangeSelectOptionColor(StudentSelectedAnswer);
				}
				catch (Exception ex){}
			}
		});
		// Same tap handling, selecting D.
		tv_option_D.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent ev)
			{
				try
				{
					if (optionTap.isTap(v, ev)) {
						StudentSelectedAnswer = "D";
						ChangeSelectOptionColor(StudentSelectedAnswer);
					}
				}
				catch (Exception ex){}
				return false;
			}
		});

		// Next saves the pending choice, then either opens the summary (when the label reads DONE)
		// or moves forward one question.
		BTN_NEXT_QUESTION.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Highlights are cleared before saving; InsertStudentAnswer then re-highlights the
				// saved choice, which stays visible if the summary opens.
				ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow); ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
				rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow); rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

				if(!StudentSelectedAnswer.equals("0"))
				{
					InsertStudentAnswer(StudentSelectedAnswer);
				}

				// On the last question the summary popup opens instead of a move, and it offers
				// the same Continue and Quit handling as the home button.
				if(BTN_NEXT_QUESTION.getText().equals("DONE"))
				{
					try
					{
						LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
						View popupView = layoutInflater.inflate(R.layout.activity_result_layout, null);
						final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

						TextView txtTotalQuestions = (TextView)popupView.findViewById(R.id.txtTotalQuestions);
						txtTotalQuestions.setText(String.valueOf(QuestionId.length));

						int resultCount=0;
						try
						{
							String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"'";
							Cursor cResult = sql.rawQuery(qrstr, null);
							if (cResult.moveToFirst())
							{
								try
								{
									resultCount = cResult.getInt(0);
								}
								catch (Exception ex){}
							}
							try
							{
								cResult.close();
							}
							catch (Exception ex){}
						}
						catch (Exception ex){}
						// Unanswered count again: total questions minus result rows stored for
						// this exam.
						int Marks = QuestionId.length-resultCount;

						TextView txtTotalAnswered = (TextView)popupView.findViewById(R.id.txtTotalAnswered);txtTotalAnswered.setText(String.valueOf(resultCount));
						TextView txtTotalUnAnswered = (TextView)popupView.findViewById(R.id.txtTotalUnAnswered);txtTotalUnAnswered.setText(String.valueOf(Marks));

						Button btnContinue = (Button) popupView.findViewById(R.id.btnContinue);
						Button btnQuit = (Button) popupView.findViewById(R.id.btnQuit);

						popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
						popupWindow.setFocusable(true);
						btnContinue.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								popupWindow.dismiss();
							}
						});

						btnQuit.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								try
								{
									// The timer stops before uploading, so its finish handler
									// cannot upload a second time.
									stopCountdown();
								}
								catch (Exception ex){}
								try
								{
									if(isConnected())
									{
										UploadAnswerToServer();
									}
									else
									{
										Toast.makeText(getApplicationContext(), "Please Enable Internet Connection!!", Toast.LENGTH_SHORT).show();
									}
								}
								catch (Exception ex){}
								popupWindow.dismiss();
							}
						});
					}
					catch (Exception ex){}
				}
				else
				{
					try
					{
						// flag is lowered so clearing the radio group records nothing.
						flag=false;
						rg.clearCheck();
					}
					catch (Exception ex){}
					try
					{
						// The index matches the length only once it has run past the last
						// question; the normal path loads the next question.
						if(currentSelectedQuote==QuestionId.length)
						{
							BTN_NEXT_QUESTION.setText("DONE");
						}
						else
						{
							String sqlStr="";
							String qus="";
							myLayout.removeAllViews();

							LayoutInflater inflater = getLayoutInflater();
							View view1 = inflater.inflate(R.layout.activity_textview, myLayout, false);
							TextView myTextView = (TextView)view1.findViewById(R.id.txtQuestion);
							myLayout.addView(view1);
							db = new DBController(SubjectwiseAssessmentExamView.this);db.open();
							// Loads the row at the next index. If that index is out of range, the
							// access throws, the catch skips the increment, and the label check
							// below still runs.
							Cursor cLive=db.GETLiveQuestionsSubjectWise(Integer.parseInt(QuestionId[currentSelectedQuote+1]));
							if (cLive.moveToFirst())
							{
								try
								{
									// The previous choice was already saved above, so the pending
									// answer starts empty for the new question.
									StudentSelectedAnswer="0";

									int aid=cLive.getInt(0);
									interfaceType = cLive.getString(8);
									if (!interfaceType.equals("N")) {
										ll_old_question.setVisibility(View.VISIBLE);
										ll_new_interface_question.setVisibility(View.GONE);
										qus = cLive.getString(2);
										myTextView.setText(qus);
										if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
											myTextView.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
										}
										myTextView.setTextSize(18);

										qus = cLive.getString(3);
										RBOPTION_A.setText(" " + qus);
										RBOPTION_A.setTextSize(18);

										qus = cLive.getString(4);
										RBOPTION_B.setText(" " + qus);
										RBOPTION_B.setTextSize(18);

										qus = cLive.getString(5);
										RBOPTION_C.setText(" " + qus);
										RBOPTION_C.setTextSize(18);

										qus = cLive.getString(6);
										RBOPTION_D.setText(" " + qus);
										RBOPTION_D.setTextSize(18);

										correctans = cLive.getString(7);

										// Shows any answer already stored for this question under
										// the current exam.
										getstudentAnsweredoption(aid, ExamName);

										try {
											String TitleQry = "SELECT subject_name FROM subject_master where subject_id=" + cLive.getInt(1);
											Cursor cTitle = sql.rawQuery(TitleQry, null);
											if (cTitle.moveToFirst()) {
												TXT_MAIN_TITLE.setText(cTitle.getString(0));
											}
											cTitle.close();
										} catch (Exception ex) {
										}

										sqlStr = "select QuestionImg from SUBJECTWISEEXAMQUESTIONMASTER where id=" + aid;
										Cursor cImage = sql.rawQuery(sqlStr, null);
										String QuestionImg = "";
										if (cImage.moveToFirst()) {
											QuestionImg = cImage.getString(0);
										}
										cImage.close();
										if (QuestionImg.length() > 50) {
											myLayout.removeAllViews();
											imageBytes = Base64.decode(QuestionImg, 0);
											final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
											LayoutInflater inflater1 = (LayoutInflater) SubjectwiseAssessmentExamView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View imageLayout = inflater1.inflate(R.layout.activity_image_view_hifi, null);
											ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imgQuestion);
											imageView.setImageBitmap(decodedImage);
											myLayout.addView(imageLayout);
											imageView.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
													LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
													final View popupView = layoutInflater.inflate(R.layout.question_view, null);
													final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
													ImageView imageView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
													imageView.setImageBitmap(decodedImage);
													popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
													popupWindow.setOutsideTouchable(true);
													ImageView btn = popupView.findViewById(R.id.IMG_close);
													btn.setOnClickListener(new View.OnClickListener() {
														public void onClick(View v) {
															popupWindow.dismiss();
														}
													});

												}
											});
										}
									}
									else {
										ll_old_question.setVisibility(View.GONE);
										ll_new_interface_question.setVisibility(View.VISIBLE);
										questionContentText = cLive.getString(2);
										optionA = cLive.getString(3);
										optionB = cLive.getString(4);
										optionC = cLive.getString(5);
										optionD = cLive.getString(6);
										correctans = cLive.getString(7);
										try {
											String questionContentTextPlainText = "";
											String optionAPlainText = "";
											String optionBPlainText = "";
											String optionCPlainText = "";
											String optionDPlainText = "";

											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
												questionContentTextPlainText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
												optionAPlainText = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
												optionBPlainText = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
												optionCPlainText = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
												optionDPlainText = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
											} else {
												questionContentTextPlainText = Html.fromHtml(questionContentText).toString();
												optionAPlainText = Html.fromHtml(optionA).toString();
												optionBPlainText = Html.fromHtml(optionB).toString();
												optionCPlainText = Html.fromHtml(optionC).toString();
												optionDPlainText = Html.fromHtml(optionD).toString();
											}

											questioncontent.loadDataWithBaseURL(null, questionContentTextPlainText, "text/html", "UTF-8", null);
											tv_option_A.loadDataWithBaseURL(null, optionAPlainText, "text/html", "UTF-8", null);
											tv_option_B.loadDataWithBaseURL(null, optionBPlainText, "text/html", "UTF-8", null);
											tv_option_C.loadDataWithBaseURL(null, optionCPlainText, "text/html", "UTF-8", null);
											tv_option_D.loadDataWithBaseURL(null, optionDPlainText, "text/html", "UTF-8", null);
											getstudentAnsweredoption(aid, ExamName);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}
								catch (Exception ex){}
							}
							if (cLive != null && !cLive.isClosed())
							{
								cLive.close();
							}
							db.close();
							// The index advances only after the new question has rendered, so the
							// save above used the old index.
							currentSelectedQuote++;
							TXT_NO_QUES.setText(currentSelectedQuote+1+"/"+QuestionId.length);
						}
					}
					catch (Exception ex){}
					// With 45 questions, reaching index 44 sets DONE; the next press then opens
					// the summary.
					if(currentSelectedQuote+1==QuestionId.length)
					{
						BTN_NEXT_QUESTION.setText("DONE");
					}
					else
					{
						BTN_NEXT_QUESTION.setText("NEXT");
					}
					if(currentSelectedQuote>=1)
					{
						BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
					}
					else
					{
						BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
					}
					// Re-enables answer recording once the new question is in place.
					flag=true;
				}
			}
		});

		// Despite its label, this button steps back one question, saving any pending choice first.
		BTN_VIEW_SOLUTION.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					if(!StudentSelectedAnswer.equals("0"))
					{
						InsertStudentAnswer(StudentSelectedAnswer);
					}

					ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow); ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
					rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow); rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
					try
					{
						flag=false;
						rg.clearCheck();
					}
					catch (Exception ex){}
					// The index equals the length only past the end; otherwise the previous
					// question loads.
					if(currentSelectedQuote==QuestionId.length)
					{
						BTN_NEXT_QUESTION.setText("DONE");
					}
					else
					{
						String sqlStr="";
						String qus="";
						// After stepping back there is always a later question, so the label
						// returns to NEXT.
						BTN_NEXT_QUESTION.setText("NEXT");

						myLayout.removeAllViews();

						LayoutInflater inflater = getLayoutInflater();
						View view1 = inflater.inflate(R.layout.activity_textview, myLayout, false);
						TextView myTextView = (TextView)view1.findViewById(R.id.txtQuestion);
						myLayout.addView(view1);
						db = new DBController(SubjectwiseAssessmentExamView.this);db.open();
						// The button is visible only when the index is at least 1, so index-1 is
						// at least 0. Were it 0, the access would throw and the catch would skip
						// the move.
						Cursor cLive=db.GETLiveQuestionsSubjectWise(Integer.parseInt(QuestionId[currentSelectedQuote-1]));
						if (cLive.moveToFirst())
						{
							try
							{
								int aid=cLive.getInt(0);
								interfaceType = cLive.getString(8);
								if (!interfaceType.equals("N")) {
									ll_old_question.setVisibility(View.VISIBLE);
									ll_new_interface_question.setVisibility(View.GONE);
									qus = cLive.getString(2);
									myTextView.setText(qus);
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
										myTextView.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
										RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
										RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
										RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
										RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									}
									myTextView.setTextSize(18);

									qus = cLive.getString(3);
									RBOPTION_A.setText(" " + qus);
									RBOPTION_A.setTextSize(18);

									qus = cLive.getString(4);
									RBOPTION_B.setText(" " + qus);
									RBOPTION_B.setTextSize(18);

									qus = cLive.getString(5);
									RBOPTION_C.setText(" " + qus);
									RBOPTION_C.setTextSize(18);

									qus = cLive.getString(6);
									RBOPTION_D.setText(" " + qus);
									RBOPTION_D.setTextSize(18);

									correctans = cLive.getString(7);

									// Highlights the answer already stored for the earlier
									// question.
									getstudentAnsweredoption(aid, ExamName);

									try {
										String TitleQry = "SELECT subject_name FROM subject_master where subject_id=" + cLive.getInt(1);
										Cursor cTitle = sql.rawQuery(TitleQry, null);
										if (cTitle.moveToFirst()) {
											TXT_MAIN_TITLE.setText(cTitle.getString(0));
										}
										cTitle.close();
									} catch (Exception ex) {
									}

									sqlStr = "select QuestionImg from SUBJECTWISEEXAMQUESTIONMASTER where id=" + aid;
									Cursor cImage = sql.rawQuery(sqlStr, null);
									String QuestionImg = "";
									if (cImage.moveToFirst()) {
										QuestionImg = cImage.getString(0);
									}
									cImage.close();
									if (QuestionImg.length() > 50) {
										myLayout.removeAllViews();
										imageBytes = Base64.decode(QuestionImg, 0);
										final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
										LayoutInflater inflater1 = (LayoutInflater) SubjectwiseAssessmentExamView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View imageLayout = inflater1.inflate(R.layout.activity_image_view_hifi, null);
										ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imgQuestion);
										imageView.setImageBitmap(decodedImage);
										myLayout.addView(imageLayout);
										imageView.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
												final View popupView = layoutInflater.inflate(R.layout.question_view, null);
												final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
												ImageView imageView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
												imageView.setImageBitmap(decodedImage);
												popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
												popupWindow.setOutsideTouchable(true);
												ImageView btn = popupView.findViewById(R.id.IMG_close);
												btn.setOnClickListener(new View.OnClickListener() {
													public void onClick(View v) {
														popupWindow.dismiss();
													}
												});

											}
										});
									}
								}
								else {
									ll_old_question.setVisibility(View.GONE);
									ll_new_interface_question.setVisibility(View.VISIBLE);
									questionContentText = cLive.getString(2);
									optionA = cLive.getString(3);
									optionB = cLive.getString(4);
									optionC = cLive.getString(5);
									optionD = cLive.getString(6);
									correctans = cLive.getString(7);
									try {
										String questionContentTextPlainText = "";
										String optionAPlainText = "";
										String optionBPlainText = "";
										String optionCPlainText = "";
										String optionDPlainText = "";

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											questionContentTextPlainText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
											optionAPlainText = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
											optionBPlainText = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
											optionCPlainText = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
											optionDPlainText = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
										} else {
											questionContentTextPlainText = Html.fromHtml(questionContentText).toString();
											optionAPlainText = Html.fromHtml(optionA).toString();
											optionBPlainText = Html.fromHtml(optionB).toString();
											optionCPlainText = Html.fromHtml(optionC).toString();
											optionDPlainText = Html.fromHtml(optionD).toString();
										}

										questioncontent.loadDataWithBaseURL(null, questionContentTextPlainText, "text/html", "UTF-8", null);
										tv_option_A.loadDataWithBaseURL(null, optionAPlainText, "text/html", "UTF-8", null);
										tv_option_B.loadDataWithBaseURL(null, optionBPlainText, "text/html", "UTF-8", null);
										tv_option_C.loadDataWithBaseURL(null, optionCPlainText, "text/html", "UTF-8", null);
										tv_option_D.loadDataWithBaseURL(null, optionDPlainText, "text/html", "UTF-8", null);
										getstudentAnsweredoption(aid, ExamName);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
							catch (Exception ex){}
						}
						if (cLive != null && !cLive.isClosed())
						{
							cLive.close();
						}
						db.close();

						// The label is written before the decrement. For example, from index 5 it
						// loads index 4 and shows "5/45", which is the new index plus one.
						TXT_NO_QUES.setText(currentSelectedQuote+"/"+QuestionId.length);
						currentSelectedQuote--;
					}
				}
				catch (Exception ex){}
				// Hides the button again after stepping back to the first question.
				if(currentSelectedQuote>=1)
				{
					BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
				}
				else
				{
					BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
				}
				flag=true;
			}
		});

	}

	/**
	 * Returns false when there is no active network (getActiveNetworkInfo gives null) or the
	 * network is not connected.
	 */
	public boolean isConnected()
	{
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Clears all four radio-row highlights, then marks the chosen letter. Any value other than "A"
	 * to "D" leaves all four plain.
	 */
	public void ChangeRadioSelectOptionColor(String sta)
	{
		rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow); rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
		if(sta.equals("A"))
		{
			rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
		else if(sta.equals("B"))
		{
			rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
		else if(sta.equals("C"))
		{
			rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
		else if(sta.equals("D"))
		{
			rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
	}

	/**
	 * Reads the first stored answer for this question row and exam, highlights it in both layouts,
	 * and resets the pending answer to "0". Merely viewing a question therefore never re-saves its
	 * stored answer; only a fresh tap does.
	 */
	public void getstudentAnsweredoption(int aid, String examId)
	{
		try
		{
			String studentAnswer="";
			try
			{
				// No matching row leaves studentAnswer empty, so every option shows plain.
				String qryStr = "SELECT StudentAns FROM SUBJECTWISEEXAMRESULTMASTER where aid="+aid+" and ExamId='"+examId+"'";
				Cursor cTitle = sql.rawQuery(qryStr, null);
				if (cTitle.moveToFirst())
				{
					try
					{
						studentAnswer = cTitle.getString(0);
					}
					catch (Exception ex){}
				}
				cTitle.close();
			}
			catch (Exception ex){}

			ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow); ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
			rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow); rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

			if(studentAnswer.equals("A"))
			{
				ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			else if(studentAnswer.equals("B"))
			{
				ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			else if(studentAnswer.equals("C"))
			{
				ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			else if(studentAnswer.equals("D"))
			{
				ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			StudentSelectedAnswer="0";
		}
		catch (Exception ex){}
	}

	/**
	 * Same as the radio version, but for the WebView-layout option rows.
	 */
	public void ChangeSelectOptionColor(String sta)
	{
		ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow); ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
		if(sta.equals("A"))
		{
			ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
		else if(sta.equals("B"))
		{
			ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
		else if(sta.equals("C"))
		{
			ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
		else if(sta.equals("D"))
		{
			ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
		}
	}

	/**
	 * Highlights the chosen option in both layouts, reads the current question's ids and correct
	 * answer, and inserts a result row whose status is "1" for a match and "0" otherwise. For
	 * example, correct "C" with choice "C" gives "1", and choice "B" gives "0".
	 */
	public void InsertStudentAnswer(String sta)
	{
		try
		{
			if(sta.equals("A"))
			{
				ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			else if(sta.equals("B"))
			{
				ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			else if(sta.equals("C"))
			{
				ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			else if(sta.equals("D"))
			{
				ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
				rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
			}
			try
			{
				int sid=0,aid=0,qid=0,Cid=0;
				try
				{
					// Uses the index of the question still on screen, which is why every caller
					// saves before moving currentSelectedQuote.
					sqlStrVal = "SELECT subject_id,id,Category_Id,SubCategory_Id,qid,CorrectAnswer FROM SUBJECTWISEEXAMQUESTIONMASTER where id="+Integer.parseInt(QuestionId[currentSelectedQuote]);
					Cursor cursor = sql.rawQuery(sqlStrVal, null);
					if (cursor.moveToFirst())
					{
						try
						{
							// If no row matches, the ids stay 0 and correctans keeps the value set
							// when the question rendered.
							sid = cursor.getInt(0);
							aid = cursor.getInt(1);
							Cid = cursor.getInt(2);
							// Also overwrites the Sub_Category_id field, which is passed into the
							// insert below.
							Sub_Category_id = cursor.getInt(3);
							qid = cursor.getInt(4);
							correctans = cursor.getString(5);
						}
						catch (Exception ex){}
					}
					try
					{
						cursor.close();
					}
					catch (Exception ex){}
				}
				catch (Exception ex){}

				// An exact, case-sensitive string comparison between the chosen letter and the
				// stored correct answer.
				if(sta.equals(correctans))
				{
					DBController db = new DBController(SubjectwiseAssessmentExamView.this);
					db.open();
					db.insertResultRecordSubjectWise(sid,aid,correctans,sta,ExamName,"1",Cid,Sub_Category_id,qid);
					db.close();
				}
				else
				{
					DBController db = new DBController(SubjectwiseAssessmentExamView.this);
					db.open();
					db.insertResultRecordSubjectWise(sid,aid,correctans,sta,ExamName,"0",Cid,Sub_Category_id,qid);
					db.close();
				}
			}
			catch (Exception ex){}
			// Nothing is left pending after saving, so the next navigation does not save this
			// choice again.
			StudentSelectedAnswer="0";
		}
		catch (Exception ex){}
	}

	// to stop timer
	private void stopCountdown()
	{
		// Cancels and clears the shared timer; calling it again with nothing running does nothing.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void startTimer(int timeMillis)
	{
			// Cancels any timer left from an earlier instance, because the field is static.
			stopCountdown();
			countDownTimer = new CountDownTimer(timeMillis, 1000) {
				public void onTick(long millisUntilFinished)
				{
					// Splits the remaining milliseconds into hours, minutes and seconds. For
					// example, 2,700,000 ms gives "00:45:00", and 125,000 ms gives 0 h, 2 min and
					// 125-120 = 5 s, shown as "00:02:05".
					String hms = String.format("%02d:%02d:%02d",
							TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
							TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
					TXT_TIMER.setText("Time Left: " + hms);
				}
				public void onFinish()
				{
					TXT_TIMER.setText("TIME'S UP!!");
					// The field is cleared first, so the stopCountdown call that follows finds
					// nothing to cancel.
					countDownTimer = null;
					try
					{
						stopCountdown();
					}
					catch (Exception ex){}

					try
					{
						// The upload does its own connectivity checks and shows a toast when
						// offline; in that case the student stays on the finished test.
						UploadAnswerToServer();
					}
					catch (Exception ex){}
				}
			}.start();
	}

	@Override
	public void onPause() {
		super.onPause();

	}


	@Override
	protected void onDestroy() {
		// Cancelling here stops onFinish from uploading after the activity has gone.
		stopCountdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and home return false without calling super.onKeyDown, so the activity's default
		// handling of these keys is skipped; other keys go to super.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
				return false;
			case KeyEvent.KEYCODE_BACK:
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds one result model per question row flagged 1, posts them all in one call, and on
	 * acceptance marks those rows 2, rebuilds the per-subcategory history and opens the score
	 * menu.
	 */
	public void UploadAnswerToServer() {
		try {
			// The list is rebuilt on each call. sentQids records exactly which rows were included,
			// so only those rows are marked afterwards.
			studentAllResultModelArrayList = new ArrayList<>();
			final ArrayList<Integer> sentQids = new ArrayList<>();
			checkConnectivity ch = new checkConnectivity();
			boolean isOnline = ch.check(getApplicationContext());
			if (isOnline) {
				// Category_Id from each flagged row is sent as Exams_Id.
				sqlStrVal = "select Qid,Category_Id from SUBJECTWISEEXAMQUESTIONMASTER where flag=1";
				Cursor c = sql.rawQuery(sqlStrVal, null);
				if (c.moveToFirst()) {
					do {
						int qId = c.getInt(0);
						int subjectId = c.getInt(1);
						String studentAns = "";
						String correctAns = "";
						int answerStatus = 0;
						int marks = 0;

						try {
							// A question with no stored answer keeps empty answer strings and
							// status 0, so it is sent with 0 marks.
							sqlStrVal = "select StudentAns,AnswerStatus,CorrectAns from SUBJECTWISEEXAMRESULTMASTER where ExamId='" + ExamName + "' and Qid=" + qId;
							Cursor c1 = sql.rawQuery(sqlStrVal, null);
							if (c1.moveToFirst()) {
								try {
									studentAns = c1.getString(0);
									answerStatus = c1.getInt(1);
									correctAns = c1.getString(2);
								} catch (Exception ex) {
								}
							}
							try {
								c1.close();
							} catch (Exception ex) {
							}
						} catch (Exception ex) {
						}

						// Each correct answer earns 4 marks and anything else earns 0; every row
						// declares Question_Marks as 4.
						if (answerStatus == 1)
							marks = 4;

						studentAllResultModel = new StudentAllResultModel();
						studentAllResultModel.setExams_Id(String.valueOf(subjectId));
						studentAllResultModel.setStudentId(Student_Id);
						studentAllResultModel.setQuestion_Id(String.valueOf(qId));
						studentAllResultModel.setCorrect_Ans(correctAns);
						studentAllResultModel.setStudent_Ans(studentAns);
						studentAllResultModel.setMarks(String.valueOf(marks));
						studentAllResultModel.setQuestion_Marks("4");
						studentAllResultModel.setResult_Type("3");
						// The date is the instant captured in onCreate, formatted dd-MM-yyyy.
						studentAllResultModel.setAssignementDate(sdf.format(this.c.getTime()));
						studentAllResultModel.setExam_Mobile_Id(ExamName);
						studentAllResultModel.setShool_db_name(SchoolCode);

						studentAllResultModelArrayList.add(studentAllResultModel);

						// This method picks up only rows with flag=1. Each is set to 2 only after
						// the server accepts the upload, so a later call does not include it again.
						sentQids.add(qId);

					} while (c.moveToNext());
				}

				c.close();

				// A second check through ConnectivityManager, after the checkConnectivity result
				// above.
				if (isConnected()) {

					ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
					// The whole list goes in one request. When no rows are flagged 1, the list is
					// empty but is still posted.
					Call<ResponseBody> call = apiService.NeetSelfTestStudentResult(studentAllResultModelArrayList);
					// The dialog cannot be cancelled; each exit path of the callback dismisses it.
					final ProgressDialog pd = new ProgressDialog(SubjectwiseAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
					pd.setCancelable(false);
					pd.setMessage("Please wait...");
					pd.show();

					// enqueue runs the request off the main thread, and Retrofit on Android
					// delivers these callbacks on the main thread, so the database and view work
					// below runs there.
					call.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

							try {
								// A non-2xx reply leaves every row flagged 1, so a later call
								// sends the same rows again.
								if (!response.isSuccessful()) {
									pd.dismiss();
									Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
									return;
								} else {
									// Reading the body consumes it. Only a body exactly equal to
									// "1" counts as accepted; any other text, including added
									// whitespace, counts as rejected.
									if (!response.body().string().equals("1")) {
										pd.dismiss();
										Toast.makeText(getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
										return;
									}
								}
							} catch (Exception ex) {
								pd.dismiss();
								ex.printStackTrace();
								return;
							}

							for (int sentQid : sentQids) {
								try {
									// Rows are marked 2 one at a time; a failed update leaves that
									// row flagged 1 for the next upload.
									sqlStrVal = "update SUBJECTWISEEXAMQUESTIONMASTER set flag=2 where Qid=" + sentQid;
									sql.execSQL(sqlStrVal);
								} catch (Exception ex) {
								}
							}

							try {
								// One history row is built per distinct subject, category and
								// subcategory group defined in Subject_Master for the current
								// subject.
								String sqlStr = "select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master where subject_id=" + subject_id + " group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion";
								Cursor c = sql.rawQuery(sqlStr, null);
								if (c.moveToFirst()) {
									do {
										long question = 0;
										try {
											DBController db = new DBController(SubjectwiseAssessmentExamView.this);
											db.open();
											// The question total for the group comes from
											// DBController. A failure leaves it at 0.
											question = db.recordCountSubSubjectWise(c.getInt(0), c.getInt(1), c.getInt(2));
											db.close();
										} catch (Exception ex) {
										}

										long correct = 0;
										try {
											// Grouping by SubCateId returns no row when nothing
											// matches, so the count stays 0 rather than reading an
											// empty result.
											String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=1 and SubjectId=" + c.getInt(0) + " and CateId=" + c.getInt(1) + " and SubCateId=" + c.getInt(2) + " group by SubCateId";
											Cursor cResult = sql.rawQuery(qrstr, null);
											if (cResult.moveToFirst()) {
												correct = cResult.getLong(0);
											}
											cResult.close();
										} catch (Exception ex) {
										}

										long wrong = 0;
										try {
											String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=0 and SubjectId=" + c.getInt(0) + " and CateId=" + c.getInt(1) + " and SubCateId=" + c.getInt(2) + " group by SubCateId";
											Cursor cResult = sql.rawQuery(qrstr, null);
											if (cResult.moveToFirst()) {
												wrong = cResult.getLong(0);
											}
											cResult.close();
										} catch (Exception ex) {
										}

										// The skipped count is the question count read above less
										// the answered ones: 45 questions with 30 correct and 10
										// wrong give 45-40 = 5 skipped.
										long skip = question - (correct + wrong);

										try {
											// A group already present for this exam is updated in
											// place; otherwise it is inserted. Repeated uploads
											// therefore keep one row per group.
											String sqlStrVal = "select * from Subjectwise_Result_History where Exam_Id='" + ExamName + "' and Subject_Id=" + c.getInt(0) + " and Category_Id=" + c.getInt(1) + " and Sub_Category_Id=" + c.getInt(2) + "";
											Cursor c1 = sql.rawQuery(sqlStrVal, null);
											int recordCount = c1.getCount();
											c1.close();

											if (recordCount == 0) {
												sql.execSQL("insert into Subjectwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('" + ExamName + "'," + c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2) + "," + question + "," + correct + "," + wrong + "," + skip + ",'" + sdf.format(SubjectwiseAssessmentExamView.this.c.getTime()) + "')");
											} else {
												sql.execSQL("update Subjectwise_Result_History set NoOfQuestion=" + question + ",NoOfCorrectQuestion=" + correct + ",NoOfWrongQuestion=" + wrong + ",NoOfSkipQuestion=" + skip + ",ExamDate='" + sdf.format(SubjectwiseAssessmentExamView.this.c.getTime()) + "' where Exam_Id='" + ExamName + "' and Subject_Id=" + c.getInt(0) + " and Category_Id=" + c.getInt(1) + " and Sub_Category_Id=" + c.getInt(2) + "");
											}
										} catch (Exception ex) {
										}

									} while (c.moveToNext());
								}
								c.close();
							} catch (Exception ex) {
							}
							try {
								// The score menu opens only if at least one history row exists for
								// this exam; otherwise the student is asked to resend and stays on
								// the test.
								String Qry = "select * from Subjectwise_Result_History where Exam_Id='" + ExamName + "'";
								Cursor c = sql.rawQuery(Qry, null);
								int recordCount = c.getCount();
								c.close();
								pd.dismiss();
								if (recordCount == 0) {
									Toast.makeText(getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
								} else {
									startActivity(new Intent(getApplicationContext(), SubjectTestScoreMenuActivity.class));
									// finish after starting the score menu keeps the finished test
									// off the back stack.
									finish();
								}
							} catch (Exception ex) {
								pd.dismiss();
								ex.printStackTrace();
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
						}
					});

				} else
					Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends flagged rows one request at a time in the background, shows progress, then rebuilds
	 * the history and opens the score menu. It is an alternative to UploadAnswerToServer.
	 */
	class insertStudentHistory extends AsyncTask<String, String, String>
	{
		ProgressDialog pd;
		private volatile boolean finished = false;
		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
			// Shows the running count of rows sent, published from doInBackground.
			pd.setMessage(values[0] + " Records Updated");

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// An indeterminate, non-cancellable dialog stays up until onPostExecute dismisses it.
			pd = new ProgressDialog(SubjectwiseAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.setMessage("Please wait Synchronizing...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... aurl)
		{
			checkConnectivity ch = new checkConnectivity();
			boolean isOnline = ch.check(getApplicationContext());
			if (isOnline)
			{
				try
				{
					// Reads the same flagged rows and result lookups as UploadAnswerToServer, but
					// on the worker thread.
					sqlStrVal = "select Qid,Category_Id from SUBJECTWISEEXAMQUESTIONMASTER where flag=1";
					Cursor c = sql.rawQuery(sqlStrVal, null);
					if (c.moveToFirst())
					{
						int i=0;
						do
						{
							int qid=c.getInt(0);
							int subjectId=c.getInt(1);
							String studentAns="",correctAns="";
							int answerStatus=0,marks=0;

							try
							{
								sqlStrVal = "select StudentAns,AnswerStatus,CorrectAns from SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and Qid="+qid;
								Cursor c1 = sql.rawQuery(sqlStrVal, null);
								if (c1.moveToFirst())
								{
									try
									{
										studentAns = c1.getString(0);
										answerStatus = c1.getInt(1);
										correctAns = c1.getString(2);
									}
									catch (Exception ex){}
								}
								try
								{
									c1.close();
								}
								catch (Exception ex){}
							}
							catch (Exception ex){}

							// The same marking rule applies: 4 for a correct answer, otherwise 0.
							if(answerStatus==1)
							{
								marks=4;
							}
							try
							{
								URL url = new URL("https://exam-api.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
								URLConnection conn = url.openConnection();
								// A connect timeout of 0 means the connection waits without limit.
								conn.setConnectTimeout(0);
								conn.setDoOutput(true);

								OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
								// Writes the row's fields as form-style key=value pairs joined by
								// &, with fixed Question_Marks 4 and Result_Type 3.
								wr.write("&StudentId=" + Student_Id + "&Exam_Mobile_Id=" + ExamName + "&Exams_Id=" + c.getInt(1) + "&Schoolcode=" + SchoolCode + "&Question_Id=" + c.getInt(0) + "&Correct_Ans=" + correctAns+ "&Student_Ans=" + studentAns + "&Marks=" + marks + "&AssignementDate=" + sdf.format(SubjectwiseAssessmentExamView.this.c.getTime()) + "&Question_Marks=4&Result_Type=3");
								wr.flush();
								// Reading the reply completes the request. Its content is not
								// inspected, so any readable reply leads to the row being marked
								// 2. An exception skips both the marking and the count.
								BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
								StringBuilder sb = new StringBuilder();
								String line;
								while ((line = rd.readLine()) != null)
								{
									sb.append(line);
								}
								rd.close();
								try
								{
									sqlStrVal = "update SUBJECTWISEEXAMQUESTIONMASTER set flag=2 where Qid=" + c.getInt(0);
									sql.execSQL(sqlStrVal);
								}
								catch (Exception ex){}
								// Counts only rows whose request completed and passes the count to
								// onProgressUpdate.
								i = i+1;QidVal = String.valueOf(i);publishProgress(QidVal);
							}
							catch (Exception ex){}
						}
						while (c.moveToNext());
					}
					c.close();
				}
				catch (Exception ex){}
			}
			return QidVal;
		}

		@Override
		protected void onPostExecute(String unused)
		{
			super.onPostExecute(unused);
			try
			{
				// Rebuilds the per-subcategory history on the main thread, in the same way as the
				// upload callback.
				String sqlStr = "select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master where subject_id="+subject_id+" group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion";
				Cursor c = sql.rawQuery(sqlStr, null);
				if (c.moveToFirst())
				{
					do
					{
						long question=0;
						try
						{
							DBController db = new DBController(SubjectwiseAssessmentExamView.this);
							db.open();
							question = db.recordCountSubSubjectWise(c.getInt(0),c.getInt(1),c.getInt(2));
							db.close();
						}
						catch (Exception ex){}

						long correct=0;
						try
						{
							String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and AnswerStatus=1 and SubjectId="+c.getInt(0)+" and CateId="+c.getInt(1)+" and SubCateId="+c.getInt(2)+" group by SubCateId";
							Cursor cResult = sql.rawQuery(qrstr, null);
							if (cResult.moveToFirst())
							{
								correct = cResult.getLong(0);
							}
							cResult.close();
						}
						catch (Exception ex){}

						long wrong=0;
						try
						{
							String qrstr = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and AnswerStatus=0 and SubjectId="+c.getInt(0)+" and CateId="+c.getInt(1)+" and SubCateId="+c.getInt(2)+" group by SubCateId";
							Cursor cResult = sql.rawQuery(qrstr, null);
							if (cResult.moveToFirst())
							{
								wrong = cResult.getLong(0);
							}
							cResult.close();
						}
						catch (Exception ex){}

						// Same count as in UploadAnswerToServer: 45 questions with 30 correct and 10
						// wrong give 5 skipped.
						long skip = question-(correct+wrong);

						try
						{
							String sqlStrVal = "select * from Subjectwise_Result_History where Exam_Id='"+ExamName+"' and Subject_Id="+c.getInt(0)+" and Category_Id="+c.getInt(1)+" and Sub_Category_Id="+c.getInt(2)+"";
							Cursor c1 = sql.rawQuery(sqlStrVal, null);
							int recordCount = c1.getCount();
							c1.close();

							if (recordCount == 0)
							{
								sql.execSQL("insert into Subjectwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('"+ExamName+"',"+c.getInt(0)+","+c.getInt(1)+","+c.getInt(2)+","+question+","+correct+","+wrong+","+skip+",'"+sdf.format(SubjectwiseAssessmentExamView.this.c.getTime())+"')");
							}
							else
							{
								sql.execSQL("update Subjectwise_Result_History set NoOfQuestion="+question+",NoOfCorrectQuestion="+correct+",NoOfWrongQuestion="+wrong+",NoOfSkipQuestion="+skip+",ExamDate='"+sdf.format(SubjectwiseAssessmentExamView.this.c.getTime())+"' where Exam_Id='"+ExamName+"' and Subject_Id="+c.getInt(0)+" and Category_Id="+c.getInt(1)+" and Sub_Category_Id="+c.getInt(2)+"");
							}
						}
						catch (Exception ex){}

					}
					while (c.moveToNext());
				}
				c.close();
				// The dialog is dismissed on both the success path and the exception path of the
				// history rebuild.
				pd.dismiss();
			}
			catch (Exception ex) {pd.dismiss();}
			try
			{
				sqlStrVal = "select * from Subjectwise_Result_History where Exam_Id='" + ExamName + "'";
				Cursor c = sql.rawQuery(sqlStrVal, null);
				int recordCount = c.getCount();
				c.close();

				// With no history row, an alert must be closed before leaving; both branches end
				// by closing this screen and opening the score menu.
				if (recordCount == 0)
				{
					final AlertDialog.Builder builder = new AlertDialog.Builder(SubjectwiseAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setMessage("Do not update the Questions to the Server!!");
					builder.setCancelable(false);
					builder.setPositiveButton("Close", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							finish();
							startActivity(new Intent(getApplicationContext(), SubjectTestScoreMenuActivity.class));
						}
					});
					builder.show();
				}
				else
				{
					finish();
					startActivity(new Intent(getApplicationContext(), SubjectTestScoreMenuActivity.class));
				}
			}
			catch (Exception ex){}
		}
	}
}
