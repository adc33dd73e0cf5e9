/*
 * Builds a results table for one exam and, when a row is tapped, opens a popup with that
 * question's solution. onCreateView reads the exam id from the "eflag" preferences and loads every
 * question of that exam from HIFIEDULIVEQUESTIONMASTER in id order. For each question it looks up
 * the student's answer and status in RESULTMASTER, and it copies the five parallel lists into
 * arrays that Refresh_Table turns into one TableRow per question. Each row's view id is its
 * question id, and its click handler passes that id to Solutionpopupshow. That method shows either
 * the WebView layout, an image popup, a text popup or a no-solution image. Every query uses the
 * one database handle opened in onCreateView, so that method must run before any popup can open.
 */
package com.branelix.studentneet.Fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in instance fields. The popup methods read the database handle and rewrite the
 * shared query text and current question on every call, so only one popup's data is held at a
 * time.
 */
public class NeetSelfTestAllAnswerFragment extends Fragment {

    /**
     * Holds the bytes of the most recent Base64 solution image, decoded in Solutionpopupshow just
     * before they are turned into a bitmap.
     */
    byte[] imageBytes;
    View view;
    /**
     * Parallel arrays copied from the Ar lists below, where index i describes the i-th question in
     * id order. Refresh_Table indexes all five with the same count, so they must have equal
     * length; Strsrno repeats the question id that StrQuid also holds.
     */
    String[] StrQuid, StrCans, StrSans, Stransstatus, Strsrno;
    String ExamName;
    /**
     * Each table cell that Refresh_Table creates is also appended to one of these lists. The
     * correct-answer and student-answer cells both go into lsttxtviewcrans.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>();
    List<TextView> lsttxtviewsrno = new ArrayList<>();
    List<TextView>lsttxtviewsoltuion=new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();
    TableLayout table_layout;
    TableRow row;
    /**
     * Built row by row in onCreateView, and cleared first so that a second inflation does not
     * append to the previous exam's rows.
     */
    ArrayList<String> ArQuid = new ArrayList<>();
    ArrayList<String> ArCans = new ArrayList<>();
    ArrayList<String> ArSans = new ArrayList<>();
    ArrayList<String> Arsrno = new ArrayList<>();
    ArrayList<String> Aransstatus = new ArrayList<>();

    /**
     * sqlStrVal is written by whichever popup method runs and is read back later within the same
     * call. solutionview holds the raw image column, and solutionText holds the text column of the
     * question's solution.
     */
    String sqlStrVal = "", solutionview, solutionText;
    String login_value,selectedYearId;
    /**
     * Question id of the row last tapped, parsed from the row's view id. It is spliced into the
     * popup queries.
     */
    int currentQuestion = 0;
    /**
     * Stays null if openOrCreateDatabase throws. The loading block's catch then leaves every list
     * empty, and the table gets no rows.
     */
    SQLiteDatabase sql;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The table is looked up right after inflation because Refresh_Table fills this layout
        // once the arrays are ready at the end of this method.
        view =  inflater.inflate(R.layout.fragment_all_answer, container, false);
        table_layout = (TableLayout)  view.findViewById(R.id.tableLayout1);
        try {
            // get database access

            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);


        } catch (Exception e) {

        }
        getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE).getString("flag", "");

        // get tag (Examid)
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        // The stored exam id, or an empty string if none was saved. With an empty id the ExamId
        // queries below simply match no rows, so the table stays empty.
        String eflage = sharedPreferences1.getString("eflag", "");

        try {
                ArQuid.clear();
                ArCans.clear();
                ArSans.clear();
                Aransstatus.clear();
                Arsrno.clear();
                // Ordering by id fixes the row order in the table and keeps the five lists aligned
                // index by index.
                String Query = "select id,CorrectAnswer from HIFIEDULIVEQUESTIONMASTER where  ExamId=? order by  id asc";

                Cursor org_cursor =  sql.rawQuery(Query, new String[]{eflage});
                if (org_cursor.moveToFirst()) {
                    do {
                        ArQuid.add(String.valueOf(org_cursor.getInt(0)));
                        ArCans.add(org_cursor.getString(1));

                        // Every question gets exactly one entry in ArSans and one in Aransstatus.
                        // It is the first matching RESULTMASTER row when any exists, else the "-"
                        // / "2" pair below, so all lists grow by one per pass.
                        int Quid = org_cursor.getInt(0);

                        // This nested query runs once per question. The question id goes into the
                        // SQL text, while the exam id is bound as a parameter, so a result only
                        // counts when both match.
                        Cursor Results_cursor =  sql.rawQuery("select StudentAns,AnswerStatus " +
                                "from RESULTMASTER where aid="+org_cursor.getInt(0)+" and ExamId=?", new String[]{eflage});

                        // The count is taken before the cursor is closed because the
                        // skipped-question check below needs it after close. With 0 rows
                        // moveToFirst fails and nothing was added above. With 3 rows only the
                        // first row's answer and status are used.
                        int RCnt = Results_cursor.getCount();
                        if (Results_cursor.moveToFirst()) {
                            ArSans.add(Results_cursor.getString(0));
                            Aransstatus.add(String.valueOf(Results_cursor.getInt(1)));
                        }
                        Results_cursor.close();

                        // unanswered question: shown as skipped
                        if (RCnt == 0) {
                            ArSans.add("-");
                            Aransstatus.add("2");}

                        // The serial-number column receives the same question id as ArQuid, so the
                        // first visible column shows the database id rather than a running count.
                        Arsrno.add(String.valueOf(Quid));

                    } while (org_cursor.moveToNext());
                }
                org_cursor.close();
        } catch(Exception e){
        }

        try {

            // The arrays are copied only after the whole loop, so if the loop throws part-way, the
            // rows loaded before the failure still reach the table.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            // Refresh_Table builds rows only when login_value is "BOAN", so this value must be set
            // before the call, or it shows a toast instead.
            login_value = "BOAN";
            Refresh_Table();
        } catch (Exception e) { }

        return view;
    }

    public void Solutionpopupshow(String optionNumberText) {
        // optionNumberText is the tapped row's view id, which Refresh_Table set from the question
        // id, so this parses back the question id. A non-numeric string would throw here, outside
        // any try.
        currentQuestion = Integer.parseInt(optionNumberText);

        // Defaults to "0" when the question has no row, so the older popup paths run unless the
        // stored InterfaceType is exactly "N".
        String interfacetype = "0";// check the interface type if type is new then show the new interface
        String sqlQuery = "select InterfaceType from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion + "  ";
        Cursor cursor = sql.rawQuery(sqlQuery, null);

        if (cursor.moveToFirst()) {
            interfacetype = cursor.getString(0);
        }
        cursor.close();
        if("N".equals(interfacetype)){
            // Passes "0" as the student's choice, which matches none of the 1 to 4 cases in
            // SolutionNewinterfacepopupshow. So no option is painted red; only the correct one
            // turns green.
            SolutionNewinterfacepopupshow(optionNumberText,"0");
        }
        else{
        // Both are reset before the query so a failed or empty lookup falls through to the
        // no-solution popup instead of reusing the previous question's solution.
        solutionview = "";
        solutionText = "";
        try {
            // This query text is only stored here. The text-popup branch below runs it later to
            // fill the question, options, answer, explanation and context.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
            Cursor dbCursor = sql.rawQuery("select soultionImg,soultionText from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion, null);

            if (dbCursor.moveToFirst()) {
                // A SQL NULL in either column becomes an empty string, so the length tests below
                // never act on null.
                solutionview = dbCursor.isNull(0) ? "" : dbCursor.getString(0);
                solutionText = dbCursor.isNull(1) ? "" : dbCursor.getString(1);
            } else {
                solutionview= "";
                solutionText="";
            }
            dbCursor.close();

        } catch (Exception e) {
        }

        // a long value is a Base64-encoded solution image
        if (solutionview.length() > 50) {
            try {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = layoutInflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                ImageView iv_solution = (ImageView) customView.findViewById(R.id.imgSolution);
                if (solutionview.length() > 50) {
                    // Base64.DEFAULT decodes the stored text into image bytes. If decoding fails,
                    // or the bytes are not a bitmap, the outer catch stops the popup from showing.
                    imageBytes = Base64.decode(solutionview, android.util.Base64.DEFAULT);
                    iv_solution.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                } else {
                    iv_solution.setImageResource(R.drawable.nosolution);
                }

                // The popup fills the screen and opens centred. Its constructor already makes it
                // focusable, so the later setFocusable call does not change that.
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

                popupWindow.setFocusable(true);
                // Getting a reference to Close button, and close the popup when clicked.
                ImageView close = (ImageView) customView.findViewById(R.id.IMG_close);
                // Closing is only through this image, so the layout must contain IMG_close or the
                // lookup returns null and the catch leaves no way to attach the handler.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
            }
        } else {

            // Only the solution text length decides between the full text popup (over 10
            // characters) and the no-solution image; the text itself is not shown from this field.
            int textval = solutionText.length();

            try {
                if (textval>10) {

                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflate the custom layout/view
                    View customView = layoutInflater.inflate(R.layout.solution_text_view_new, null);
                    final PopupWindow popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

                    // The container is emptied before the question view is added, so the inflated
                    // layout's own children do not show next to the added question text.
                    LinearLayout llOnline = (LinearLayout) customView.findViewById(R.id.LL_ONLINE);

                    llOnline.removeAllViews();
                    final View childView;
                    childView = getLayoutInflater().inflate(R.layout.activity_textview, null);
                    TextView txtQuestion = childView.findViewById(R.id.txtQuestion);
                    llOnline.addView(childView);

                    // Reuses the query stored earlier in this method, so the question, options,
                    // correct letter, explanation and context come from the same row as the
                    // solution columns.
                    Cursor questionCursor = sql.rawQuery(sqlStrVal, null);
                    if (questionCursor.moveToFirst()) {
                        txtQuestion.setText(questionCursor.getString(0));
                        txtQuestion.setTextSize(18);

                        TextView rbOptiona = customView.findViewById(R.id.rbOptionA);
                        // Option texts are shown with fixed "A. " to "D. " prefixes. The
                        // correct-answer view receives only the stored letter from column 5.
                        rbOptiona.setText("A. " + questionCursor.getString(1));
                        rbOptiona.setTextSize(18);
                        TextView rbOptionb = customView.findViewById(R.id.rbOptionB);
                        rbOptionb.setText("B. " + questionCursor.getString(2));
                        rbOptionb.setTextSize(18);
                        TextView rbOptionc = customView.findViewById(R.id.rbOptionC);
                        rbOptionc.setText("C. " + questionCursor.getString(3));
                        rbOptionc.setTextSize(18);
                        TextView rbOptiond = customView.findViewById(R.id.rbOptionD);
                        rbOptiond.setText("D. " + questionCursor.getString(4));
                        rbOptiond.setTextSize(18);


                        TextView txtCorrectAnswer = customView.findViewById(R.id.txtCorrectAnswer);
                        txtCorrectAnswer.setText(questionCursor.getString(5));
                        txtCorrectAnswer.setTextSize(18);

                        TextView txtExplanation = customView.findViewById(R.id.txtExplanation);
                        txtExplanation.setText(questionCursor.getString(6));
                        txtExplanation.setTextSize(18);

                        TextView txtContext = customView.findViewById(R.id.txtContext);
                        txtContext.setText(questionCursor.getString(7));
                        txtContext.setTextSize(18);

                        // The Calibri asset font is applied only above API 19. On older devices
                        // the views keep the layout's default typeface.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            txtQuestion.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            rbOptiona.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            rbOptionb.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            rbOptionc.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            rbOptiond.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            txtCorrectAnswer.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            txtContext.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));
                            txtExplanation.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "Calibri.ttf"));

                        }
                    }
                    questionCursor.close();

                    // The popup is shown even when the question row was not found; its fields then
                    // keep whatever text the layout defines.
                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

                    popupWindow.setFocusable(true);
                    // Getting a reference to Close button, and close the popup when clicked.
                    ImageView close = (ImageView) customView.findViewById(R.id.IMG_close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
                else
                {
                    // Solutions whose text is 10 characters or shorter get the same popup as the
                    // image path, with the fixed no-solution drawable.
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflate the custom layout/view
                    View customView = layoutInflater.inflate(R.layout.solution_view, null);
                    final PopupWindow popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                    ImageView iv_solution = (ImageView) customView.findViewById(R.id.imgSolution);
                    iv_solution.setImageResource(R.drawable.nosolution);
                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

                    popupWindow.setFocusable(true);
                    // Getting a reference to Close button, and close the popup when clicked.
                    ImageView close = (ImageView) customView.findViewById(R.id.IMG_close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
            }catch(Exception e){}

        }}
    }

    /**
     * Shows a question in the WebView answer-sheet layout. ans is the student's chosen option
     * number: 1 to 4 paints options A to D red, and any other value paints none. The correct
     * letter then paints its option green.
     */
    public void SolutionNewinterfacepopupshow(String optionNumberText, String ans) {
        currentQuestion = Integer.parseInt(optionNumberText);
        // Parsed outside the try, so a non-numeric ans throws back to the caller.
        // Solutionpopupshow always passes "0".
        int ans1 =Integer.parseInt(ans);
        try {
            // The same eight-column query as the older text popup, so both layouts read the same
            // question fields.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
        } catch (Exception e) {
        }

        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";

        int textval = solutionText.length();
        if(textval>10) {
            try {

                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);


                WebView txtQuestion = customView.findViewById(R.id.questioncontent);
                WebView option_A = customView.findViewById(R.id.tv_option_A);
                WebView option_B = customView.findViewById(R.id.tv_option_B);
                WebView option_C = customView.findViewById(R.id.tv_option_C);
                WebView option_D = customView.findViewById(R.id.tv_option_D);
                WebView txtCorrectAnswer = customView.findViewById(R.id.tv_AnswerSheet);
                WebView txtContext = customView.findViewById(R.id.tv_Contextfrombook);
                LinearLayout ll_option_a = customView.findViewById(R.id.ll_optionA);
                LinearLayout ll_option_b = customView.findViewById(R.id.ll_optionB);
                LinearLayout ll_option_c = customView.findViewById(R.id.ll_optionC);
                LinearLayout ll_option_d = customView.findViewById(R.id.ll_optionD);

                Cursor cursor = sql.rawQuery(sqlStrVal,null);
                if(cursor.moveToFirst()){
                    String Question = "";
                    String OptionA = "";
                    String OptionB = "";
                    String OptionC = "";
                    String OptionD = "";
                    String CorrectAnswer = "";
                    String Explation = "";
                    String Context = "";
                    // The eight values are read in order inside one try. If one conversion throws,
                    // the values read before it are kept and the rest stay empty. For example, a
                    // failure at the explanation leaves CorrectAnswer set but Explation and
                    // Context blank.
                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API 24 and above the compact-mode flag is passed; older devices
                            // use the one-argument form. Either way toString keeps only the plain
                            // text, dropping the HTML tags before the WebViews receive it.
                            Question =  Html.fromHtml(cursor.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            OptionA =  Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            OptionB =  Html.fromHtml(cursor.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            OptionC =  Html.fromHtml(cursor.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            OptionD =  Html.fromHtml(cursor.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            // The correct answer is read raw, without HTML parsing, because it is
                            // compared below with the exact letters A to D.
                            CorrectAnswer = cursor.getString(5);
                            Explation =  Html.fromHtml(cursor.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            Context =  Html.fromHtml(cursor.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            Question =  Html.fromHtml(cursor.getString(0)).toString();
                            OptionA =  Html.fromHtml(cursor.getString(1)).toString();
                            OptionB =  Html.fromHtml(cursor.getString(2)).toString();
                            OptionC =  Html.fromHtml(cursor.getString(3)).toString();
                            OptionD =  Html.fromHtml(cursor.getString(4)).toString();
                            CorrectAnswer = cursor.getString(5);
                            Explation =  Html.fromHtml(cursor.getString(6)).toString();
                            Context =  Html.fromHtml(cursor.getString(7)).toString();
                        }
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // mark the selected option red, then the correct option green
                    if(ans1==1)
                    {
                        ll_option_a.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(ans1==2)
                    {
                        ll_option_b.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(ans1==3)
                    {
                        ll_option_c.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(ans1==4)
                    {
                        ll_option_d.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    // Any value other than the exact capital letters A to D, including an empty
                    // string left by a failed read, paints no option green.
                    if(CorrectAnswer.equals("A")){
                        ll_option_a.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(CorrectAnswer.equals("B"))
                    {
                        ll_option_b.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(CorrectAnswer.equals("C"))
                    {
                        ll_option_c.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(CorrectAnswer.equals("D"))
                    {
                        ll_option_d.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // A null base URL makes each WebView render the given text as HTML with UTF-8
                    // encoding. Because the text was already flattened, it displays as plain text.
                    txtQuestion.loadDataWithBaseURL(null,Question,"text/html","UTF-8",null);
                    option_A.loadDataWithBaseURL(null,OptionA,"text/html","UTF-8",null);
                    option_B.loadDataWithBaseURL(null,OptionB,"text/html","UTF-8",null);
                    option_C.loadDataWithBaseURL(null,OptionC,"text/html","UTF-8",null);
                    option_D.loadDataWithBaseURL(null,OptionD,"text/html","UTF-8",null);
                    // The answer-sheet view receives the explanation text. The correct letter
                    // appears only through the green option background.
                    txtCorrectAnswer.loadDataWithBaseURL(null,Explation,"text/html","UTF-8",null);
                    txtContext.loadDataWithBaseURL(null,Context,"text/html","UTF-8",null);
                }
                // The popup opens even when no row matched the query, showing the layout with
                // empty WebViews.
                cursor.close();
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

                popupWindow.setFocusable(true);
                // Getting a reference to Close button, and close the popup when clicked.
                ImageView close = (ImageView) customView.findViewById(R.id.IMG_close);


                // set on click listener for close button
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });




            } catch (Exception ex) {
            }
        }
        else
        {
            // Falls back to the no-solution image in the same full-screen popup used by
            // Solutionpopupshow.
            try {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = layoutInflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                ImageView iv_solution = (ImageView) customView.findViewById(R.id.imgSolution);
                iv_solution.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

                popupWindow.setFocusable(true);
                // Getting a reference to Close button, and close the popup when clicked.
                ImageView close = (ImageView) customView.findViewById(R.id.IMG_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }catch(Exception e){}

        }
    }
    /**
     * Rebuilds the table from the five parallel arrays, giving one clickable row per question with
     * five cells: id, correct answer, student answer, status icon and a "View" label. It relies on
     * all arrays having at least StrQuid.length entries, or the catch stops the build at the first
     * short array.
     */
    public void Refresh_Table(){

        try {
            // Existing rows are removed first, so calling this again replaces the table instead of
            // appending a second copy.
            table_layout.removeAllViews();

            if (login_value.equals("BOAN")) {

                // The loop runs StrQuid.length times; with an empty exam it runs zero times and
                // the table stays blank without the toast.
                for (int count = 0; count <= (Integer.valueOf(StrQuid.length)) - 1; count++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    // The question id becomes the row's view id so the click handler can recover
                    // it with getId. A non-numeric id throws, and the catch leaves the table with
                    // only the rows added so far.
                    row.setId(Integer.parseInt(StrQuid[count].toString()));
                    row.setClickable(true);

                    // The whole row is clickable, not just the "View" cell. Tapping any cell opens
                    // the solution for that row's question.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Solutionpopupshow(String.valueOf(v.getId()));
                        }
                    });

                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                            (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tableRowParams.setMargins(10, 20, 0, 0);
                    // This replaces the TableRow params set above with TableLayout params, since
                    // the row's parent is the TableLayout. The margins give 10 px on the left and
                    // 20 px above each row.
                    row.setLayoutParams(tableRowParams);

                    // The i loop with one branch per value fixes the column order; each pass adds
                    // exactly one cell.
                    for (int i = 1; i <= 5; i++) {
                        if (i == 1) {
                            TextView txt = new TextView(getContext());
                            txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txt.setBackgroundResource(R.drawable.cellborder_new);
                            txt.setGravity(Gravity.CENTER);
                            txt.setTextColor(Color.BLACK);
                            txt.setPadding(5, 5, 5, 5);
                            txt.setText(String.valueOf(Strsrno[count]).toUpperCase());
                            lsttxtviewsrno.add(txt);
                            row.addView(txt);
                        }

                        if (i == 2) {
                            TextView txt = new TextView(getContext());
                            txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txt.setBackgroundResource(R.drawable.cellborder_new);
                            txt.setTextColor(Color.BLACK);
                            txt.setPadding(5, 5, 5, 5);
                            // Answers are upper-cased for display, so stored lowercase letters
                            // show as capitals. A skipped question's "-" in the next column is
                            // unchanged.
                            txt.setText(String.valueOf(StrCans[count]).toUpperCase());
                            txt.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txt);
                            row.addView(txt);
                        }

                        if (i == 3) {
                            TextView txt = new TextView(getContext());
                            txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txt.setBackgroundResource(R.drawable.cellborder_new);
                            txt.setPadding(5, 5, 5, 5);
                            txt.setTextColor(Color.BLACK);
                            txt.setText(String.valueOf(StrSans[count]).toUpperCase());
                            txt.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txt);
                            row.addView(txt);
                        }

                        if (i == 4) {
                            // Status "1" shows a tick, and "2", which onCreateView sets for
                            // questions with no result row, shows the skip icon. Any other status,
                            // including "0", shows the wrong icon.
                            if (String.valueOf(Stransstatus[count]).toString().equals("1")) {

                                ImageView iv = new ImageView(getContext());
                                iv.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                iv.setBackgroundResource(R.drawable.cellborder_new);
                                iv.setPadding(5, 5, 5, 5);
                                // The height is changed on the params object just set, fixing each
                                // icon cell at 50 px while the width still wraps the content.
                                iv.getLayoutParams().height = 50;
                                iv.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(iv);
                                row.addView(iv);

                            } else if (String.valueOf(Stransstatus[count]).toString().equals("2")) {

                                ImageView iv = new ImageView(getContext());
                                iv.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                iv.getLayoutParams().height = 50;
                                iv.setBackgroundResource(R.drawable.cellborder_new);
                                iv.setPadding(5, 5, 5, 5);
                                iv.setImageResource(R.drawable.skip);
                                lstimgrw.add(iv);
                                row.addView(iv);


                            } else {

                                ImageView iv = new ImageView(getContext());
                                iv.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                iv.getLayoutParams().height = 50;
                                iv.setBackgroundResource(R.drawable.cellborder_new);
                                iv.setPadding(5, 5, 5, 5);
                                iv.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(iv);
                                row.addView(iv);

                            }
                        }
                        // This cell only labels the action; it has no listener of its own, so a
                        // tap on it reaches the row's click handler.
                        if (i == 5) {
                            TextView txt = new TextView(getContext());
                            txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txt.setBackgroundResource(R.drawable.cellborder_new);
                            txt.setPadding(5, 5, 5, 5);
                            txt.setGravity(Gravity.CENTER);
                            txt.setText("View");
                            txt.setTextColor(Color.BLACK);
                            txt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // Apply underline
                            lsttxtviewsoltuion.add(txt);
                            row.addView(txt);
                        }
                    }

                    table_layout.addView(row);

                }
            } else {
                // Reached only when login_value is not "BOAN", which onCreateView never passes.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();

            }

        }catch (Exception ex) {}
    }
}
