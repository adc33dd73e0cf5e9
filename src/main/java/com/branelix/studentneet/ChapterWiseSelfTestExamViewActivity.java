/*
 * Runs a timed chapter test of four-option questions and stores each graded answer in the local
 * database. On creation it reads the student record and picks a new or saved exam label. It then
 * loads the chapter's question ids into two parallel arrays and shows the first question. The
 * shared index currentSelectedQuote and the boolean flag tie the grid dialog, the next button, the
 * backward button and the radio listener together. A checked option is written as a right or wrong
 * result row only while flag is set. Quitting from the summary popup starts an AsyncTask that
 * posts each pending question's result, rolls the counts into a per-chapter history table and
 * opens the next screen, while a one-hour static countdown can end the test from its own dialog.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * All exam state lives in instance fields so that the anonymous listeners created in onCreate and
 * the inner AsyncTask can read and change it. Every handler that swaps the question on screen
 * repeats the same sequence: fetch the row, fill the four options, restore the earlier answer, set
 * the subject title and switch to an image when one is stored.
 */
public class ChapterWiseSelfTestExamViewActivity extends AppCompatActivity {

	/**
	 * Static, so it is shared by every instance of this activity. onDestroy and onFinish clear it
	 * through stopCountdown, so a closed screen's timer does not keep ticking into its views.
	 */
	private static CountDownTimer countDownTimer;

	/**
	 * Raw handle on the app's database file, used for all direct queries and updates in this
	 * class. The db field instead holds a DBController that each question load opens and closes
	 * around one lookup.
	 */
	SQLiteDatabase sql;
	DBController db;

	/**
	 * The tag of each option button holds the answer value it stands for. Loading code compares
	 * the tag with the stored StudentAns to re-check an earlier choice, and the check listener
	 * compares it with correctans to grade the answer.
	 */
	RadioButton RBOPTION_A, RBOPTION_B, RBOPTION_C, RBOPTION_D;
	RadioGroup rg;

	Button BTN_NEXT_QUESTION, BTN_VIEW_SOLUTION;
	TextView TXT_NO_QUES, TXT_TIMER, TXT_MAIN_TITLE;

	/**
	 * QuestionId holds the database ids of the chapter's questions in cursor order. QuestionIdNew,
	 * declared next, holds the display numbers "1".."n" at the same positions, so one index
	 * addresses both arrays.
	 */
	String correctans, QuestionId[];
	String QuestionIdNew[];
	Calendar calendar;
	SimpleDateFormat sdf;
	String chapter_id = "";
	/**
	 * Static text form of the number of results posted so far. doInBackground passes it to
	 * publishProgress and also returns it.
	 */
	static String QidVal = "";
	final Context context = this;
	/**
	 * Decoded bytes of the latest question image. Each load that finds an image overwrites it.
	 */
	byte[] imageBytes;
	/**
	 * Builders for the two arrays. They are filled once in onCreate and then copied into
	 * QuestionId and QuestionIdNew.
	 */
	ArrayList<String> ArQuestionId = new ArrayList<String>();
	ArrayList<String> ArQuestionIdNew = new ArrayList<String>();
	String Student_Id = "";
	String SchoolCode = "";

	/**
	 * Zero-based index into QuestionId of the question on screen. The grid, next and backward
	 * handlers all move it, and the check listener reads it to find the question being answered.
	 */
	int currentSelectedQuote = 0;
	/**
	 * Held false while a question is being swapped in. This keeps clearCheck and the programmatic
	 * setChecked that restores an earlier answer from reaching the insert in the check listener;
	 * each loader sets it back to true at the end.
	 */
	boolean flag = false;
	/**
	 * Label such as "Chapter TEST 3". It is the key that joins Exam_Master, the ExamId column of
	 * the question and result tables, and the history rows built at the end.
	 */
	String ExamName = "";
	/**
	 * Written by the check listener from the question row's SubCategory_Id column before the
	 * result insert.
	 */
	int Sub_Category_id = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// These window calls sit in a try so a failure cannot stop the screen from loading.
			// requestWindowFeature must come before setContentView. FLAG_SECURE keeps the window
			// content out of screenshots and screen recordings.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_subjectwise_assessment_exam_view);

		// From here on, uncaught exceptions on any thread go to ExceptionHandler, which receives
		// this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		try {
			// Opens or creates the private database. If this throws, sql stays null, and each
			// later query fails into its own empty catch block.
			sql = openOrCreateDatabase("BraneLixStudentNeet",
					MODE_PRIVATE, null);
		} catch (Exception e) {
		}

		BTN_VIEW_SOLUTION = (Button) findViewById(R.id.BTN_VIEW_SOLUTION);
		BTN_NEXT_QUESTION = (Button) findViewById(R.id.BTN_NEXT_QUESTION);

		RBOPTION_A = (RadioButton) findViewById(R.id.RBOPTION_A);
		RBOPTION_B = (RadioButton) findViewById(R.id.RBOPTION_B);
		RBOPTION_C = (RadioButton) findViewById(R.id.RBOPTION_C);
		RBOPTION_D = (RadioButton) findViewById(R.id.RBOPTION_D);

		TXT_NO_QUES = (TextView) findViewById(R.id.TXT_NO_QUES);
		TXT_TIMER = (TextView) findViewById(R.id.TXT_TIMER);
		TXT_MAIN_TITLE = (TextView) findViewById(R.id.TXT_MAIN_TITLE);

		try {
			// Only the first registration row is read. Student_Id and SchoolCode stay empty
			// strings when the table has no rows, and both are later sent in each upload.
			Cursor cur = sql.rawQuery(
					"select Student_Id,PromoCode from Registration_Details",
					null);
			if (cur.moveToFirst()) {
				Student_Id = String.valueOf(cur.getInt(0));
				SchoolCode = cur.getString(1);
			}
			cur.close();
		} catch (Exception e) {
		}

		ImageView exitbtn = (ImageView) findViewById(R.id.btnHome);
		// The home and back icons show the same confirmation. Yes finishes the activity without
		// running the upload task, and setCancelable(false) means only the two buttons close the
		// dialog.
		exitbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ChapterWiseSelfTestExamViewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Do you want to terminate the Exam?");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				        dialog.cancel();
				        		finish();
				    }
				});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				        dialog.cancel();
				    }
				});
				alertDialogBuilder.show();
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ChapterWiseSelfTestExamViewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Do you want to terminate the Exam?");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				        dialog.cancel();
				        		finish();
				    }
				});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				        dialog.cancel();
				    }
				});
				alertDialogBuilder.show();
			}
		});

		final LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);

		rg = (RadioGroup) findViewById(R.id.radio_group1);

		// 3600000 ms is 60 minutes. The timer starts before any question is loaded.
		int remainingTime = 3600000;
		startTimer(remainingTime);

		// Tapping the question counter opens a dialog with a grid of question numbers, from which
		// any question can be opened directly.
		TXT_NO_QUES.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View questionView = li.inflate(R.layout.gridviewlayout,
							null);
					GridView gridview1 = (GridView) questionView
							.findViewById(R.id.grid);
					// The grid adapter receives the display numbers, the exam label, the current
					// index, the database ids and the literal "C". How each argument is used is
					// decided inside CustomGrid.
					gridview1.setAdapter(new CustomGrid(
							ChapterWiseSelfTestExamViewActivity.this,
							QuestionIdNew, ExamName, currentSelectedQuote,
							QuestionId, "C"));

					final Dialog dialog = new Dialog(
							ChapterWiseSelfTestExamViewActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(questionView);
					dialog.setTitle("QUESTIONS");
					// The dialog cannot be cancelled from outside, so it closes only through the
					// close icon or by picking a grid item.
					dialog.setCancelable(false);

					ImageView dialogButton = (ImageView) questionView
							.findViewById(R.id.IMG_close);
					// if button is clicked, close the custom dialog
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();

					gridview1
							.setOnItemClickListener(new GridView.OnItemClickListener() {

								// position is the zero-based index of the tapped cell. It
								// addresses QuestionId and QuestionIdNew alike, so the question at
								// that index is loaded.
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {

									dialog.dismiss();

									try {
										// flag is lowered before clearCheck. The uncheck callback,
										// and the restore of any earlier answer below, then cannot
										// write a result row.
										flag = false;
										rg.clearCheck();
									} catch (Exception e) {
									}

									try {
										// The button reads DONE only on the last question. For
										// example, with 10 questions, tapping cell position 9
										// gives 9 + 1 == 10.
										if ((position + 1) == QuestionIdNew.length) {
											BTN_NEXT_QUESTION
													.setText("DONE");
										} else {
											BTN_NEXT_QUESTION.setText("NEXT");
										}

										// The question area is rebuilt from a fresh text layout,
										// which drops any image view left by the previous
										// question.
										myLayout.removeAllViews();
										LayoutInflater inflater = getLayoutInflater();
										final View v1 = inflater.inflate(
												R.layout.activity_textview,
												myLayout, false);
										TextView textView = (TextView) v1
												.findViewById(R.id.txtQuestion);
										myLayout.addView(v1);

										db = new DBController(
												ChapterWiseSelfTestExamViewActivity.this);
										db.open();
										// Columns are read by index throughout: 0 the row id, 1
										// the subject id, 2 the question text, 3 to 6 options A to
										// D, and 7 the correct answer.
										Cursor dbCursor = db
												.GETLiveQuestionschapterWise(Integer
														.parseInt(QuestionId[position]));
										if (dbCursor.moveToFirst()) {
											try {
												int id = dbCursor.getInt(0);

												textView.setText(dbCursor
														.getString(2));

												int currentapiVersion = android.os.Build.VERSION.SDK_INT;
												// The bundled font asset is applied only above
												// KITKAT (API 19). On older devices the text keeps
												// the default typeface.
												if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
													textView.setTypeface(Typeface
															.createFromAsset(
																	getAssets(),
																	"Calibri.ttf"));
													RBOPTION_A
															.setTypeface(Typeface
																	.createFromAsset(
																			getAssets(),
																			"Calibri.ttf"));
													RBOPTION_B
															.setTypeface(Typeface
																	.createFromAsset(
																			getAssets(),
																			"Calibri.ttf"));
													RBOPTION_C
															.setTypeface(Typeface
																	.createFromAsset(
																			getAssets(),
																			"Calibri.ttf"));
													RBOPTION_D
															.setTypeface(Typeface
																	.createFromAsset(
																			getAssets(),
																			"Calibri.ttf"));
												}

												textView.setTextSize(18);

												RBOPTION_A.setText("A. "
														+ dbCursor
																.getString(3));
												RBOPTION_A.setTextSize(18);
												RBOPTION_B.setText("B. "
														+ dbCursor
																.getString(4));
												RBOPTION_B.setTextSize(18);
												RBOPTION_C.setText("C. "
														+ dbCursor
																.getString(5));
												RBOPTION_C.setTextSize(18);
												RBOPTION_D.setText("D. "
														+ dbCursor
																.getString(6));
												RBOPTION_D.setTextSize(18);

												String ansImg = "";
												try {
													// Looks up the answer already saved for this
													// question under the current exam label. ansImg
													// stays empty when no row is found or the read
													// fails.
													String selectQuery = "SELECT StudentAns FROM CHAPTERWISEEXAMRESULTMASTER where aid="
															+ id
															+ " and ExamId='"
															+ ExamName
															+ "'";
													Cursor cursor = sql.rawQuery(
															selectQuery, null);
													if (cursor.moveToFirst()) {
														try {
															ansImg = cursor
																	.getString(0);
														} catch (Exception e) {
															ansImg = "";
														}
													}
													try {
														cursor.close();
													} catch (Exception e) {
													}
												} catch (Exception e) {
												}

												// Re-checks the option whose tag matches the saved
												// answer. flag is still false at this point, so the
												// check listener ignores it.
												if (RBOPTION_A.getTag()
														.toString().equals(ansImg)) {
													RBOPTION_A.setChecked(true);
												}
												if (RBOPTION_B.getTag()
														.toString().equals(ansImg)) {
													RBOPTION_B.setChecked(true);
												}
												if (RBOPTION_C.getTag()
														.toString().equals(ansImg)) {
													RBOPTION_C.setChecked(true);
												}
												if (RBOPTION_D.getTag()
														.toString().equals(ansImg)) {
													RBOPTION_D.setChecked(true);
												}

												try {
													// The screen title becomes the subject name of the
													// question's subject id, taken from column 1.
													String selectQuery = "SELECT subject_name FROM subject_master where subject_id="
															+ dbCursor
																	.getInt(1)
															+ "";
													Cursor cursor = sql.rawQuery(
															selectQuery, null);
													if (cursor.moveToFirst()) {
														TXT_MAIN_TITLE.setText(cursor
																.getString(0));
													}
													cursor.close();
												} catch (Exception e) {
												}

												// Kept in a field because the check listener grades
												// against it after this handler has returned.
												correctans = dbCursor
														.getString(7);

												String QuestionImg = "";

												// The image column is read straight from the
												// question table by row id, not through the
												// DBController cursor.
												Cursor c2 = sql
														.rawQuery(
																"select QuestionImg from CHAPTERWISEEXAMQUESTIONMASTER where id="
																		+ id,
																null);
												if (c2.moveToFirst()) {
													QuestionImg = c2
															.getString(0);
												}
												c2.close();

												// A stored value longer than 50 characters is
												// treated as a Base64 image. The text layout is
												// removed so that the image replaces the question
												// text, while the four options stay as they are.
												if (QuestionImg.length() > 50) // greater then
																				// show image
																				// view
												{
													myLayout.removeAllViews();
													imageBytes = Base64.decode(
															QuestionImg,
															Base64.DEFAULT);
													Bitmap decodedByte = BitmapFactory
															.decodeByteArray(
																	imageBytes,
																	0,
																	imageBytes.length);

													LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
													View popupView = layoutInflater
															.inflate(
																	R.layout.activity_image_view_hifi,
																	null);

													ImageView image = (ImageView) popupView
															.findViewById(R.id.imgQuestion);
													image.setImageBitmap(decodedByte);
													myLayout.addView(popupView);

													// Tapping the inline image opens a full-screen popup
													// with the same bitmap. Its close icon or a touch
													// outside the popup dismisses it.
													image.setOnClickListener(new View.OnClickListener() {

														public void onClick(
																View v) {

															LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
															final View popupView = layoutInflater
																	.inflate(
																			R.layout.question_view,
																			null);
															final PopupWindow popupWindow = new PopupWindow(
																	popupView,
																	LayoutParams.FILL_PARENT,
																	LayoutParams.FILL_PARENT,
																	true);
															ImageView popupImage = (ImageView) popupView
																	.findViewById(R.id.imgQuestionView);
															popupImage
																	.setImageBitmap(decodedByte);
															popupWindow
																	.showAtLocation(
																			popupView,
																			Gravity.CENTER,
																			0,
																			0);
															popupWindow
																	.setOutsideTouchable(true);

															ImageView btnClose = (ImageView) popupView
																	.findViewById(R.id.IMG_close);
															btnClose.setOnClickListener(new View.OnClickListener() {

																public void onClick(
																		View v) {
																	popupWindow
																			.dismiss();
																}

															});

														}
													});

												}
											} catch (Exception e) {
											}
										}
										// The cursor is closed even when the row was missing, and
										// the controller opened for this lookup is then closed
										// too.
										if (dbCursor != null
												&& !dbCursor.isClosed()) {
											dbCursor.close();
										}
										db.close();

										// The index is updated only after the load, so the next
										// and backward buttons continue from the question picked
										// in the grid.
										currentSelectedQuote = position;

										// The backward button is shown only from the second
										// question on, since index 0 has no earlier question.
										if (currentSelectedQuote >= 1) {
											BTN_VIEW_SOLUTION
													.setVisibility(View.VISIBLE);
										} else {
											BTN_VIEW_SOLUTION
													.setVisibility(View.INVISIBLE);
										}

										// Counter format is display number, slash, total. For
										// example, position 3 of 10 shows "4/10".
										TXT_NO_QUES
												.setText(QuestionIdNew[position]
														+ "/"
														+ QuestionIdNew.length);

										flag = true;
									} catch (Exception e) {
									}

								}
							});
				} catch (Exception e) {
				}
			}
		});

		// An eeflag value of "1" makes this launch create a new exam label. Any other value reuses
		// the label saved under eflag by an earlier run.
		String getEEFlag = "";
		SharedPreferences eeflgval = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
		getEEFlag = eeflgval.getString("eeflag", "");

		SharedPreferences ssval = getSharedPreferences("cflag", Context.MODE_PRIVATE);
		// Chapter id chosen on an earlier screen. It selects the question ids below and filters
		// Subject_Master in the history step.
		chapter_id = ssval.getString("cflag", "");

		calendar = Calendar.getInstance();
		// Day-month-year pattern used for Examdate, the posted AssignementDate and the history
		// ExamDate.
		sdf = new SimpleDateFormat("dd-MM-yyyy");

		if (getEEFlag.equals("1")) {
			Cursor c;
			int rowcount = 0;
			try {
				// The first exam gets "Chapter TEST 1". After that, the label is max(examid) + 1;
				// for example, a highest examid of 4 gives "Chapter TEST 5". The new label is then
				// inserted with today's date.
				c = sql.rawQuery("SELECT * FROM Exam_Master", null);
				rowcount = c.getCount();
				c.close();
				if (rowcount == 0) {
					ExamName = "Chapter TEST 1";
					sql.execSQL("insert into Exam_Master(ExamName,Examdate) values('"
							+ ExamName + "','" + sdf.format(calendar.getTime()) + "')");
				} else {
					c = sql.rawQuery("SELECT max(examid) FROM Exam_Master",
							null);
					if (c.moveToFirst()) {
						int ExamId = c.getInt(0);
						ExamName = "Chapter TEST " + (ExamId + 1);
						sql.execSQL("insert into Exam_Master(ExamName,Examdate) values('"
								+ ExamName
								+ "','"
								+ sdf.format(calendar.getTime()) + "')");
					}
					c.close();
				}
			} catch (Exception e) {
			}

			try {
				// With no WHERE clause, this stamps the current label on every row of the question
				// table.
				sql.execSQL("update CHAPTERWISEEXAMQUESTIONMASTER set ExamId='"
						+ ExamName + "'");
			} catch (Exception e) {
			}

			try {
				// Saves the label under eflag so that a later launch without eeflag "1" reuses it.
				SharedPreferences mySqlVal = getSharedPreferences("eflag", Context.MODE_PRIVATE);
				Editor editor = mySqlVal.edit();
				editor.putString("eflag", ExamName);
				editor.commit();
			} catch (Exception e) {
			}
		} else {
			SharedPreferences eflgval = getSharedPreferences("eflag", Context.MODE_PRIVATE);
			// Falls back to an empty label when nothing was saved before.
			ExamName = eflgval.getString("eflag", "");

			try {
				sql.execSQL("update CHAPTERWISEEXAMQUESTIONMASTER set ExamId='"
						+ ExamName + "'");
			} catch (Exception e) {
			}
		}

		try {
			db = new DBController(this);
			db.open();

			// Ids are collected in cursor order and numbered from 1. For example, ids 57, 61 and
			// 70 give QuestionId ["57","61","70"] and QuestionIdNew ["1","2","3"].
			Cursor questionIdCursor = db.GETLiveQuIdchapterwise(chapter_id);
			if (questionIdCursor.moveToFirst()) {
				int cnt = 1;
				do {

					ArQuestionId.add(String.valueOf(questionIdCursor.getInt(0)));
					ArQuestionIdNew.add(String.valueOf(cnt));
					++cnt;
				} while (questionIdCursor.moveToNext());
			}
			if (questionIdCursor != null && !questionIdCursor.isClosed()) {
				questionIdCursor.close();
			}

			QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
			QuestionIdNew = ArQuestionIdNew
					.toArray(new String[ArQuestionIdNew.size()]);
			db.close();

			// currentSelectedQuote is still 0 here, so the backward button starts hidden.
			if (currentSelectedQuote >= 1) {
				BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
			} else {
				BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
			}

			myLayout.removeAllViews();
			LayoutInflater inflater = getLayoutInflater();
			// The first question uses the activity_textview_new layout. Later loads in the
			// handlers use activity_textview with a different text id.
			final View v1 = inflater.inflate(R.layout.activity_textview_new,
					myLayout, false);
			TextView textView = (TextView) v1.findViewById(R.id.TXT_NEET_QUESTION);
			myLayout.addView(v1);

			db = new DBController(this);
			db.open();
			try {
				// If the chapter returned no ids, reading QuestionId[0] throws, the catch skips
				// the rest, and the empty text layout added above stays on screen.
				Cursor dbCursor = db.GETLiveQuestionschapterWise(Integer
						.parseInt(QuestionId[currentSelectedQuote]));
				if (dbCursor.moveToFirst()) {
					try {
						int id = dbCursor.getInt(0);

						textView.setText(dbCursor.getString(2));

						int currentapiVersion = android.os.Build.VERSION.SDK_INT;
						if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
							textView.setTypeface(Typeface.createFromAsset(
									getAssets(), "Calibri.ttf"));
							RBOPTION_A.setTypeface(Typeface.createFromAsset(
									getAssets(), "Calibri.ttf"));
							RBOPTION_B.setTypeface(Typeface.createFromAsset(
									getAssets(), "Calibri.ttf"));
							RBOPTION_C.setTypeface(Typeface.createFromAsset(
									getAssets(), "Calibri.ttf"));
							RBOPTION_D.setTypeface(Typeface.createFromAsset(
									getAssets(), "Calibri.ttf"));
						}

						textView.setTextSize(18);

						RBOPTION_A.setText("A. " + dbCursor.getString(3));
						RBOPTION_A.setTextSize(18);
						RBOPTION_B.setText("B. " + dbCursor.getString(4));
						RBOPTION_B.setTextSize(18);
						RBOPTION_C.setText("C. " + dbCursor.getString(5));
						RBOPTION_C.setTextSize(18);
						RBOPTION_D.setText("D. " + dbCursor.getString(6));
						RBOPTION_D.setTextSize(18);

						correctans = dbCursor.getString(7);

						String ansImg = "";
						try {
							String selectQuery = "SELECT StudentAns FROM CHAPTERWISEEXAMRESULTMASTER where aid="
									+ id + " and ExamId='" + ExamName + "'";
							Cursor cursor = sql.rawQuery(selectQuery, null);
							if (cursor.moveToFirst()) {
								try {
									ansImg = cursor.getString(0);
								} catch (Exception e) {
									ansImg = "";
								}
							}
							try {
								cursor.close();
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}

						if (RBOPTION_A.getTag().toString().equals(ansImg)) {
							RBOPTION_A.setChecked(true);
						}
						if (RBOPTION_B.getTag().toString().equals(ansImg)) {
							RBOPTION_B.setChecked(true);
						}
						if (RBOPTION_C.getTag().toString().equals(ansImg)) {
							RBOPTION_C.setChecked(true);
						}
						if (RBOPTION_D.getTag().toString().equals(ansImg)) {
							RBOPTION_D.setChecked(true);
						}

						try {
							String selectQuery = "SELECT subject_name FROM subject_master where subject_id="
									+ dbCursor.getInt(1) + "";
							Cursor cursor = sql.rawQuery(selectQuery, null);
							if (cursor.moveToFirst()) {
								TXT_MAIN_TITLE.setText(cursor.getString(0));
							}
							cursor.close();
						} catch (Exception e) {
						}

						String QuestionImg = "";

						Cursor c3 = sql
								.rawQuery(
										"select QuestionImg from CHAPTERWISEEXAMQUESTIONMASTER where id="
												+ id, null);
						if (c3.moveToFirst()) {
							QuestionImg = c3.getString(0);
						}
						c3.close();

						if (QuestionImg.length() > 50) // greater then show
														// image view
						{
							myLayout.removeAllViews();
							imageBytes = Base64.decode(QuestionImg,
									Base64.DEFAULT);
							Bitmap decodedByte = BitmapFactory.decodeByteArray(
									imageBytes, 0, imageBytes.length);

							LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							View popupView = layoutInflater.inflate(
									R.layout.activity_image_view_hifi, null);

							ImageView image = (ImageView) popupView
									.findViewById(R.id.imgQuestion);
							image.setImageBitmap(decodedByte);
							myLayout.addView(popupView);

							image.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {

									LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
									final View popupView = layoutInflater
											.inflate(R.layout.question_view,
													null);
									final PopupWindow popupWindow = new PopupWindow(
											popupView,
											LayoutParams.FILL_PARENT,
											LayoutParams.FILL_PARENT, true);
									ImageView popupImage = (ImageView) popupView
											.findViewById(R.id.imgQuestionView);
									popupImage.setImageBitmap(decodedByte);
									popupWindow.showAtLocation(popupView,
											Gravity.CENTER, 0, 0);
									popupWindow.setOutsideTouchable(true);

									ImageView btnClose = (ImageView) popupView
											.findViewById(R.id.IMG_close);
									btnClose.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {
											popupWindow.dismiss();
										}

									});

								}
							});

						}
					} catch (Exception e) {
					}
				}
				if (dbCursor != null && !dbCursor.isClosed()) {
					dbCursor.close();
				}
				db.close();
				// The counter starts at "1/n", built from the index plus one and the id count.
				TXT_NO_QUES.setText((currentSelectedQuote + 1) + "/"
						+ QuestionId.length);

				// Raised only after the restore, so only user taps from now on are recorded.
				flag = true;
			} catch (Exception e) {
			}

		} catch (Exception e) {
		}

		// Called for every change in the group. clearCheck reports checkedId -1, which the
		// checkedId > 0 test drops, and flag drops the programmatic restores made while a question
		// loads.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group
						.findViewById(checkedId);
				{
					if (checkedId > 0 && flag == true) {
						// The option's tag is the answer value that is compared and stored.
						String Stud_Ans = radioButton.getTag().toString();

						int sub_id = 0;
						int ques_id = 0;
						int cat_id = 0;
						int qid = 0;

						try {
							// Reads the grouping columns of the question being answered. All of
							// them stay 0 when the row is missing or a read fails.
							String selectQuery = "SELECT subject_id,id,Category_Id,SubCategory_Id,qid FROM CHAPTERWISEEXAMQUESTIONMASTER where id="
									+ Integer.parseInt(QuestionId[currentSelectedQuote]);

							Cursor cursor = sql.rawQuery(selectQuery, null);
							if (cursor.moveToFirst()) {
								try {
									sub_id = cursor.getInt(0);
									ques_id = cursor.getInt(1);
									cat_id = cursor.getInt(2);
									Sub_Category_id = cursor.getInt(3);
									qid = cursor.getInt(4);
								} catch (Exception e) {
								}
							}
							try {
								cursor.close();
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}

						try {
							// An answer counts as correct only when the tag string equals
							// correctans exactly. The row is written with status "1" or "0", and
							// each new choice calls insertResultRecordchapterWise again; whether
							// an earlier row for the question is replaced is decided inside
							// DBController.
							if (Stud_Ans.equals(correctans)) {
								DBController controller = new DBController(
										ChapterWiseSelfTestExamViewActivity.this);
								controller.open();
								controller.insertResultRecordchapterWise(sub_id,
										ques_id, correctans, Stud_Ans, ExamName,
										"1", cat_id, Sub_Category_id, qid);
								controller.close();
							} else {
								DBController controller = new DBController(
										ChapterWiseSelfTestExamViewActivity.this);
								controller.open();
								controller.insertResultRecordchapterWise(sub_id,
										ques_id, correctans, Stud_Ans, ExamName,
										"0", cat_id, Sub_Category_id, qid);
								controller.close();
							}
						} catch (Exception e) {
						}
					}
				}

			}
		});

		// The same button either finishes the test, when it reads DONE, or advances one question.
		BTN_NEXT_QUESTION.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (BTN_NEXT_QUESTION.getText().equals("DONE")) {
					try {
						LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						final View popupView = layoutInflater.inflate(
								R.layout.activity_result_layout, null);
						// Full-screen summary popup showing total, answered and unanswered counts,
						// with continue and quit buttons.
						final PopupWindow popupWindow = new PopupWindow(
								popupView, LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT, true);

						TextView txtTotalCount = (TextView) popupView
								.findViewById(R.id.txtTotalQuestions);
						txtTotalCount.setText(String.valueOf(QuestionId.length));

						int qidCount = 0;
						try {
							// Answered means the number of result rows for this exam label. For
							// example, 10 questions with 7 rows show 7 answered and 3 unanswered.
							String selectQuery = "SELECT count(qid) FROM CHAPTERWISEEXAMRESULTMASTER where ExamId='"
									+ ExamName + "'";
							Cursor cursor = sql.rawQuery(selectQuery, null);
							if (cursor.moveToFirst()) {
								try {
									qidCount = cursor.getInt(0);
								} catch (Exception e) {
									qidCount = 0;
								}
							}
							try {
								cursor.close();
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}

						int unanswered = QuestionId.length - qidCount;

						TextView txtTotalAnswered = (TextView) popupView
								.findViewById(R.id.txtTotalAnswered);
						txtTotalAnswered.setText(String.valueOf(qidCount));

						TextView txtTotalUnAnswered = (TextView) popupView
								.findViewById(R.id.txtTotalUnAnswered);
						txtTotalUnAnswered.setText(String.valueOf(unanswered));

						popupWindow.showAtLocation(popupView, Gravity.CENTER,
								0, 0);
						popupWindow.setFocusable(true);

						Button btnContinue = (Button) popupView
								.findViewById(R.id.btnContinue);
						// Continue only closes the summary and leaves the test running on the same
						// question.
						btnContinue
								.setOnClickListener(new Button.OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
									}
								});

						Button btnQuit = (Button) popupView
								.findViewById(R.id.btnQuit);
						// Quit starts the upload task, whose onPostExecute finishes this screen,
						// and closes the summary straight away.
						btnQuit.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									new insertStudentHistory()
											.execute(new String[] {});
								} catch (Exception e) {
								}
								popupWindow.dismiss();
							}

						});
					} catch (Exception e) {
					}
				} else {
					try {
						// As in the grid handler, flag is lowered before clearing so the uncheck
						// and the answer restore are not recorded.
						flag = false;
						rg.clearCheck();
					} catch (Exception e) {
					}

					try {
						// When the index already equals the count, only the label changes.
						// Otherwise the question at currentSelectedQuote + 1 is loaded.
						if (currentSelectedQuote == QuestionId.length) {
							BTN_NEXT_QUESTION.setText("DONE");
						} else {
							myLayout.removeAllViews();
							LayoutInflater inflater = getLayoutInflater();
							final View v1 = inflater.inflate(
									R.layout.activity_textview, myLayout, false);
							TextView textView = (TextView) v1
									.findViewById(R.id.txtQuestion);
							myLayout.addView(v1);

							db = new DBController(
									ChapterWiseSelfTestExamViewActivity.this);
							db.open();
							Cursor dbCursor = db
									.GETLiveQuestionschapterWise(Integer
											.parseInt(QuestionId[(currentSelectedQuote + 1)]));
							if (dbCursor.moveToFirst()) {
								try {
									int id = dbCursor.getInt(0);

									textView.setText(dbCursor.getString(2));

									int currentapiVersion = android.os.Build.VERSION.SDK_INT;
									if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
										textView.setTypeface(Typeface
												.createFromAsset(getAssets(),
														"Calibri.ttf"));
										RBOPTION_A
												.setTypeface(Typeface
														.createFromAsset(
																getAssets(),
																"Calibri.ttf"));
										RBOPTION_B
												.setTypeface(Typeface
														.createFromAsset(
																getAssets(),
																"Calibri.ttf"));
										RBOPTION_C
												.setTypeface(Typeface
														.createFromAsset(
																getAssets(),
																"Calibri.ttf"));
										RBOPTION_D
												.setTypeface(Typeface
														.createFromAsset(
																getAssets(),
																"Calibri.ttf"));
									}

									textView.setTextSize(18);

									RBOPTION_A.setText("A. "
											+ dbCursor.getString(3));
									RBOPTION_A.setTextSize(18);
									RBOPTION_B.setText("B. "
											+ dbCursor.getString(4));
									RBOPTION_B.setTextSize(18);
									RBOPTION_C.setText("C. "
											+ dbCursor.getString(5));
									RBOPTION_C.setTextSize(18);
									RBOPTION_D.setText("D. "
											+ dbCursor.getString(6));
									RBOPTION_D.setTextSize(18);

									String ansImg = "";
									try {
										String selectQuery = "SELECT StudentAns FROM CHAPTERWISEEXAMRESULTMASTER where aid="
												+ id
												+ " and ExamId='"
												+ ExamName
												+ "'";
										Cursor cursor = sql.rawQuery(
												selectQuery, null);
										if (cursor.moveToFirst()) {
											try {
												ansImg = cursor.getString(0);
											} catch (Exception e) {
												ansImg = "";
											}
										}
										try {
											cursor.close();
										} catch (Exception e) {
										}
									} catch (Exception e) {
									}

									if (RBOPTION_A.getTag().toString()
											.equals(ansImg)) {
										RBOPTION_A.setChecked(true);
									}
									if (RBOPTION_B.getTag().toString()
											.equals(ansImg)) {
										RBOPTION_B.setChecked(true);
									}
									if (RBOPTION_C.getTag().toString()
											.equals(ansImg)) {
										RBOPTION_C.setChecked(true);
									}
									if (RBOPTION_D.getTag().toString()
											.equals(ansImg)) {
										RBOPTION_D.setChecked(true);
									}

									try {
										String selectQuery = "SELECT subject_name FROM subject_master where subject_id="
												+ dbCursor.getInt(1) + "";
										Cursor cursor = sql.rawQuery(
												selectQuery, null);
										if (cursor.moveToFirst()) {
											TXT_MAIN_TITLE.setText(cursor
													.getString(0));
										}
										cursor.close();
									} catch (Exception e) {
									}

									correctans = dbCursor.getString(7);

									String QuestionImg = "";

									Cursor c2 = sql
											.rawQuery(
													"select QuestionImg from CHAPTERWISEEXAMQUESTIONMASTER where id="
															+ id, null);
									if (c2.moveToFirst()) {
										QuestionImg = c2.getString(0);
									}
									c2.close();

									if (QuestionImg.length() > 50) // greater
																	// then
																	// show
																	// image
																	// view
									{
										myLayout.removeAllViews();
										imageBytes = Base64.decode(
												QuestionImg, Base64.DEFAULT);
										Bitmap decodedByte = BitmapFactory
												.decodeByteArray(imageBytes, 0,
														imageBytes.length);

										LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
										View popupView = layoutInflater
												.inflate(
														R.layout.activity_image_view_hifi,
														null);

										ImageView image = (ImageView) popupView
												.findViewById(R.id.imgQuestion);
										image.setImageBitmap(decodedByte);
										myLayout.addView(popupView);

										image.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {

												LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
												final View popupView = layoutInflater
														.inflate(
																R.layout.question_view,
																null);
												final PopupWindow popupWindow = new PopupWindow(
														popupView,
														LayoutParams.FILL_PARENT,
														LayoutParams.FILL_PARENT,
														true);
												ImageView popupImage = (ImageView) popupView
														.findViewById(R.id.imgQuestionView);
												popupImage
														.setImageBitmap(decodedByte);
												popupWindow
														.showAtLocation(
																popupView,
																Gravity.CENTER,
																0, 0);
												popupWindow
														.setOutsideTouchable(true);

												ImageView btnClose = (ImageView) popupView
														.findViewById(R.id.IMG_close);
												btnClose.setOnClickListener(new View.OnClickListener() {

													public void onClick(View v) {
														popupWindow.dismiss();
													}

												});

											}
										});

									}
								} catch (Exception e) {
								}
							}
							if (dbCursor != null && !dbCursor.isClosed()) {
								dbCursor.close();
							}
							db.close();

							// The index advances only after a successful load. For example, moving
							// from index 1 to 2 shows "3/10".
							currentSelectedQuote = currentSelectedQuote + 1;
							TXT_NO_QUES.setText((currentSelectedQuote + 1) + "/"
									+ QuestionId.length);
						}
					} catch (Exception e) {
					}
					// Re-evaluated after every move. For example, with 10 questions, reaching
					// index 9 switches the label to DONE.
					if ((currentSelectedQuote + 1) == QuestionId.length) {
						BTN_NEXT_QUESTION.setText("DONE");
					} else {
						BTN_NEXT_QUESTION.setText("NEXT");
					}

					// Visibility follows the new index, so arriving at the second question reveals
					// the backward button.
					if (currentSelectedQuote >= 1) {
						BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
					} else {
						BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
					}

					// Raised again after the load and restore so the next user tap is graded.
					flag = true;
				}
			}
		});

		// Despite its id, this button loads the previous question, the one at currentSelectedQuote
		// - 1, with the same fill and restore steps as the other loaders.
		BTN_VIEW_SOLUTION.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					flag = false;
					rg.clearCheck();
				} catch (Exception e) {
				}

				try {
					if (currentSelectedQuote == QuestionId.length) {
						BTN_NEXT_QUESTION.setText("DONE");
					} else {
						// Stepping back always leaves the last-question state, so the label
						// returns to NEXT.
						BTN_NEXT_QUESTION.setText("NEXT");

						myLayout.removeAllViews();
						LayoutInflater inflater = getLayoutInflater();
						final View v1 = inflater.inflate(
								R.layout.activity_textview, myLayout, false);
						TextView textView = (TextView) v1
								.findViewById(R.id.txtQuestion);
						myLayout.addView(v1);

						db = new DBController(
								ChapterWiseSelfTestExamViewActivity.this);
						db.open();
						// Loads the question one index back. The button is hidden at index 0, so
						// this is reached from index 1 or higher.
						Cursor dbCursor = db.GETLiveQuestionschapterWise(Integer
								.parseInt(QuestionId[(currentSelectedQuote - 1)]));
						if (dbCursor.moveToFirst()) {
							try {
								int id = dbCursor.getInt(0);

								textView.setText(dbCursor.getString(2));

								int currentapiVersion = android.os.Build.VERSION.SDK_INT;
								if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
									textView.setTypeface(Typeface
											.createFromAsset(getAssets(),
													"Calibri.ttf"));
									RBOPTION_A
											.setTypeface(Typeface
													.createFromAsset(
															getAssets(),
															"Calibri.ttf"));
									RBOPTION_B
											.setTypeface(Typeface
													.createFromAsset(
															getAssets(),
															"Calibri.ttf"));
									RBOPTION_C
											.setTypeface(Typeface
													.createFromAsset(
															getAssets(),
															"Calibri.ttf"));
									RBOPTION_D
											.setTypeface(Typeface
													.createFromAsset(
															getAssets(),
															"Calibri.ttf"));
								}

								textView.setTextSize(18);

								RBOPTION_A.setText("A. " + dbCursor.getString(3));
								RBOPTION_A.setTextSize(18);
								RBOPTION_B.setText("B. " + dbCursor.getString(4));
								RBOPTION_B.setTextSize(18);
								RBOPTION_C.setText("C. " + dbCursor.getString(5));
								RBOPTION_C.setTextSize(18);
								RBOPTION_D.setText("D. " + dbCursor.getString(6));
								RBOPTION_D.setTextSize(18);

								correctans = dbCursor.getString(7);

								String ansImg = "";
								try {
									String selectQuery = "SELECT StudentAns FROM CHAPTERWISEEXAMRESULTMASTER where aid="
											+ id
											+ " and ExamId='"
											+ ExamName
											+ "'";
									Cursor cursor = sql.rawQuery(selectQuery,
											null);
									if (cursor.moveToFirst()) {
										try {
											ansImg = cursor.getString(0);
										} catch (Exception e) {
											ansImg = "";
										}
									}
									try {
										cursor.close();
									} catch (Exception e) {
									}
								} catch (Exception e) {
								}

								if (RBOPTION_A.getTag().toString().equals(ansImg)) {
									RBOPTION_A.setChecked(true);
								}
								if (RBOPTION_B.getTag().toString().equals(ansImg)) {
									RBOPTION_B.setChecked(true);
								}
								if (RBOPTION_C.getTag().toString().equals(ansImg)) {
									RBOPTION_C.setChecked(true);
								}
								if (RBOPTION_D.getTag().toString().equals(ansImg)) {
									RBOPTION_D.setChecked(true);
								}

								try {
									String selectQuery = "SELECT subject_name FROM subject_master where subject_id="
											+ dbCursor.getInt(1) + "";
									Cursor cursor = sql.rawQuery(selectQuery,
											null);
									if (cursor.moveToFirst()) {
										TXT_MAIN_TITLE.setText(cursor.getString(0));
									}
									cursor.close();
								} catch (Exception e) {
								}

								String QuestionImg = "";

								Cursor c2 = sql
										.rawQuery(
												"select QuestionImg from CHAPTERWISEEXAMQUESTIONMASTER where id="
														+ id, null);
								if (c2.moveToFirst()) {
									QuestionImg = c2.getString(0);
								}
								c2.close();

								if (QuestionImg.length() > 50) // greater then
																// show image
																// view
								{
									myLayout.removeAllViews();
									imageBytes = Base64.decode(QuestionImg,
											Base64.DEFAULT);
									Bitmap decodedByte = BitmapFactory
											.decodeByteArray(imageBytes, 0,
													imageBytes.length);

									LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
									View popupView = layoutInflater.inflate(
											R.layout.activity_image_view_hifi,
											null);

									ImageView image = (ImageView) popupView
											.findViewById(R.id.imgQuestion);
									image.setImageBitmap(decodedByte);
									myLayout.addView(popupView);

									image.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
											final View popupView = layoutInflater
													.inflate(
															R.layout.question_view,
															null);
											final PopupWindow popupWindow = new PopupWindow(
													popupView,
													LayoutParams.FILL_PARENT,
													LayoutParams.FILL_PARENT,
													true);
											ImageView popupImage = (ImageView) popupView
													.findViewById(R.id.imgQuestionView);
											popupImage
													.setImageBitmap(decodedByte);
											popupWindow.showAtLocation(
													popupView, Gravity.CENTER, 0,
													0);
											popupWindow.setOutsideTouchable(true);

											ImageView btnClose = (ImageView) popupView
													.findViewById(R.id.IMG_close);
											btnClose.setOnClickListener(new View.OnClickListener() {

												public void onClick(View v) {
													popupWindow.dismiss();
												}

											});

										}
									});

								}
							} catch (Exception e) {
							}
						}
						if (dbCursor != null && !dbCursor.isClosed()) {
							dbCursor.close();
						}
						db.close();
						// The counter is set before the decrement, and the old zero-based index
						// equals the one-based number of the previous question. For example,
						// stepping back from index 3 shows "3/10" for index 2.
						TXT_NO_QUES.setText((currentSelectedQuote) + "/"
								+ QuestionId.length);

						// The index moves back only after the load has run without an exception.
						currentSelectedQuote = currentSelectedQuote - 1;
					}
				} catch (Exception e) {
				}

				// Hides the button again on reaching the first question.
				if (currentSelectedQuote >= 1) {
					BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
				} else {
					BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
				}

				// Raised again after the load and restore so the next user tap is graded.
				flag = true;

			}
		});

	}

	/**
	 * AsyncTask that runs its callbacks in order. onPreExecute shows a blocking dialog,
	 * doInBackground posts results off the UI thread, onProgressUpdate shows the running count,
	 * and onPostExecute builds the history rows and leaves the screen.
	 */
	class insertStudentHistory extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		private volatile boolean finished = false;

		@Override
		protected void onProgressUpdate(String... text) {
			super.onProgressUpdate(text);
			// Shows the count passed to publishProgress, for example "3 Records Updated".
			pd.setMessage(text[0] + " Records Updated");
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ChapterWiseSelfTestExamViewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			// The dialog cannot be dismissed by the user. onPostExecute dismisses it on both its
			// success and failure paths.
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.setMessage("Please wait Synchronizing...");
			pd.show();
		}

		protected String doInBackground(String... params) {
			// Without connectivity, no results are posted, but onPostExecute still builds the
			// history rows from the local data.
			boolean checkreturn = new checkConnectivity()
					.check(getApplicationContext());
			if (checkreturn) {
				try {
					int srno = 0;
					// Question rows with flag=1 are the ones waiting to be sent. Each one that
					// posts without an exception is set to flag 2, so a later run's query skips
					// it.
					Cursor dbCursor = sql
							.rawQuery(
									"select Qid,Category_Id from CHAPTERWISEEXAMQUESTIONMASTER where flag=1",
									null);
					if (dbCursor.moveToFirst()) {
						do {
							try {
								String Stud_Ans = "";
								String CorrectAnswer = "";
								int AnswerStatus = 0;

								try {
									// The result row is matched by exam label and Qid. With no
									// row, the body sends empty answers and 0 marks.
									String selectQuery = "select StudentAns,AnswerStatus,CorrectAns from CHAPTERWISEEXAMRESULTMASTER where ExamId='"
											+ ExamName
											+ "' and Qid="
											+ dbCursor.getInt(0);
									Cursor c2 = sql.rawQuery(selectQuery, null);
									if (c2.moveToFirst()) {
										// values read before a failing column are kept
										try {
											Stud_Ans = c2.getString(0);
											AnswerStatus = c2.getInt(1);
											CorrectAnswer = c2.getString(2);
										} catch (Exception e) {
										}
									}
									c2.close();
								} catch (Exception e) {
								}

								// A new connection is opened for each question, with a 15-second
								// connect timeout and a 30-second read timeout.
								URL url = new URL(
										"https://api.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
								URLConnection conn = url.openConnection();
								conn.setConnectTimeout(15000);
								conn.setReadTimeout(30000);

								// Enabling output makes the connection send the written body as a
								// POST.
								conn.setDoOutput(true);

								int correct = 0;

								// A correct answer scores 4 marks and any other status scores 0;
								// the body also sends a fixed Question_Marks of 4.
								if (AnswerStatus == 1) {
									correct = 4;
								} else {
									correct = 0;
								}

								OutputStreamWriter wr = new OutputStreamWriter(
										conn.getOutputStream());
								// Form-style body built by plain concatenation, starting with "&".
								// The Exams_Id field carries the row's Category_Id, and
								// Question_Id carries the Qid.
								wr.write("&StudentId=" + Student_Id
										+ "&Exam_Mobile_Id=" + ExamName
										+ "&Exams_Id=" + dbCursor.getInt(1)
										+ "&Schoolcode=" + SchoolCode
										+ "&Question_Id=" + dbCursor.getInt(0)
										+ "&Correct_Ans=" + CorrectAnswer
										+ "&Student_Ans=" + Stud_Ans + "&Marks="
										+ correct + "&AssignementDate="
										+ sdf.format(calendar.getTime())
										+ "&Question_Marks=4"
										+ "&Result_Type=" + 3);
								wr.flush();

								// Get the response
								BufferedReader rd = new BufferedReader(
										new InputStreamReader(conn
												.getInputStream()));
								// The response is read in full, but its content is not inspected.
								StringBuilder sb = new StringBuilder();
								String line = null;
								while ((line = rd.readLine()) != null) {
									sb.append(line);
								}
								rd.close();

								try {
									// Marks this question as sent.
									sql.execSQL("update CHAPTERWISEEXAMQUESTIONMASTER set flag=2 where Qid="
											+ dbCursor.getInt(0));
								} catch (Exception e) {
								}

								// srno counts only the questions that reached this point, and
								// QidVal carries that count to the progress dialog.
								++srno;
								QidVal = String.valueOf(srno);
								publishProgress(new String[] { QidVal });
							} catch (Exception e) {
							}

						} while (dbCursor.moveToNext());
					}
					dbCursor.close();
				} catch (Exception e) {
				}
			}

			// Returns the last published count, or the earlier value of QidVal when nothing was
			// posted.
			return QidVal;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			try {
				// One row per subject, category, subcategory and question count of the chosen
				// chapter. Each row becomes one history entry for this exam label.
				String selectQryContacts = "select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master where Category_Id="
						+ chapter_id
						+ " group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion";
				Cursor cursor2 = sql.rawQuery(selectQryContacts, null);
				if (cursor2.moveToFirst()) {
					// keeps the previous row's total when the count fails
					long totalcount = 0;
					do {
						try {
							long correctcount = 0;
							long wrongcount = 0;
							long skipcount = 0;

							try {
								DBController controller = new DBController(
										ChapterWiseSelfTestExamViewActivity.this);
								controller.open();
								// The question total for the group comes from
								// DBController.recordCountChapterWise. If it fails, totalcount
								// keeps the previous group's value.
								totalcount = controller.recordCountChapterWise(
										cursor2.getInt(0), cursor2.getInt(1),
										cursor2.getInt(2));
								controller.close();
							} catch (Exception e) {
							}

							try {
								// Counts correct results for this exam and group. The GROUP BY on
								// a single SubCateId yields at most one row, and the count stays 0
								// when there is none.
								String selectQrycount = "SELECT count(qid) FROM CHAPTERWISEEXAMRESULTMASTER where ExamId='"
										+ ExamName
										+ "' and AnswerStatus=1 and SubjectId="
										+ cursor2.getInt(0)
										+ " and CateId="
										+ cursor2.getInt(1)
										+ " and SubCateId="
										+ cursor2.getInt(2)
										+ " group by SubCateId";
								Cursor c3 = sql.rawQuery(selectQrycount, null);
								if (c3.moveToFirst()) {
									correctcount = c3.getLong(0);
								}
								c3.close();
							} catch (Exception e) {
							}

							try {
								// Same query as above with AnswerStatus=0, counting wrong answers
								// for the group.
								String selectQrycount = "SELECT count(qid) FROM CHAPTERWISEEXAMRESULTMASTER where ExamId='"
										+ ExamName
										+ "' and AnswerStatus=0 and SubjectId="
										+ cursor2.getInt(0)
										+ " and CateId="
										+ cursor2.getInt(1)
										+ " and SubCateId="
										+ cursor2.getInt(2)
										+ " group by SubCateId";
								Cursor c3 = sql.rawQuery(selectQrycount, null);
								if (c3.moveToFirst()) {
									wrongcount = c3.getLong(0);
								}
								c3.close();
							} catch (Exception e) {
							}

							// Skipped is whatever is neither right nor wrong. For example, a total
							// of 20 with 12 correct and 5 wrong gives 3 skipped.
							skipcount = totalcount - (correctcount + wrongcount);

							// Existing rows are updated and missing ones inserted, so each exam
							// label holds one history row per subject, category and subcategory.
							String strname = "select * from Chapterwise_Result_History where Exam_Id='"
									+ ExamName
									+ "' and Subject_Id="
									+ cursor2.getInt(0)
									+ " and Category_Id="
									+ cursor2.getInt(1)
									+ " and Sub_Category_Id="
									+ cursor2.getInt(2) + "";
							Cursor cursor_name = sql.rawQuery(strname, null);
							int rowcount = cursor_name.getCount();
							cursor_name.close();

							if (rowcount == 0) {
								sql.execSQL("insert into Chapterwise_Result_History(Exam_Id,"
										+ "Subject_Id,Category_Id,Sub_Category_Id,"
										+ "NoOfQuestion,NoOfCorrectQuestion,"
										+ "NoOfWrongQuestion,NoOfSkipQuestion,ExamDate"
										+ ") values('"
										+ ExamName
										+ "',"
										+ cursor2.getInt(0)
										+ ","
										+ cursor2.getInt(1)
										+ ","
										+ cursor2.getInt(2)
										+ ","
										+ totalcount
										+ ","
										+ correctcount
										+ ","
										+ wrongcount
										+ ","
										+ skipcount
										+ ",'"
										+ sdf.format(calendar.getTime()) + "')");
							} else {
								sql.execSQL("update Chapterwise_Result_History set NoOfQuestion="
										+ totalcount
										+ ",NoOfCorrectQuestion="
										+ correctcount
										+ ",NoOfWrongQuestion="
										+ wrongcount
										+ ",NoOfSkipQuestion="
										+ skipcount
										+ ",ExamDate='"
										+ sdf.format(calendar.getTime())
										+ "' where Exam_Id='"
										+ ExamName
										+ "' and Subject_Id="
										+ cursor2.getInt(0)
										+ " and Category_Id="
										+ cursor2.getInt(1)
										+ " and Sub_Category_Id=" + cursor2.getInt(2));
							}
						} catch (Exception e) {
						}
					} while (cursor2.moveToNext());
				}
				cursor2.close();
				// The progress dialog is closed on both the success path and the failure path.
				pd.dismiss();
			} catch (Exception e) {
				pd.dismiss();
			}

			try {
				// If no history row exists for this exam, the user is warned and sent to the
				// subject list. Otherwise the performance screen opens.
				Cursor cursor_name = sql
						.rawQuery(
								"select * from Chapterwise_Result_History where Exam_Id='"
										+ ExamName + "'", null);
				int rowcount = cursor_name.getCount();
				cursor_name.close();

				if (rowcount == 0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ChapterWiseSelfTestExamViewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
					alertDialogBuilder.setMessage("Do not update the Questions to the Server!!");
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() 
					{
					    public void onClick(DialogInterface dialog,int id) 
					    {
					        dialog.cancel();
					        // finish and startActivity together replace this screen with the
					        // subject list.
					        finish();
							startActivity(new Intent(
									getApplicationContext(),
									SubjectwiseAssessmentSubjectList.class));
					    }
					});
					alertDialogBuilder.show();
				} else {
					finish();
					startActivity(new Intent(
							getApplicationContext(),
							ChapterwiseSelfTestPerformance.class));
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Cancels and clears the shared timer. When the field is already null, it does nothing.
	 */
	private void stopCountdown() {
		if (ChapterWiseSelfTestExamViewActivity.countDownTimer != null) {
			ChapterWiseSelfTestExamViewActivity.countDownTimer.cancel();
			ChapterWiseSelfTestExamViewActivity.countDownTimer = null;
		}
	}

	/**
	 * Builds and starts a countdown of timeLimit milliseconds that ticks once per second.
	 */
	private void startTimer(int timeLimit) {
		ChapterWiseSelfTestExamViewActivity.countDownTimer = new CountDownTimer(
				timeLimit, 1000) {

			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into hours, minutes and seconds. For example, 3599000
				// ms gives 0 hours, 59 minutes and 3599 - 3540 = 59 seconds, shown as "00:59:59".
				String hms = String.format(
						"%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
								- TimeUnit.HOURS
										.toMinutes(TimeUnit.MILLISECONDS
												.toHours(millisUntilFinished)),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
								- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(millisUntilFinished)));
				TXT_TIMER.setText("Time Left: " + hms);
			}

			public void onFinish() {
				TXT_TIMER.setText("TIME'S UP!!");
				// The field is cleared here first, so the stopCountdown call that follows finds
				// null and cancels nothing.
				ChapterWiseSelfTestExamViewActivity.countDownTimer = null;//set CountDownTimer to null
				try {
					stopCountdown();
				} catch (Exception e) {
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ChapterWiseSelfTestExamViewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Sorry!! Your TIME IS UP!!");
				alertDialogBuilder.setCancelable(false);
				// Neither button uploads anything. Each finishes this screen and opens either the
				// performance screen or the subject list.
				alertDialogBuilder.setPositiveButton("Goto Assesment Result",new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				        dialog.cancel();
				        
						finish();
						Intent i = new Intent(getApplicationContext(),
								ChapterwiseSelfTestPerformance.class);
						startActivity(i);
				    }
				});
				alertDialogBuilder.setNegativeButton("Close",new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				        dialog.cancel();
				        finish();
						Intent i = new Intent(getApplicationContext(),
								SubjectwiseAssessmentSubjectList.class);
						startActivity(i);
				    }
				});
				alertDialogBuilder.show();
			}
		}.start();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so that onTick and onFinish do not run against a destroyed activity.
		stopCountdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home return false without calling super.onKeyDown, so the default handling for
		// these keys is bypassed. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
