/*
 * Holds one assessment row's values, set once by the constructor and read back through getters;
 * the adapters show name, date and questions, and the results adapter uses id as the row link's
 * tag.
 */
package com.branelix.studentneet;

public class TeachersAvailableAssessmentDetailsModel {
    String name;
    int id,totalQuestions;
    String questions;
    String date;
    String subject;
    /**
     * Parameter order differs from field order: callers pass subject before questions, and date
     * before totalQuestions.
     */
    public TeachersAvailableAssessmentDetailsModel(String name, int id,String subject,String questions,String date,int totalQuestions) {
        this.name=name;
        this.id=id;
        this.subject=subject;
        this.date=date;
        this.questions=questions;
        this.totalQuestions=totalQuestions;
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

    public String getQuestions() {
        return questions;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

}
