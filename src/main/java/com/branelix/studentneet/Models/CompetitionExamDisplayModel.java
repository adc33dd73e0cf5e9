/*
 * Mutable holder for one scheduled exam slot: the exam name, its exam, competition and slot ids,
 * and the slot's start and end as full date-times and as hour-minute strings, plus a display date.
 * Every value is a String with no parsing or checks, so unset fields read null and any date
 * comparison needs the caller to parse them first.
 */
package com.branelix.studentneet.Models;

public class CompetitionExamDisplayModel {


    /**
     * Start and end are each stored twice, as a full date-time and as an HH_MM form; nothing here
     * keeps the two in step, so setting one leaves the other unchanged.
     */
    String  ExamName , Exam_Id , Comp_Id , Slot_Id , Slot_Start_DateTime , Slot_End_DateTime , Slot_Start_HH_MM , Slot_End_HH_MM;

    /**
     * A separate display date, independent of the slot date-times above.
     */
    String competition_displayDate;

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getExam_Id() {
        return Exam_Id;
    }

    public void setExam_Id(String exam_Id) {
        Exam_Id = exam_Id;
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

    public String getSlot_Start_DateTime() {
        return Slot_Start_DateTime;
    }

    public void setSlot_Start_DateTime(String slot_Start_DateTime) {
        Slot_Start_DateTime = slot_Start_DateTime;
    }

    public String getSlot_End_DateTime() {
        return Slot_End_DateTime;
    }

    public void setSlot_End_DateTime(String slot_End_DateTime) {
        Slot_End_DateTime = slot_End_DateTime;
    }

    public String getSlot_Start_HH_MM() {
        return Slot_Start_HH_MM;
    }

    public void setSlot_Start_HH_MM(String slot_Start_HH_MM) {
        Slot_Start_HH_MM = slot_Start_HH_MM;
    }

    public String getSlot_End_HH_MM() {
        return Slot_End_HH_MM;
    }

    public void setSlot_End_HH_MM(String slot_End_HH_MM) {
        Slot_End_HH_MM = slot_End_HH_MM;
    }

    public String getCompetition_displayDate() {
        return competition_displayDate;
    }

    public void setCompetition_displayDate(String competition_displayDate) {
        this.competition_displayDate = competition_displayDate;
    }
}
