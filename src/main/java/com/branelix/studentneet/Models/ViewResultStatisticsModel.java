/*
 * Holds one row of result statistics as text: an exam title, test counts, correct, wrong and
 * skipped totals, a percentage and a bar colour. Nothing here derives one value from another, so
 * overallpercentage is never recomputed from the counts and can disagree with them.
 */
package com.branelix.studentneet.Models;

public class ViewResultStatisticsModel {
    String ExamTitle,TotalTest;
    String overall_correct_ans;
    String overall_wrong;
    String overall_skipped;
    String overallTest;
    /**
     * Held as text, so any use as a number needs parsing that copes with null, empty or
     * non-numeric values.
     */
    String overallpercentage;
    /**
     * Kept exactly as received with no format check, so turning it into a colour must handle null
     * and unparseable text.
     */
    String Barcolor;

    public String getTotalTest() {
        return TotalTest;
    }

    public void setTotalTest(String totalTest) {
        TotalTest = totalTest;
    }

    public String getOverall_correct_ans() {
        return overall_correct_ans;
    }

    public void setOverall_correct_ans(String overall_correct_ans) {
        this.overall_correct_ans = overall_correct_ans;
    }

    public String getOverall_wrong() {
        return overall_wrong;
    }

    public void setOverall_wrong(String overall_wrong) {
        this.overall_wrong = overall_wrong;
    }

    public String getOverall_skipped() {
        return overall_skipped;
    }

    public void setOverall_skipped(String overall_skipped) {
        this.overall_skipped = overall_skipped;
    }

    public String getOverallTest() {
        return overallTest;
    }

    public void setOverallTest(String overallTest) {
        this.overallTest = overallTest;
    }

    public String getOverallpercentage() {
        return overallpercentage;
    }

    public void setOverallpercentage(String overallpercentage) {
        this.overallpercentage = overallpercentage;
    }

    public String getExamTitle() {
        return ExamTitle;
    }

    public void setExamTitle(String examTitle) {
        ExamTitle = examTitle;
    }

    public String getBarcolor() {
        return Barcolor;
    }

    public void setBarcolor(String barcolor) {
        Barcolor = barcolor;
    }
}
