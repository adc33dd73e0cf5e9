/*
 * Holds one exam row for a subject: two ids, the exam name and two mark figures, all as text that
 * is null until set. totalmarks and obmarks must be parsed before any percentage is worked out,
 * and a zero or empty totalmarks must be handled first.
 */
package com.branelix.studentneet.Models;

public class SubjectReportModel {
    String ExamId;
    String SubjectId;
    String totalmarks;
    String obmarks;
    String examname;

    public String getExamname() {
        return examname;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public String getObmarks() {
        return obmarks;
    }

    public void setObmarks(String obmarks) {
        this.obmarks = obmarks;
    }

    public String getTotalmarks() {
        return totalmarks;
    }

    public void setTotalmarks(String totalmarks) {
        this.totalmarks = totalmarks;
    }


    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }
}
