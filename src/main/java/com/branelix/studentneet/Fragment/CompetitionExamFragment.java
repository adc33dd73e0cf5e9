/*
 * Shows one multiple-choice exam question with four options and reports the chosen option to the
 * host activity. A static factory packs the question's fields into the fragment's arguments, and
 * onCreateView reads them back. It then renders the question and options in WebViews, highlights
 * any previously chosen answer, and wires click and tap handlers on each option. Each handler
 * repaints the highlight through ChangeSelectOptionColor and forwards the choice, with the
 * question's ids and position, to the listener captured in onAttach. The host must implement
 * CompetitionExamOptionClickListener, and the fragment must be built through addfrag so its
 * arguments exist.
 */
package com.branelix.studentneet.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.Activity.CompetitionExamEndActivity;
import com.branelix.studentneet.Interface.CompetitionExamOptionClickListener;
import com.branelix.studentneet.R;

public class CompetitionExamFragment extends Fragment {

    /**
     * Set in onAttach before onCreateView runs, so every option handler wired there can call it.
     */
    private CompetitionExamOptionClickListener listener;
    WebView questioncontent;
    WebView tv_option_A, tv_option_B, tv_option_C, tv_option_D;
    /**
     * Question position from the "position" argument, passed back unchanged with every choice the
     * user makes.
     */
    int val;
    int QuestionNumber;
    TextView questionCounterView;
    View view;
    String questionContentText = "";
    String optionA = "";
    String optionB = "";
    String optionC = "";
    String optionD = "";
    String correctAns = "";
    String questionId = "";
    String SrNo = "";
    String SubjectId = "";
    /**
     * Letter A to D of the answer chosen earlier, used only to pick the initial highlight; the
     * handlers never update it when the user picks another option.
     */
    String selectedAnswer = "";
    String CateId = "";
    String SubCateId = "";
    LinearLayout ll_optionA, ll_optionB, ll_optionC, ll_optionD;
    LinearLayout ll_btn_layout;
    Activity mContext;
    Button submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_competition_exam, container, false);
        // getArguments() is only non-null when the fragment was created through addfrag, which
        // always stores "position".
        val = getArguments().getInt("position", 0);

        questionContentText = getArguments().getString("questionContent");
        optionA = getArguments().getString("optionA");
        optionB = getArguments().getString("optionB");
        optionC = getArguments().getString("optionC");
        optionD = getArguments().getString("optionD");
        questionId = getArguments().getString("qId");
        correctAns = getArguments().getString("correctAns");

        SrNo = getArguments().getString("SrNo");
        SubjectId = getArguments().getString("SubjectId");
        selectedAnswer = getArguments().getString("selectedAnswer");
        CateId = getArguments().getString("CateId");
        SubCateId = getArguments().getString("SubCateId");

        questioncontent = (WebView) view.findViewById(R.id.questioncontent);
        tv_option_A=(WebView) view.findViewById(R.id.tv_option_A);
        tv_option_B=(WebView) view.findViewById(R.id.tv_option_B);
        tv_option_C=(WebView) view.findViewById(R.id.tv_option_C);
        tv_option_D=(WebView) view.findViewById(R.id.tv_option_D);

        ll_optionA = (LinearLayout) view.findViewById(R.id.ll_optionA);
        ll_optionB = (LinearLayout) view.findViewById(R.id.ll_optionB);
        ll_optionC = (LinearLayout) view.findViewById(R.id.ll_optionC);
        ll_optionD = (LinearLayout) view.findViewById(R.id.ll_optionD);
        ll_btn_layout = (LinearLayout)view.findViewById(R.id.ll_btn_layout);
        submit=(Button)view.findViewById(R.id.submit);
        // Only the previously chosen option is highlighted here; the other rows keep the layout's
        // own background. selectedAnswer must not be null since equals is called on it, while an
        // empty string or any other letter highlights nothing.
        if (selectedAnswer.equals("A")) {
            ll_optionA.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        } else if (selectedAnswer.equals("B")) {
            ll_optionB.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        } else if (selectedAnswer.equals("C")) {
            ll_optionC.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        } else if (selectedAnswer.equals("D")) {
            ll_optionD.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        }

        // Values parsed before a failure are kept; the rest stay empty
        String OPA = "", OPB = "", OPC = "", OPD = "",QCA = "";
        // Html.fromHtml turns the markup into a Spanned and toString keeps only its text, so for
        // example "<b>4</b> m" becomes "4 m" before it is loaded. API 24 (N) and up takes a flags
        // argument; older releases use the one-argument form.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                QCA = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                OPA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                OPB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                OPC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                OPD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
            } else {
                QCA = Html.fromHtml(questionContentText).toString();
                OPA = Html.fromHtml(optionA).toString();
                OPB = Html.fromHtml(optionB).toString();
                OPC = Html.fromHtml(optionC).toString();
                OPD = Html.fromHtml(optionD).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Option A is converted again outside the try block; String.valueOf on the Spanned gives
        // the same plain text as OPA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_option_A.loadDataWithBaseURL(null, String.valueOf(Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT)), "text/html", "UTF-8", null);
        }
        else
        {
            tv_option_A.loadDataWithBaseURL(null, String.valueOf(Html.fromHtml(optionA)), "text/html", "UTF-8", null);

        }
        // With a null base URL each WebView loads its content as about:blank, declared as UTF-8
        // HTML.
        questioncontent.loadDataWithBaseURL(null, QCA, "text/html", "UTF-8", null);
        tv_option_B.loadDataWithBaseURL(null, OPB, "text/html", "UTF-8", null);
        tv_option_C.loadDataWithBaseURL(null, OPC, "text/html", "UTF-8", null);
        tv_option_D.loadDataWithBaseURL(null, OPD, "text/html", "UTF-8", null);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the competition end screen as the last page's Next does, with
                // Completed_Flag "1" so Continue stays available there.
                Intent i=new Intent(getContext(), CompetitionExamEndActivity.class);
                i.putExtra("Completed_Flag", "1");
                startActivity(i);
            }
        });

        // Tapping the row around option A reports A. Here the listener runs first, so if it
        // throws, the empty catch swallows the exception and the highlight stays as it was.
        ll_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "A", questionId, val,CateId,SubCateId);
                    ChangeSelectOptionColor("A");
                } catch (Exception e) {
                }
            }
        });

        tv_option_A.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector tap = newTapDetector();
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A true result means this event ended a single tap; every earlier event of the
                // gesture returns false at once and is left to the WebView.
                if (!tap.onTouchEvent(motionEvent)) return false;
                try {
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "A", questionId, val,CateId,SubCateId);
                    ChangeSelectOptionColor("A");
                } catch (Exception e) {
                }
                return false;
            }
        });

        // For B, C and D the highlight changes before the listener call, so the highlight still
        // moves even if the listener throws.
        ll_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ChangeSelectOptionColor("B");
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "B", questionId, val,CateId,SubCateId);
                } catch (Exception e) {
                }
            }
        });


        // onTouch runs for every MotionEvent of a gesture (down, each move, up); only a completed
        // single tap reports the choice. Returning false lets the WebView still handle the
        // touch, for example to scroll.
        tv_option_B.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector tap = newTapDetector();
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!tap.onTouchEvent(motionEvent)) return false;
                try {

                    ChangeSelectOptionColor("B");
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "B", questionId, val,CateId,SubCateId);
                } catch (Exception e) {
                }
                return false;
            }
        });


        ll_optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ChangeSelectOptionColor("C");
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "C", questionId, val,CateId,SubCateId);
                } catch (Exception e) {
                }
            }
        });


        tv_option_C.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector tap = newTapDetector();
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!tap.onTouchEvent(motionEvent)) return false;
                try {
                    ChangeSelectOptionColor("C");
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "C", questionId, val,CateId,SubCateId);
                } catch (Exception e) {
                }
                return false;
            }
        });

        ll_optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ChangeSelectOptionColor("D");
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "D", questionId, val,CateId,SubCateId);
                } catch (Exception e) {
                }
            }
        });


        tv_option_D.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector tap = newTapDetector();
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!tap.onTouchEvent(motionEvent)) return false;
                try {
                    ChangeSelectOptionColor("D");
                    listener.optionitemClicked(SubjectId,SrNo,correctAns, "D", questionId, val,CateId,SubCateId);
                } catch (Exception e) {
                }
                return false;
            }
        });



        return view;
    }


    /**
     * Resets all four rows to the unselected drawable, then marks the given letter, so after
     * repeated choices only the latest row is highlighted. Example: "C" leaves A, B and D yellow
     * and C selected; an unrecognised letter leaves all four yellow.
     */
    public void ChangeSelectOptionColor(String AnswerOption) {
        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        if (AnswerOption.equals("A")) {
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);

        } else if (AnswerOption.equals("B")) {
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);

        } else if (AnswerOption.equals("C")) {
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);

        } else if (AnswerOption.equals("D")) {
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);

        }
    }



    /**
     * Builds a detector whose only override returns true from onSingleTapUp, so onTouchEvent
     * reports true for the up event of a completed tap and false for down, move and scroll events.
     * Each WebView listener creates its own, because a detector tracks the state of one gesture at
     * a time.
     */
    private GestureDetector newTapDetector() {
        return new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to implement CompetitionExamOptionClickListener;
        // otherwise attaching throws ClassCastException.
        listener = (CompetitionExamOptionClickListener) context;
    }

    /**
     * Stores every value in the argument Bundle, which the framework keeps when it recreates the
     * fragment, so onCreateView can rebuild the page from it. content is stored under "position"
     * and SelectedAnswer under "selectedAnswer", the keys onCreateView reads.
     */
    public static CompetitionExamFragment addfrag(int content, String qId, String questionContent,
                                    String optionA, String optionB, String optionC, String optionD, String correctAns, String solutionText, String contextfromBook,
                                    String ExamId,String SrNo,String SubjectId,String SelectedAnswer,String CateId,String SubCateId) {

        CompetitionExamFragment f1 = new CompetitionExamFragment();
        Bundle args = new Bundle();
        args.putInt("position", content);
        args.putString("qId", qId);
        args.putString("questionContent", questionContent);
        args.putString("optionA", optionA);
        args.putString("optionB", optionB);
        args.putString("optionC", optionC);
        args.putString("optionD", optionD);
        args.putString("correctAns", correctAns);
        args.putString("solutionText", solutionText);
        args.putString("contextfromBook", contextfromBook);
        args.putString("ExamId", ExamId);
        args.putString("SrNo", SrNo);
        args.putString("SubjectId", SubjectId);
        args.putString("selectedAnswer", SelectedAnswer);
        args.putString("CateId", CateId);
        args.putString("SubCateId", SubCateId);
        f1.setArguments(args);
        return f1;
    }

}
