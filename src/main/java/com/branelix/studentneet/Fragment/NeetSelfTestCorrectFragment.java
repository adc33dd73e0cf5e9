/*
 * Lists one exam's answers from RESULTMASTER next to each question's CorrectAnswer and opens a
 * solution popup when a row is tapped. onCreateView reads the exam id from the "eflag"
 * preferences, fills five index-aligned lists, copies them to arrays and calls Refresh_Table.
 * Refresh_Table builds one row per entry and uses the question id as the row's view id. A tap
 * passes that id to Solutionpopupshow, which sends InterfaceType "N" questions to
 * SolutionNewinterfacepopupshow and otherwise picks an image, text or no-solution popup. The sql
 * handle and the sqlStrVal query text are shared fields, written before the popup code reads them.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored answers with AnswerStatus 1 for the exam id kept in shared preferences, one
 * table row per question, and opens a solution popup when a row is tapped. All data comes from the
 * local SQLite database "BraneLixStudentNeet".
 */
public class NeetSelfTestCorrectFragment extends Fragment {

    /**
     * Receives both the correct-answer cell and the student-answer cell of each row, so it holds
     * two views per question.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    /**
     * Holds the status icon of each row. Refresh_Table appends to this list and the TextView lists
     * above without clearing them, so each rebuild adds another full set.
     */
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Five parallel lists filled together in onCreateView. The same index in each refers to one
     * answered question, and an entry goes into all five or into none.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Array copies of the lists above with the same order and length, indexed by row number in
     * Refresh_Table.
     */
    String[] StrQuid;
    String[] StrCans;
    String[] StrSans;
    String[] Stransstatus;
    String[] Strsrno;
    TableLayout table_layout;
    /**
     * Reassigned for every row built in Refresh_Table; after the loop it refers to the last row
     * added.
     */
    TableRow row;
    /**
     * Refresh_Table builds rows only when this equals the value set in onCreateView; any other
     * value shows an "Empty Rows" toast instead.
     */
    String login_value;
    /**
     * Opened in onCreateView and used by every query in this class; if opening fails it stays null
     * and each later query throws into its surrounding catch.
     */
    SQLiteDatabase sql;
    View rootView;
    String selectedYearId;
    /**
     * Query text for the full question record, written by both popup methods before the code that
     * runs it.
     */
    String sqlStrVal = "";
    String ExamName;
    /**
     * Holds the bytes of the last solution image decoded in Solutionpopupshow.
     */
    byte[] imageBytes;
    /**
     * Base64 text of the solution image for the question last opened; its length decides whether
     * the image popup is used.
     */
    String soltuionImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Inflated without attaching to container; the same view is returned at the end of this
         // method.
         rootView = inflater.inflate(R.layout.fragment_correct, container, false);

        table_layout = rootView.findViewById(R.id.tableLayout1);
        try {
            // If opening throws, sql stays null, the query below fails inside its own try, and the
            // table ends up with no rows.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {

        }
        SharedPreferences Flagsettings = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        final String TutorID = Flagsettings.getString("flag", "");

        SharedPreferences eFlagsettings = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        // This exam id is bound into both queries below, so only answers and questions of this
        // exam are read.
        final String ExamID = eFlagsettings.getString("eflag", "");
        try {
            // Clearing first keeps the five lists aligned and free of duplicates if the view is
            // created again on the same fragment instance.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
             // Rows come back ordered by SubjectId. Column 2 (AId) is the question id used to look
             // up the correct answer.
             Cursor cur = sql.rawQuery("select StudentAns,AnswerStatus,AId,SubjectId from RESULTMASTER where AnswerStatus=1 and ExamId=? order by  SubjectId asc", new String[]{ExamID});
                if (cur.moveToFirst()) {
                    do {
                        // The question id is joined into the text while the exam id is bound, so a
                        // question is found only if it belongs to the same exam.
                        String strRs = "select id,CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where ExamId=? and id=" + cur.getInt(2) + " ";
                        Cursor curone = sql.rawQuery(strRs, new String[]{ExamID});
                        int icount = curone.getCount();
                        // An answer is added only when its question row exists, and then to all
                        // five lists at once; an answer without a matching question is skipped,
                        // which keeps the indices aligned.
                        if (curone.moveToFirst()) {

                            ArQuid.add(String.valueOf(curone.getInt(0)));
                            int iId = curone.getInt(0);
                            ArCans.add(curone.getString(1));
                            ArSans.add(cur.getString(0));
                            Aransstatus.add(String.valueOf(cur.getInt(1)));
                            // The serial list gets the same id as ArQuid, so the first table
                            // column shows the question id. For example, AId 345 with
                            // CorrectAnswer "b" adds "345", "b", the student's answer, "1" and
                            // "345".
                            Arsrno.add(String.valueOf(iId));
                        }
                        // Each inner cursor is closed inside the loop, so no cursor stays open
                        // from one answer to the next.
                        curone.close();
                    } while (cur.moveToNext());
                }
                // Any exception in this block is caught below; the lists keep whatever entries
                // were added before it and the table is built from those.
                cur.close();


        } catch (Exception e) {
        }

        try {
            // Each array is sized from its own list, and the lists grew together, so all five
            // arrays have equal length.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);

            // This is the value Refresh_Table checks before it builds any rows.
            login_value = "BOAN";
            Refresh_Table();
        }catch (Exception ex) {

        }
        return rootView;
    }

    /**
     * Solution text of the question last opened; its length decides between the text popup and the
     * no-solution popup.
     */
    String solutionText;
    /**
     * Id of the question whose popup is being built, parsed from the tapped row's id.
     */
    int currentQuestion = 0;

    /**
     * Takes a row id as text and reads that question's InterfaceType. A value of "N" goes to
     * SolutionNewinterfacepopupshow. Otherwise, image text longer than 50 characters shows the
     * decoded image; failing that, solution text longer than 10 characters shows the question with
     * its options; else a no-solution image is shown. For example, a 20-character image field with
     * a 40-character text opens the text popup.
     */
    public void Solutionpopupshow(String es) {
         // The id comes from a row whose id was set with Integer.parseInt, so it parses back to
         // the same number.
         currentQuestion = Integer.parseInt(es);

        // Stays "0" when no question row matches, which sends the call down the image and text
        // path.
        String InterfaceType = "0";
        Cursor curtwo = sql.rawQuery("select InterfaceType from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion + "  ", null);
        if (curtwo.moveToFirst()) { InterfaceType = curtwo.getString(0); }
        curtwo.close();

        if ("N".equals(InterfaceType)){

            SolutionNewinterfacepopupshow(es, "0");

        }else{

            try {
                // Stored in the shared field first, because the text popup runs this query again
                // to fill the question and its options.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
                String strMain = "select soultionImg,soultionText from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
                Cursor cur = sql.rawQuery(strMain, null);
                if (cur.moveToFirst()) {
                    soltuionImg = cur.getString(0);
                    // A null text becomes empty so the length test below never sees null; a
                    // missing row clears both fields.
                    solutionText = cur.isNull(1) ? "" : cur.getString(1);
                } else {
                    soltuionImg = "";
                    solutionText = "";
                }
                cur.close();
            } catch (Exception e) {

            }
        // The image branch needs more than 50 characters of Base64; shorter or null values fall
        // through to the text test.
        if (soltuionImg != null && soltuionImg.length() > 50) {

        try {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = (LayoutInflater) getActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View popupView = inflater.inflate(R.layout.solution_view, null);

        // MATCH_PARENT on both sides makes the popup fill the window, and the true argument makes
        // it focusable.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);
        if (soltuionImg.length() > 50) {
            // The decoded bytes are kept in imageBytes and decoded again into a bitmap for the
            // image view.
            byte[] decodedString = Base64.decode(soltuionImg, Base64.DEFAULT);
            imageBytes = decodedString;
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imgSolution.setImageBitmap(decodedByte);
        } else {
            imgSolution.setImageResource(R.drawable.nosolution);
        }

        // Shown centered with no offset; tapping the close icon below dismisses it.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        ImageView imgClose = (ImageView) popupView.findViewById(R.id.IMG_close);

        imgClose.setOnClickListener(new Button.OnClickListener() {
            @Override

            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    } catch (Exception ex) {
    }

} else if (solutionText.length() > 10) {
        try {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = (LayoutInflater) getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The text popup uses its own layout. The question line is inflated separately and added
        // to LL_ONLINE after that container is cleared.
        final View popupView = inflater.inflate(R.layout.solution_text_view_new, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

        LinearLayout LL_ONLINE = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
        LL_ONLINE.removeAllViews();
        LayoutInflater inversflater = getLayoutInflater();
        View v = inversflater.inflate(R.layout.activity_textview, null);

        TextView txtQuestion = (TextView) v.findViewById(R.id.txtQuestion);
        LL_ONLINE.addView(v);

        // Runs the query stored in sqlStrVal above. Its columns, in order, are question, four
        // options, correct answer, solution text and context.
        String check_sec_name = sqlStrVal;
        Cursor cur = sql.rawQuery(check_sec_name, null);
        if (cur.moveToFirst()) {
            // to setText data
            txtQuestion.setText(cur.getString(0));
            txtQuestion.setTextSize(18.0F);

            TextView rbOptionA = (TextView) popupView.findViewById(R.id.rbOptionA);
            rbOptionA.setText("A. " + cur.getString(1));
            rbOptionA.setTextSize(18.0F);

            TextView rbOptionB = (TextView) popupView.findViewById(R.id.rbOptionB);
            rbOptionB.setText("B. " + cur.getString(2));
            rbOptionB.setTextSize(18.0F);

            TextView rbOptionC = (TextView) popupView.findViewById(R.id.rbOptionC);
            rbOptionC.setText("C. " + cur.getString(3));
            rbOptionC.setTextSize(18.0F);

            TextView rbOptionD = (TextView) popupView.findViewById(R.id.rbOptionD);
            rbOptionD.setText("D. " + cur.getString(4));
            rbOptionD.setTextSize(18.0F);

            TextView text = (TextView) popupView.findViewById(R.id.txtCorrectAnswer);
            // Shows the CorrectAnswer value as stored, with no letter prefix.
            text.setText(cur.getString(5));
            text.setTextSize(18.0F);

            TextView txtExplanation = (TextView) popupView.findViewById(R.id.txtExplanation);
            txtExplanation.setText(cur.getString(6));
            txtExplanation.setTextSize(18.0F);

            TextView txtContext = (TextView) popupView.findViewById(R.id.txtContext);
            txtContext.setText(cur.getString(7));
            txtContext.setTextSize(18.0F);


            // Calibri.ttf from the app assets is applied only above KitKat (API 19), and a new
            // Typeface is created for each view.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                txtQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                rbOptionA.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                rbOptionB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                rbOptionC.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                rbOptionD.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                txtContext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                txtExplanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
            }



        }
        // Closed whether or not a row was found; with no row, the views keep the contents of their
        // layout and the popup still opens.
        cur.close();

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        ImageView imgClose = (ImageView) popupView.findViewById(R.id.IMG_close);

        imgClose.setOnClickListener(new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
        popupWindow.dismiss();
        }
        });

        } catch (Exception ex) {
        }

        } else {

        try {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = (LayoutInflater) getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Fallback popup: the same layout as the image case, but always showing the nosolution
        // drawable.
        final View popupView = inflater.inflate(R.layout.solution_view, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

        ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);
        imgSolution.setImageResource(R.drawable.nosolution);

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        ImageView imgClose = (ImageView) popupView.findViewById(R.id.IMG_close);

        imgClose.setOnClickListener(new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
        popupWindow.dismiss();
        }
        });

        } catch (Exception ex) {
        }
        }

        }
    }

    /**
     * Shows the answer-sheet popup for an InterfaceType "N" question. correctans is an option
     * number from 1 to 4 to mark in red; Solutionpopupshow passes "0", which marks none. The
     * correct option, read as a letter A to D from CorrectAnswer, is marked green afterwards, so
     * when both point to the same option it ends up green.
     */
    public void SolutionNewinterfacepopupshow(String es, String correctans) {
         currentQuestion = Integer.parseInt(es);

        // This parse runs outside any try, so text that is not a number throws out of the method
        // before any popup is built.
        int answer = Integer.parseInt(correctans);

        try {

            // The same query as in the text popup, kept in the shared field and run below.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;

        } catch (Exception e) {

        }

        // This fixed value is longer than 10 characters, so the test below passes and the
        // answer-sheet popup is built. The no-solution branch runs only if this assignment
        // changes.
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";

        if(solutionText.length()>10){
        try {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View popupView = inflater.inflate(R.layout.answer_sheet_view, null);

            final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);


            // Each part of the question loads into its own WebView. Each option also sits in a
            // LinearLayout whose background colour marks it.
            WebView questioncontent = (WebView) popupView.findViewById(R.id.questioncontent);
            WebView tv_option_A = (WebView) popupView.findViewById(R.id.tv_option_A);
            WebView tv_option_B = (WebView) popupView.findViewById(R.id.tv_option_B);
            WebView tv_option_C = (WebView) popupView.findViewById(R.id.tv_option_C);
            WebView tv_option_D = (WebView) popupView.findViewById(R.id.tv_option_D);
            WebView tv_AnswerSheet = (WebView) popupView.findViewById(R.id.tv_AnswerSheet);
            WebView tv_Contextfrombook = (WebView) popupView.findViewById(R.id.tv_Contextfrombook);
            LinearLayout ll_optionA = (LinearLayout) popupView.findViewById(R.id.ll_optionA);
            LinearLayout ll_optionB = (LinearLayout) popupView.findViewById(R.id.ll_optionB);
            LinearLayout ll_optionC = (LinearLayout) popupView.findViewById(R.id.ll_optionC);
            LinearLayout ll_optionD = (LinearLayout) popupView.findViewById(R.id.ll_optionD);



            // Empty defaults mean that any field left unconverted still loads as an empty page.
            String Qsn = "",A = "",B= "",C = "",D= "",ANS = "",EXP= "",CONTEXT= "";
            Cursor cur = sql.rawQuery(sqlStrVal, null);
            if (cur.moveToFirst()) {

                // If one conversion throws, the fields after it keep their empty defaults, and the
                // method still colours the options and loads the pages.
                try {

                    // Html.fromHtml parses the stored markup and toString keeps only its text, so
                    // tags are dropped before loading; "<b>H<sub>2</sub>O</b>" becomes "H2O". The
                    // two-argument form exists from API 24 (N) onward, and older devices use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Qsn =  Html.fromHtml(cur.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        Qsn =  Html.fromHtml(cur.getString(0)).toString();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        A =  Html.fromHtml(cur.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        A =  Html.fromHtml(cur.getString(1)).toString();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        B =  Html.fromHtml(cur.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        B =  Html.fromHtml(cur.getString(2)).toString();
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        C =  Html.fromHtml(cur.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        C =  Html.fromHtml(cur.getString(3)).toString();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        D =  Html.fromHtml(cur.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        D =  Html.fromHtml(cur.getString(4)).toString();
                    }

                    // The correct answer is kept as stored for the letter comparison below.
                    ANS =  cur.getString(5);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        EXP =  Html.fromHtml(cur.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        EXP =  Html.fromHtml(cur.getString(6)).toString();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CONTEXT =  Html.fromHtml(cur.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        CONTEXT =  Html.fromHtml(cur.getString(7)).toString();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Red marks the option given in correctans; values outside 1 to 4 mark none.
                if (answer == 1) {
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                } else if (answer == 2) {
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                } else if (answer == 3) {
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                } else if (answer == 4) {
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }

                // Green is set after red, so with answer 2 and ANS "B", option B ends up green.
                // The comparison is case-sensitive, so a lowercase letter marks nothing.
                if (ANS.equals("A")) {
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                } else if (ANS.equals("B")) {
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                } else if (ANS.equals("C")) {
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                } else if (ANS.equals("D")) {
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                }

                // The text is passed as-is with a UTF-8 encoding, which keeps non-ASCII text
                // intact.
                questioncontent.loadDataWithBaseURL(null, Qsn, "text/html", "UTF-8", null);
                tv_option_A.loadDataWithBaseURL(null, A, "text/html", "UTF-8", null);
                tv_option_B.loadDataWithBaseURL(null, B, "text/html", "UTF-8", null);
                tv_option_C.loadDataWithBaseURL(null, C, "text/html", "UTF-8", null);
                tv_option_D.loadDataWithBaseURL(null, D, "text/html", "UTF-8", null);
                tv_AnswerSheet.loadDataWithBaseURL(null, EXP, "text/html", "UTF-8", null);
                tv_Contextfrombook.loadDataWithBaseURL(null, CONTEXT, "text/html", "UTF-8", null);

            }

            // The popup is shown even when no question row was found, with its WebViews left
            // unloaded.
            cur.close();

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            popupWindow.setFocusable(true);
            ImageView imgClose = (ImageView) popupView.findViewById(R.id.IMG_close);

            imgClose.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        } catch (Exception ex) {
        }

        }else{


        try {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The same no-solution popup as in Solutionpopupshow.
            final View popupView = inflater.inflate(R.layout.solution_view, null);

            final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

            ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);
            imgSolution.setImageResource(R.drawable.nosolution);

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            popupWindow.setFocusable(true);
            ImageView imgClose = (ImageView) popupView.findViewById(R.id.IMG_close);

            imgClose.setOnClickListener(new Button.OnClickListener() {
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
     * Rebuilds the table from the String arrays. For each index it makes a row of five cells: the
     * id, the correct answer and the student answer (all upper-cased), a status icon and an
     * underlined "View" label. The row id is the question id, so a tap on question 345 calls
     * Solutionpopupshow("345"). Any exception stops the build without a message and keeps the rows
     * added so far.
     */
    public void Refresh_Table() {
        try {
            // Old rows are removed first so a second call does not duplicate them, though the view
            // lists keep growing.
            table_layout.removeAllViews();
            if (login_value.equals("BOAN")) {
                // Runs i from 0 to length minus 1; an empty array builds no rows and shows no
                // toast.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {

                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The question id doubles as the view id, which is how the click listener
                    // below recovers the tapped question without capturing i.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));

                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Solutionpopupshow(String.valueOf(v.getId()));
                        }
                    });
                    // These TableLayout params replace the TableRow params set above. The margins
                    // are in pixels: 10 on the left and 20 on top.
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(lp);

                    // t selects the column from 1 to 5, so the cells are added in the same
                    // left-to-right order for every row.
                    for (int t = 1; t <= 5; t++) {
                        if (t == 1) {
                            TextView txtViewA = new TextView(getContext());
                            txtViewA.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtViewA.setBackgroundResource(R.drawable.cellborder_new);
                            txtViewA.setGravity(Gravity.CENTER);
                            txtViewA.setTextColor(Color.BLACK);
                            txtViewA.setPadding(5, 5, 5, 5);
                            txtViewA.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(txtViewA);
                            row.addView(txtViewA);
                        }
                        if (t == 2) {
                            TextView txtViewA = new TextView(getContext());
                            txtViewA.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtViewA.setBackgroundResource(R.drawable.cellborder_new);
                            txtViewA.setTextColor(Color.BLACK);
                            txtViewA.setPadding(5, 5, 5, 5);

                            // A null CorrectAnswer shows as "NULL", because String.valueOf turns
                            // null into "null" before it is upper-cased.
                            txtViewA.setText(String.valueOf(StrCans[i]).toUpperCase());
                            txtViewA.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtViewA);
                            row.addView(txtViewA);
                        }

                        if (t == 3) {

                            TextView txtViewB = new TextView(getContext());
                            txtViewB.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtViewB.setBackgroundResource(R.drawable.cellborder_new);
                            txtViewB.setPadding(5, 5, 5, 5);
                            txtViewB.setTextColor(Color.BLACK);
                            txtViewB.setText(String.valueOf(StrSans[i]).toUpperCase());
                            txtViewB.setGravity(Gravity.CENTER);
                            // The student-answer cell goes into the same list as the
                            // correct-answer cell.
                            lsttxtviewcrans.add(txtViewB);
                            row.addView(txtViewB);

                        }
                        if (t == 4) {

                            // Status "1" shows a tick, "2" a skip icon and anything else a cross.
                            // Rows built from onCreateView come from a query filtered on
                            // AnswerStatus=1, so they take the tick branch.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                ImageView txtViewC = new ImageView(getContext());
                                txtViewC.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                txtViewC.setBackgroundResource(R.drawable.cellborder_new);
                                txtViewC.setPadding(5, 5, 5, 5);
                                // The height is set in pixels on the params object just assigned,
                                // so each icon cell is 50 pixels tall.
                                txtViewC.getLayoutParams().height = 50;
                                txtViewC.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(txtViewC);
                                row.addView(txtViewC);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                ImageView txtViewC = new ImageView(getContext());
                                txtViewC.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                txtViewC.getLayoutParams().height = 50;
                                txtViewC.setBackgroundResource(R.drawable.cellborder_new);
                                txtViewC.setPadding(5, 5, 5, 5);
                                txtViewC.setImageResource(R.drawable.skip);
                                lstimgrw.add(txtViewC);
                                row.addView(txtViewC);
                            } else {
                                ImageView txtViewC = new ImageView(getContext());
                                txtViewC.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                txtViewC.getLayoutParams().height = 50;
                                txtViewC.setBackgroundResource(R.drawable.cellborder_new);
                                txtViewC.setPadding(5, 5, 5, 5);
                                txtViewC.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(txtViewC);
                                row.addView(txtViewC);
                            }
                        }

                        if (t == 5) {
                            TextView txtViewD = new TextView(getContext());
                            txtViewD.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtViewD.setBackgroundResource(R.drawable.cellborder_new);
                            txtViewD.setPadding(5, 5, 5, 5);
                            txtViewD.setGravity(Gravity.CENTER);
                            // This cell only labels the action; the tap itself is handled by the
                            // whole row.
                            txtViewD.setText("View");
                            txtViewD.setTextColor(Color.BLACK);
                            txtViewD.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txtViewD);
                            row.addView(txtViewD);
                        }

                    }
                    // The row is added only after all five cells, so a visible row is complete
                    // unless building a cell throws.
                    table_layout.addView(row);
                }

            } else {
                // Reached only when login_value differs from the value set in onCreateView.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
        }
    }

}
