/*
 * Runs a chapter practice quiz over questions stored in a local SQLite database and grades each
 * answer as it is picked. onCreate reads the student row, plus the subject and category ids from
 * shared preferences. It loads the category's question ids into QuestionId, settles an exam name
 * that tags both question rows and result rows, and shows the question at currentSelectedQuote.
 * When there are no questions it offers a download through getLiveQuestions, which fetches batches
 * and then restarts the screen. The radio group listener compares the chosen option's tag with
 * CorrectAnswer, stores the outcome through DBController and reports it; the flag field keeps it
 * quiet while Next and Prev clear and restore choices. Leaving through the home or back controls,
 * once confirmed and when online, posts a summary through insertStudentHistory and then opens the
 * screen chosen by flagVal.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterTestExamActivity extends AppCompatActivity {
	/**
	 * Helper that is opened and closed around each use; it is reassigned in onCreate and in both
	 * navigation handlers rather than kept open.
	 */
	DBController db;
	/**
	 * Raw database handle shared by the listeners and both background tasks; if opening fails it
	 * stays null, and every later query throws into an empty catch.
	 */
	SQLiteDatabase sql;
	/**
	 * Filled once in onCreate from GETPracticeQuId and then copied into QuestionId; it is not
	 * changed afterwards.
	 */
	ArrayList<String> ArQuestionId = new ArrayList<String>();
	RadioButton rbCorrect, rbOptionA, rbOptionB, rbOptionC, rbOptionD;
	/**
	 * Question ids in display order, indexed by currentSelectedQuote.
	 */
	String[] QuestionId;// For previous / next
    /**
     * Set to "Home" or "Back" just before insertStudentHistory runs; its onPostExecute reads it to
     * choose the next screen.
     */
    String flagVal = "";// For Terminate

	/**
	 * Index into QuestionId of the question on screen; starts at 0, and Next and Prev change it
	 * only after the new question's row has been found.
	 */
	int currentSelectedQuote = 0;
	/**
	 * keyVal comes from Registration_Details and is passed as the first download parameter;
	 * solutionImg is the current question's Base64 solution image, or "" when the column is null;
	 * solutionText is column 6 of GETPracticeQuestions.
	 */
	String keyVal = "", solutionImg = "", solutionText = "";
	/**
	 * Scratch buffer for the most recent Base64 decode, whether of a question image or a solution
	 * image.
	 */
	byte[] imageBytes;
	/**
	 * Gate for the radio listener: false while options are cleared or restored in code, true once
	 * a question is fully shown, so only user picks are graded.
	 */
	boolean flag = false;
	/**
	 * Row id (column 0 of GETPracticeQuestions) of the question on screen; used by the image,
	 * saved-answer and solution queries.
	 */
	int currentQuestion = 0;

    /**
     * ExamName is the practice session label, such as "PTEST 3"; it is written into
     * Practice_Question_Master.ExamId and used to find and upload this session's results.
     */
    String Student_Id = "", SchoolCode = "", ExamName = "";

	/**
	 * Captured once in onCreate, so every date written or sent during this screen's life is that
	 * moment formatted as dd-MM-yyyy.
	 */
	Calendar c;
	SimpleDateFormat sdf;
	/**
	 * Sync cursor sent as SyncEvent; reset to "1" before a download and advanced to the stored row
	 * count plus one after each batch. Being static, it outlives the activity restart that follows
	 * a download.
	 */
	static String Qid = "";
	/**
	 * Result of insertStudentHistory: set to "1" after a completed upload. When the task skips the
	 * upload it returns whatever value this already holds.
	 */
	static String QidVal = "";

    /**
     * Both ids come from shared preferences as strings and go through Integer.parseInt; an empty
     * or non-numeric value makes that parse throw, and the surrounding catch skips the step.
     */
    String category_id = "";
    String subjectid = "";

	/**
	 * Sets up the window and reads the student and subject context. It then loads the question
	 * list, settles ExamName (or offers a download), shows the first question and wires every
	 * button; each stage sits in its own try, so one failure does not stop the rest.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestFeature has to run before setContentView or it throws; FLAG_SECURE stops
			// screenshots and hides the content in the recent-apps preview.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
		} catch (Exception e1) {
		}
		setContentView(R.layout.activity_chapter_exams);
		this.overridePendingTransition(R.animator.trans_left_in,
				R.animator.trans_left_out);
		// Replaces the process-wide default handler, so uncaught exceptions on any thread without
		// its own handler go to ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		try {
			// Opens the app's database by name in read-write mode; the tables queried below are
			// expected to exist already.
			sql = openOrCreateDatabase("BraneLixStudentNeet", SQLiteDatabase.OPEN_READWRITE,
					null);
		} catch (Exception e) {
		}

        // The subject id is stored under the key "flag" in the "flag" preferences file, and the
        // category id under "cflag"; a missing key yields "".
        SharedPreferences categoryPref = getSharedPreferences("flag", Context.MODE_PRIVATE);
        subjectid = categoryPref.getString("flag", "");
        SharedPreferences categoryId = getSharedPreferences("cflag", Context.MODE_PRIVATE);
        category_id = categoryId.getString("cflag", "");

		final Button btnCheckSolution = (Button) findViewById(R.id.btnCheckSolution);
		final Button btnPrev = (Button) findViewById(R.id.btnPrev);
		final Button btnNext = (Button) findViewById(R.id.btnNext);
		TextView txtSubject = (TextView) findViewById(R.id.txtSubjectName);

		c = Calendar.getInstance();
		sdf = new SimpleDateFormat("dd-MM-yyyy");

		try {
			// Only the first registration row is read; if the table is empty the three fields keep
			// their "" defaults.
			String QueryReg = "select Student_Id,PromoCode,keyval from Registration_Details";
			Cursor Reg = sql.rawQuery(QueryReg, null);
			if (Reg.moveToFirst()) {
				Student_Id = String.valueOf(Reg.getInt(0));
				SchoolCode = Reg.getString(1);
				keyVal = Reg.getString(2);
			}
			Reg.close();

		} catch (Exception e) {

		}

			/**----- Subject ------*/
			try {
				// Builds the header from subject and category names in the default locale's upper
				// case, for example "physics" and "unit 2" become "PHYSICS-UNIT 2"; a parse
				// failure or missing row leaves the header unchanged.
				String QuerySubject = "SELECT subject_name,category_name FROM subject_master where subject_id="
						+ Integer.parseInt(subjectid)
						+ " and category_id="
						+ Integer.parseInt(category_id);
				Cursor SQL_Subject = sql.rawQuery(QuerySubject, null);
				if (SQL_Subject.moveToFirst()) {
					String SubjectName = SQL_Subject.getString(0)
							.toUpperCase(Locale.getDefault())
							+ "-"
							+ SQL_Subject.getString(1).toUpperCase(
							Locale.getDefault());
					txtSubject.setText(SubjectName);
				}
				SQL_Subject.close();
			} catch (Exception e) {

			}

		final LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);

		rbOptionA = (RadioButton) findViewById(R.id.rbOptionA);
		rbOptionB = (RadioButton) findViewById(R.id.rbOptionB);
		rbOptionC = (RadioButton) findViewById(R.id.rbOptionC);
		rbOptionD = (RadioButton) findViewById(R.id.rbOptionD);
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group1);
		// Grades a choice the moment it is made and records it, so changing a choice records the
		// new one as well.
		radioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					// Looks up the question's ids and its correct answer, writes a result row
					// marked "1" or "0" under ExamName, and shows a dialog that cannot be
					// dismissed except by its Done button.
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						try {
							// clearCheck fires this with checkedId -1; together with flag, that
							// keeps clearing and restoring options from being graded.
							if (checkedId <= 0 || flag == false)
								return;
						} catch (Exception e) {

						}
						try {
							int selectedId = group.getCheckedRadioButtonId();
							rbCorrect = (RadioButton) findViewById(selectedId);
							// The tag is a letter A to D, set by the Next and Prev handlers; it is
							// both the value compared with CorrectAnswer and the answer stored.
							String tag = rbCorrect.getTag().toString();
							int practiceId = 0, schoolId = 0,categoryId = 0,qid = 0;
							Cursor cursorId = null;

							try {
								// Reads the ids that go into the result row; if no row matches,
								// all four stay 0.
								String sqlId = "SELECT subject_id,id,Category_Id,qid FROM Practice_Question_Master where id="
										+ Integer.parseInt(QuestionId[currentSelectedQuote]);
								cursorId = sql.rawQuery(sqlId, null);
								if (cursorId.moveToFirst()) {
									schoolId = cursorId.getInt(0);
									practiceId = cursorId.getInt(1);
									categoryId = cursorId.getInt(2);
									qid = cursorId.getInt(3);

								}
							} catch (Exception e) {

							}
							try {
								// cursorId is null when the query itself threw, so it is closed in
								// a separate try.
								cursorId.close();

							} catch (Exception e) {

							}
							Cursor cursor = null;
							try {
								// The comparison is an exact, case-sensitive string match, so
								// CorrectAnswer must hold the same letter form as the tags, e.g.
								// "C".
								String sql2 = "SELECT CorrectAnswer FROM practice_question_master where id="
										+ Integer.parseInt(QuestionId[currentSelectedQuote]);
								cursor = sql
										.rawQuery(sql2, null);
								if (cursor.moveToFirst()) {
									String correctAnswer = cursor.getString(0);
									if (correctAnswer.equals(tag) == true) {
										try {
											DBController controller = new DBController(
													ChapterTestExamActivity.this);
											controller.open();
											// The "1" marks this answer as correct; the ExamName
											// argument ties it to the current session.
											controller.insertPracticeResultRecord(
													schoolId, practiceId,
													correctAnswer, tag,ExamName, "1",categoryId,0,qid);
											controller.close();
										} catch (Exception e) {

										}

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
										alertDialogBuilder
												.setTitle("Correct Answer")
												.setIcon(
														R.drawable.right_launcher)
												.setCancelable(false)
												.setPositiveButton(
														"Done",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.cancel();
															}
														});
										AlertDialog alertDialog = alertDialogBuilder
												.create();

										alertDialog.show();
									} else {

										try {
											DBController controller = new DBController(
													ChapterTestExamActivity.this);
											controller.open();
											// Same record as the correct branch, but marked "0".
											controller.insertPracticeResultRecord(
													schoolId, practiceId,
													correctAnswer, tag,ExamName, "0",categoryId,0,qid);
											controller.close();
										} catch (Exception e) {

										}
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
										// The message names the expected option, e.g. "Correct
										// Answer Option is: C".
										alertDialogBuilder
												.setTitle("Wrong Answer")
												.setMessage(
														"Correct Answer Option is: "
																+ correctAnswer)
												.setIcon(
														R.drawable.wrong_launcher)
												.setCancelable(false)
												.setPositiveButton(
														"Done",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();

															}
														});
										AlertDialog alertDialog = alertDialogBuilder
												.create();
										alertDialog.show();
									}
								}
							} catch (Exception e) {

							}

							try {
								cursor.close();
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}
					}
				});



		try {
			db = new DBController(this);
			db.open();
			// Column 0 of each row is a question id; the order returned here is the order Next and
			// Prev walk.
			Cursor cursor = db.GETPracticeQuId(Integer.parseInt(category_id));
			if (cursor.moveToFirst()) {
				do {
					ArQuestionId.add(String.valueOf(cursor.getInt(0)));
				} while (cursor.moveToNext());

			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
			db.close();

			// No questions for this category: offer a download, or go back to the category list.
			if (QuestionId.length == 0) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setTitle("Sync Question")
						.setMessage("No Questions. Please Sync New Questions.")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@SuppressWarnings("deprecation")
									@Override
									public void onClick(DialogInterface dialog,
														int id) {
										// The download only starts when a connection is available;
										// otherwise a toast is shown and the empty screen remains.
										dialog.cancel();
										checkConnectivity var = new checkConnectivity();
										boolean checkInternetAvailability = var
												.check(getApplicationContext());
										if (checkInternetAvailability == true) {
											try {
												// Empties the whole question table, not only this
												// category, then sets its sqlite_sequence counter to
												// the table's MAX(ID), which is NULL for the emptied
												// table.
												sql.execSQL("delete from Practice_Question_Master");
												sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
											} catch (Exception e1) {
											}
											// The first batch request is sent with SyncEvent "1".
											ChapterTestExamActivity.Qid = "1";
											Cursor qid = null;
											int count = 0;
											try {
												// A new session name is one past the highest examid,
												// e.g. max examid 4 gives "PTEST 5"; with no exam
												// rows it is "PTEST 1". The row is stored with
												// today's date.
												String sqlID = "SELECT * FROM Practice_Exam_Master";
												qid = sql
														.rawQuery(sqlID, null);
												count = qid.getCount();
												qid.close();
												if (count == 0) {
													ExamName = "PTEST 1";
													sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('"
															+  ExamName
															+ "','"
															+ sdf.format(c.getTime())
															+ "')");
												} else {
													String sqlMaxId = "SELECT max(examid) FROM Practice_Exam_Master";
													Cursor maxCursor = sql.rawQuery(
															sqlMaxId, null);
													if (maxCursor.moveToFirst()) {
														int maxID = maxCursor.getInt(0);
														ExamName = "PTEST "
																+ (maxID + 1);
														sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('"
																+  ExamName
																+ "','"
																+ sdf.format(c.getTime())
																+ "')");
													}
													maxCursor.close();
												}
											} catch (Exception e) {

											}
											try {
												// Writes ExamName into the ExamId column of every
												// row currently in the question table.
												sql.execSQL("update Practice_Question_Master set ExamId='"
														+  ExamName
														+ "'");
											} catch (Exception e2) {
											}
											// The three values arrive in doInBackground as
											// params[0], params[1] and params[2].
											new getLiveQuestions()
													.execute(keyVal,
                                                                category_id,
                                                            subjectid);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Please Enable Internet Connection",
													Toast.LENGTH_LONG).show();
										}

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									// Declining closes this screen and opens the category list.
									public void onClick(DialogInterface dialog,
                                                        int id) {
										dialog.cancel();
										finish();
										startActivity(new Intent(
                                                getApplicationContext(),
                                                NeetPracticeSubjectCategoryList.class));
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				Cursor qid = null;
				try {
					// Reads the session label from the question rows; NULL becomes "", and only
					// the first distinct value is used.
					String sqlID = "SELECT distinct(ifnull(examid,'')) FROM Practice_Question_Master";
					qid = sql.rawQuery(sqlID, null);
					if (qid.moveToFirst()) {
						ExamName = qid.getString(0);
						// A label shorter than two characters counts as none, so a new "PTEST n"
						// row is created exactly as in the download branch.
						if (ExamName.length() < 2) {
							int count = 0;
							Cursor qid1 = null;
							try {
								String sqlID1 = "SELECT * FROM Practice_Exam_Master";
								qid1 = sql.rawQuery(sqlID1,
										null);
								count = qid1.getCount();
								qid1.close();
								try {
									if (count == 0) {
										ExamName = "PTEST 1";
										sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('"
												+  ExamName
												+ "','"
												+ sdf.format(c.getTime())
												+ "')");
									} else {
										String sqlMaxId = "SELECT max(examid) FROM Practice_Exam_Master";
										Cursor maxCursor = sql
												.rawQuery(sqlMaxId, null);
										if (maxCursor.moveToFirst()) {
											int maxID = maxCursor.getInt(0);
											ExamName = "PTEST " + (maxID + 1);
											sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('"
													+  ExamName
													+ "','"
													+ sdf.format(c.getTime())
													+ "')");
										}
										maxCursor.close();
									}
								} catch (Exception e) {
								}
							} catch (Exception e) {

							}
						}
					}
					qid.close();
					// Stamps every question row with the label, so later visits read back the same
					// ExamName until the questions are replaced.
					sql.execSQL("update Practice_Question_Master set ExamId='"
							+  ExamName + "'");
				} catch (Exception e2) {

				}

			}

			// currentSelectedQuote is still 0 at this point, so Prev starts hidden.
			if(currentSelectedQuote >= 1){
				btnPrev.setVisibility(View.VISIBLE);
			}else{
				btnPrev.setVisibility(View.INVISIBLE);
			}
			// The question area is rebuilt from a fresh text view each time a question is shown.
			myLayout.removeAllViews();
			View vi = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
			TextView txtQuestion = (TextView) vi.findViewById(R.id.txtQuestion);
			myLayout.addView(vi);
			db = new DBController(this);
			db.open();
			// Columns used: 0 row id, 1 question text, 2 to 5 options A to D, 6 solution text.
			// With an empty QuestionId this index throws, the outer catch skips the rest, and flag
			// stays false.
			Cursor curr = db.GETPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote]));
			if (curr.moveToFirst()) {
				try {
					currentQuestion = curr.getInt(0);
					txtQuestion.setText(curr.getString(1));
					// The asset typeface is applied only above API 19; older devices keep the
					// default font.
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
						txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
						rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
						rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
						rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
						rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
					}
					txtQuestion.setTextSize(18);
					rbOptionA.setText("A. " + curr.getString(2));
					rbOptionA.setTextSize(18);
					rbOptionB.setText("B. " + curr.getString(3));
					rbOptionB.setTextSize(18);
					rbOptionC.setText("C. " + curr.getString(4));
					rbOptionC.setTextSize(18);
					rbOptionD.setText("D. " + curr.getString(5));
					rbOptionD.setTextSize(18);
					solutionText = curr.getString(6);

					String Question = "";
					Cursor curr2;
					// The image columns are read in separate queries by row id rather than through
					// GETPracticeQuestions.
					curr2 = sql.rawQuery("select QuestionImg from Practice_Question_Master where id=" + currentQuestion, null);
					if (curr2.moveToFirst()) {
						Question = curr2.getString(0);
					}
					curr2.close();
					curr2 = sql.rawQuery("select soultionImg from Practice_Question_Master where id=" + currentQuestion, null);
					if (curr2.moveToFirst()) {
						solutionImg = curr2.isNull(0) ? "" : curr2.getString(0);

					}
					curr2.close();
					// A value longer than 50 characters is taken as a Base64 image and replaces
					// the text view; shorter values, including "", leave the text question in
					// place.
					if (Question.length() > 50) {
						myLayout.removeAllViews();
						// Flag 0 is Base64.DEFAULT.
						imageBytes = Base64.decode(Question, 0);
						final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View v = inflater.inflate(R.layout.activity_image_view_hifi, null);
						final ImageView imageView = (ImageView) v.findViewById(R.id.imgQuestion);
						imageView.setImageBitmap(decodedImage);
						myLayout.addView(v);
						// Tapping the image opens it full screen in a focusable popup; the close
						// icon dismisses it.
						imageView.setOnClickListener(new View.OnClickListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								LayoutInflater pop = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
								View popupView = pop.inflate(R.layout.question_view, null);
								final PopupWindow pw = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
								ImageView img = (ImageView) popupView.findViewById(R.id.imgQuestionView);
								img.setImageBitmap(decodedImage);
								pw.showAtLocation(popupView, Gravity.CENTER, 0, 0);
								pw.setOutsideTouchable(true);
								final ImageView cancel = (ImageView) popupView.findViewById(R.id.IMG_close);
								cancel.setOnClickListener(new OnClickListener() {
									@SuppressWarnings("deprecation")
									@Override
									public void onClick(View v) {
										pw.dismiss();
									}
								});
							}
						});
					}
				} catch (Exception e) {
				}
			}
			curr.close();
			db.close();
			// Only reached when the whole block succeeds, which turns grading on.
			flag = true;
		} catch (Exception e) {
		}

		btnNext.setOnClickListener(new View.OnClickListener() {
			// Shows the question after the current one, restores any answer already stored for it
			// in this session, and updates the Next and Prev buttons. With five questions at index
			// 3 it loads index 4, moves to 4, and because 4 + 1 equals 5 it hides Next.
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					// flag drops before clearCheck so the resulting -1 callback, and the checks
					// restored below, are not graded.
					flag = false;
					radioGroup.clearCheck();
				} catch (Exception e1) {
				}
				try {
					if (currentSelectedQuote == QuestionId.length) {
						btnNext.setVisibility(View.INVISIBLE);
					} else {
						btnNext.setVisibility(View.VISIBLE);
						myLayout.removeAllViews();
						View vi = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
						TextView txtQuestion = (TextView) vi.findViewById(R.id.txtQuestion);
						myLayout.addView(vi);
						db = new DBController(
								ChapterTestExamActivity.this);
						db.open();
						// At the last index this read runs past the array and throws; by then Next
						// is already hidden by the check at the end of this handler.
						Cursor curr = db.GETPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote + 1]));
						if (curr.moveToFirst()) {

							try {
								currentQuestion = curr.getInt(0);
								txtQuestion.setText(curr.getString(1));
								if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
									txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								}
								txtQuestion.setTextSize(18);
								rbOptionA.setText("A. " + curr.getString(2));
								// Tags are reassigned on every display; the listener compares and
								// stores them.
								rbOptionA.setTag("A");
								rbOptionA.setTextSize(18);
								rbOptionB.setText("B. " + curr.getString(3));
								rbOptionB.setTag("B");
								rbOptionB.setTextSize(18);
								rbOptionC.setText("C. " + curr.getString(4));
								rbOptionC.setTag("C");
								rbOptionC.setTextSize(18);
								rbOptionD.setText("D. " + curr.getString(5));
								rbOptionD.setTag("D");
								rbOptionD.setTextSize(18);
								solutionText = curr.getString(6);


								String Answer = "";
								Cursor cr = null;
								try {
									// Looks up the stored answer by question row id and session
									// name; only the first matching row is used.
									String Query = "SELECT StudentAns FROM PRACTICERESULTMASTER where aid="
											+ currentQuestion
											+ " and ExamId='"
											+  ExamName
											+ "'";
									cr = sql.rawQuery(Query, null);
									if (cr.moveToFirst()) {
										try {
											Answer = cr.getString(0);
										} catch (Exception e) {

										}
									}
									cr.close();
								} catch (Exception e2) {
								}
								// An empty Answer matches no tag, so nothing stays checked for an
								// unanswered question.
								if(rbOptionA.getTag().toString().equals(Answer))
									rbOptionA.setChecked(true);
								if(rbOptionB.getTag().toString().equals(Answer))
									rbOptionB.setChecked(true);
								if(rbOptionC.getTag().toString().equals(Answer))
									rbOptionC.setChecked(true);
								if(rbOptionD.getTag().toString().equals(Answer))
									rbOptionD.setChecked(true);



								String Question = "";
								Cursor curr2;
								curr2 = sql.rawQuery("select QuestionImg from Practice_Question_Master where id=" + currentQuestion, null);
								if (curr2.moveToFirst()) {
									Question = curr2.getString(0);
								}
								curr2.close();
								curr2 = sql.rawQuery(
										"select soultionImg from Practice_Question_Master where id="
												+ currentQuestion, null);
								if (curr2.moveToFirst()) {
									solutionImg = curr2.isNull(0) ? "" : curr2.getString(0);

								}
								curr2.close();
								// Same Base64 threshold and full-screen popup as in onCreate.
								if (Question.length() > 50) {
									myLayout.removeAllViews();
									imageBytes = Base64.decode(Question, 0);
									final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
									LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
									View imageLayout = inflater.inflate(R.layout.activity_image_view_hifi, null);
									final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imgQuestion);
									imageView.setImageBitmap(decodedImage);
									myLayout.addView(imageLayout);
									imageView.setOnClickListener(new View.OnClickListener() {
										@SuppressWarnings("deprecation")
										@Override
										public void onClick(View v) {
											LayoutInflater pop = (LayoutInflater) getSystemService(
													LAYOUT_INFLATER_SERVICE);
											View popupView = pop.inflate(
													R.layout.question_view, null);
											final PopupWindow pw = new PopupWindow(
													popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
													true);
											ImageView img = (ImageView) popupView
													.findViewById(R.id.imgQuestionView);
											img.setImageBitmap(decodedImage);
											pw.showAtLocation(popupView,
													Gravity.CENTER, 0, 0);
											pw.setOutsideTouchable(true);
											final ImageView cancel = (ImageView) popupView
													.findViewById(R.id.IMG_close);
											cancel.setOnClickListener(new OnClickListener() {
												@SuppressWarnings("deprecation")
												@Override
												public void onClick(View v) {
													pw.dismiss();
												}
											});
										}
									});
								}
							} catch (Exception e) {
							}
							// Inside the moveToFirst branch, so the index moves only when the next
							// row was found.
							currentSelectedQuote++;
						}
						if (curr != null && !curr.isClosed()) {
							curr.close();
						}
						db.close();
					}
				} catch (Exception e) {
				}
				// Next is hidden on the last question; the index never reaches QuestionId.length,
				// so the check at the top of this handler always falls to its else branch.
				if (currentSelectedQuote + 1 == QuestionId.length) {
					btnNext.setVisibility(View.INVISIBLE);
				} else {
					btnNext.setVisibility(View.VISIBLE);
				}
				if(currentSelectedQuote >= 1){
					btnPrev.setVisibility(View.VISIBLE);
				}else{
					btnPrev.setVisibility(View.INVISIBLE);
				}
				// Grading resumes only after the restored choice has been set.
				flag = true;
			}
		});
		btnPrev.setOnClickListener(new View.OnClickListener() {
			// Mirror of Next: shows the question before the current one, restores its stored
			// answer and moves the index back by one. Prev is hidden at index 0, so index -1 is
			// not requested through the button.
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					flag = false;
					radioGroup.clearCheck();
				} catch (Exception e1) {
				}
				try {
					if (currentSelectedQuote == QuestionId.length) {
						btnNext.setVisibility(View.INVISIBLE);
					} else {
						// Moving back always leaves a later question, so Next is made visible
						// again.
						btnNext.setVisibility(View.VISIBLE);
						myLayout.removeAllViews();
						View vi = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
						TextView txtQuestion = (TextView) vi.findViewById(R.id.txtQuestion);
						myLayout.addView(vi);
						db = new DBController(
								ChapterTestExamActivity.this);
						db.open();
						// Reads the id one place before the current index.
						Cursor curr = db.GETPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote - 1]));
						if (curr.moveToFirst()) {

							try {
								currentQuestion = curr.getInt(0);
								txtQuestion.setText(curr.getString(1));
								if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
									txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
									rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
								}
								txtQuestion.setTextSize(18);
								rbOptionA.setText("A. " + curr.getString(2));
								rbOptionA.setTag("A");
								rbOptionA.setTextSize(18);
								rbOptionB.setText("B. " + curr.getString(3));
								rbOptionB.setTag("B");
								rbOptionB.setTextSize(18);
								rbOptionC.setText("C. " + curr.getString(4));
								rbOptionC.setTag("C");
								rbOptionC.setTextSize(18);
								rbOptionD.setText("D. " + curr.getString(5));
								rbOptionD.setTag("D");
								rbOptionD.setTextSize(18);
								solutionText = curr.getString(6);

								String Answer = "";
								Cursor cr = null;
								try {
									// Same saved-answer lookup as in Next, keyed by row id and
									// ExamName.
									String Query = "SELECT StudentAns FROM PRACTICERESULTMASTER where aid="
											+ currentQuestion
											+ " and ExamId='"
											+  ExamName
											+ "'";
									cr = sql.rawQuery(Query, null);
									if (cr.moveToFirst()) {
										try {
											Answer = cr.getString(0);
										} catch (Exception e) {

										}
									}
									cr.close();
								} catch (Exception e2) {
								}
								if(rbOptionA.getTag().toString().equals(Answer))
									rbOptionA.setChecked(true);
								if(rbOptionB.getTag().toString().equals(Answer))
									rbOptionB.setChecked(true);
								if(rbOptionC.getTag().toString().equals(Answer))
									rbOptionC.setChecked(true);
								if(rbOptionD.getTag().toString().equals(Answer))
									rbOptionD.setChecked(true);



								String Question = "";
								Cursor curr2;
								curr2 = sql
										.rawQuery(
												"select QuestionImg from Practice_Question_Master where id="
														+ currentQuestion, null);
								if (curr2.moveToFirst()) {
									Question = curr2.getString(0);
								}
								curr2.close();
								curr2 = sql
										.rawQuery(
												"select soultionImg from Practice_Question_Master where id="
														+ currentQuestion, null);
								if (curr2.moveToFirst()) {
									solutionImg = curr2.isNull(0) ? "" : curr2.getString(0);

								}
								curr2.close();
								if (Question.length() > 50) {
									myLayout.removeAllViews();
									imageBytes = Base64.decode(Question, 0);
									final Bitmap decodedImage = BitmapFactory
											.decodeByteArray(imageBytes, 0,
													imageBytes.length);
									LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
									View imageLayout = inflater
											.inflate(
													R.layout.activity_image_view_hifi,
													null);
									final ImageView imageView = (ImageView) imageLayout
											.findViewById(R.id.imgQuestion);
									imageView.setImageBitmap(decodedImage);
									myLayout.addView(imageLayout);
									imageView.setOnClickListener(new View.OnClickListener() {
										@SuppressWarnings("deprecation")
										@Override
										public void onClick(View v) {
											LayoutInflater pop = (LayoutInflater) getSystemService(
													LAYOUT_INFLATER_SERVICE);
											View popupView = pop
													.inflate(
															R.layout.question_view,
															null);
											final PopupWindow pw = new PopupWindow(
													popupView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
													true);
											ImageView img = (ImageView) popupView
													.findViewById(R.id.imgQuestionView);
											img.setImageBitmap(decodedImage);
											pw.showAtLocation(popupView,
													Gravity.CENTER, 0, 0);
											pw.setOutsideTouchable(true);
											final ImageView cancel = (ImageView) popupView
													.findViewById(R.id.IMG_close);
											cancel.setOnClickListener(new OnClickListener() {
												@SuppressWarnings("deprecation")
												@Override
												public void onClick(View v) {
													pw.dismiss();
												}
											});
										}
									});
								}
							} catch (Exception e) {
							}
							// Decremented only when the previous row was found, keeping the index
							// in step with what is shown.
							currentSelectedQuote--;
						}

						curr.close();
						db.close();
					}
				} catch (Exception e) {
				}
				// Only Prev's visibility is recomputed here; Next was already made visible above.
				if(currentSelectedQuote >= 1){
					btnPrev.setVisibility(View.VISIBLE);
				}else{
					btnPrev.setVisibility(View.INVISIBLE);
				}
				flag = true;
			}
		});
		btnCheckSolution.setOnClickListener(new OnClickListener() {
			// Chooses how to show the solution for the question on screen: a solution image longer
			// than 50 characters, else a text view when solutionText is longer than 10 characters,
			// else the no-solution picture.
			@Override
			public void onClick(View v) {

				// solutionImg and solutionText were filled when the current question was
				// displayed, so they always belong to currentQuestion.
				if (solutionImg.length() > 50) {
					try {
						LayoutInflater pop = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						final View popupView = pop.inflate(
                                R.layout.solution_view, null);
						final PopupWindow pw = new PopupWindow(popupView,
								LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
								true);
						ImageView img = (ImageView) popupView
								.findViewById(R.id.imgSolution);
						if (solutionImg.length() > 50) {
							imageBytes = Base64.decode(solutionImg, 0);
							img.setImageBitmap(BitmapFactory.decodeByteArray(
									imageBytes, 0, imageBytes.length));
						} else {
							img.setImageResource(R.drawable.nosolution);
						}
						pw.showAtLocation(popupView, Gravity.CENTER, 0, 0);

						pw.setFocusable(true);

						final ImageView cancel = (ImageView) popupView
								.findViewById(R.id.IMG_close);
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pw.dismiss();
							}
						});
					} catch (Exception e) {
					}
				} else {
					try {
						if (solutionText.length() > 10) {
							try {
								LayoutInflater pop = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
								View popupView = pop.inflate(
                                        R.layout.solution_text_view_new, null);
								final PopupWindow pw = new PopupWindow(
										popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
										true);
								LinearLayout LL_ONline = (LinearLayout) popupView
										.findViewById(R.id.LL_ONLINE);
								LL_ONline.removeAllViews();
								// myLayout is passed only to supply layout parameters;
								// attachToRoot is false, and the view is added to the popup's own
								// container.
								View vi = getLayoutInflater().inflate(
                                        R.layout.activity_textview, myLayout,
										false);
								TextView txtQuestion = (TextView) vi
										.findViewById(R.id.txtQuestion);
								LL_ONline.addView(vi);
								// Reads the full question row again so the popup can show
								// question, options, correct letter, explanation (soultionText)
								// and ContextText together.
								String sqlSolution = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Practice_Question_Master where id="
										+ currentQuestion;
								Cursor QuestionCursor = sql.rawQuery(
										sqlSolution, null);
								if (QuestionCursor.moveToFirst()) {
									try {
										txtQuestion.setText(QuestionCursor
												.getString(0));
										txtQuestion.setTextSize(18);
										TextView RBA = (TextView) popupView
												.findViewById(R.id.rbOptionA);
										RBA.setText("A. "
												+ QuestionCursor.getString(1));
										RBA.setTextSize(18);
										TextView RBB = (TextView) popupView
												.findViewById(R.id.rbOptionB);
										RBB.setText("B. "
												+ QuestionCursor.getString(2));
										RBB.setTextSize(18);
										TextView RBC = (TextView) popupView
												.findViewById(R.id.rbOptionC);
										RBC.setText("C. "
												+ QuestionCursor.getString(3));
										RBC.setTextSize(18);
										TextView RBD = (TextView) popupView
												.findViewById(R.id.rbOptionD);
										RBD.setText("D. "
												+ QuestionCursor.getString(4));
										RBD.setTextSize(18);
										TextView txtCorrectAnswer = (TextView) popupView
												.findViewById(R.id.txtCorrectAnswer);
										txtCorrectAnswer
												.setText(QuestionCursor
														.getString(5));
										txtCorrectAnswer.setTextSize(18);
										TextView txtExplanation = (TextView) popupView
												.findViewById(R.id.txtExplanation);

										txtExplanation.setText(QuestionCursor
												.getString(6));
										txtExplanation.setTextSize(18);
										TextView txtContext = (TextView) popupView
												.findViewById(R.id.txtContext);
										txtContext.setText(QuestionCursor.getString(7));
										txtContext.setTextSize(18);
										// Same API level rule for the asset typeface as the
										// question view.
										if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
											txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											RBD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											txtCorrectAnswer.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											txtContext.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
											txtExplanation.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));

										}

									}catch (Exception e){

									}

								}
								QuestionCursor.close();

								pw.showAtLocation(popupView, Gravity.CENTER, 0, 0);
								pw.setFocusable(true);
								final ImageView cancel = (ImageView) popupView.findViewById(R.id.IMG_close);
								cancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										pw.dismiss();
									}
								});
							} catch (Exception e) {

							}
						} else {
							try {
								LayoutInflater pop = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
								View popupView = pop.inflate(
                                        R.layout.solution_view, null);
								final PopupWindow pw = new PopupWindow(
										popupView, LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT, true);
								ImageView img = (ImageView) popupView
										.findViewById(R.id.imgSolution);
								// Shown when the solution text is 10 characters or shorter.
								img.setImageResource(R.drawable.nosolution);
								pw.showAtLocation(popupView, Gravity.CENTER, 0,
										0);
								pw.setFocusable(true);
								final ImageView cancel = (ImageView) popupView
										.findViewById(R.id.IMG_close);
								cancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										pw.dismiss();
									}
								});
							} catch (Exception e) {

							}
						}
					} catch (Exception e) {

					}
				}

			}
		});

		((ImageView) findViewById(R.id.btnHome)).setOnClickListener(new OnClickListener() {
			// Asks for confirmation; on Yes it marks the destination as Home and starts the upload
			// when online. Offline, the dialog just closes and the screen stays.
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Do you want to terminate the Practice?");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog,int which) {
								try{
                                    flagVal = "Home";
									checkConnectivity var = new checkConnectivity();
									boolean checkInternetAvailability = var.check(getApplicationContext());
									if(checkInternetAvailability == true){
										new insertStudentHistory().execute();
									}
								} catch (Exception e) {

								}
								dialog.cancel();
							}
						});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			}
		});
		/** EXIT IMAGE BUTTON CLICK EVENT * */
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			// Same confirmation as the home button, but the upload then returns to the category
			// list.
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Do you want to terminate the Practice?");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface dialog,int which) {
						try{
                            flagVal = "Back";
							checkConnectivity var = new checkConnectivity();
							boolean checkInternetAvailability = var.check(getApplicationContext());
							if(checkInternetAvailability == true){
								new insertStudentHistory().execute();
							}
						} catch (Exception e) {

						}
						dialog.cancel();
					}
				});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
				alertDialogBuilder.show();
			}
		});
	}
	/**
	 * Plays the right-hand exit transition after the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.animator.trans_right_in,
				R.animator.trans_right_out);
	}

	/**
	 * Consumes the back and home key codes and shows the same terminate prompt as the back button,
	 * so default back handling does not run for them; other keys go to the default handling.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			alertDialogBuilder.setMessage("Do you want to terminate the Practice?");
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
                        flagVal = "Back";
						checkConnectivity var = new checkConnectivity();
						boolean checkInternetAvailability = var.check(getApplicationContext());
						if (checkInternetAvailability == true) {
							new insertStudentHistory().execute();
						}
					} catch (Exception e) {

					}
					dialog.cancel();
				}
			});
			alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			alertDialogBuilder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**-----ASYNC TASK TO UPDATE STUDENT HISTORY---------*/

	class insertStudentHistory extends AsyncTask<String, String, String> {
		/**
		 * Posts the session summary in the background behind a blocking progress dialog, then
		 * leaves the screen on success or shows an error and stays; pd is created in onPreExecute
		 * and dismissed in onPostExecute.
		 */
		ProgressDialog pd;

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// After a completed upload the value is "1", shown as "1 Records Updated".
			pd.setMessage(values[0] + " Records Updated");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.setMessage("Please wait Synchronizing...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			// When the device is offline the upload is skipped and the current QidVal is returned,
			// which onPostExecute treats as success.
			checkConnectivity var = new checkConnectivity();
			boolean checkInternetAvailability = var.check(getApplicationContext());
			int count = 0;
			if (checkInternetAvailability == true) {
				try {
					//Check count
					String qid1 = "select * from PRACTICERESULTMASTER where ExamId='"+ExamName+"'";
					Cursor count1 = sql.rawQuery(qid1, null);
					count = count1.getCount();
					count1.close();
					String filename = "";
					String strQuery = "https://api.practice.example/NEETModelExams.asmx/PracticeQuestionResult?";
					URL obj = new URL(strQuery);
					URLConnection urlconn = obj.openConnection();
					// Reading a header makes the connection happen; a missing or empty Server
					// header, or any exception, is reported as "404".
					filename = urlconn.getHeaderField("Server");

					if (filename == null || filename.isEmpty()) {
						return "404";
					} else {
						String apiUrl = "https://api.practice.example/NEETModelExams.asmx/PracticeQuestionResult?";
						// The form body begins with "&" and carries the student, category, school
						// code, session name, row count and the dd-MM-yyyy date.
						String urlParameters = "&StudentId="
								+ Student_Id
								+ "&CategoryId="
								+ category_id
								+ "&Schoolcode="
								+ SchoolCode
								+ "&examname="
								+ ExamName
								+ "&NoOfQuestion=" + count + "&ExamDate=" + sdf.format(c.getTime());
						URL url = new URL(apiUrl);
						URLConnection conn = url.openConnection();
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(30000);
						// Enabling output turns the HTTP request into a POST carrying
						// urlParameters as its body.
						conn.setDoOutput(true);
						OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
						writer.write(urlParameters);
						writer.flush();
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = null;
						// The response is read to the end but its content is not examined;
						// reaching this point counts as success.
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
                        reader.close();
						try {
							QidVal = String.valueOf(1);
							publishProgress(QidVal);
						} catch (Exception e5) {
						}
					}

				} catch (Exception e) {
					return "404";
				}
			}
			return QidVal;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "404" shows the error dialog and keeps the activity; any other result closes it and
			// opens Home or the category list according to flagVal.
			if (result.equals("404")) {
				pd.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Internet connectivity is failed...Please check your internet connection.");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			} else {
				pd.dismiss();
				finish();
				if(flagVal.equals("Home")) {
					startActivity(new Intent(getApplicationContext(), Home.class));
				}else{
					startActivity(new Intent(getApplicationContext(), NeetPracticeSubjectCategoryList.class));
				}
			}

		}

	}

	/**----- ASYNC TASK TO DOWNLOAD PRACTICE QUESTIONS ---------*/

	class getLiveQuestions extends AsyncTask<String, String, String> {
		/**
		 * Downloads questions in repeated batches behind a progress dialog, then restarts the
		 * activity so onCreate reloads from the database.
		 */
		ProgressDialog pd;
		/**
		 * Ends the download loop; set on an empty batch, on reaching the row target, on a batch
		 * that added no rows, or on any error.
		 */
		private volatile boolean stop = false;

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Shows the stored row count after each batch, e.g. "20 Questions Completed".
			pd.setMessage(values[0] + " Questions Completed");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			pd.setCancelable(false);
			pd.setMessage("Please wait Synchronizing...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Each pass probes the server, posts the current Qid with the key, category and school
			// code, stores the returned array, and decides from the row count whether to ask
			// again.
			do {
				BufferedReader reader=null;
				try {
					String filename = "";
					String strQuery = "https://api.practice.example/NEETModelExams.asmx/GetNEETChepterQuestionsMultipletimes?";
					URL obj = new URL(strQuery);
					URLConnection urlconn = obj.openConnection();
					filename = urlconn.getHeaderField("Server");
					// Only a failed probe yields "404"; failures after this point end the loop and
					// return Qid instead.
					if (filename == null || filename.isEmpty()) {
						return "404";
					} else {
						String apiUrl = "https://api.practice.example/NEETModelExams.asmx/GetNEETChepterQuestionsMultipletimes?";
						// params[0] is keyVal and params[1] is the category id, as passed from
						// onCreate.
						String urlParameters = "&SyncEvent="	+ Qid + "&KeyVal=" + params[0] + "&CateId="+ (params[1]) + "&SchoolCode=" + SchoolCode;

						URL url = new URL(apiUrl);
						URLConnection conn = url.openConnection();
						// A connect timeout of 0 means no limit, and no read timeout is set, so a
						// stalled server keeps the task waiting.
						conn.setConnectTimeout(0);
						conn.setDoOutput(true);
						OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
						writer.write(urlParameters);
						writer.flush();
						 reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						reader.close();
						String output = sb.toString();

						// A body that is not a JSON array throws, which ends the loop through the
						// outer catch.
						JSONArray jsonArray = new JSONArray(output);
						if(jsonArray.length() == 0){
							stop = true;
							break;
						}else{
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);

								// A missing key or a failed insert sets stop, but the rest of the
								// batch is still processed.
								if (jsonObject != null) {
									try {
										DBController controller = new DBController(ChapterTestExamActivity.this);
										controller.open();
										controller.insertRecordPractice(
												jsonObject.getInt("Subject_Id"),
												jsonObject.getInt("Cate_Id"),
												jsonObject.getString("Question"),
												jsonObject.getString("Option_A"),
												jsonObject.getString("Option_B"),
												jsonObject.getString("Option_C"),
												jsonObject.getString("Option_D"),
												jsonObject.getString("QuestionImg"),
												jsonObject.getString("soultionImg"),
												jsonObject.getString("Correct_Answer"),
												jsonObject.getString("soultionText"),
												jsonObject.getString("Contextbook"),
												jsonObject.getInt("Id"),
												jsonObject.getString("Contextbook")
												);
										controller.close();
									} catch (Exception e) {
										stop = true;
									}
								}
							}
							// Once the whole batch is stored, stop at 50 questions or when the batch added none, else ask for the next batch
							int Question = 0;
							try {
								// Counts stored rows for this category and subject; params[2] is
								// the subject id.
								Cursor qid = sql.rawQuery("select count(*) from Practice_Question_Master where Category_Id="+params[1]+" and Subject_Id="+Integer.parseInt(params[2]), null);
								if (qid.moveToFirst()) {
									Question = qid.getInt(0);
								}
								qid.close();
								if(Question>=50){
									stop = true;
								} else {
									Cursor cursor = sql.rawQuery("select count(*) from Practice_Question_Master where Category_Id="+params[1]+" and Subject_Id="+Integer.parseInt(params[2]), null);
									int total = cursor.moveToFirst() ? cursor.getInt(0) : 0;
									cursor.close();
									// No growth since the last request ends the loop: Qid "36" and
									// still 35 rows gives "36" again and stops. Growing from 20 to
									// 35 rows moves Qid from "21" to "36" and asks again.
									if (String.valueOf(total + 1).equals(Qid)) {
										stop = true;
									}
									// The next request starts after the rows already stored.
									Qid = String.valueOf(total + 1);
									publishProgress(String.valueOf(total));
								}
							} catch (Exception e3) {
								stop = true;
							}
						}
					}
				} catch (Exception e) {
					stop = true;
					// reader is still null when the failure came before it was opened; that close
					// then throws and is ignored.
					try {reader.close();}catch (Exception ex){}
				}
			} while (stop == false);

			// Returns the last Qid, which onPostExecute treats as success because it is not "404".
			return Qid;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("404")) {
				pd.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChapterTestExamActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setMessage("Internet connectivity is failed...Please check your internet connection.");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			} else {
				pd.dismiss();
				// Restarting with the same intent runs onCreate again, which now finds the
				// downloaded questions.
				Intent mainIntent = getIntent();
				finish();
				startActivity(mainIntent);
			}

		}
	}
}
