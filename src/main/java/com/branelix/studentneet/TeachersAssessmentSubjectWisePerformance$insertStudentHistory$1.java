package com.branelix.studentneet;

import android.content.DialogInterface;
import android.content.Intent;

class TeachersAssessmentSubjectWisePerformance$insertStudentHistory$1
  implements DialogInterface.OnClickListener
{
  final TeachersAssessmentSubjectWisePerformance.insertStudentHistory history;

  TeachersAssessmentSubjectWisePerformance$insertStudentHistory$1(TeachersAssessmentSubjectWisePerformance.insertStudentHistory history)
  {
    this.history = history;
  }

  public final void onClick(DialogInterface dialog, int paramInt)
  {
    dialog.cancel();
    this.history.this$0.finish();
    this.history.this$0.startActivity(new Intent(this.history.this$0.getApplicationContext(), TeachersAssessmentSubjectWisePerformance.class));
  }
}
