/*
 * Mutable record for one previous-year question: classification ids, the year id, question text,
 * four options, the correct option, a solution and book context, and the selected answer. Every
 * field is a String read and written through plain accessors without checks, so unset fields read
 * null. Checking an answer means comparing selectedAns with CorrectAnswerOption using equals,
 * since == on Strings compares references.
 */
package com.branelix.studentneet.Models;

public class PreviousYearQuestionsModel {

    /**
     * The options sit in four separate fields, so code that loops over them must call each getter
     * by name, and a fifth option would need a new field and accessors.
     */
    String Subject_ID , Class_ID , Board_Id , Cate_id , SubCate_id , QuestionName , Ans_Option_1 , Ans_Option_2 , Ans_Option_3 , Ans_Option_4;
    /**
     * YearId ties the question to a year entry; as a String it is matched with equals, not ==.
     */
    String CorrectAnswerOption , SolutionText , YearId , ContextfromBook , SrNo , selectedAns,   QuestionMasterID;

    public String getQuestionMasterID() {
        return QuestionMasterID;
    }

    public void setQuestionMasterID(String questionMasterID) {
        QuestionMasterID = questionMasterID;
    }

    public String getSelectedAns() {
        return selectedAns;
    }

    /**
     * Accepts null; an unanswered question keeps the field's initial null.
     */
    public void setSelectedAns(String selectedAns) {
        this.selectedAns = selectedAns;
    }

    public String getSubject_ID() {
        return Subject_ID;
    }

    public void setSubject_ID(String subject_ID) {
        Subject_ID = subject_ID;
    }

    public String getClass_ID() {
        return Class_ID;
    }

    public void setClass_ID(String class_ID) {
        Class_ID = class_ID;
    }

    public String getBoard_Id() {
        return Board_Id;
    }

    public void setBoard_Id(String board_Id) {
        Board_Id = board_Id;
    }

    public String getCate_id() {
        return Cate_id;
    }

    public void setCate_id(String cate_id) {
        Cate_id = cate_id;
    }

    public String getSubCate_id() {
        return SubCate_id;
    }

    public void setSubCate_id(String subCate_id) {
        SubCate_id = subCate_id;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getAns_Option_1() {
        return Ans_Option_1;
    }

    public void setAns_Option_1(String ans_Option_1) {
        Ans_Option_1 = ans_Option_1;
    }

    public String getAns_Option_2() {
        return Ans_Option_2;
    }

    public void setAns_Option_2(String ans_Option_2) {
        Ans_Option_2 = ans_Option_2;
    }

    public String getAns_Option_3() {
        return Ans_Option_3;
    }

    public void setAns_Option_3(String ans_Option_3) {
        Ans_Option_3 = ans_Option_3;
    }

    public String getAns_Option_4() {
        return Ans_Option_4;
    }

    public void setAns_Option_4(String ans_Option_4) {
        Ans_Option_4 = ans_Option_4;
    }

    public String getCorrectAnswerOption() {
        return CorrectAnswerOption;
    }

    public void setCorrectAnswerOption(String correctAnswerOption) {
        CorrectAnswerOption = correctAnswerOption;
    }

    public String getSolutionText() {
        return SolutionText;
    }

    public void setSolutionText(String solutionText) {
        SolutionText = solutionText;
    }

    public String getYearId() {
        return YearId;
    }

    public void setYearId(String yearId) {
        YearId = yearId;
    }

    public String getContextfromBook() {
        return ContextfromBook;
    }

    public void setContextfromBook(String contextfromBook) {
        ContextfromBook = contextfromBook;
    }

    /**
     * SrNo is a String, so it sorts as text: "12" comes before "2".
     */
    public String getSrNo() {
        return SrNo;
    }

    public void setSrNo(String srNo) {
        SrNo = srNo;
    }


}
