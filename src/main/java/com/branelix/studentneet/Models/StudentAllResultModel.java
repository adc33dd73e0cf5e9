/*
 * Holds one answered question as text fields. ArrayLists of these form the request body of
 * NeetSelfTestStudentResult and AssessentbyTeacherStudentResult. Nothing here compares Student_Ans
 * with Correct_Ans or works out marks, so Marks holds only what a caller sets.
 */
package com.branelix.studentneet.Models;

public class StudentAllResultModel {
    /**
     * Ids and AssignementDate are plain text with no format check, so a date in any layout is kept
     * as given.
     */
    String Exams_Id,StudentId,Question_Id,Correct_Ans,Student_Ans,Result_Type,AssignementDate,Exam_Mobile_Id;
    /**
     * Both mark fields are text, so totalling them needs parsing, and null or non-numeric values
     * must be handled by the caller.
     */
    String Marks,Question_Marks;
    /**
     * Keep this spelling, because getShool_db_name and setShool_db_name follow it and every caller
     * uses those names.
     */
    String shool_db_name;

    public String getExams_Id() {
        return Exams_Id;
    }

    public void setExams_Id(String exams_Id) {
        Exams_Id = exams_Id;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getQuestion_Id() {
        return Question_Id;
    }

    public void setQuestion_Id(String question_Id) {
        Question_Id = question_Id;
    }

    public String getCorrect_Ans() {
        return Correct_Ans;
    }

    public void setCorrect_Ans(String correct_Ans) {
        Correct_Ans = correct_Ans;
    }

    public String getStudent_Ans() {
        return Student_Ans;
    }

    public void setStudent_Ans(String student_Ans) {
        Student_Ans = student_Ans;
    }

    public String getMarks() {
        return Marks;
    }

    public void setMarks(String marks) {
        Marks = marks;
    }

    public String getQuestion_Marks() {
        return Question_Marks;
    }

    public void setQuestion_Marks(String question_Marks) {
        Question_Marks = question_Marks;
    }

    public String getResult_Type() {
        return Result_Type;
    }

    public void setResult_Type(String result_Type) {
        Result_Type = result_Type;
    }

    public String getAssignementDate() {
        return AssignementDate;
    }

    public void setAssignementDate(String assignementDate) {
        AssignementDate = assignementDate;
    }

    public String getExam_Mobile_Id() {
        return Exam_Mobile_Id;
    }

    public void setExam_Mobile_Id(String exam_Mobile_Id) {
        Exam_Mobile_Id = exam_Mobile_Id;
    }

    public String getShool_db_name() {
        return shool_db_name;
    }

    /**
     * The this. prefix is needed because the parameter shares the field's name.
     */
    public void setShool_db_name(String shool_db_name) {
        this.shool_db_name = shool_db_name;
    }
}
