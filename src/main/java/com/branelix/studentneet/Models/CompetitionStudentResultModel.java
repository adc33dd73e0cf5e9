/*
 * Mutable record of one answer row in a competition result: the correct and student answers,
 * marks, exam date, a flag, and ids for competition, slot, category, subject, question, student
 * and exam. All twelve fields are Strings with plain accessors and no checks, so unset ones read
 * null.
 */
package com.branelix.studentneet.Models;

public class CompetitionStudentResultModel {

    /**
     * Marks is text, so totalling a result list means parsing each entry first. Adding Strings
     * with + concatenates them: "4" + "4" gives "44".
     */
    String Correct_Ans , Student_Ans , Marks ,  Exam_Date , Comp_Id , Slot_Id,
            Cate_Id ,Subject_Id , Answer_Flag , Question_Id , Student_Id , Exam_Id;

    public String getExam_Id() {
        return Exam_Id;
    }

    public void setExam_Id(String exam_Id) {
        Exam_Id = exam_Id;
    }

    public String getStudent_Id() {
        return Student_Id;
    }

    public void setStudent_Id(String student_Id) {
        Student_Id = student_Id;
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

    public String getExam_Date() {
        return Exam_Date;
    }

    public void setExam_Date(String exam_Date) {
        Exam_Date = exam_Date;
    }

    public String getComp_Id() {
        return Comp_Id;
    }

    public void setComp_Id(String comp_Id) {
        Comp_Id = comp_Id;
    }

    public String getSlot_Id() {
        return Slot_Id;
    }

    public void setSlot_Id(String slot_Id) {
        Slot_Id = slot_Id;
    }

    public String getCate_Id() {
        return Cate_Id;
    }

    public void setCate_Id(String cate_Id) {
        Cate_Id = cate_Id;
    }

    public String getSubject_Id() {
        return Subject_Id;
    }

    public void setSubject_Id(String subject_Id) {
        Subject_Id = subject_Id;
    }

    /**
     * Returned exactly as stored; callers compare its value with equals.
     */
    public String getAnswer_Flag() {
        return Answer_Flag;
    }

    public void setAnswer_Flag(String answer_Flag) {
        Answer_Flag = answer_Flag;
    }
}
