/*
 * Mutable record describing one competition slot: ids, names, marks, question count, slot window,
 * limit, exam name, type, separate start and end times, exam date, instructions, registration
 * status and an int field named alredyReg. Every field except alredyReg is a String, set and read
 * without conversion or checks, so unset ones read null.
 */
package com.branelix.studentneet.Models;

public class CompetitionSlotListModel {

    /**
     * Competition_Mark, No_Of_Question and Slot_Limit hold numbers as text. Arithmetic needs
     * Integer.parseInt or similar first, and that throws NumberFormatException on null or on
     * non-numeric text such as "ten".
     */
    String Comp_Id , Slot_Id , Competition_Name , Competition_Mark , No_Of_Question , Slot_Name , Slot_Start_DateTime , Slot_End_DateTime
            , Slot_Limit , ExamName;

    /**
     * starttime and endtime are separate from Slot_Start_DateTime and Slot_End_DateTime; setting
     * one pair leaves the other untouched.
     */
    String competitionType , starttime , endtime;

    /**
     * Reg_available_status is a String, so any check against a status value must use equals.
     */
    String ExamDate , Competition_Instruction , Reg_available_status;

    /**
     * A primitive int, so it reads 0 rather than null until setAlredyReg is called, and that
     * default cannot be told apart from an explicitly stored 0.
     */
    int alredyReg;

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

    public String getCompetition_Name() {
        return Competition_Name;
    }

    public void setCompetition_Name(String competition_Name) {
        Competition_Name = competition_Name;
    }

    public String getCompetition_Mark() {
        return Competition_Mark;
    }

    public void setCompetition_Mark(String competition_Mark) {
        Competition_Mark = competition_Mark;
    }

    public String getNo_Of_Question() {
        return No_Of_Question;
    }

    public void setNo_Of_Question(String no_Of_Question) {
        No_Of_Question = no_Of_Question;
    }

    public String getSlot_Name() {
        return Slot_Name;
    }

    public void setSlot_Name(String slot_Name) {
        Slot_Name = slot_Name;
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

    public String getSlot_Limit() {
        return Slot_Limit;
    }

    public void setSlot_Limit(String slot_Limit) {
        Slot_Limit = slot_Limit;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public void setCompetitionType(String competitionType) {
        this.competitionType = competitionType;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getExamDate() {
        return ExamDate;
    }

    public void setExamDate(String examDate) {
        ExamDate = examDate;
    }

    public String getCompetition_Instruction() {
        return Competition_Instruction;
    }

    public void setCompetition_Instruction(String competition_Instruction) {
        Competition_Instruction = competition_Instruction;
    }

    public String getReg_available_status() {
        return Reg_available_status;
    }

    public void setReg_available_status(String reg_available_status) {
        Reg_available_status = reg_available_status;
    }

    public int getAlredyReg() {
        return alredyReg;
    }

    public void setAlredyReg(int alredyReg) {
        this.alredyReg = alredyReg;
    }
}
