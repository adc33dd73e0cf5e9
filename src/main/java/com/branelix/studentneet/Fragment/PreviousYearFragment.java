/*
 * Shows one multiple-choice question with four options, each in its own WebView inside a clickable
 * row, and highlights the chosen row. addfrag packs the question fields into arguments;
 * onCreateView reads them back, pre-highlights any earlier answer, decodes the question and
 * options with Html.fromHtml and loads them into the WebViews. A click on a row or a tap on its
 * WebView calls ChangeSelectOptionColor and reports the letter through listener.optionitemClicked,
 * together with subject, serial number, correct answer, question id and position. The listener
 * comes from onAttach, which casts the host context, and the submit button opens ExamEndActivity.
 */
package com.branelix.studentneet.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.Activity.ExamEndActivity;
import com.branelix.studentneet.Interface.OptionClickListener;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.OptionTap;

public class PreviousYearFragment extends Fragment {

    WebView questioncontent;
    WebView tv_option_A, tv_option_B, tv_option_C, tv_option_D;
    /**
     * val is this question's zero-based position, passed back to the listener with every choice.
     */
    int val, QuestionNumber;
    String questionContentText = "";
    String optionA = "", optionB = "", optionC = "", optionD = "";
    View view;
    String correctAns = "", questionId = "";
    TextView questionNumberText;
    LinearLayout ll_optionA, ll_optionB, ll_optionC, ll_optionD;
    Button submit;
    Activity mContext;
    String SrNo = "", SubjectId = "";
    LinearLayout ll_btn_layout;
    /**
     * Set in onAttach from the host context; every option handler reports through it.
     */
    private OptionClickListener listener;
    String selectedAnswer = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_previouse_year, container, false);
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
        // Must be non-null. "A" to "D" pre-highlights that row, while any other value, such as an
        // empty string, leaves every row unhighlighted.
        selectedAnswer = getArguments().getString("selectedAnswer");

        questioncontent = view.findViewById(R.id.questioncontent);
        tv_option_A = view.findViewById(R.id.tv_option_A);
        tv_option_B = view.findViewById(R.id.tv_option_B);
        tv_option_C = view.findViewById(R.id.tv_option_C);
        tv_option_D = view.findViewById(R.id.tv_option_D);
        ll_optionA = view.findViewById(R.id.ll_optionA);
        ll_optionB = view.findViewById(R.id.ll_optionB);
        ll_optionC = view.findViewById(R.id.ll_optionC);
        ll_optionD = view.findViewById(R.id.ll_optionD);
        ll_btn_layout = view.findViewById(R.id.ll_btn_layout);
        submit = view.findViewById(R.id.submit);

        // Only the chosen row's background is replaced here; the other rows keep the background
        // from the layout.
        if (selectedAnswer.equals("A")) {

            ll_optionA.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        } else
        if (selectedAnswer.equals("B")) {

            ll_optionB.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        } else
        if (selectedAnswer.equals("C")) {

            ll_optionC.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        } else if (selectedAnswer.equals("D")) {

            ll_optionD.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_selected_options));
        }

        // The texts start empty so that a decode failure still leaves usable values. If decoding
        // optionA throws, text1 keeps the decoded question and options A to D load as "".
        String text1 = "", text2 = "", text3 = "", text4 = "", text5 = "";
        try {
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the one-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text1 = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                text2 = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                text3 = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                text4 = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                text5 = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();

            } else {
                text1 = Html.fromHtml(questionContentText).toString();
                text2 = Html.fromHtml(optionA).toString();
                text3 = Html.fromHtml(optionB).toString();
                text4 = Html.fromHtml(optionC).toString();
                text5 = Html.fromHtml(optionD).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // loadDataWithBaseURL takes the string as-is without percent-decoding, so "%" and "#" in
        // the decoded text need no escaping.
        questioncontent.loadDataWithBaseURL(null, text1, "text/html", "UTF-8", null);
        tv_option_A.loadDataWithBaseURL(null, text2, "text/html", "UTF-8", null);
        tv_option_B.loadDataWithBaseURL(null, text3, "text/html", "UTF-8", null);
        tv_option_C.loadDataWithBaseURL(null, text4, "text/html", "UTF-8", null);
        tv_option_D.loadDataWithBaseURL(null, text5, "text/html", "UTF-8", null);
        // The Intent carries no extras, so no answer data reaches ExamEndActivity through it.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ExamEndActivity.class);
                startActivity(i);
            }
        });
        // Unlike the other rows, row A reports to the listener before it highlights, so an
        // exception from the listener leaves the highlight unchanged.
        ll_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from the listener or the highlight are swallowed, so a failed choice
                // goes unreported with no message.
                try {
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "A", questionId, val);
                    ChangeSelectOptionColor("A");

                } catch (Exception e) {

                }

            }
        });
        // Tapping an option's WebView selects it too; returning false lets the WebView handle the touch
        tv_option_A.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that OptionTap.isTap rejects go straight to the WebView without
                // selecting; only a tap picks the option.
                if (!optionTap.isTap(v, event)) return false;
                try {
                    ChangeSelectOptionColor("A");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "A", questionId, val);
                } catch (Exception e) {
                }
                // False is returned even after a selection, so the WebView still receives the full
                // gesture.
                return false;
            }
        });

        // Same pattern as row A but for "B", with the highlight applied before the listener call.
        ll_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ChangeSelectOptionColor("B");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "B", questionId, val);
                } catch (Exception e) {
                }
            }
        });
        // Mirrors option A's touch handling for "B".
        tv_option_B.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!optionTap.isTap(v, event)) return false;
                try {
                    ChangeSelectOptionColor("B");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "B", questionId, val);
                } catch (Exception e) {

                }
                return false;
            }
        });

        // Row C highlights first, then reports "C".
        ll_optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ChangeSelectOptionColor("C");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "C", questionId, val);
                } catch (Exception e) {
                }
            }
        });
        // Mirrors option A's touch handling for "C".
        tv_option_C.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!optionTap.isTap(v, event)) return false;
                try {
                    ChangeSelectOptionColor("C");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "C", questionId, val);
                } catch (Exception e) {

                }
                return false;
            }
        });

        // Row D highlights first, then reports "D".
        ll_optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ChangeSelectOptionColor("D");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "D", questionId, val);
                } catch (Exception e) {
                }
            }
        });
        // Mirrors option A's touch handling for "D", and like the others returns false.
        tv_option_D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!optionTap.isTap(v, event)) return false;
                try {
                    ChangeSelectOptionColor("D");
                    listener.optionitemClicked(SubjectId, SrNo, correctAns, "D", questionId, val);
                } catch (Exception e) {

                }
                return false;
            }
        });

        return view;
    }

    /**
     * One instance serves all four option WebViews; it is initialised at construction, so it
     * exists before any touch listener can run.
     */
    private final OptionTap optionTap = new OptionTap();


    /**
     * Resets all four rows to the yellow background, then highlights the chosen one, so at most
     * one row is highlighted at a time. For "C", rows A, B and D turn yellow and C gets the
     * selected drawable; a letter outside A to D leaves all four yellow.
     */
    public void ChangeSelectOptionColor(String optionClicked) {
        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

        if (optionClicked.equals("A"))
        {
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        } else if (optionClicked.equals("B")) {
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        } else if (optionClicked.equals("C")) {
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        } else if (optionClicked.equals("D")) {
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OptionClickListener, or this cast throws ClassCastException.
        // onAttach runs before onCreateView, so the option handlers always find the listener set.
        listener = (OptionClickListener) context;
    }

    /**
     * Every value travels in the arguments Bundle, so it survives fragment recreation.
     * selectedAnswer must be non-null, because onCreateView compares it with equals.
     */
    public static PreviousYearFragment addfrag(int position, String qId, String questionContent, String optionA, String optionB, String optionC, String optionD, String correctAns, String solutionText, String contextfromBook, String yearId, String SrNo, String SubjectId, String selectedAnswer) {
        PreviousYearFragment each = new PreviousYearFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("qId", qId);
        args.putString("questionContent", questionContent);
        args.putString("optionA", optionA);
        args.putString("optionB", optionB);
        args.putString("optionC", optionC);
        args.putString("optionD", optionD);
        args.putString("correctAns", correctAns);
        args.putString("solutionText", solutionText);
        args.putString("contextfromBook", contextfromBook);
        args.putString("yearId", yearId);
        args.putString("SrNo", SrNo);
        args.putString("SubjectId", SubjectId);
        args.putString("selectedAnswer", selectedAnswer);
        each.setArguments(args);
        return each;
    }

}
