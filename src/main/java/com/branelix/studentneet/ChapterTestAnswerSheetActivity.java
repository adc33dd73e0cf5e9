/*
 * Builds a read-only answer sheet from the local SQLite database. onCreate reads the category and
 * exam ids from shared preferences and loads each question of that exam with its correct answer.
 * It pairs each question with the first stored student answer and status, then copies the five
 * parallel lists into arrays. Refresh_Table turns those arrays into one clickable table row per
 * question, and a row click passes the question id to Solutionpopupshow. That method reads the
 * question's InterfaceType and either shows a legacy popup (Base64 image, plain text or a
 * no-solution image) or hands off to SolutionNewinterfacepopupshow, which shows markup-stripped
 * text in WebViews with colored options.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

public class ChapterTestAnswerSheetActivity extends AppCompatActivity
{
    /**
     * Database handle opened in onCreate and shared by every query method below, so onCreate must
     * have run before any row click can open a solution.
     */
    SQLiteDatabase sql;
    /**
     * References to the views Refresh_Table creates; lsttxtviewcrans receives both the
     * correct-answer and the student-answer cell of each row, so it grows by two per question.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>( ) ;
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>( ) ;
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>( ) ;
    List<ImageView> lstimgrw = new ArrayList<ImageView>( ) ;
    TableLayout table_layout;
    TableRow row;
    /**
     * Array snapshots of the Ar* lists taken in onCreate; index i in all five describes the same
     * question, which Refresh_Table relies on when it reads them side by side.
     */
    String[] StrQuid,StrCans,StrSans,Strsrno,Stransstatus;
    /**
     * Base64 solution image text of the question last opened in the legacy popup; solutionText
     * below holds that question's solution text.
     */
    String solutionview;
    /**
     * Filled in onCreate. Each question adds exactly one entry to each of the five lists, either
     * from its result row or as the skipped placeholder, so the lists stay the same length.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * login_value must equal "BOAN" for Refresh_Table to draw rows; sqlStrVal carries the
     * eight-column question query from the popup methods to the cursor that runs it.
     */
    String login_value,sqlStrVal="";
    byte[] imageBytes;
    final Context context = this;
    String solutionText;
    /**
     * Id of the question whose solution popup was last requested, parsed from the clicked row's
     * view id.
     */
    int currentQuestion = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // Window features must be requested before setContentView, which is why this block
            // runs first; FLAG_SECURE blocks screenshots and showing the content on non-secure
            // displays.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
            {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            getWindow( ).setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception e)
        {

        }
        setContentView(R.layout.activity_subjectwise_assessment_final_result_view);
        try
        {
            // Opens the app's private database; a failure is swallowed and leaves sql null.
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        }
        catch (Exception e)
        {

        }
        // Sets the default handler for uncaught exceptions on every thread of the process, not
        // only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        table_layout = (TableLayout) findViewById(R.id.tableLayout1);
        ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        // Home and back icons both just finish this activity.
        btnHome.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                finish();
            }
        });
        ImageView btnBack = (ImageView) findViewById( R.id.btnBack );
        btnBack.setOnClickListener( new View.OnClickListener( )
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        } );
        // The category id from cflag and the exam id from eflag select the questions below; a
        // missing key yields an empty string, which is bound into the query as is.
        SharedPreferences pref=getSharedPreferences("flag", Context.MODE_PRIVATE);
        String flag=pref.getString("flag", "");
        SharedPreferences pref1=getSharedPreferences("cflag", Context.MODE_PRIVATE);
        String category_id = pref1.getString("cflag","");

        SharedPreferences pref2=getSharedPreferences("eflag", Context.MODE_PRIVATE);
        String exam_id = pref2.getString("eflag","");

        try
        {
            // The query has no ORDER BY, so rows come back in SQLite's order; the serial number
            // shown is the position in this result, not the question id.
            String selQuery = "select id,CorrectAnswer from CHAPTERWISEEXAMQUESTIONMASTER where Category_Id=? and ExamId=?";
            Cursor cur = sql.rawQuery(selQuery, new String[]{category_id, exam_id});
            int examcount=cur.getCount();

            int count = 1 ;
            if (cur.moveToFirst() )
            {
                do
                {
                            ArQuid.add(String.valueOf(cur.getInt(0)));
                            ArCans.add(cur.getString(1));
                            // The question id is concatenated into the SQL while the exam id is
                            // bound; only the first matching result row is used, so extra result
                            // rows for one question are ignored.
                            Cursor cur1 = sql.rawQuery("select StudentAns,AnswerStatus from CHAPTERWISEEXAMRESULTMASTER where aid="+cur.getInt(0) + " and ExamId=?", new String[]{exam_id});
                            // The row count is taken before close() because the placeholder check
                            // below still needs it afterwards.
                            int ansCount = cur1.getCount( );
                            if ( cur1.moveToFirst( ) )
                            {
                                ArSans.add( cur1.getString( 0 ) );
                                Aransstatus.add(String.valueOf( cur1.getInt(1) ) );

                            }
                            cur1.close( );
                            // Unanswered questions are shown as skipped
                            if ( ansCount == 0 )
                            {
                                // Example: question id 57 with no result row for this exam gets
                                // student answer "-" and status "2", which Refresh_Table draws
                                // with the skip icon.
                                ArSans.add( "-" );
                                Aransstatus.add( "2" );
                            }
                            // Serial numbers start at 1 and rise per question, so the third row
                            // returned shows "3".
                            Arsrno.add(String.valueOf(count));
                            count++;
                }
                while ( cur.moveToNext());
            }

            cur.close();
            // examcount is the number of questions found. With at least one, the arrays are built
            // and login_value is set before Refresh_Table, whose check on it would otherwise show
            // the Empty Rows toast.
            if (examcount>0)
            {
                StrQuid =ArQuid.toArray(new String[ArQuid.size()]);
                StrCans =ArCans.toArray(new String[ArCans.size()]);
                StrSans = ArSans.toArray( new String[ArSans.size( )] );
                Stransstatus = Aransstatus.toArray( new String[Aransstatus.size( )] );
                Strsrno =Arsrno.toArray(new String[Arsrno.size()]);
                login_value = "BOAN";
                Refresh_Table();
            }
            else
            {
                // With no questions the screen has nothing to show, so a non-cancelable dialog is
                // the only way out and its button finishes the activity.
                AlertDialog.Builder altdis = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

                altdis.setMessage("No Questions List!! You can view only current exam report..If you want to show old exam history please use our web portal?");
                altdis.setCancelable(false);
                altdis.setPositiveButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface d, int id) {
                        d.cancel();

                        finish();
                    }
                });

                // The dialog is shown only while the activity is not already finishing, since its
                // window would be going away.
                if (!ChapterTestAnswerSheetActivity.this.isFinishing())
                {
                    altdis.show();
                }

            }
        }
        catch(Exception ex)
        { }
    }

    /**
     * Opens the solution popup for a question id given as a decimal string, as passed from a row's
     * view id; Integer.parseInt throws on non-numeric input and nothing here catches it.
     */
    public void Solutionpopupshow(String id)
    {
        currentQuestion = Integer.parseInt(id);
        // InterfaceType "N" selects the WebView answer sheet; any other value, and the "0" used
        // when no row has this id, fall through to the legacy popup.
        Cursor c = sql.rawQuery("select InterfaceType from CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
        String interfaceType;
        if(c.moveToFirst())
        {
            interfaceType = c.getString(0);
        }
        else
        {
            interfaceType = "0";
        }
        c.close();

        if("N".equals(interfaceType))
        {
            // No student answer is looked up here: "0" matches none of the option numbers 1 to 4,
            // so that method marks no option red from this call.
            SolutionNewinterfacepopupshow(id, "0");
        }
        else
        {

            try {
                // Built here but run only in the text branch further down; the id is inserted
                // directly into the SQL string.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM CHAPTERWISEEXAMQUESTIONMASTER where id="+currentQuestion;
                // Null columns become empty strings, as does a missing row, so the length checks
                // below need no null test.
                Cursor cur1 = sql.rawQuery("select soultionImg,soultionText from CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);

                if (cur1.moveToFirst()) {
                    solutionview = cur1.isNull(0) ? "" : cur1.getString(0);
                    solutionText = cur1.isNull(1) ? "" : cur1.getString(1);
                }
                else
                {
                    solutionview= "";
                    solutionText = "";
                }
                cur1.close();
            }

            catch (Exception e)
            {

            }
            // The image wins: a stored image string longer than 50 characters is decoded even when
            // solution text exists. Example: a 40-character image field with 200 characters of
            // text goes to the text popup instead.
            if(solutionview.length() > 50)
            {
                try
                {
                    LayoutInflater layoutInflater   = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView                  = layoutInflater.inflate( R.layout.solution_view, null);
                    final PopupWindow popupWindow   = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
                    ImageView image                 = (ImageView) popupView.findViewById(R.id.imgSolution);

                    if(solutionview.length() > 50)
                    {
                        // Invalid Base64 throws IllegalArgumentException into the catch below and
                        // no popup appears; decodeByteArray returns null for bytes that are not a
                        // supported image, which leaves the ImageView empty.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        image.setImageBitmap(decodedImage);
                    }
                    else
                    {
                        image.setImageResource(R.drawable.nosolution);
                    }

                    // The popup was built full-screen and focusable, so it takes touch and key
                    // input until the close icon dismisses it.
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);

                    ImageView close = (ImageView) popupView.findViewById(R.id.IMG_close);
                    close.setOnClickListener( new View.OnClickListener( )
                    {
                        public void onClick(View v)
                        {
                            popupWindow.dismiss();
                        }
                    });
                }

                catch (Exception ex) {}
            }
            else
            {
                // Text longer than 10 characters gets the full question view; 10 or fewer,
                // including empty, shows the no-solution image.
                int l = solutionText.length();
                try
                {

                    if(l > 10)
                    {
                        LayoutInflater layoutInflater   = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView                  = layoutInflater.inflate( R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow   = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
                        LinearLayout ll                 = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
                        // LL_ONLINE is emptied and given a single inflated view for the question
                        // text, while options, answer, explanation and context use views already
                        // in the popup layout.
                        ll.removeAllViews();

                        final View v            = getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView txt            = (TextView)v.findViewById(R.id.txtQuestion);
                        ll.addView(v);

                        // Runs the query held in sqlStrVal; column indexes 0 to 7 follow its
                        // SELECT order, so changing that column list means changing these indexes.
                        Cursor cur = sql.rawQuery(sqlStrVal, null);
                        if(cur.moveToFirst())
                        {
                            txt.setText(cur.getString(0));
                            txt.setTextSize(18.0f);

                            final TextView optA = (TextView)popupView.findViewById( R.id.rbOptionA);
                            optA.setText("A. "+cur.getString(1));
                            optA.setTextSize(18.0f);

                            final TextView optB = (TextView)popupView.findViewById( R.id.rbOptionB);
                            optB.setText("B. "+cur.getString(2));
                            optB.setTextSize(18.0f);

                            final TextView optC = (TextView)popupView.findViewById( R.id.rbOptionC);
                            optC.setText("C. "+cur.getString(3));
                            optC.setTextSize(18.0f);

                            final TextView optD = (TextView)popupView.findViewById( R.id.rbOptionD);
                            optD.setText("D. "+cur.getString(4));
                            optD.setTextSize(18.0f);

                            final TextView txtAnswerSHeet = (TextView)popupView.findViewById( R.id.txtCorrectAnswer);
                            // The stored correct answer is shown raw, without the text of the
                            // option it names.
                            txtAnswerSHeet.setText(cur.getString(5));
                            txtAnswerSHeet.setTextSize(18.0f);

                            final TextView txtExplanation = (TextView)popupView.findViewById( R.id.txtExplanation);
                            txtExplanation.setText(cur.getString(6));
                            txtExplanation.setTextSize(18.0f);

                            final TextView txtContext = (TextView)popupView.findViewById( R.id.txtContext);
                            txtContext.setText(cur.getString(7));
                            txtContext.setTextSize(18.0f);

                            // The bundled Calibri.ttf font is applied only above KitKat; older
                            // versions keep the default typeface.
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                            {
                                Typeface myFont = Typeface.createFromAsset(getAssets(), "Calibri.ttf");
                                txt.setTypeface(myFont);

                                optA.setTypeface(myFont);
                                optB.setTypeface(myFont);
                                optC.setTypeface(myFont);
                                optD.setTypeface(myFont);

                                txtAnswerSHeet.setTypeface(myFont);
                                txtContext.setTypeface(myFont);
                                txtExplanation.setTypeface(myFont);
                            }
                        }
                        cur.close();

                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView close = (ImageView) popupView.findViewById(R.id.IMG_close);
                        close.setOnClickListener( new View.OnClickListener( )
                        {
                            public void onClick(View v)
                            {
                                popupWindow.dismiss();
                            }
                        });

                    }
                    else
                    {
                        // Same no-solution popup as the final branch of
                        // SolutionNewinterfacepopupshow.
                        LayoutInflater layoutInflater   = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE);
                        View popupView                  = layoutInflater.inflate( R.layout.solution_view, null);
                        final PopupWindow popupWindow   = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
                        ImageView image                 = (ImageView) popupView.findViewById(R.id.imgSolution);
                        image.setImageResource(R.drawable.nosolution);
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        ImageView close = (ImageView) popupView.findViewById(R.id.IMG_close);
                        close.setOnClickListener( new View.OnClickListener( )
                        {
                            public void onClick(View v)
                            {
                                popupWindow.dismiss();
                            }
                        });
                    }
                }
                catch ( Exception ex )
                {

                }
            }
        }
    }//End Of Solution PopUp
    /**
     * Shows the question, four options, explanation and context in WebViews, outlining the stored
     * correct option green and option number i (1 = A to 4 = D) red. Both arguments are decimal
     * strings; id must parse as an int, or parseInt throws before the try blocks.
     */
    public void SolutionNewinterfacepopupshow(String id,String i) {
        currentQuestion = Integer.parseInt(id);
        final int sansvalue = Integer.parseInt(i);
        try {
            // Same eight-column query as the legacy text popup, so the column indexes read below
            // match it.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM CHAPTERWISEEXAMQUESTIONMASTER where id="+currentQuestion;
        } catch (Exception e) {

        }
        try {
            solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        }
        catch (Exception e)
        {

        }

        // With the value assigned just above, l is greater than 10, so the WebView branch runs;
        // the no-solution branch is reached only if solutionText is 10 characters or shorter.
        int l = solutionText.length();
        if(l > 10)
        {
            try
            {
                LayoutInflater layoutInflater   = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
                View popupView                  = layoutInflater.inflate( R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow   = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
                final WebView tvQuestion            = (WebView)popupView.findViewById( R.id.questioncontent);
                final WebView tvOptionA             = (WebView)popupView.findViewById( R.id.tv_option_A);
                final WebView tvOptionB             = (WebView)popupView.findViewById( R.id.tv_option_B);
                final WebView tvOptionC             = (WebView)popupView.findViewById( R.id.tv_option_C);
                final WebView tvOptionD             = (WebView)popupView.findViewById( R.id.tv_option_D);
                final WebView tvAnswerSHeet         = (WebView)popupView.findViewById( R.id.tv_AnswerSheet);
                final WebView tvContext             = (WebView)popupView.findViewById( R.id.tv_Contextfrombook);
                LinearLayout llOPTa     = (LinearLayout)popupView.findViewById(R.id.ll_optionA);
                LinearLayout llOPTb     = (LinearLayout)popupView.findViewById(R.id.ll_optionB);
                LinearLayout llOPTc     = (LinearLayout)popupView.findViewById(R.id.ll_optionC);
                LinearLayout llOPTd     = (LinearLayout)popupView.findViewById(R.id.ll_optionD);

                Cursor cur              = sql.rawQuery(sqlStrVal, null);
                // Values parsed before a failure are kept, the rest stay empty
                String STR_Q="",STR_OPA="",STR_OPB="",STR_OPC="",STR_OPD="",STR_AS="",STR_EXP="",STR_CONTEXT="";
                if(cur.moveToFirst())
                {
                    try
                    {
                        // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older versions
                        // use the one-argument fromHtml. Either way toString() drops the markup,
                        // and the WebViews receive plain text loaded as HTML.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            STR_Q       = Html.fromHtml( cur.getString(0), Html.FROM_HTML_MODE_COMPACT ).toString();
                            STR_OPA     = Html.fromHtml(cur.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            STR_OPB     = Html.fromHtml(cur.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            STR_OPC     = Html.fromHtml(cur.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            STR_OPD     = Html.fromHtml(cur.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            // The correct-answer letter is kept unconverted, because it is only
                            // compared with "A" to "D" below and never displayed.
                            STR_AS      = cur.getString(5);
                            STR_EXP     = Html.fromHtml( cur.getString(6), Html.FROM_HTML_MODE_COMPACT ).toString();
                            STR_CONTEXT = Html.fromHtml( cur.getString(7), Html.FROM_HTML_MODE_COMPACT ).toString();
                        }
                        else
                        {
                            STR_Q       = Html.fromHtml( cur.getString(0) ).toString();
                            STR_OPA     = Html.fromHtml(cur.getString(1)).toString();
                            STR_OPB     = Html.fromHtml(cur.getString(2)).toString();
                            STR_OPC     = Html.fromHtml(cur.getString(3)).toString();
                            STR_OPD     = Html.fromHtml(cur.getString(4)).toString();
                            STR_AS      = cur.getString(5);
                            STR_EXP     = Html.fromHtml( cur.getString(6) ).toString();
                            STR_CONTEXT = Html.fromHtml( cur.getString(7) ).toString();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace( );
                    }
                    // Red is applied before green, so when the marked option is also correct it
                    // ends green. Example: i = "2" with CorrectAnswer "B" sets ll_optionB red,
                    // then green.
                    if(sansvalue == 1)
                    {
                        llOPTa.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    else if(sansvalue == 2)
                    {
                        llOPTb.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    else if(sansvalue == 3)
                    {
                        llOPTc.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    else if(sansvalue == 4)
                    {
                        llOPTd.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // Exact, case-sensitive match: a stored "b" or "B " highlights no option.
                    if(STR_AS.equals("A"))
                    {
                        llOPTa.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    else if(STR_AS.equals("B"))
                    {
                        llOPTb.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    else if(STR_AS.equals("C"))
                    {
                        llOPTc.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    else if(STR_AS.equals("D"))
                    {
                        llOPTd.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // A null base URL loads each string as standalone UTF-8 HTML with no page
                    // origin.
                    tvQuestion.loadDataWithBaseURL( null, STR_Q, "text/html", "UTF-8", null );
                    tvOptionA.loadDataWithBaseURL( null, STR_OPA, "text/html", "UTF-8", null );
                    tvOptionB.loadDataWithBaseURL( null, STR_OPB, "text/html", "UTF-8", null );
                    tvOptionC.loadDataWithBaseURL( null, STR_OPC, "text/html", "UTF-8", null );
                    tvOptionD.loadDataWithBaseURL( null, STR_OPD, "text/html", "UTF-8", null );
                    // tv_AnswerSheet receives the explanation text, not the answer letter.
                    tvAnswerSHeet.loadDataWithBaseURL( null, STR_EXP, "text/html", "UTF-8", null );
                    tvContext.loadDataWithBaseURL( null, STR_CONTEXT, "text/html", "UTF-8", null );
                }
                // When no row has this id the popup still opens, with empty WebViews and no
                // highlighted option.
                cur.close();
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView close = (ImageView) popupView.findViewById(R.id.IMG_close);
                close.setOnClickListener( new View.OnClickListener( )
                {
                    public void onClick(View v)
                    {
                        popupWindow.dismiss();
                    }
                });

            }
            catch ( Exception ex ) { }
        }
        else
        {
            try
            {
                LayoutInflater layoutInflater   = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
                View popupView                  = layoutInflater.inflate( R.layout.solution_view, null);
                final PopupWindow popupWindow   = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );
                ImageView image                 = (ImageView) popupView.findViewById(R.id.imgSolution);
                image.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView close = (ImageView) popupView.findViewById(R.id.IMG_close);
                close.setOnClickListener( new View.OnClickListener( )
                {
                    public void onClick(View v)
                    {
                        popupWindow.dismiss();
                    }
                });
            }
            catch ( Exception ex )
            {

            }
        }
    }//End Solution New Interface
    /**
     * Rebuilds the table from the parallel arrays: one row per question with five cells in order,
     * namely serial number, correct answer, student answer, status icon and a "View" link. Any
     * exception during the build is swallowed, leaving whatever rows were already added.
     */
    public void Refresh_Table()
    {
        try
        {
            table_layout.removeAllViews();
            if (login_value.equals("BOAN"))
            {
                // Runs i from 0 to StrQuid.length - 1, so the other four arrays must be at least
                // as long; onCreate's lists give them equal lengths.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length).intValue() - 1; i++)
                {
                    row = new TableRow(this);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(lp);
                    for (int j = 1; j <= 5; j++)
                    {

                        // The question id becomes the row's view id, which is how the click
                        // listener gets it back; it always parses, since onCreate built it with
                        // String.valueOf on an int column.
                        String strSQuid = StrQuid[i].toString();
                        row.setId(Integer.parseInt(strSQuid));
                        row.setClickable( true );
                        row.setOnClickListener(new OnClickListener()
                        {
                            public void onClick(View v2)
                            {
                                // The whole row is the click target, so tapping any cell, not only
                                // "View", opens the solution.
                                Solutionpopupshow(String.valueOf(v2.getId()));
                            }
                        });
                        TableLayout.LayoutParams lpltb = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // These TableLayout params replace the TableRow params set before the
                        // inner loop and give each row a 10-pixel left and 20-pixel top margin.
                        lpltb.setMargins(10, 20, 0, 0);
                        row.setLayoutParams(lpltb);

                        if (j == 1) {
                            TextView txtsrno = new TextView(this);
                            TableRow.LayoutParams lptxtsrno = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            txtsrno.setLayoutParams(lptxtsrno);
                            txtsrno.setBackgroundResource(R.drawable.cellborder_new);
                            txtsrno.setGravity(Gravity.CENTER);
                            txtsrno.setTextColor(Color.BLACK);
                            txtsrno.setPadding(5, 5, 5, 5);
                            // toUpperCase keeps displayed answers uniform, so a stored "c" shows
                            // as "C".
                            txtsrno.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(txtsrno);
                            row.addView(txtsrno);
                        }

                        if (j == 2) {
                            TextView txtcans = new TextView(this);
                            TableRow.LayoutParams lptxtcans = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            txtcans.setLayoutParams(lptxtcans);
                            txtcans.setBackgroundResource(R.drawable.cellborder_new);
                            txtcans.setTextColor(Color.BLACK);
                            txtcans.setPadding(5, 5, 5, 5);
                            txtcans.setText(String.valueOf(StrCans[i]).toUpperCase());
                            txtcans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtcans);
                            row.addView(txtcans);
                        }

                        if (j == 3) {
                            TextView txtSans = new TextView(this);
                            TableRow.LayoutParams lptxtSans = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            txtSans.setLayoutParams(lptxtSans);
                            txtSans.setBackgroundResource(R.drawable.cellborder_new);
                            txtSans.setPadding(5, 5, 5, 5);
                            txtSans.setTextColor(Color.BLACK);
                            txtSans.setText(String.valueOf(StrSans[i]).toUpperCase());
                            txtSans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtSans);
                            row.addView(txtSans);
                        }

                        // Status "1" draws the right icon, "2" (also given to unanswered
                        // questions) the skip icon, and any other value the wrong icon.
                        if(j == 4)
                        {
                            if(String.valueOf(Stransstatus[i]).toString().equals("1"))
                            {
                                ImageView imgrw = new ImageView(this);
                                TableRow.LayoutParams lpimgrw = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                imgrw.setLayoutParams(lpimgrw);
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5,5,5,5);
                                // Height is set to 50 pixels on the params after they are
                                // attached, fixing the icon cell height while the width still
                                // wraps the image.
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setImageResource(R.drawable.righticon);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            }
                            else if(String.valueOf(Stransstatus[i]).toString().equals("2"))
                            {
                                ImageView imgrw = new ImageView(this);
                                TableRow.LayoutParams lpimgrw = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                imgrw.setLayoutParams(lpimgrw);
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5,5,5,5);
                                imgrw.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            }
                            else
                            {
                                ImageView imgrw = new ImageView(this);
                                TableRow.LayoutParams lpimgrw = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                imgrw.setLayoutParams(lpimgrw);
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5,5,5,5);
                                imgrw.setImageResource(R.drawable.wrongicon);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            }
                        }

                        if (j == 5) {
                            TextView txtup_date = new TextView(this);
                            TableRow.LayoutParams lptxtup_date = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            txtup_date.setLayoutParams(lptxtup_date);
                            txtup_date.setBackgroundResource(R.drawable.cellborder_new);
                            txtup_date.setPadding(5, 5, 5, 5);
                            txtup_date.setGravity(Gravity.CENTER);
                            // The underlined text is only a visual cue; the row listener above
                            // handles the click.
                            txtup_date.setText("View");
                            txtup_date.setTextColor(Color.BLACK);
                            txtup_date.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txtup_date);
                            row.addView(txtup_date);

                        }
                    }
                    table_layout.addView(row);
                }

            }
            else
            {
            // Reached only when login_value is not "BOAN".
            Toast.makeText( getApplicationContext( ), "Empty Rows", Toast.LENGTH_LONG ).show( );
            }
        }
        catch(Exception ex)
        { }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Back, and Home when it is delivered, finish the activity before the default handling
        // runs; other keys go straight to the superclass.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                finish();
                break;
        }
        return super.onKeyDown( keyCode, event );
    }
}
