/*
 * Shows a results table for one subject exam, and opens a pop-up with the solution when a row is
 * tapped. onCreateView reads the subject and exam ids from shared preferences. It loads up to 45
 * questions with their correct answers from SQLite and pairs each with the student's stored answer
 * and status. It copies these into parallel arrays, then calls Refresh_Table to build one
 * clickable row per question. A tap passes the row's question id to Solutionpopupshow, which picks
 * an image, text, new-interface or no-solution pop-up from the question's stored data.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectTestAllAnswerFragment extends Fragment {
    View view;
    SQLiteDatabase sql;
    byte[] imageBytes;
    /**
     * Each created cell is appended to these lists. Nothing here clears them, so every
     * Refresh_Table call adds to what earlier calls added.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>();
    List<TextView> lsttxtviewsrno = new ArrayList<>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();

    TableLayout table_layout;
    TableRow row;

    String solutionview, solutionText;

    /**
     * Five parallel lists, one entry per question in query order. Index i in each list describes
     * the same question, and Refresh_Table depends on that alignment.
     */
    ArrayList<String> ArQuid = new ArrayList<>();
    ArrayList<String> ArCans = new ArrayList<>();
    ArrayList<String> ArSans = new ArrayList<>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<>();
    /**
     * Array snapshots of the lists above, taken once loading finishes. Refresh_Table reads only
     * these arrays, never the lists.
     */
    String[] StrQuid, StrCans, StrSans, Stransstatus, Strsrno;
    String selectedYearId, ExamName;
    String login_value;
    /**
     * Select statement shared by the two pop-up methods. Each method rebuilds it for
     * currentQuestion before running it.
     */
    String sqlStrVal = "";
    /**
     * Id of the question whose solution is being shown, parsed from the tapped row's id.
     */
    int currentQuestion=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);

         table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);

        try {
            // Any failure here is swallowed and leaves sql null. The first rawQuery below then
            // throws inside the next try, so the table is simply left empty.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception sql) {

        }
        // Subject id and exam id, stored under the keys "flag" and "eflag". Both default to an
        // empty string when unset, and then no question rows match.
        String idval = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE).getString("flag", "");
        String idval_eflag = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE).getString("eflag", "");
        try {
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Both ids are bound as parameters. LIMIT caps the table at 45 questions, taken in
            // whatever order SQLite returns them.
            String sqldata = "select id,CorrectAnswer from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=? and ExamId=?  LIMIT 45 ";
            Cursor dbCursor = sql.rawQuery(sqldata, new String[]{idval, idval_eflag});
            int cntrec = dbCursor.getCount();
            if (dbCursor.moveToFirst()) {
                int srno = 1;
                do {
                    ArQuid.add(String.valueOf(dbCursor.getInt(0)));
                    ArCans.add(dbCursor.getString(1));
                    // Looks up the student's saved answer for this question in the same exam. The
                    // question id is an int from the cursor, so it is concatenated straight into
                    // the SQL.
                    Cursor dbTest = sql.rawQuery("select StudentAns,AnswerStatus from SUBJECTWISEEXAMRESULTMASTER where aid=" +
                            dbCursor.getInt(0) + " and ExamId=?", new String[]{idval_eflag});
                    int cntans = dbTest.getCount();
                    if (dbTest.moveToFirst()) {
                        ArSans.add(dbTest.getString(0));
                        Aransstatus.add(String.valueOf(dbTest.getInt(1)));
                    }
                    dbTest.close();
                    // With no result row, the question counts as unanswered: "-" as the answer and
                    // status "2", which Refresh_Table draws as the skip icon. Since a count above
                    // zero always makes moveToFirst succeed, each question adds exactly one entry
                    // to both lists, and the lists stay aligned with ArQuid.
                    if (cntans == 0) {
                        ArSans.add("-");
                        Aransstatus.add("2");
                    }
                    dbTest.close();
                    // Serial numbers run 1, 2, 3 … in cursor order. They are independent of the
                    // database ids, which become row ids instead.
                    Arsrno.add(String.valueOf(srno));
                    srno = srno + 1;
                } while (dbCursor.moveToNext());
            }
            dbCursor.close();
            // Arrays are sized from the lists, so with zero matching questions they are empty and
            // the table gets no rows.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            // Refresh_Table builds rows only when this value is "BOAN". Setting it here, before
            // the call, is what lets the table fill.
            login_value = "BOAN";
            // Runs inside the same try, so any failure while building rows is swallowed along with
            // query errors.
            Refresh_Table();
        } catch (Exception sql) {

        }
        return view;
    }

    /**
     * Entry point for a row tap. qid is the question id read back from the row's view id, so it
     * always parses as an int.
     */
    public void Solutionpopupshow(String qid) {
        currentQuestion = Integer.parseInt(qid);
        String questionType = "0";

        // Reads the question's InterfaceType. If there is no row, questionType stays "0" and the
        // older pop-up logic below is used.
        Cursor dbCursor0 = sql.rawQuery("select InterfaceType from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
        if (dbCursor0.moveToFirst()) {
            questionType = dbCursor0.getString(0);
        }
        dbCursor0.close();
        // Only "N" questions use the WebView answer sheet. "0" is passed as the chosen option, so
        // no option gets the red background there.
        if ("N".equals(questionType)) {
            SolutionNewinterfacepopupshow(qid, "0");
        } else {
            try {
                // Prepared here but run only by the text pop-up branch. Its columns 0–7 map to the
                // question, options A–D, the correct answer, the solution text and the context.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText," +
                        "InterfaceType " +
                        "FROM SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion;
                // SQL NULLs become empty strings, so both length checks below work on strings
                // instead of null.
                Cursor dbCursor1 = sql.rawQuery("select soultionImg,soultionText from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
                if (dbCursor1.moveToFirst()) {
                    solutionview = dbCursor1.isNull(0) ? "" : dbCursor1.getString(0);
                    solutionText = dbCursor1.isNull(1) ? "" : dbCursor1.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                dbCursor1.close();
            } catch (Exception ex) {

            }

            // The solution image wins when its stored string is longer than 50 characters.
            // Otherwise the text is tried. For example, a 40-character image value and a
            // 15-character text give the text pop-up; a 40-character image value and an
            // 8-character text give the no-solution image.
            if (solutionview.length() > 50) {
                try {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                    // create the popup window
                    int width = LinearLayout.LayoutParams.MATCH_PARENT;
                    int height = LinearLayout.LayoutParams.MATCH_PARENT;
                    boolean focusable = true;
                    // Full-screen and focusable, so it takes touch and back-key input until
                    // dismissed.
                    final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                    ImageView solImage = (ImageView) popupView.findViewById(R.id.imgSolution);
                    if (solutionview.length() > 50) {
                        // soultionImg is stored as Base64 text. It is decoded to bytes, and those
                        // bytes to a Bitmap for the ImageView.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        solImage.setImageBitmap(decodedImage);
                    } else {
                        solImage.setImageResource(R.drawable.nosolution);
                    }
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    // dismiss the popup window when the close icon is clicked
                    ((ImageView) popupView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception ex) {
                }
            } else {
                int solutionTextLength = solutionText.length();
                try {
                    // Text shorter than 11 characters counts as no solution and falls through to
                    // the placeholder image.
                    if (solutionTextLength > 10) {
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.solution_text_view_new, null);
                        // create the popup window
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;
                        boolean focusable = true;
                        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                        LinearLayout ll_text = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
                        // The container is emptied before the question view is added, so it holds
                        // only this question's text view.
                        ll_text.removeAllViews();
                            View queaskview;

                            queaskview = getLayoutInflater().inflate(R.layout.activity_textview, null);
                            final TextView txtQuestion = (TextView) queaskview.findViewById(R.id.txtQuestion);
                            ll_text.addView(queaskview);

                            // Runs the statement prepared above. If the row is missing, the pop-up
                            // still opens with the layout's default texts.
                            Cursor dbcursor = sql.rawQuery(sqlStrVal, null);
                            if (dbcursor.moveToFirst()) {
                                txtQuestion.setText(dbcursor.getString(0));
                                txtQuestion.setTextSize(18);
                                TextView rdoa = ((TextView) popupView.findViewById(R.id.rbOptionA));
                                rdoa.setText("A. " + dbcursor.getString(1));
                                rdoa.setTextSize(18);
                                TextView rdob = ((TextView) popupView.findViewById(R.id.rbOptionB));
                                rdob.setText("B. " + dbcursor.getString(2));
                                rdob.setTextSize(18);
                                TextView rdoc = ((TextView) popupView.findViewById(R.id.rbOptionC));
                                rdoc.setText("C. " + dbcursor.getString(3));
                                rdoc.setTextSize(18);
                                TextView rdod = ((TextView) popupView.findViewById(R.id.rbOptionD));
                                rdod.setText("D. " + dbcursor.getString(4));
                                rdod.setTextSize(18);
                                TextView txtcrans = ((TextView) popupView.findViewById(R.id.txtCorrectAnswer));
                                // The correct answer is shown exactly as stored, not upper-cased
                                // as in the table.
                                txtcrans.setText(dbcursor.getString(5));
                                txtcrans.setTextSize(18);
                                TextView txtsolution = ((TextView) popupView.findViewById(R.id.txtExplanation));
                                txtsolution.setText(dbcursor.getString(6));
                                txtsolution.setTextSize(18);
                                TextView tv = ((TextView) popupView.findViewById(R.id.txtContext));
                                tv.setText(dbcursor.getString(7));
                                tv.setTextSize(18);

                                // The Calibri asset typeface is applied only above KITKAT. On
                                // older versions the default font stays. A new Typeface is created
                                // for each view.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                    txtQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    rdoa.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    rdob.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    rdoc.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    rdod.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    txtcrans.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                    txtsolution.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                }
                            }
                            dbcursor.close();
                            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                            popupWindow.setFocusable(true);
                            ((ImageView) popupView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });

                    } else {

                            // Placeholder pop-up when neither an image over 50 characters nor a
                            // text over 10 characters is stored.
                            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                            // create the popup window
                            int width = LinearLayout.LayoutParams.MATCH_PARENT;
                            int height = LinearLayout.LayoutParams.MATCH_PARENT;
                            boolean focusable = true;
                            final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                            ImageView solImage = (ImageView) popupView.findViewById(R.id.imgSolution);
                            solImage.setImageResource(R.drawable.nosolution);
                            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                            popupWindow.setFocusable(true);
                            // dismiss the popup window when the close icon is clicked
                            ((ImageView) popupView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });

                    }
                } catch (Exception ex) {

                }
            }
        }
    }
    // For new interface


    public void SolutionNewinterfacepopupshow(String qid, String object_id) {
        // Builds the WebView answer sheet. object_id is the option (1–4) to mark red as the chosen
        // answer; any other value marks none. Both ids must parse as ints, and this parse sits
        // outside the try.
        currentQuestion = Integer.parseInt(qid);

        int objectid = Integer.parseInt(object_id);
        // Same columns as the older text pop-up, minus InterfaceType, so indexes 0–7 mean the same
        // thing in both methods.
        try {
            //default new interface
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion;
        } catch (Exception ex) {

        }

        // A fixed literal longer than 10 characters is assigned, so the length check below always
        // takes the answer-sheet branch.
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        if (solutionText.length() > 10) {
            try {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                boolean focusable = true;
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

                WebView webviewquestion = (WebView) popupView.findViewById(R.id.questioncontent);
                WebView wva = (WebView) popupView.findViewById(R.id.tv_option_A);
                WebView wvb = (WebView) popupView.findViewById(R.id.tv_option_B);
                WebView wvc = (WebView) popupView.findViewById(R.id.tv_option_C);
                WebView wvd = (WebView) popupView.findViewById(R.id.tv_option_D);
                WebView wvpsolution = (WebView) popupView.findViewById(R.id.tv_AnswerSheet);
                WebView wvcontext = (WebView) popupView.findViewById(R.id.tv_Contextfrombook);

                // Option containers whose backgrounds carry the red and green highlighting.
                LinearLayout layoutA = popupView.findViewById(R.id.ll_optionA);
                LinearLayout layoutB = popupView.findViewById(R.id.ll_optionB);
                LinearLayout layoutC = popupView.findViewById(R.id.ll_optionC);
                LinearLayout layoutD = popupView.findViewById(R.id.ll_optionD);

                Cursor dbCursor2 = sql.rawQuery(sqlStrVal, null);
                if (dbCursor2.moveToFirst()) {
                    // Every field starts as an empty string. If a conversion below throws, that
                    // field and all later ones keep "", and their WebViews load empty content.
                    String questionspr = "", optionAspr = "", optionBspr = "", optionCspr = "", optionDspr = "", CorrectAnswerspr = "";
                    String solution = "";
                    String context = "";

                    // Each stored field is parsed as HTML and flattened to plain text with
                    // toString. On API 24+ the compact mode is used; older versions use the
                    // single-argument form.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            questionspr = Html.fromHtml(dbCursor2.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            questionspr = Html.fromHtml(dbCursor2.getString(0)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionAspr = Html.fromHtml(dbCursor2.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionAspr = Html.fromHtml(dbCursor2.getString(1)).toString();
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionBspr = Html.fromHtml(dbCursor2.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionBspr = Html.fromHtml(dbCursor2.getString(2)).toString();
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionCspr = Html.fromHtml(dbCursor2.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionCspr = Html.fromHtml(dbCursor2.getString(3)).toString();
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionDspr = Html.fromHtml(dbCursor2.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionDspr = Html.fromHtml(dbCursor2.getString(4)).toString();
                        }
                        // Taken raw, not parsed as HTML, because it is compared against the
                        // letters A–D below.
                        CorrectAnswerspr = dbCursor2.getString(5);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            solution = Html.fromHtml(dbCursor2.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            solution = Html.fromHtml(dbCursor2.getString(6)).toString();
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            context = Html.fromHtml(dbCursor2.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();

                        } else {
                            context = Html.fromHtml(dbCursor2.getString(7)).toString();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Red is applied first, so a correct choice is overwritten by the green below.
                    // For example, objectid 2 with CorrectAnswer "B" leaves option B green.
                    if (objectid == 1) {
                        layoutA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (objectid == 2) {
                        layoutB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (objectid == 3) {
                        layoutC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (objectid == 4) {
                        layoutD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // The match is exact and case-sensitive. A lower-case or other stored value
                    // highlights nothing green.
                    if (CorrectAnswerspr.equals("A")) {
                        layoutA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswerspr.equals("B")) {
                        layoutB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswerspr.equals("C")) {
                        layoutC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswerspr.equals("D")) {
                        layoutD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The flattened text is loaded with a null base URL as UTF-8 text/html.
                    webviewquestion.loadDataWithBaseURL(null, questionspr, "text/html", "UTF-8", null);
                    wva.loadDataWithBaseURL(null, optionAspr, "text/html", "UTF-8", null);
                    wvb.loadDataWithBaseURL(null, optionBspr, "text/html", "UTF-8", null);
                    wvc.loadDataWithBaseURL(null, optionCspr, "text/html", "UTF-8", null);
                    wvd.loadDataWithBaseURL(null, optionDspr, "text/html", "UTF-8", null);
                    wvpsolution.loadDataWithBaseURL(null, solution, "text/html", "UTF-8", null);
                    wvcontext.loadDataWithBaseURL(null, context, "text/html", "UTF-8", null);

                }
                dbCursor2.close();

                // The pop-up is shown even when the question row was not found, with empty
                // WebViews.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // dismiss the popup window when the close icon is clicked
                ((ImageView) popupView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception ex) {

            }
        } else {
            try {
                // Same no-solution placeholder as the older method's fallback.
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                boolean focusable = true;
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                ImageView solImage = (ImageView) popupView.findViewById(R.id.imgSolution);
                solImage.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // dismiss the popup window when the close icon is clicked
                ((ImageView) popupView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Rebuilds the table from the snapshot arrays. Each row has five cells: serial number, correct
     * answer, student answer, status icon and a "View" label. Any exception stops the build and
     * leaves whatever rows were already added.
     */
    public void Refresh_Table() {
        try {
            // Clears earlier rows first, so a repeated call does not duplicate rows.
            table_layout.removeAllViews();
            // Guard set by onCreateView. Any other value shows a toast and adds no rows.
            if (login_value.equals("BOAN")) {
                // Walks every question index from 0 to length − 1. The same i indexes all five
                // arrays.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {
                    row = new TableRow(getContext());
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(lp);
                    // The row's view id is the database question id. The click handler below reads
                    // it back to know which solution to show.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);

                    // The whole row is the tap target. The "View" cell has no listener of its own.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Solutionpopupshow(String.valueOf(v.getId()));
                        }
                    });

                    // Replaces the TableRow params set above. TableLayout params with a 10 px left
                    // and 20 px top margin are the ones the table uses for its child rows.
                    final TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    rowLayoutParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(rowLayoutParams);

                    // j selects the column, so each row gets exactly one view per value of j, in
                    // order 1 to 5.
                    for (int j = 1; j <= 5; j++) {
                        TextView txtColumnName;
                        ImageView imgcolumn;

                        if (j == 1) {
                            txtColumnName = new TextView(getContext());
                            TableRow.LayoutParams rowLayoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            txtColumnName.setLayoutParams(rowLayoutParams1);
                            txtColumnName.setBackgroundResource(R.drawable.cellborder_new);
                            txtColumnName.setGravity(Gravity.CENTER);
                            txtColumnName.setTextColor(Color.BLACK);
                            txtColumnName.setPadding(5, 5, 5, 5);
                            // Column 1 is the serial number from Strsrno, which upper-casing
                            // leaves unchanged.
                            txtColumnName.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(txtColumnName);
                            row.addView(txtColumnName);
                        }

                        if (j == 2) {
                            txtColumnName = new TextView(getContext());
                            TableRow.LayoutParams rowLayoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            txtColumnName.setLayoutParams(rowLayoutParams1);
                            txtColumnName.setBackgroundResource(R.drawable.cellborder_new);
                            txtColumnName.setTextColor(Color.BLACK);
                            txtColumnName.setPadding(5, 5, 5, 5);
                            // Column 2 is the correct answer, upper-cased for display, so a stored
                            // "b" shows as "B".
                            txtColumnName.setText(String.valueOf(StrCans[i]).toUpperCase());
                            txtColumnName.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtColumnName);
                            row.addView(txtColumnName);
                        }

                        if (j == 3) {
                            txtColumnName = new TextView(getContext());
                            TableRow.LayoutParams rowLayoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            txtColumnName.setLayoutParams(rowLayoutParams1);
                            txtColumnName.setBackgroundResource(R.drawable.cellborder_new);
                            txtColumnName.setPadding(5, 5, 5, 5);
                            txtColumnName.setTextColor(Color.BLACK);
                            // Column 3 is the student's answer, or "-" when no result row existed.
                            txtColumnName.setText(String.valueOf(StrSans[i]).toUpperCase());
                            txtColumnName.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtColumnName);
                            row.addView(txtColumnName);
                        }
                        if (j == 4) {
                            // Status "1" gets the tick icon and "2" the skip icon. Every other
                            // value, including any status stored in the result table besides 1 and
                            // 2, gets the wrong icon.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                imgcolumn = new ImageView(getContext());
                                TableRow.LayoutParams rowLayoutParams3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                imgcolumn.setLayoutParams(rowLayoutParams3);
                                imgcolumn.setBackgroundResource(R.drawable.cellborder_new);
                                imgcolumn.setPadding(5, 5, 5, 5);
                                // The height is set in pixels on the params object just assigned,
                                // capping the icon cell at 50 px tall.
                                imgcolumn.getLayoutParams().height = 50;
                                imgcolumn.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgcolumn);
                                row.addView(imgcolumn);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                imgcolumn = new ImageView(getContext());
                                TableRow.LayoutParams rowLayoutParams3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                imgcolumn.setLayoutParams(rowLayoutParams3);
                                imgcolumn.getLayoutParams().height = 50;
                                imgcolumn.setBackgroundResource(R.drawable.cellborder_new);
                                imgcolumn.setPadding(5, 5, 5, 5);
                                imgcolumn.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgcolumn);
                                row.addView(imgcolumn);
                            } else {
                                imgcolumn = new ImageView(getContext());
                                TableRow.LayoutParams rowLayoutParams3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                imgcolumn.setLayoutParams(rowLayoutParams3);
                                imgcolumn.getLayoutParams().height = 50;
                                imgcolumn.setBackgroundResource(R.drawable.cellborder_new);
                                imgcolumn.setPadding(5, 5, 5, 5);
                                imgcolumn.setImageResource(R.drawable.ic_wrong);

                                lstimgrw.add(imgcolumn);
                                row.addView(imgcolumn);

                            }
                        }
                        // Column 5 is an underlined "View" label that marks the row as tappable.
                        if (j == 5) {
                            txtColumnName = new TextView(getContext());
                            TableRow.LayoutParams rowLayoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            txtColumnName.setLayoutParams(rowLayoutParams1);
                            txtColumnName.setBackgroundResource(R.drawable.cellborder_new);
                            txtColumnName.setPadding(5, 5, 5, 5);
                            txtColumnName.setGravity(Gravity.CENTER);
                            txtColumnName.setText("View");
                            txtColumnName.setTextColor(Color.BLACK);
                            txtColumnName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txtColumnName);
                            row.addView(txtColumnName);
                        }

                    }

                    // The row is added only after all five cells, so each table row is complete.
                    table_layout.addView(row);
                }

            } else {
                // Reached only when login_value is not "BOAN".
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {

        }
    }


}
