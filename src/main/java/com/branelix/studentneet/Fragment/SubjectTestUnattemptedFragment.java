/*
 * Lists the questions of one subject exam that have no stored result row, draws them as a
 * clickable table, and opens a full-screen solution popup when a row is tapped. onCreateView reads
 * the subject and exam ids from two SharedPreferences files and queries up to 45 question rows. It
 * keeps only the questions with no matching row in the result table, copies the parallel lists
 * into arrays and calls Refresh_Table to build the rows. Each row's view id is its question id,
 * and a tap hands that id to Solutionpopupshow. That method picks the answer-sheet popup, an image
 * popup, a text popup or a placeholder, depending on the question's InterfaceType and its stored
 * solution. The database handle opened in onCreateView is shared by all methods, and most failures
 * are caught silently, leaving the table or popup unshown.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * Fragment that holds its question data in parallel lists and arrays filled by onCreateView and
 * read by index in Refresh_Table and the popup methods.
 */
public class SubjectTestUnattemptedFragment extends Fragment {

    /**
     * Receives both the correct-answer cell (column 2) and the student-answer cell (column 3), so
     * Refresh_Table adds two entries per row here.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    /**
     * Serial-number cells (column 1), appended once per row as the table is built.
     */
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    /**
     * Underlined "View" cells (column 5), one per row.
     */
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    /**
     * Status icon cells (column 4), one per row, whichever icon was chosen.
     */
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Five parallel lists: index i of each describes the same question, and onCreateView clears
     * all five before refilling them so earlier entries are not carried over.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Reused for every row in Refresh_Table; after the loop it points at the last row built.
     */
    TableRow row;
    /**
     * Array snapshots of the parallel lists. Refresh_Table indexes all of them by the same i up to
     * StrQuid.length, so they must stay the same length.
     */
    String[] StrQuid, StrCans, StrSans, Strsrno, Stransstatus;
    TableLayout table_layout;
    /**
     * Query text built inside a popup method and run later in that same method.
     */
    String sqlStrVal = "";
    /**
     * Question id parsed from the tapped row's view id, used in every question lookup.
     */
    int currentQuestion = 0;
    SQLiteDatabase sql;
    /**
     * solutionview holds the stored solution image as a Base64 string; solutionText holds the
     * stored solution text.
     */
    String solutionview, solutionText;
    byte[] imageBytes;
    /**
     * Refresh_Table builds rows only when this equals "BOAN", which onCreateView sets just before
     * calling it.
     */
    String login_value;
    String ExamName;
    String selectedYearId;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The table container lives in this inflated layout, and Refresh_Table fills it later.
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);

        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);
        try {
            // If opening fails, sql stays null, the first rawQuery below throws, and the outer
            // catch leaves the table empty.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {

        }
        // Subject id stored under key "flag" in the "flag" preferences file; it defaults to an
        // empty string when absent.
        SharedPreferences settings = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        String subjectId = settings.getString("flag", "");

        // Exam id stored under key "eflag"; it is bound as a query parameter below rather than
        // written into the SQL text.
        SharedPreferences shrd = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        String ExamId = shrd.getString("eflag", "");

        try {
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // subjectId is concatenated into the statement, so an empty value gives "subject_id=
            // and", which fails to parse; the catch then leaves the table empty. LIMIT 45 applies
            // before filtering, so the table can show fewer than 45 rows.
            String questionQuery = "select id,CorrectAnswer from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=" + subjectId + " and ExamId=?" +
                    "  LIMIT 45 ";
            Cursor cursor = sql.rawQuery(questionQuery, new String[]{ExamId});
            if (cursor.moveToFirst()) {
                do {
                    // The question id, reused as both the row id and the displayed serial number.
                    int aid = cursor.getInt(0);

                    // Only the row count from this lookup is used; the selected columns are never
                    // read.
                    String sqlVal = "select StudentAns,AnswerStatus from SUBJECTWISEEXAMRESULTMASTER where aid=" + cursor.getInt(0) + " and ExamId=?";
                    Cursor cursora = sql.rawQuery(sqlVal, new String[]{ExamId});

                    int count = cursora.getCount();
                    cursora.close();

                    // Only questions without a stored result are listed
                    if (count == 0) {
                        // An unattempted question gets "-" as its answer and status "2", which
                        // Refresh_Table draws as the skip icon. Example: questions 101, 102 and
                        // 103 with a result only for 102 give ArQuid ["101","103"].
                        ArQuid.add(String.valueOf(aid));
                        ArCans.add(cursor.getString(1));
                        ArSans.add("-");
                        Aransstatus.add("2");
                        Arsrno.add(String.valueOf(aid));
                    }

                    cursora.close();

                } while (cursor.moveToNext());

            }
            // Converts the filled lists into the arrays that Refresh_Table indexes, after the
            // question cursor is closed.
            cursor.close();
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);

            // Must be set before Refresh_Table, which checks this value before building any row.
            login_value = "BOAN";
            Refresh_Table();
        } catch (Exception e) {

        }


        return view;
    }


    /**
     * Entry point for a row tap; varID is the row's view id, which Refresh_Table set from the
     * question id, so the parse succeeds.
     */
    public void Solutionpopupshow(String varID) {
        currentQuestion = Integer.parseInt(varID);

        String InterfaceType;
        // Only the interface type is read here; if the question row is missing, "0" is used and
        // the older solution path below runs.
        Cursor CursorInterfaceType = sql.rawQuery("select InterfaceType from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
        if (CursorInterfaceType.moveToFirst()) {
            InterfaceType = CursorInterfaceType.getString(0);
        } else {
            InterfaceType = "0";
        }
        CursorInterfaceType.close();

        // "N" questions go to the answer-sheet popup with TakenOption "0", which matches none of
        // options 1 to 4, so no option is marked red.
        if ("N".equals(InterfaceType)) {
            String TakenOption = "0";
            SolutionNewinterfacepopupshow(varID, TakenOption);
        } else {
            try {
                // Prepared here but run only in the text branch below; its nine columns are read
                // by index 0 to 7.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText,InterfaceType FROM SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion;

                // Reads the image and text solution columns for the tapped question.
                Cursor cursor = sql.rawQuery("select soultionImg,soultionText from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
                if (cursor.moveToFirst()) {
                    solutionview = cursor.getString(0);
                    solutionText = cursor.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                cursor.close();
            } catch (Exception e) {

            }

            // Null columns are turned into empty strings so the length checks below do not throw.
            if (solutionview == null) {
                solutionview = "";
            }
            if (solutionText == null) {
                solutionText = "";
            }

            // Picks the popup by length: an image string over 50 characters shows the image.
            // Otherwise a text over 10 characters shows the text layout, and anything shorter
            // shows the no-solution placeholder. Example: a 30-character image string with a
            // 5-character text gives the placeholder.
            if (solutionview.length() > 50) {
                try {
                    LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = inflater.inflate(R.layout.solution_view, null);

                    // Full-screen popup; the final true makes it focusable so it takes input while
                    // shown.
                    final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                    ImageView ImgSoln = (ImageView) customView.findViewById(R.id.imgSolution);
                    if (solutionview.length() > 50) {
                        // Invalid Base64 throws IllegalArgumentException, and the catch below then
                        // skips the popup; bytes that are not an image make decodeByteArray return
                        // null, leaving the view blank.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        ImgSoln.setImageBitmap(decodedByte);
                    } else {
                        ImgSoln.setImageResource(R.drawable.nosolution);
                    }

                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);

                    // The close icon inside the layout is the only explicit way to dismiss the
                    // popup.
                    ImageView btnclose = (ImageView) customView.findViewById(R.id.IMG_close);
                    btnclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception e) {

                }

            } else {
                // Text solutions longer than 10 characters get the full question and answer
                // layout.
                if (solutionText.length() > 10) {
                    try {
                        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                        LinearLayout rl_onlineQue = (LinearLayout) customView.findViewById(R.id.LL_ONLINE);

                        // Clears the container before adding the single question view, so it holds
                        // only that view.
                        rl_onlineQue.removeAllViews();
                        LayoutInflater inflaterQuestion = getLayoutInflater();
                        View layoutQuestion = inflaterQuestion.inflate(R.layout.activity_textview, null);
                        TextView txtQuestion = (TextView) layoutQuestion.findViewById(R.id.txtQuestion);
                        rl_onlineQue.addView(layoutQuestion);


                        // Runs the nine-column query prepared above for currentQuestion.
                        Cursor cursor = sql.rawQuery(sqlStrVal, null);

                        if (cursor.moveToFirst()) {

                            // Column order: 0 question, 1 to 4 options A to D, 5 correct answer, 6
                            // solution text, 7 context text.
                            txtQuestion.setText(cursor.getString(0));
                            txtQuestion.setTextSize(18);

                            TextView a1 = (TextView) customView.findViewById(R.id.rbOptionA);
                            a1.setText("A. " + cursor.getString(1));
                            a1.setTextSize(18);

                            TextView a2 = (TextView) customView.findViewById(R.id.rbOptionB);
                            a2.setText("B. " + cursor.getString(2));
                            a2.setTextSize(18);

                            TextView a3 = (TextView) customView.findViewById(R.id.rbOptionC);
                            a3.setText("C. " + cursor.getString(3));
                            a3.setTextSize(18);

                            TextView a4 = (TextView) customView.findViewById(R.id.rbOptionD);
                            a4.setText("D. " + cursor.getString(4));
                            a4.setTextSize(18);

                            TextView a5 = (TextView) customView.findViewById(R.id.txtCorrectAnswer);
                            a5.setText(cursor.getString(5));
                            a5.setTextSize(18);

                            TextView a6 = (TextView) customView.findViewById(R.id.txtExplanation);
                            a6.setText(cursor.getString(6));
                            a6.setTextSize(18);

                            TextView a7 = (TextView) customView.findViewById(R.id.txtContext);
                            a7.setText(cursor.getString(7));
                            a7.setTextSize(18);

                            // The bundled font is applied only above KitKat (API 19); each call
                            // loads the asset again.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                txtQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a6.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                a7.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }

                        // The cursor is closed before the popup is shown, and the popup still
                        // opens when no row matched, with the layout's default texts.
                        cursor.close();
                        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView btnclose = (ImageView) customView.findViewById(R.id.IMG_close);
                        btnclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                    } catch (Exception e) {

                    }

                } else {

                    // Placeholder popup for questions whose stored image and text are both too
                    // short.
                    try {
                        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.solution_view, null);

                        final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                        ImageView ImgSoln = (ImageView) customView.findViewById(R.id.imgSolution);
                        // The no-solution drawable stands in for the solution image in this
                        // branch.
                        ImgSoln.setImageResource(R.drawable.nosolution);

                        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView btnclose = (ImageView) customView.findViewById(R.id.IMG_close);
                        btnclose.setOnClickListener(new View.OnClickListener() {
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
     * Shows the answer-sheet popup. TakenOption 1 to 4 marks option A to D red, and any other
     * number marks none; a non-numeric value throws NumberFormatException before any popup.
     */
    public void SolutionNewinterfacepopupshow(String varID, String TakenOption) {
        currentQuestion = Integer.parseInt(varID);
        int titakenoption = Integer.parseInt(TakenOption);

        try {
            // Eight columns, read by index 0 to 7 below in the same order as the older query.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion;

        } catch (Exception e) {

        }

        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";

        if (solutionText.length() > 10) {
            try {
                String question = ""; // Ques,
                String Ac = "", Bc = "", Cc = "", Dc = ""; // OptionA,B,C,D
                String answer = "";
                String answersheet = "";
                String Contextfrombook = "";

                Cursor cursor = null;
                // Inflates the answer-sheet layout, which holds one WebView per text field and one
                // container per option.
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.answer_sheet_view, null);

                final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                WebView wv_quesviewans;
                WebView wv_optA, wv_optB, wv_optC, wv_optD;
                WebView wv_context, wv_ansheet;

                // Each WebView shows one field: the question, the four options, the solution text
                // and the context text.
                wv_quesviewans = (WebView) customView.findViewById(R.id.questioncontent);
                wv_optA = (WebView) customView.findViewById(R.id.tv_option_A);
                wv_optB = (WebView) customView.findViewById(R.id.tv_option_B);
                wv_optC = (WebView) customView.findViewById(R.id.tv_option_C);
                wv_optD = (WebView) customView.findViewById(R.id.tv_option_D);
                wv_ansheet = (WebView) customView.findViewById(R.id.tv_AnswerSheet);
                wv_context = (WebView) customView.findViewById(R.id.tv_Contextfrombook);

                LinearLayout ll_optA, ll_optB, ll_optC, ll_optD;
                // Option containers whose backgrounds are recoloured to mark the taken and correct
                // answers.
                ll_optA = (LinearLayout) customView.findViewById(R.id.ll_optionA);
                ll_optB = (LinearLayout) customView.findViewById(R.id.ll_optionB);
                ll_optC = (LinearLayout) customView.findViewById(R.id.ll_optionC);
                ll_optD = (LinearLayout) customView.findViewById(R.id.ll_optionD);


                // Runs the query built above; if no row matches, the popup still opens with empty
                // WebViews.
                cursor = sql.rawQuery(sqlStrVal, null);

                if (cursor.moveToFirst()) {
                    try {
                        // API 24 and later use FROM_HTML_MODE_COMPACT; older releases use the
                        // single-argument form. If any conversion throws, the fields after it keep
                        // their empty defaults and the popup still opens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            question = Html.fromHtml(cursor.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            Ac = Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            Bc = Html.fromHtml(cursor.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            Cc = Html.fromHtml(cursor.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            Dc = Html.fromHtml(cursor.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            // The correct answer is kept as the raw column text because it is
                            // compared with single letters below.
                            answer = cursor.getString(5);
                            answersheet = Html.fromHtml(cursor.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            Contextfrombook = Html.fromHtml(cursor.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            question = Html.fromHtml(cursor.getString(0)).toString();
                            Ac = Html.fromHtml(cursor.getString(1)).toString();
                            Bc = Html.fromHtml(cursor.getString(2)).toString();
                            Cc = Html.fromHtml(cursor.getString(3)).toString();
                            Dc = Html.fromHtml(cursor.getString(4)).toString();
                            answer = cursor.getString(5);
                            answersheet = Html.fromHtml(cursor.getString(6)).toString();
                            Contextfrombook = Html.fromHtml(cursor.getString(7)).toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The red mark for the taken option is applied before the green mark, so when
                    // both point to the same option green wins. Example: taken 2 and answer "B"
                    // leave B green.
                    if (titakenoption == 1) {
                        ll_optA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (titakenoption == 2) {
                        ll_optB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (titakenoption == 3) {
                        ll_optC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (titakenoption == 4) {
                        ll_optD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // Only exact uppercase "A" to "D" match. A null CorrectAnswer throws here, and
                    // the outer catch then skips the popup.
                    if (answer.equals("A")) {
                        ll_optA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (answer.equals("B")) {
                        ll_optB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (answer.equals("C")) {
                        ll_optC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (answer.equals("D")) {
                        ll_optD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The WebViews receive the text decoded once by Html.fromHtml, loaded as HTML.
                    // The encoding is passed as its own argument, so "%" and "#" are not read as
                    // URL escapes.
                    wv_quesviewans.loadDataWithBaseURL(null, question, "text/html", "UTF-8", null);
                    wv_optA.loadDataWithBaseURL(null, Ac, "text/html", "UTF-8", null);
                    wv_optB.loadDataWithBaseURL(null, Bc, "text/html", "UTF-8", null);
                    wv_optC.loadDataWithBaseURL(null, Cc, "text/html", "UTF-8", null);
                    wv_optD.loadDataWithBaseURL(null, Dc, "text/html", "UTF-8", null);
                    wv_ansheet.loadDataWithBaseURL(null, answersheet, "text/html", "UTF-8", null);
                    wv_context.loadDataWithBaseURL(null, Contextfrombook, "text/html", "UTF-8", null);
                }
                // The cursor is closed before the popup is shown, whether or not a row matched.
                cursor.close();
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView btnclose = (ImageView) customView.findViewById(R.id.IMG_close);
                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {

            }

        } else {
            // This placeholder branch runs only when solutionText is 10 characters or shorter at
            // the check above.
            try {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.solution_view, null);

                final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                ImageView ImgSoln = (ImageView) customView.findViewById(R.id.imgSolution);
                ImgSoln.setImageResource(R.drawable.nosolution);

                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView btnclose = (ImageView) customView.findViewById(R.id.IMG_close);
                btnclose.setOnClickListener(new View.OnClickListener() {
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
     * Rebuilds the whole table from the arrays; removeAllViews first means repeated calls do not
     * stack rows.
     */
    public void Refresh_Table() {
        try {
            table_layout.removeAllViews();

            if ((login_value.equals("BOAN"))) {
                // Runs i from 0 to StrQuid.length - 1, one row per unattempted question; an empty
                // array adds no rows.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length).intValue() - 1; i++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // The question id becomes the row's view id so the click handler can recover
                    // it. A non-numeric id throws here, and the catch stops building the remaining
                    // rows.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole row is the click target, and the tap passes the row id on
                            // as the question id.
                            Solutionpopupshow(String.valueOf(v.getId()));

                        }
                    });
                    // Replaces the params set above with table params so the left and top margins
                    // take effect.
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tableRowParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(tableRowParams);

                    // Builds five cells in a fixed order: serial number, correct answer, student
                    // answer, status icon and "View".
                    for (int j = 1; j <= 5; j++) {
                        if (j == 1) {
                            TextView textView = new TextView(getContext());
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(params);
                            textView.setBackgroundResource(R.drawable.cellborder_new);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(Color.BLACK);
                            textView.setPadding(5, 5, 5, 5);
                            // Serial number cell; in this fragment it holds the question id.
                            textView.setText(String.valueOf(Strsrno[i]).toUpperCase());  // Strsrno
                            lsttxtviewsrno.add(textView);
                            row.addView(textView);
                        }

                        if (j == 2) {
                            TextView textView = new TextView(getContext());
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(params);
                            textView.setBackgroundResource(R.drawable.cellborder_new);
                            textView.setTextColor(Color.BLACK);
                            textView.setPadding(5, 5, 5, 5);
                            // Correct-answer cell, shown in upper case.
                            textView.setText(String.valueOf(StrCans[i]).toUpperCase());  // Correct answer
                            textView.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(textView);
                            row.addView(textView);
                        }

                        if (j == 3) {
                            TextView textView = new TextView(getContext());
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(params);
                            textView.setBackgroundResource(R.drawable.cellborder_new);
                            textView.setPadding(5, 5, 5, 5);
                            textView.setTextColor(Color.BLACK);
                            // Student-answer cell; for unattempted rows it shows "-".
                            textView.setText(String.valueOf(StrSans[i]).toUpperCase());  // Ur Ans
                            textView.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(textView);
                            row.addView(textView);
                        }

                        if (j == 4) {
                            // Status "1" shows a tick, "2" shows the skip icon, and any other
                            // value shows the wrong icon; every row built from onCreateView has
                            // "2".
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                // Correct answer
                                ImageView rowimg = new ImageView(getContext());
                                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                rowimg.setLayoutParams(params);
                                rowimg.setBackgroundResource(R.drawable.cellborder_new);
                                rowimg.setPadding(5, 5, 5, 5);
                                // Changes the height on the params object already attached, fixing
                                // the icon cell at 50 pixels.
                                rowimg.getLayoutParams().height = 50;
                                rowimg.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(rowimg);
                                row.addView(rowimg);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                // Skipped
                                ImageView rowimg = new ImageView(getContext());
                                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                rowimg.setLayoutParams(params);
                                rowimg.getLayoutParams().height = 50;
                                rowimg.setBackgroundResource(R.drawable.cellborder_new);
                                rowimg.setPadding(5, 5, 5, 5);
                                rowimg.setImageResource(R.drawable.skip);
                                lstimgrw.add(rowimg);
                                row.addView(rowimg);
                            } else {
                                // Wrong answer
                                ImageView rowimg = new ImageView(getContext());
                                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                rowimg.setLayoutParams(params);
                                rowimg.getLayoutParams().height = 50;
                                rowimg.setBackgroundResource(R.drawable.cellborder_new);
                                rowimg.setPadding(5, 5, 5, 5);
                                rowimg.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(rowimg);
                                row.addView(rowimg);
                            }

                        }

                        // "View" cell, underlined through its paint flags; it has no listener of
                        // its own, so the row's listener handles the tap.
                        if (j == 5) {
                            TextView textView = new TextView(getContext());
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(params);
                            textView.setBackgroundResource(R.drawable.cellborder_new);
                            textView.setPadding(5, 5, 5, 5);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText("View");
                            textView.setTextColor(Color.BLACK);
                            textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(textView);
                            row.addView(textView);
                        }
                    }
                    // The row joins the table only after all five cells are added.
                    table_layout.addView(row);
                }
            } else {
                // Shown only when login_value is not "BOAN"; a null login_value throws instead,
                // and the catch leaves the table empty.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }
}
