/*
 * Keeps the app's user, purchase and competition values as strings in one private
 * SharedPreferences file named "NeetAppUserData", with a getter and setter pair for each value.
 * Each getter reads its key with "" as the default, copies the result into the matching field and
 * returns it. Each setter assigns the field and commits the key at once. Every get reads the
 * preferences rather than the field, so a value written through one instance is seen by any other
 * instance opened on the same file. No call order is required: a get before any set returns "".
 */
package com.branelix.studentneet.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * No validation or conversion happens here; numbers, prices, flags, dates and ids are all kept as
 * plain text under fixed, case-sensitive key names.
 */
public class AppSharedPreferences {

    /**
     * Public, so other code can read or edit keys directly; such code has to use the exact key
     * literals below, and getString throws ClassCastException if a non-string value was put under
     * the same key.
     */
    public SharedPreferences NEETAppPrefs;
    Context context;
    /**
     * These fields only mirror the last value read or written by their own method; no getter
     * returns a field without first reloading it from NEETAppPrefs, so the fields never stand in
     * for the stored value.
     */
    private String examName;
    private String selectedYearId;
    private String selectedChapterId;
    private String menuOption;
    private String YearName;
    private String ExamTitle;
    private String AppRegStatus;
    private String Appkeyvalue;
    private String RegMobileNo;
    private String SchoolLogoURL;
    private String ScreenshotFlag;
    private String daysLeft;
    private String StudentEmailId;
    private String ValidityChecker;
    String BasePrice;
    String DiscountAmount;
    String FinalPrice;
    String Validity;
    private String SchoolCode;
    private String PaymentRequestId;
    private String PaymentRefNumber;
    private String StudentName;
    private String StudentId;
    String DiscountPercentage;
    String CGST;
    String SGST;
    String GST;
    String PayableAmount;
    private String PreviousResultFlag;
    private String PromoCode;

    private String NewNotificationCount;
    private String FCMKeyStatus;

    //Razorpay order Id
    private String rayzorpay_order_id;

    //competition details
    private String competition_Id;
    private String competition_slot_Id;
    private String competition_reg_flag;
    private String competition_exam_id;
    private String competition_reg_Status;
    private String competition_result_name;
    private String competition_result_date;
    private String competition_result_time;
    private String competition_result_exam_id;
    private String competition_result_show_flag;

    private String notes_view_count;


    /**
     * MODE_PRIVATE limits the file to this app. Within one process Android hands back the same
     * SharedPreferences object for the same name, so every instance of this class sees one shared
     * set of values.
     */
    public AppSharedPreferences(Context context) {
        this.context = context;
        NEETAppPrefs = context.getSharedPreferences("NeetAppUserData", Context.MODE_PRIVATE);
    }

    /**
     * The key is "menuOptionFlag", not the method name; direct reads of NEETAppPrefs must use that
     * spelling.
     */
    public String getMenuOption() {
        menuOption = NEETAppPrefs.getString("menuOptionFlag", "");
        return menuOption;

    }

    public void setMenuOption(String menuOption) {
        this.menuOption = menuOption;
        // commit() writes to disk before it returns, and the in-memory map is updated too, so a
        // getMenuOption() straight after returns the new value. Passing null removes the key,
        // after which the getter returns "" again.
        NEETAppPrefs.edit().putString("menuOptionFlag", menuOption).commit();

    }

    public String getSelectedChapterId() {
        selectedChapterId = NEETAppPrefs.getString("selectedChapterId", "");
        return selectedChapterId;

    }

    public void setSelectedChapterId(String selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
        // One slot only: a new chapter id replaces the earlier one rather than adding to a list.
        NEETAppPrefs.edit().putString("selectedChapterId", selectedChapterId).commit();

    }

    public String getSelectedYearId() {
        selectedYearId = NEETAppPrefs.getString("selectedYearId", "");
        return selectedYearId;

    }

    public void setSelectedYearId(String selectedYearId) {
        this.selectedYearId = selectedYearId;
        NEETAppPrefs.edit().putString("selectedYearId", selectedYearId).commit();

    }

    /**
     * With nothing stored this returns "" and never null, since putString with null removes the
     * key instead of storing null.
     */
    public String getExamName() {
        examName = NEETAppPrefs.getString("examName", "");
        return examName;

    }

    public void setExamName(String examName) {
        this.examName = examName;
        NEETAppPrefs.edit().putString("examName", examName).commit();

    }

    public String getYearName() {
        YearName = NEETAppPrefs.getString("YearName", "");
        return YearName;

    }

    public void setYearName(String YearName) {
        this.YearName = YearName;
        // The field has just been set from the parameter, so committing this.YearName stores the
        // argument itself.
        NEETAppPrefs.edit().putString("YearName", this.YearName).commit();

    }

    public String getExamTitle() {
        ExamTitle = NEETAppPrefs.getString("ExamTitle", "");
        return ExamTitle;

    }

    public void setExamTitle(String ExamTitle) {
        this.ExamTitle = ExamTitle;
        NEETAppPrefs.edit().putString("ExamTitle", this.ExamTitle).commit();

    }

    public String getAppRegStatus() {
        AppRegStatus = NEETAppPrefs.getString("AppRegStatus", "");
        return AppRegStatus;

    }

    public void setAppRegStatus(String AppRegStatus) {
        this.AppRegStatus = AppRegStatus;
        NEETAppPrefs.edit().putString("AppRegStatus", this.AppRegStatus).commit();

    }

    /**
     * Returns "" until setAppkeyvalue has run on any instance backed by this file.
     */
    public String getAppkeyvalue() {
        Appkeyvalue = NEETAppPrefs.getString("Appkeyvalue", "");
        return Appkeyvalue;

    }

    public void setAppkeyvalue(String Appkeyvalue) {
        this.Appkeyvalue = Appkeyvalue;
        NEETAppPrefs.edit().putString("Appkeyvalue", this.Appkeyvalue).commit();

    }

    public String getRegMobileNo() {
        RegMobileNo = NEETAppPrefs.getString("RegMobileNo", "");
        return RegMobileNo;

    }

    public void setRegMobileNo(String RegMobileNo) {
        this.RegMobileNo = RegMobileNo;
        NEETAppPrefs.edit().putString("RegMobileNo", this.RegMobileNo).commit();

    }

    public String getSchoolLogoURL() {
        SchoolLogoURL = NEETAppPrefs.getString("SchoolLogoURL", "");
        return SchoolLogoURL;

    }

    public void setSchoolLogoURL(String SchoolLogoURL) {
        this.SchoolLogoURL = SchoolLogoURL;
        NEETAppPrefs.edit().putString("SchoolLogoURL", this.SchoolLogoURL).commit();

    }

    public String getScreenshotFlag() {
        ScreenshotFlag = NEETAppPrefs.getString("ScreenshotFlag", "");
        return ScreenshotFlag;

    }

    public void setScreenshotFlag(String ScreenshotFlag) {
        this.ScreenshotFlag = ScreenshotFlag;
        NEETAppPrefs.edit().putString("ScreenshotFlag", this.ScreenshotFlag).commit();

    }

    /**
     * Stored as text: after setDaysLeft("30") this returns "30", while Integer.parseInt on the
     * unset default "" throws NumberFormatException, so callers that parse it have to handle the
     * unset case.
     */
    public String getDaysLeft() {
        daysLeft = NEETAppPrefs.getString("daysLeft", "");
        return daysLeft;

    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
        // Commits the parameter rather than the field; both hold the same value at this point.
        NEETAppPrefs.edit().putString("daysLeft", daysLeft).commit();
    }

    public String getValidityChecker() {
        ValidityChecker = NEETAppPrefs.getString("ValidityChecker", "");
        return ValidityChecker;

    }

    public void setValidityChecker(String ValidityChecker) {
        this.ValidityChecker = ValidityChecker;
        NEETAppPrefs.edit().putString("ValidityChecker", this.ValidityChecker).commit();

    }

    public String getStudentEmailId() {
        StudentEmailId = NEETAppPrefs.getString("StudentEmailId", "");
        return StudentEmailId;

    }

    public void setStudentEmailId(String StudentEmailId) {
        this.StudentEmailId = StudentEmailId;
        NEETAppPrefs.edit().putString("StudentEmailId", this.StudentEmailId).commit();

    }

    /**
     * The price, discount, tax and payable values are independent keys: nothing here derives
     * FinalPrice or PayableAmount from BasePrice, DiscountAmount or the tax values, so each key
     * holds only what a caller last wrote to it.
     */
    public String getBasePrice() {
        BasePrice = NEETAppPrefs.getString("BasePrice", "");
        return BasePrice;

    }

    public void setBasePrice(String BasePrice) {
        this.BasePrice = BasePrice;
        NEETAppPrefs.edit().putString("BasePrice", this.BasePrice).commit();

    }

    public String getDiscountAmount() {
        DiscountAmount = NEETAppPrefs.getString("DiscountAmount", "");
        return DiscountAmount;

    }

    public void setDiscountAmount(String DiscountAmount) {
        this.DiscountAmount = DiscountAmount;
        NEETAppPrefs.edit().putString("DiscountAmount", this.DiscountAmount).commit();

    }

    public String getFinalPrice() {
        FinalPrice = NEETAppPrefs.getString("FinalPrice", "");
        return FinalPrice;

    }

    public void setFinalPrice(String FinalPrice) {
        this.FinalPrice = FinalPrice;
        NEETAppPrefs.edit().putString("FinalPrice", this.FinalPrice).commit();

    }

    public String getValidity() {
        Validity = NEETAppPrefs.getString("Validity", "");
        return Validity;

    }

    public void setValidity(String Validity) {
        this.Validity = Validity;
        NEETAppPrefs.edit().putString("Validity", this.Validity).commit();

    }

    public String getSchoolCode() {
        SchoolCode = NEETAppPrefs.getString("SchoolCode", "");
        return SchoolCode;

    }

    public void setSchoolCode(String SchoolCode) {
        this.SchoolCode = SchoolCode;
        NEETAppPrefs.edit().putString("SchoolCode", this.SchoolCode).commit();

    }

    public String getPaymentRequestId() {
        PaymentRequestId = NEETAppPrefs.getString("PaymentRequestId", "");
        return PaymentRequestId;

    }

    public void setPaymentRequestId(String PaymentRequestId) {
        this.PaymentRequestId = PaymentRequestId;
        NEETAppPrefs.edit().putString("PaymentRequestId", this.PaymentRequestId).commit();

    }

    public String getPaymentRefNumber() {
        PaymentRefNumber = NEETAppPrefs.getString("PaymentRefNumber", "");
        return PaymentRefNumber;

    }

    public void setPaymentRefNumber(String PaymentRefNumber) {
        this.PaymentRefNumber = PaymentRefNumber;
        NEETAppPrefs.edit().putString("PaymentRefNumber", this.PaymentRefNumber).commit();

    }

    public String getStudentName() {
        StudentName = NEETAppPrefs.getString("StudentName", "");
        return StudentName;

    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
        NEETAppPrefs.edit().putString("StudentName", this.StudentName).commit();

    }

    public String getDiscountPercentage() {
        DiscountPercentage = NEETAppPrefs.getString("DiscountPercentage", "");
        return DiscountPercentage;

    }

    public void setDiscountPercentage(String DiscountPercentage) {
        this.DiscountPercentage = DiscountPercentage;
        NEETAppPrefs.edit().putString("DiscountPercentage", this.DiscountPercentage).commit();

    }

    /**
     * CGST, SGST and GST are three separate keys; writing one never changes the others.
     */
    public String getCGST() {
        CGST = NEETAppPrefs.getString("CGST", "");
        return CGST;

    }

    public void setCGST(String CGST) {
        this.CGST = CGST;
        NEETAppPrefs.edit().putString("CGST", this.CGST).commit();

    }

    public String getSGST() {
        SGST = NEETAppPrefs.getString("SGST", "");
        return SGST;

    }

    public void setSGST(String SGST) {
        this.SGST = SGST;
        NEETAppPrefs.edit().putString("SGST", this.SGST).commit();

    }

    public String getGST() {
        GST = NEETAppPrefs.getString("GST", "");
        return GST;

    }

    public void setGST(String GST) {
        this.GST = GST;
        NEETAppPrefs.edit().putString("GST", this.GST).commit();

    }

    /**
     * Like the other amounts, this comes back as whatever text was saved, e.g. "499.00" or "",
     * with no rounding or formatting applied.
     */
    public String getPayableAmount() {
        PayableAmount = NEETAppPrefs.getString("PayableAmount", "");
        return PayableAmount;

    }

    public void setPayableAmount(String PayableAmount) {
        this.PayableAmount = PayableAmount;
        NEETAppPrefs.edit().putString("PayableAmount", this.PayableAmount).commit();

    }

    public String getPreviousResultFlag() {
        PreviousResultFlag = NEETAppPrefs.getString("PreviousResultFlag", "");
        return PreviousResultFlag;

    }

    public void setPreviousResultFlag(String PreviousResultFlag) {
        this.PreviousResultFlag = PreviousResultFlag;
        NEETAppPrefs.edit().putString("PreviousResultFlag", this.PreviousResultFlag).commit();

    }

    public String getPromoCode() {
        PromoCode = NEETAppPrefs.getString("PromoCode", "");
        return PromoCode;

    }

    public void setPromoCode(String PromoCode) {
        this.PromoCode = PromoCode;
        NEETAppPrefs.edit().putString("PromoCode", this.PromoCode).commit();

    }

    /**
     * A count kept as text with no increment method here; changing it means reading it, parsing it
     * (treating "" as unset) and writing the new value back with the setter.
     */
    public String getNewNotificationCount() {
        NewNotificationCount = NEETAppPrefs.getString("NewNotificationCount", "");
        return NewNotificationCount;

    }

    public void setNewNotificationCount(String NewNotificationCount) {
        this.NewNotificationCount = NewNotificationCount;
        NEETAppPrefs.edit().putString("NewNotificationCount", this.NewNotificationCount).commit();

    }

    public String getFCMKeyStatus() {
        FCMKeyStatus = NEETAppPrefs.getString("FCMKeyStatus", "");
        return FCMKeyStatus;

    }

    /**
     * The lower-case parameter is copied into FCMKeyStatus and committed under the key
     * "FCMKeyStatus".
     */
    public void setFCMKeyStatus(String fcmKeyStatus) {
        this.FCMKeyStatus = fcmKeyStatus;
        NEETAppPrefs.edit().putString("FCMKeyStatus", this.FCMKeyStatus).commit();
    }

    //Get Razorpay order Id
    public String getRayzorpay_order_id() {
        rayzorpay_order_id = NEETAppPrefs.getString("rayzorpay_order_id", "");
        return rayzorpay_order_id;

    }
    //Set Razorpay order Id
    public void setRayzorpay_order_id(String rayzorpay_order_id) {
        // The field is set first and then committed under the key "rayzorpay_order_id", spelled
        // exactly as here.
        this.rayzorpay_order_id = rayzorpay_order_id;
        NEETAppPrefs.edit().putString("rayzorpay_order_id", this.rayzorpay_order_id).commit();

    }

    /**
     * Each competition value has its own key; setting a new competition_Id leaves the slot, exam
     * and result keys unchanged, so values saved for an earlier competition remain until they are
     * overwritten.
     */
    public String getCompetition_Id() {
        competition_Id = NEETAppPrefs.getString("competition_Id", "");
        return competition_Id;
    }

    public void setCompetition_Id(String competition_Id) {
        this.competition_Id = competition_Id;
        NEETAppPrefs.edit().putString("competition_Id", competition_Id).commit();
    }

    public String getCompetition_slot_Id() {
        competition_slot_Id = NEETAppPrefs.getString("competition_slot_Id", "");
        return competition_slot_Id;
    }

    public void setCompetition_slot_Id(String competition_slot_Id) {
        this.competition_slot_Id = competition_slot_Id;
        NEETAppPrefs.edit().putString("competition_slot_Id", competition_slot_Id).commit();
    }


    public String getCompetition_reg_flag() {
        competition_reg_flag = NEETAppPrefs.getString("competition_reg_flag", "");
        return competition_reg_flag;

    }

    public void setCompetition_reg_flag(String competition_reg_flag1) {
        this.competition_reg_flag = competition_reg_flag1;
        // Commits the field, which holds the argument just assigned to it.
        NEETAppPrefs.edit().putString("competition_reg_flag", this.competition_reg_flag).commit();
    }


    public String getStudentId() {
        StudentId = NEETAppPrefs.getString("StudentId", "");
        return StudentId;

    }

    /**
     * Overwrites the single stored student id; no history of earlier ids is kept.
     */
    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
        NEETAppPrefs.edit().putString("StudentId", this.StudentId).commit();

    }

    public String getCompetition_exam_id() {
        competition_exam_id = NEETAppPrefs.getString("competition_exam_id", "");
        return competition_exam_id;
    }

    public void setCompetition_exam_id(String competition_exam_id) {
        this.competition_exam_id = competition_exam_id;
        NEETAppPrefs.edit().putString("competition_exam_id", competition_exam_id).commit();
    }

    public String getCompetition_reg_Status() {
        competition_reg_Status = NEETAppPrefs.getString("competition_reg_Status", "");
        return competition_reg_Status;

    }

    public void setCompetition_reg_Status(String competition_reg_Status1) {
        this.competition_reg_Status = competition_reg_Status1;
        // Committed immediately, so a status read on the next screen reflects this write.
        NEETAppPrefs.edit().putString("competition_reg_Status", this.competition_reg_Status).commit();
    }

    public String getCompetition_result_name() {
        competition_result_name = NEETAppPrefs.getString("competition_result_name", "");
        return competition_result_name;

    }

    public void setCompetition_result_name(String competition_result_name) {
        this.competition_result_name = competition_result_name;
        NEETAppPrefs.edit().putString("competition_result_name", this.competition_result_name).commit();
    }

    public String getCompetition_result_date() {
        competition_result_date = NEETAppPrefs.getString("competition_result_date", "");
        return competition_result_date;

    }

    public void setCompetition_result_date(String competition_result_date1) {
        this.competition_result_date = competition_result_date1;
        NEETAppPrefs.edit().putString("competition_result_date", this.competition_result_date).commit();
    }

    public String getCompetition_result_time() {
        competition_result_time = NEETAppPrefs.getString("competition_result_time", "");
        return competition_result_time;

    }

    public void setCompetition_result_time(String competition_result_time) {
        this.competition_result_time = competition_result_time;
        NEETAppPrefs.edit().putString("competition_result_time", this.competition_result_time).commit();
    }

    public String getCompetition_result_exam_id() {
        competition_result_exam_id = NEETAppPrefs.getString("competition_result_exam_id", "");
        return competition_result_exam_id;

    }

    public void setCompetition_result_exam_id(String competition_result_exam_id) {
        this.competition_result_exam_id = competition_result_exam_id;
        NEETAppPrefs.edit().putString("competition_result_exam_id", this.competition_result_exam_id).commit();
    }


    /**
     * Flags are compared as text, so "1" and "true" count as different values; readers must match
     * the exact string a setter stored.
     */
    public String getCompetition_result_show_flag() {
        competition_result_show_flag = NEETAppPrefs.getString("competition_result_show_flag", "");
        return competition_result_show_flag;

    }

    public void setCompetition_result_show_flag(String competition_result_show_flag) {
        this.competition_result_show_flag = competition_result_show_flag;
        NEETAppPrefs.edit().putString("competition_result_show_flag", this.competition_result_show_flag).commit();
    }

    public String getNotes_view_count() {
        notes_view_count = NEETAppPrefs.getString("notes_view_count", "");
        return notes_view_count;

    }

    /**
     * Each setter commits one key per call, so saving several values costs one disk write apiece.
     */
    public void setNotes_view_count(String notes_view_count) {
        this.notes_view_count = notes_view_count;
        NEETAppPrefs.edit().putString("notes_view_count", this.notes_view_count).commit();
    }

}
