/*
 * Lists the questions that a student's result rows mark with AnswerStatus 0 for one subject exam,
 * shows them as a table, and opens a solution popup for whichever row is tapped. onCreateView
 * reads the subject and exam ids from shared preferences and joins the result table to the
 * question table into five parallel arrays. It then calls Refresh_Table, which turns each array
 * index into a clickable row whose view id is the question id. A tap hands that id to
 * Solutionpopupshow, which uses the question's InterfaceType to choose between the WebView answer
 * sheet in SolutionNewinterfacepopupshow and an older popup that shows a Base64 solution image, a
 * text solution or a no-solution picture. The database handle and the arrays are fields set in
 * onCreateView, so the table builder and both popups rely on it having run first.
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

public class SubjectTestIncorrectAnswerFragment extends Fragment {

    /**
     * Root of the inflated fragment layout, kept so onCreateView can return it after the table is
     * filled.
     */
    View view;
    TableLayout table_layout;
    /**
     * Reused for each row while Refresh_Table loops; the field ends up pointing at the last row
     * added.
     */
    TableRow row;

    /**
     * Holds the bytes of the last Base64 solution image that was decoded, overwritten on each
     * image popup.
     */
    byte[] imageBytes;
    /**
     * Handle to the app-private database, opened in onCreateView and used by every query in this
     * class; if opening fails it stays null and later queries throw.
     */
    SQLiteDatabase sql;
    /**
     * Collects text cells created by Refresh_Table; both the correct-answer and the student-answer
     * cells are appended here.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>();
    List<TextView> lsttxtviewsrno = new ArrayList<>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();
    String login_value;
    /**
     * Parallel arrays built from the lists below: index i of each describes the same question, so
     * all five have the same length.
     */
    String[] StrQuid, StrCans, StrSans, Stransstatus, Strsrno;
    /**
     * Filled together, one entry each per matched question, in onCreateView's loop; they are
     * cleared first so rerunning onCreateView does not duplicate rows.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();

    /**
     * Text solution for the current question; the classic popup treats it as present only when it
     * is longer than 10 characters.
     */
    String solutionText;
    /**
     * Base64 solution image for the current question; a value longer than 50 characters is decoded
     * as an image.
     */
    String solutionview;
    /**
     * Question query built by either popup method for currentQuestion and run later in the same
     * method, so it must be rebuilt before each use.
     */
    String sqlStrVal = "";
    /**
     * Question id parsed from the tapped row's id, shared by both popup methods when they build
     * their queries.
     */
    int currentQuestion = 0;
    String ExamName;
    String selectedYearId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the table once per view creation; every failure after inflation is swallowed, so the
     * returned view may show an empty table.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);

        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);

        try {
            // Opens the named database in private mode, creating an empty one if it does not exist
            // yet.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception c) {
        }

        String sqlstring;

        // Subject id and exam id come from two separate preference files; a missing key yields an
        // empty string, which matches no rows.
        SharedPreferences myPrefs = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        String subject_id = myPrefs.getString("flag", "");

        SharedPreferences myPrefs1 = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        String qfg = myPrefs1.getString("eflag", "");

        String exan_id=qfg;

        try {

            // Clears the lists before querying, because onCreateView can run again on the same
            // fragment instance and would otherwise append a second copy.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Only result rows with AnswerStatus 0 are read, in ascending AId order, which becomes
            // the row order of the table.
            sqlstring = "select StudentAns,AnswerStatus,AId from SUBJECTWISEEXAMRESULTMASTER where AnswerStatus=0 and ExamId=? order by  AId asc";

            Cursor cur = sql.rawQuery(sqlstring, new String[]{exan_id});
            if (cur.moveToFirst()) {
                do {
                    // AId from the result row is used as the question id to look up in the
                    // question table.
                    int qid = cur.getInt(2);

                    // The question id is concatenated into the SQL, while subject and exam ids are
                    // bound as parameters; the lookup must match all three.
                    sqlstring = "select id,CorrectAnswer from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=? and ExamId=? and id="+qid+" ";

                    Cursor cur2 = sql.rawQuery(sqlstring, new String[]{subject_id, exan_id});
                    cur2.getCount();
                    // A result row with no matching question for this subject and exam is skipped,
                    // so every list grows only when a match exists and they stay aligned.
                    if (cur2.moveToFirst()) {

                        // Column 0 (question id) feeds both ArQuid and Arsrno, so the first column
                        // shown in the table is the question id itself.
                        int qid1 = cur2.getInt(0);
                        ArQuid.add(String.valueOf(qid1));

                        int id1 = cur2.getInt(0);
                        ArCans.add(cur2.getString(1));
                        // Student answer and status come from the outer result cursor, correct
                        // answer from the inner question cursor.
                        ArSans.add(cur.getString(0));
                        // Because the outer query filters AnswerStatus=0, every stored status is
                        // "0", which Refresh_Table shows with the wrong-answer icon.
                        Aransstatus.add(String.valueOf(cur.getInt(1)));
                        Arsrno.add(String.valueOf(id1));
                    }

                    // Each inner cursor is closed inside the loop so one cursor is not left open
                    // per result row.
                    cur2.close();
                } while (cur.moveToNext());
            }
            cur.close();

            // Converting to arrays fixes the data that Refresh_Table reads by index; all five
            // arrays come from lists filled in the same step.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            // Refresh_Table builds rows only when this value is "BOAN", so it must be set before
            // that call.
            login_value = "BOAN";
            Refresh_Table();
        } catch (Exception c) {
        }

        return view;
    }

    /**
     * Opens a full-screen popup for one question id; the id string comes from a row's view id and
     * is parsed with Integer.parseInt, which throws on non-numeric input.
     */
    public void Solutionpopupshow(String questionno) {

        currentQuestion = Integer.parseInt(questionno);
        String interFaceType = "";

        String sqlStrChkForInterface;
        // Reads InterfaceType for the question to choose the popup style; a missing question falls
        // back to "0", so the classic popup is used.
        sqlStrChkForInterface = "select InterfaceType from SUBJECTWISEEXAMQUESTIONMASTER where id="+ currentQuestion;
        Cursor curInterFaceType = sql.rawQuery(sqlStrChkForInterface, null);
        if (curInterFaceType.moveToFirst()) {
            interFaceType = curInterFaceType.getString(0);
        }
        else
        {
            interFaceType = "0";
        }
        curInterFaceType.close();


        // "N" selects the WebView answer sheet; passing "0" as the answer number means no option
        // gets the red highlight there.
        if ("N".equals(interFaceType))
        {
            SolutionNewinterfacepopupshow (questionno, "0");
        }
        else {

            try {
                // Stored now and run only in the text-solution branch further down.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText,InterfaceType FROM SUBJECTWISEEXAMQUESTIONMASTER where id="
                        + currentQuestion;
                // Fetches the image and text solution together; when no row exists both become
                // empty strings, which leads to the no-solution picture.
                Cursor Solutionselect = sql.rawQuery("select soultionImg,soultionText from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
                if (Solutionselect.moveToFirst()) {
                    solutionview = Solutionselect.getString(0);
                    solutionText = Solutionselect.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                Solutionselect.close();
            } catch (Exception c) {

            }
            // A solution image string longer than 50 characters takes priority over any text
            // solution; null or shorter values fall through to the text check.
            if (solutionview != null && solutionview.length() > 50) {
                try {
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                    final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                    ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);
                    if (solutionview.length() > 50) {
                        // The column holds Base64 text; it is decoded to bytes and then to a
                        // Bitmap for the ImageView.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imgSolution.setImageBitmap(decodedImage);
                    } else {
                        imgSolution.setImageResource(R.drawable.nosolution);
                    }
                    // The popup fills the screen and closes only through the close icon, wired
                    // just below.
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);

                    ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                } catch (Exception e) {
                }
            } else {
                // A null text solution counts as length 0, so it falls to the no-solution picture
                // rather than throwing.
                int l = solutionText == null ? 0 : solutionText.length();
                try {
                    // Text longer than 10 characters shows the question, the four options, the
                    // correct answer, the explanation and the context text; shorter text shows the
                    // no-solution picture.
                    if (l > 10) {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View popupView = layoutInflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);


                        LinearLayout myLayout = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
                        // The question holder is emptied before the child layout is added, so it
                        // ends up holding just the one question view.
                        myLayout.removeAllViews();
                        View mChildView = getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView txtQuestion = (TextView) mChildView.findViewById(R.id.txtQuestion);

                        myLayout.addView(mChildView);


                        Cursor cur;
                        String sol = "";

                        // Runs the query stored in sqlStrVal; columns 0 to 7 map in order to
                        // question, options A to D, correct answer, explanation and context.
                        cur = sql.rawQuery(sqlStrVal, null);
                        if (cur.moveToFirst()) {
                            txtQuestion.setText(cur.getString(0));
                            txtQuestion.setTextSize(18.0F);

                            TextView txtOption1 = (TextView) popupView.findViewById(R.id.rbOptionA);
                            // Options get letter prefixes here, e.g. option_a "Mitochondria" shows
                            // as "A. Mitochondria".
                            txtOption1.setText("A. " + cur.getString(1));
                            txtOption1.setTextSize(18.0F);

                            TextView txtOption2 = (TextView) popupView.findViewById(R.id.rbOptionB);
                            txtOption2.setText("B. " + cur.getString(2));
                            txtOption2.setTextSize(18.0F);

                            TextView txtOption3 = (TextView) popupView.findViewById(R.id.rbOptionC);
                            txtOption3.setText("C. " + cur.getString(3));
                            txtOption3.setTextSize(18.0F);

                            TextView txtOption4 = (TextView) popupView.findViewById(R.id.rbOptionD);
                            txtOption4.setText("D. " + cur.getString(4));
                            txtOption4.setTextSize(18.0F);

                            TextView txtCorrectAnswer = (TextView) popupView.findViewById(R.id.txtCorrectAnswer);
                            txtCorrectAnswer.setText(cur.getString(5));
                            txtCorrectAnswer.setTextSize(18.0F);

                            TextView txtExplanation = (TextView) popupView.findViewById(R.id.txtExplanation);
                            sol = cur.getString(6);
                            txtExplanation.setText(sol);
                            txtExplanation.setTextSize(18.0F);

                            TextView _txtContextText = (TextView) popupView.findViewById(R.id.txtContext);
                            _txtContextText.setText(cur.getString(7));
                            _txtContextText.setTextSize(18.0F);


                            // Calibri from the app assets is applied only above KITKAT (API 19),
                            // so API 20 and later; older devices keep the default font.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                txtQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtOption1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtOption2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtOption3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtOption4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtCorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                _txtContextText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtExplanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }


                        }

                        cur.close();

                        // The popup is shown even when the question row is missing, in which case
                        // its text fields keep their layout defaults.
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                    } else {

                        // Same no-solution popup as the image branch, used when neither an image
                        // nor enough text exists.
                        LayoutInflater layoutInflater
                                = (LayoutInflater) getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);

                        imgSolution.setImageResource(R.drawable.nosolution);

                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);

                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Shows the WebView answer sheet for a question. ansNo is an option number from 1 to 4 whose
     * block turns red, and any other number, such as the "0" passed from Solutionpopupshow, leaves
     * all options uncoloured. Both arguments go through Integer.parseInt outside any try, so
     * non-numeric strings throw to the caller.
     */
    public void SolutionNewinterfacepopupshow(String questionno, String ansNo) {
        currentQuestion = Integer.parseInt(questionno);
        int inAnsNo = Integer.parseInt(ansNo);

        try {
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM SUBJECTWISEEXAMQUESTIONMASTER where id="
                    + currentQuestion;
        } catch (Exception c) {
        }

        // Fixed filler text; always longer than 10, so the answer sheet view is shown
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";

        int l = solutionText.length();
        try {
            if (l > 10) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each text field of the answer sheet is a WebView, looked up below; the four
                // option blocks are separate layouts so their backgrounds can be coloured.
                final View popupView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

                WebView txtQuestion_web   = (WebView) popupView.findViewById(R.id.questioncontent);
                WebView txtOption1_web    = (WebView) popupView.findViewById(R.id.tv_option_A);
                WebView txtOption2_web    = (WebView) popupView.findViewById(R.id.tv_option_B);
                WebView txtOption3_web    = (WebView) popupView.findViewById(R.id.tv_option_C);
                WebView txtOption4_web    = (WebView) popupView.findViewById(R.id.tv_option_D);
                WebView txtExplanation_web   = (WebView) popupView.findViewById(R.id.tv_AnswerSheet);

                WebView _txtContextText_web   = (WebView) popupView.findViewById(R.id.tv_Contextfrombook);



                LinearLayout ll_optionA  = (LinearLayout) popupView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB  = (LinearLayout) popupView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC  = (LinearLayout) popupView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD  = (LinearLayout) popupView.findViewById(R.id.ll_optionD);



                // The query has no InterfaceType column, so columns 0 to 7 are question, options A
                // to D, correct answer, explanation and context.
                Cursor  cur = sql.rawQuery(sqlStrVal, null);
                if (cur.moveToFirst()) {

                    String questionData = "";
                    String optoinAData = "";
                    String optoinBData = "";
                    String optoinCData = "";
                    String optoinDData = "";
                    String CorrectAnswerData = "";
                    String ExplanationData = "";
                    String ContextTextData = "";
                    // Html.fromHtml(...).toString() strips markup to plain text before the text
                    // goes into the WebViews. If a conversion throws, the fields not yet assigned
                    // stay empty strings.
                    try {
                        // FROM_HTML_MODE_COMPACT exists from API 24 (N); earlier versions use the
                        // single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            questionData = Html.fromHtml(cur.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            optoinAData = Html.fromHtml(cur.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            optoinBData = Html.fromHtml(cur.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            optoinCData = Html.fromHtml(cur.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            optoinDData = Html.fromHtml(cur.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            // The correct answer is kept raw because it is compared with the
                            // letters A to D below.
                            CorrectAnswerData = cur.getString(5);
                            ExplanationData = Html.fromHtml(cur.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            ContextTextData =  Html.fromHtml(cur.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            questionData = Html.fromHtml(cur.getString(0)).toString();
                            optoinAData = Html.fromHtml(cur.getString(1)).toString();
                            optoinBData = Html.fromHtml(cur.getString(2)).toString();
                            optoinCData = Html.fromHtml(cur.getString(3)).toString();
                            optoinDData = Html.fromHtml(cur.getString(4)).toString();
                            CorrectAnswerData = cur.getString(5);
                            ExplanationData = Html.fromHtml(cur.getString(6)).toString();
                            ContextTextData =  Html.fromHtml(cur.getString(7)).toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }





                    // The student's option is painted red first, so the green step after it can
                    // override it.
                    if(inAnsNo == 1)
                    {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    else if (inAnsNo == 2)
                    {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    else if (inAnsNo == 3)
                    {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    else if (inAnsNo == 4)
                    {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }


                    // Green is set after red, so when the chosen option is also correct it ends
                    // green; e.g. ansNo 2 and CorrectAnswerData "B" paints ll_optionB red, then
                    // green. Only exact uppercase "A" to "D" match; any other value leaves no
                    // green block.
                    if (CorrectAnswerData.equals("A"))
                    {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    else if (CorrectAnswerData.equals("B"))
                    {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    else if (CorrectAnswerData.equals("C"))
                    {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    else if (CorrectAnswerData.equals("D"))
                    {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }


                    // The encoding is passed as its own argument, so "%" and "#" are not read as
                    // URL escapes.
                    final String mimeType = "text/html";
                    final String encoding = "UTF-8";
                    // The correct-answer letter has no WebView of its own and shows only through
                    // the green highlight.
                    txtQuestion_web.loadDataWithBaseURL(null, questionData, mimeType, encoding, null);
                    txtOption1_web.loadDataWithBaseURL(null, optoinAData, mimeType, encoding, null);
                    txtOption2_web.loadDataWithBaseURL(null, optoinBData, mimeType, encoding, null);
                    txtOption3_web.loadDataWithBaseURL(null, optoinCData, mimeType, encoding, null);
                    txtOption4_web.loadDataWithBaseURL(null, optoinDData, mimeType, encoding, null);
                    txtExplanation_web.loadDataWithBaseURL(null, ExplanationData, mimeType, encoding, null);
                    _txtContextText_web.loadDataWithBaseURL(null, ContextTextData, mimeType, encoding, null);




                }

                // The cursor is closed whether or not the question was found; with no row, the
                // popup opens with empty WebViews and no highlight.
                cur.close();

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // The close icon is the popup's dismiss control; focusable is true, so it also
                // takes input focus while open.
                ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            } else {

                // Shows the no-solution picture in the same full-screen popup form as the classic
                // path.
                LayoutInflater layoutInflater
                        = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);

                imgSolution.setImageResource(R.drawable.nosolution);

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);

                imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the table from the parallel arrays filled in onCreateView; if those arrays are
     * still null, the exception is swallowed and the table is left empty.
     */
    public void Refresh_Table() {
        try {
            // Removing the old rows first makes repeated calls rebuild the table instead of adding
            // to it.
            table_layout.removeAllViews();
            // Any value other than "BOAN" skips the rows and shows a toast instead.
            if (login_value.equals("BOAN")) {
                // Runs i from 0 to length-1, so an empty result adds no rows and shows no toast.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The row's view id carries the question id, e.g. "57" becomes id 57, which
                    // the click handler turns back into "57" for Solutionpopupshow.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    // The whole row is the click target, not only the "View" cell.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Solutionpopupshow(String.valueOf(view.getId()));
                        }
                    });

                    // These TableLayout params replace the ones set just above, since the row's
                    // parent is the TableLayout; margins are 10 left and 20 top.
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(params);
                    // Five cells per row in this order: question id, correct answer, student
                    // answer, status icon, and a "View" label.
                    for (int j = 1; j <= 5; j++) {

                        if (j == 1) {

                            final TextView txtsrno = new TextView(getContext());
                            txtsrno.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtsrno.setBackgroundResource(R.drawable.cellborder_new);
                            txtsrno.setGravity(Gravity.CENTER);
                            txtsrno.setTextColor(Color.BLACK);
                            txtsrno.setPadding(5, 5, 5, 5);
                            // Text is upper-cased for display, e.g. an answer stored as "b" shows
                            // as "B".
                            txtsrno.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(txtsrno);
                            row.addView(txtsrno);
                        }


                        if (j == 2) {

                            final TextView txtcans = new TextView(getContext());
                            txtcans.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtcans.setBackgroundResource(R.drawable.cellborder_new);
                            txtcans.setTextColor(Color.BLACK);
                            txtcans.setPadding(5, 5, 5, 5);
                            txtcans.setText(String.valueOf(StrCans[i]).toUpperCase());
                            txtcans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtcans);
                            row.addView(txtcans);
                        }
                        if (j == 3) {

                            final TextView txtsans = new TextView(getContext());
                            txtsans.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtsans.setBackgroundResource(R.drawable.cellborder_new);
                            txtsans.setPadding(5, 5, 5, 5);
                            txtsans.setTextColor(Color.BLACK);
                            txtsans.setText(String.valueOf(StrSans[i]).toUpperCase());
                            txtsans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtsans);
                            row.addView(txtsans);
                        }
                        if (j == 4) {

                            // Status "1" shows a tick and "2" a skip icon; anything else,
                            // including the "0" every row here has, shows the wrong icon.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {

                                final ImageView imgrw = new ImageView(getContext());
                                imgrw.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5, 5, 5, 5);
                                // The icon height is forced to 50 pixels after the params are set,
                                // so each status cell keeps a fixed height whatever the image
                                // size.
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                final ImageView imgrw = new ImageView(getContext());
                                imgrw.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5, 5, 5, 5);
                                imgrw.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            } else {
                                final ImageView imgrw = new ImageView(getContext());
                                imgrw.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5, 5, 5, 5);
                                imgrw.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            }
                        }
                        if (j == 5) {

                            final TextView txtsolution = new TextView(getContext());
                            txtsolution.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtsolution.setBackgroundResource(R.drawable.cellborder_new);
                            txtsolution.setPadding(5, 5, 5, 5);
                            txtsolution.setGravity(Gravity.CENTER);
                            txtsolution.setText("View");
                            txtsolution.setTextColor(Color.BLACK);
                            // Underlined so the cell reads as a link; tapping anywhere on the row
                            // opens the solution.
                            txtsolution.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                            lsttxtviewsoltuion.add(txtsolution);
                            row.addView(txtsolution);
                        }

                    }
                    table_layout.addView(row);
                }
            } else {
                // Shown only when the gate value is not "BOAN", not when the result list is empty.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception c) {
        }
    }
}
