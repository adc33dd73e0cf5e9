/*
 * Lists, in a table, the questions of the current exam that have no saved answer, and opens a
 * solution popup for any of them. onCreateView opens the local SQLite database and reads the exam
 * id from the "eflag" preferences. It collects each question of that exam that has no RESULTMASTER
 * row into parallel lists, copies them into arrays and calls Refresh_Table to build one row per
 * question. Tapping a row passes its view id, which is the question id, to Solutionpopupshow. That
 * method either hands off to SolutionNewinterfacepopupshow or shows an image or text popup; both
 * popup methods share the sql handle and the fields currentQuestion, sqlStrVal, solutionview and
 * solutionText, so they can only run after onCreateView has opened sql.
 */
package com.branelix.studentneet.Fragment;

import android.app.ActionBar;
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

/**
 * Holds the query results as parallel arrays and rebuilds the table and popups from them;
 * everything runs on the UI thread inside lifecycle and click callbacks.
 */
public class NeetSelfTestUnattemptedFragment extends Fragment {


    //Variable Declaration
    View view;
    /**
     * Database handle opened in onCreateView and used by every query in this class; it stays null
     * if opening threw.
     */
    SQLiteDatabase sql;
    /**
     * Container that Refresh_Table empties and refills, one TableRow per unattempted question.
     */
    TableLayout table_layout;
    /**
     * Row currently being built by Refresh_Table; it is reassigned on each loop pass, so after the
     * loop it points at the last row.
     */
    TableRow row;
    /**
     * Parallel arrays: index r in each one describes the same question (id, correct answer,
     * student answer, status code, serial text), so they must all have the same length.
     */
    String[] StrQuid, StrCans, StrSans, Stransstatus, Strsrno;
    /**
     * Gate checked by Refresh_Table, which draws rows only when this equals "BOAN"; onCreateView
     * sets it just before the call.
     */
    String login_value;
    /**
     * Refresh_Table appends every cell it creates to these lists; both the correct-answer and
     * student-answer cells go into lsttxtviewcrans.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>();
    List<TextView> lsttxtviewsrno = new ArrayList<>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();
    /**
     * Working lists filled row by row from the cursor and then copied into the String arrays
     * above, which Refresh_Table reads.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    String selectedYearId, ExamName;
    /**
     * Query text for the full question row; the popup methods build it, and the text branches run
     * it and read the columns by position 0 to 7.
     */
    String sqlStrVal = "";
    /**
     * solutionview holds the soultionImg column as Base64 text and solutionText the soultionText
     * column; both are normalised to "" before their lengths are tested.
     */
    String solutionview, solutionText;
    /**
     * Id of the question whose popup was last requested, parsed from the tapped row's id.
     */
    int currentQuestion = 0;
    /**
     * Bytes of the last decoded solution image, kept from the most recent Base64 decode.
     */
    byte[] imageBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Builds the whole list in one pass: inflate, open the database, query the unattempted
     * questions, copy them into arrays, then draw the table; the view is returned even when any
     * step fails, since each step's exceptions are caught.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_unattempted, container, false);
        // Looked up before any query so that Refresh_Table has a container to fill.
        table_layout = view.findViewById(R.id.tableLayout1);

        // If opening throws, sql stays null and the later rawQuery fails inside its own catch,
        // which leaves the table empty.
        try {
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {

        }


        SharedPreferences getFlag = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        String flag = getFlag.getString("flag", "");

        // The saved exam id is bound as the ExamId parameter of both the question query and the
        // per-question result lookup.
        SharedPreferences getExamFlag = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        String eflag = getExamFlag.getString("eflag", "");


        String sql1 = "";

        try {
            // Emptied first so that a re-created view does not append the same questions a second
            // time.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();

            // Ordering by id ascending makes the table rows follow question id order.
            sql1 = "select id,CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where ExamId=? order by id asc";
            Cursor c = sql.rawQuery(sql1, new String[]{eflag});
            if (c.moveToFirst()) {
                do {
                    // The question id is reused as the serial column, so the first cell shows the
                    // id rather than a 1-based position; for example, unattempted ids 12 and 15
                    // show as "12" and "15".
                    int RoId = c.getInt(0);


                    // A question with no RESULTMASTER row was not attempted
                    String resultQuery = "select StudentAns,AnswerStatus from RESULTMASTER where aid=" + c.getInt(0) + " and ExamId=?";
                    // Only the row count of this lookup matters; the selected columns are never
                    // read.
                    Cursor c2 = sql.rawQuery(resultQuery, new String[]{eflag});
                    // The count is taken and the cursor closed at once, so each question costs one
                    // extra query. For example, if an exam has questions 1, 2 and 3 and only 1 and
                    // 3 have result rows, only question 2 is added.
                    int cnt = c2.getCount();
                    c2.close();
                    if (cnt == 0) {

                        ArQuid.add(String.valueOf(c.getInt(0)));
                        ArCans.add(c.getString(1));
                        // The student answer is shown as "-", and status "2" makes Refresh_Table
                        // draw the skip icon for this row.
                        ArSans.add("-");
                        String status = "2";
                        Aransstatus.add(status);
                        Arsrno.add(String.valueOf(RoId));

                    }
                } while (c.moveToNext());
            }
            // Closed only after the loop; an exception inside the loop jumps to the catch with
            // this cursor still open.
            c.close();

        } catch (Exception ex) {

        }


        try {

            // Converting every list here keeps the arrays equal in length and index-aligned, which
            // Refresh_Table relies on when it indexes all five with the same r.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);

            // Set to the value Refresh_Table requires; otherwise it would only show the "Empty
            // Rows" toast.
            login_value = "BOAN";
            Refresh_Table();
        } catch (Exception ex) {

        }



        // Returned even when the database or the queries failed, in which case the table is simply
        // empty.
        return view;
    }


    /**
     * Id must be a numeric question id; parseInt runs outside any try, so a non-numeric value
     * throws to the caller. An InterfaceType of "N" routes to the answer-sheet popup; any other
     * value, or no matching row ("0"), uses the image or text popups below.
     */
    public void Solutionpopupshow(final String Id) {

        String interfaceType;
        currentQuestion = Integer.parseInt(Id);
        Cursor Qc;
        // A missing question row falls back to "0", which selects the image or text path below.
        Qc = sql.rawQuery("select InterfaceType from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion + "  ", null);
        if (Qc.moveToFirst()) {
            interfaceType = Qc.getString(0);
        } else {
            interfaceType = "0";
        }
        Qc.close();

        if ("N".equals(interfaceType) == true) {
            // Passing "0" as the answer status means no option is marked red; only the correct one
            // is marked green.
            SolutionNewinterfacepopupshow(Id, "0");
        } else {


            try {

                // Prepared here but run only by the text branch below; the column order fixes the
                // positions 0 to 7 read there.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion+"";
                String solutionQuery = "select soultionImg,soultionText from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
                Cursor cs = sql.rawQuery(solutionQuery, null);
                if (cs.moveToFirst()) {
                    solutionview = cs.getString(0);
                    solutionText = cs.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                cs.close();
            } catch (Exception ex) {

            }

            // Null columns become "" so that the length checks below cannot throw.
            if (solutionview == null) solutionview = "";
            if (solutionText == null) solutionText = "";
            // A soultionImg value longer than 50 characters is treated as a Base64 image; a
            // shorter or empty one falls through to the text popup, or to the no-solution image if
            // the text is short too.
            if (solutionview.length() > 50) {
                try {
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                    final PopupWindow popupWindow = new PopupWindow(
                            popupView,
                            ActionBar.LayoutParams.MATCH_PARENT,
                            ActionBar.LayoutParams.MATCH_PARENT, true);

                    ImageView imgSolution = popupView.findViewById(R.id.imgSolution);


                    if (solutionview.length() > 50) {
                        // Decodes with Base64.DEFAULT; if the bytes are not a readable image,
                        // BitmapFactory returns null and the ImageView shows nothing.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imgSolution.setImageBitmap(decodedImage);
                    } else {
                        imgSolution.setImageResource(R.drawable.nosolution);
                    }


                    // The PopupWindow was already built focusable by its constructor's last
                    // argument; the popup fills the screen and is centred.
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);

                    // The close icon is the only dismiss control wired here.
                    ImageView imgClose = popupView.findViewById(R.id.IMG_close);
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception ee) {

                }
            } else {

                // Solution text longer than 10 characters gets the full question popup; 10
                // characters or fewer shows the no-solution image instead.
                int slen = solutionText.length();
                try {
                    if (slen > 10) {

                        LayoutInflater layoutInflater
                                = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(
                                popupView,
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.MATCH_PARENT, true);
                        final LinearLayout q_Layout = popupView.findViewById(R.id.LL_ONLINE);
                        // Clears anything the layout already holds so that only the single
                        // question view added below is shown.
                        q_Layout.removeAllViews();

                        LayoutInflater inflate = getLayoutInflater();
                        final View question = inflate.inflate(R.layout.activity_textview, null);

                        TextView txtQuestion = question.findViewById(R.id.txtQuestion);
                        q_Layout.addView(question);


                        // Reads the row built in sqlStrVal; if no row matches, the popup still
                        // opens with the layout's default texts.
                        Cursor Pc = sql.rawQuery(sqlStrVal, null);
                        if (Pc.moveToFirst()) {
                            String str_q1 = (Pc.getString(0));
                            txtQuestion.setText(str_q1);
                            txtQuestion.setTextSize(18);
                            TextView rb_A = (TextView) popupView.findViewById(R.id.rbOptionA);
                            String str_Aq = Pc.getString(1);
                            // Each option is prefixed with its letter, for example "A. " followed
                            // by option_a.
                            String str_A = "A. " + str_Aq;
                            rb_A.setText(str_A);
                            rb_A.setTextSize(18);

                            TextView rb_B = (TextView) popupView.findViewById(R.id.rbOptionB);
                            String str_Bq = Pc.getString(2);
                            String str_B = "B. " + str_Bq;
                            rb_B.setText(str_B);
                            rb_B.setTextSize(18);

                            TextView rb_C = (TextView) popupView.findViewById(R.id.rbOptionC);
                            String str_Cq = Pc.getString(3);
                            String str_C = "C. " + str_Cq;
                            rb_C.setText(str_C);
                            rb_C.setTextSize(18);

                            TextView rb_D = (TextView) popupView.findViewById(R.id.rbOptionD);
                            String str_Dq = Pc.getString(4);
                            String str_D = "D. " + str_Dq;
                            rb_D.setText(str_D);
                            rb_D.setTextSize(18);

                            TextView CorrectAns = (TextView) popupView.findViewById(R.id.txtCorrectAnswer);
                            // The correct answer is shown as stored, with no letter prefix or
                            // formatting.
                            CorrectAns.setText(Pc.getString(5));
                            CorrectAns.setTextSize(18);

                            TextView Explanation = (TextView) popupView.findViewById(R.id.txtExplanation);
                            Explanation.setText(Pc.getString(6));
                            Explanation .setTextSize(18);


                            TextView Context = (TextView) popupView.findViewById(R.id.txtContext);
                            Context.setText(Pc.getString(7));
                            Context.setTextSize(18);

                            // On API levels above KitKat, all eight text views get the Calibri.ttf
                            // font, loaded from the app assets once per view.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                txtQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rb_A.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rb_B.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rb_C.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rb_D.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                CorrectAns.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                Context.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                Explanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));

                            }
                        }

                        // Closed before the popup is shown, since all values have already been
                        // copied into the views.
                        Pc.close();
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView imgClose = popupView.findViewById(R.id.IMG_close);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    } else {
                        // Short or missing solution text: shows the no-solution image in the same
                        // full-screen popup style.
                        LayoutInflater layoutInflater
                                = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                        final PopupWindow popupWindow = new PopupWindow(
                                popupView,
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.MATCH_PARENT, true);

                        ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);
                        imgSolution.setImageResource(R.drawable.nosolution);

                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView imgClose = popupView.findViewById(R.id.IMG_close);
                        imgClose.setOnClickListener(new View.OnClickListener() {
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
     * Shows the question in WebViews with the selected option (ansStatus 1 to 4 for A to D) in red
     * and the correct option in green; any other number, such as the "0" passed by
     * Solutionpopupshow, marks nothing red. Both arguments must parse as integers, and the parsing
     * happens outside the try.
     */
    public void SolutionNewinterfacepopupshow(final String Id, String ansStatus) {


        currentQuestion = Integer.parseInt(Id);
        int selectedAns = Integer.parseInt(ansStatus);

        try {
            // Same column order as in Solutionpopupshow, so the positions 0 to 7 read below match.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
        } catch (Exception ex) {

        }

        // Fixed text longer than 10 characters, so the answer sheet popup is always used
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        int slen = solutionText.length();
        try {
            if (slen > 10) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                // Uses the answer-sheet layout, which holds separate WebViews for the question,
                // the four options, the explanation and the context.
                View popupView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT, true);
                final WebView wv_Qcontent = popupView.findViewById(R.id.questioncontent);
                final WebView wv_Aoption = popupView.findViewById(R.id.tv_option_A);
                final WebView wv_Boption = popupView.findViewById(R.id.tv_option_B);
                final WebView wv_Coption = popupView.findViewById(R.id.tv_option_C);
                final WebView wv_Doption = popupView.findViewById(R.id.tv_option_D);
                final WebView wv_Answersheet = popupView.findViewById(R.id.tv_AnswerSheet);
                final WebView wv_Context = popupView.findViewById(R.id.tv_Contextfrombook);

                final LinearLayout ll_optionA = popupView.findViewById(R.id.ll_optionA);
                final LinearLayout ll_optionB = popupView.findViewById(R.id.ll_optionB);
                final LinearLayout ll_optionC = popupView.findViewById(R.id.ll_optionC);
                final LinearLayout ll_optionD = popupView.findViewById(R.id.ll_optionD);


                Cursor Pc = sql.rawQuery(sqlStrVal, null);
                if (Pc.moveToFirst()) {
                    // Defaults are "", so if one conversion throws, that field and every later one
                    // stay empty while the earlier ones keep their text.
                    String strAq = "", strBq = "", strCq = "", strDq = "", strCorrectAns = "",
                            strExplanation = "", strContext = "", strQUS = "";
                    try {

                        // Uses FROM_HTML_MODE_COMPACT on API 24 and later and the single-argument
                        // form before that; toString() drops the markup, so the WebViews receive
                        // plain text.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strQUS = Html.fromHtml(Pc.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strQUS = Html.fromHtml(Pc.getString(0)).toString();
                        }

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strAq = Html.fromHtml(Pc.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strAq = Html.fromHtml(Pc.getString(1)).toString();
                        }


                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strBq = Html.fromHtml(Pc.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strBq = Html.fromHtml(Pc.getString(2)).toString();
                        }


                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strCq = Html.fromHtml(Pc.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strCq = Html.fromHtml(Pc.getString(3)).toString();
                        }

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strDq = Html.fromHtml(Pc.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strDq = Html.fromHtml(Pc.getString(4)).toString();
                        }


                        // Kept raw because it is compared to the letters "A" to "D" below; any
                        // other value leaves every option unmarked green.
                        strCorrectAns = Pc.getString(5);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strExplanation = Html.fromHtml(Pc.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strExplanation = Html.fromHtml(Pc.getString(6)).toString();
                        }


                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strContext = Html.fromHtml(Pc.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strContext = Html.fromHtml(Pc.getString(7)).toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Red is applied first and green second, so when the chosen option is also the
                    // correct one it ends up green; for example, selectedAns 2 with CorrectAnswer
                    // "B" leaves B green.
                    if (selectedAns == 1) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (selectedAns == 2) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (selectedAns == 3) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (selectedAns == 4) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    if (strCorrectAns.equals("A")) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (strCorrectAns.equals("B")) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (strCorrectAns.equals("C")) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (strCorrectAns.equals("D")) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The encoding is passed as its own argument, so "%" and "#" are not read as
                    // URL escapes.
                    wv_Qcontent.loadDataWithBaseURL(null, strQUS, "text/html", "UTF-8", null);
                    wv_Aoption.loadDataWithBaseURL(null, strAq, "text/html", "UTF-8", null);
                    wv_Boption.loadDataWithBaseURL(null, strBq, "text/html", "UTF-8", null);
                    wv_Coption.loadDataWithBaseURL(null, strCq, "text/html", "UTF-8", null);
                    wv_Doption.loadDataWithBaseURL(null, strDq, "text/html", "UTF-8", null);
                    wv_Answersheet.loadDataWithBaseURL(null, strExplanation, "text/html", "UTF-8", null);
                    wv_Context.loadDataWithBaseURL(null, strContext, "text/html", "UTF-8", null);


                }

                // Closed after the WebViews are loaded; the popup is shown whether or not a row
                // was found.
                Pc.close();
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView imgClose = popupView.findViewById(R.id.IMG_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            } else {
                // Branch for solution text of 10 characters or fewer: shows only the no-solution
                // image.
                LayoutInflater layoutInflater
                        = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT, true);

                ImageView imgSolution = (ImageView) popupView.findViewById(R.id.imgSolution);
                imgSolution.setImageResource(R.drawable.nosolution);

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView imgClose = popupView.findViewById(R.id.IMG_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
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
     * Rebuilds the table from the parallel arrays: it removes all rows, then adds one clickable
     * TableRow per question with five cells in a fixed order (serial, correct answer, student
     * answer, status icon, "View"). Any exception, such as arrays of unequal length or a
     * non-numeric id, is caught and stops the build with the rows added so far.
     */
    public void Refresh_Table() {
        try {

            table_layout.removeAllViews();

            // Only the "BOAN" value draws rows; any other value shows a toast instead.
            if (login_value.equals("BOAN") == true) {


                // Runs over StrQuid's length, so every other array must be at least that long or
                // indexing throws.
                for (int r = 0; r <= Integer.valueOf(StrQuid.length) - 1; r++) {

                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // The row's view id carries the question id, which is how the click handler
                    // below knows which question to open.
                    row.setId(Integer.parseInt(StrQuid[r].toString()));


                    row.setClickable(true);
                    // Reads the id back from the clicked view rather than capturing r, so each row
                    // opens its own question.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Solutionpopupshow(String.valueOf(view.getId()));

                        }
                    });


                    // Replaces the TableRow params set above with TableLayout params, the type the
                    // parent TableLayout uses, adding a 10-pixel left and 20-pixel top margin.
                    TableLayout.LayoutParams param = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(param);

                    // The five passes map one-to-one to the columns, so their order sets the
                    // left-to-right cell order.
                    for (int i = 1; i <= 5; i++) {

                        //SrNo Cell
                        if (i == 1) {
                            TextView t0v = new TextView(getContext());
                            t0v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            t0v.setBackgroundResource(R.drawable.cellborder_new);
                            t0v.setGravity(Gravity.CENTER);
                            t0v.setTextColor(Color.BLACK);
                            t0v.setPadding(5, 5, 5, 5);
                            // Shows the serial value, which is the question id, in upper case.
                            t0v.setText(String.valueOf(Strsrno[r]).toUpperCase());
                            lsttxtviewsrno.add(t0v);
                            row.addView(t0v);

                        }


                        //Correct Answer Cell
                        if (i == 2) {
                            TextView t2v = new TextView(getContext());
                            t2v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            t2v.setBackgroundResource(R.drawable.cellborder_new);
                            t2v.setTextColor(Color.BLACK);
                            t2v.setPadding(5, 5, 5, 5);
                            // The stored correct answer is upper-cased for display, so "b" shows
                            // as "B".
                            t2v.setText(String.valueOf(StrCans[r]).toUpperCase());
                            t2v.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(t2v);
                            row.addView(t2v);
                        }


                        //Student Ans Cell
                        if (i == 3) {
                            TextView t3v = new TextView(getContext());
                            t3v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            t3v.setBackgroundResource(R.drawable.cellborder_new);
                            t3v.setPadding(5, 5, 5, 5);
                            t3v.setTextColor(Color.BLACK);
                            // Upper-cased like the correct-answer cell; for unattempted rows this
                            // is always the "-" placeholder.
                            t3v.setText(String.valueOf(StrSans[r]).toUpperCase());
                            t3v.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(t3v);
                            row.addView(t3v);
                        }


                        //Correct or Wrong Symbol Cell
                        if (i == 4) {
                            //Correct answer Status
                            if (String.valueOf(Stransstatus[r]).toString().equals("1")) {
                                ImageView imgViewstatus = new ImageView(getContext());
                                imgViewstatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgViewstatus.setBackgroundResource(R.drawable.cellborder_new);
                                imgViewstatus.setPadding(5, 5, 5, 5);
                                // Height is forced to 50 pixels on the params just set; the width
                                // stays WRAP_CONTENT.
                                imgViewstatus.getLayoutParams().height = 50;
                                imgViewstatus.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgViewstatus);
                                row.addView(imgViewstatus);

                            } else if (String.valueOf(Stransstatus[r]).toString().equals("2")) {

                                ImageView imgViewstatus = new ImageView(getContext());
                                imgViewstatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgViewstatus.getLayoutParams().height = 50;
                                imgViewstatus.setBackgroundResource(R.drawable.cellborder_new);
                                imgViewstatus.setPadding(5, 5, 5, 5);
                                imgViewstatus.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgViewstatus);
                                row.addView(imgViewstatus);

                            } else {

                                //Wrong answer Status
                                ImageView imgViewstatus = new ImageView(getContext());
                                imgViewstatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgViewstatus.getLayoutParams().height = 50;
                                imgViewstatus.setBackgroundResource(R.drawable.cellborder_new);
                                imgViewstatus.setPadding(5, 5, 5, 5);
                                imgViewstatus.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(imgViewstatus);
                                row.addView(imgViewstatus);
                            }

                        }

                        //Explanation Cell
                        if (i == 5) {

                            // The underlined "View" text has no listener of its own; a tap on it
                            // reaches the row's click handler.
                            TextView t5v = new TextView(getContext());
                            t5v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            t5v.setBackgroundResource(R.drawable.cellborder_new);
                            t5v.setPadding(5, 5, 5, 5);
                            t5v.setGravity(Gravity.CENTER);
                            t5v.setText("View");
                            t5v.setTextColor(Color.BLACK);
                            t5v.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(t5v);

                            row.addView(t5v);
                        }

                    }
                    // Each row is added only after all five cells, so the table never holds a
                    // partly built row unless an exception stops the loop.
                    table_layout.addView(row);
                }

            } else {
                // Shown when login_value is not "BOAN"; the table stays empty because it was
                // cleared above.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {

        }

    }


}
