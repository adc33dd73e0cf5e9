/*
 * Holds one row of the exam result list: exam id (kept as the name), subject name, date, mark and
 * subject id.
 */
package com.branelix.studentneet;

public class SubjectwiseAssessmentViewResultExamListModel {
    String name, date;
    /**
     * Holds the mark computed by the caller, not a count of questions.
     */
    int totalQuestions;
    String subject;
    int subject_id;
    /**
     * Parameter order is name, subject, date, which differs from the field declaration order.
     */
    public SubjectwiseAssessmentViewResultExamListModel(String name,String subject, String date, int totalQuestions,int subject_id){
        this.name=name;
        this.subject=subject;
        this.date=date;
        this.totalQuestions=totalQuestions;
        this.subject_id=subject_id;
    }
    public int getTotalQuestions() {
        return totalQuestions;
    }
    public String getSubject() {
        return subject;
    }
    public String getDate() {
        return date;
    }
    public String getName() {
        return name;
    }
    public int getSubject_id(){return subject_id;}
}
