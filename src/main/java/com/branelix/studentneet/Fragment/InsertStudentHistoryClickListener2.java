package com.branelix.studentneet.Fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.branelix.studentneet.TeachersAssessmentSubjectWisePerformance;

class InsertStudentHistoryClickListener2 implements DialogInterface.OnClickListener  {
    final TeacherAssessmentScoreCardFragment.insertStudentHistory history;

    InsertStudentHistoryClickListener2(TeacherAssessmentScoreCardFragment.insertStudentHistory insertstudenthistory)    {
        history = insertstudenthistory;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)  {
        dialog.cancel();
        // finish only marks the host activity to close, so this fragment can still start the next
        // activity on the line below.
        history.this$0.getActivity().finish();
        history.this$0.startActivity(new Intent(history.this$0.getContext(), TeachersAssessmentSubjectWisePerformance.class));
    }
}
