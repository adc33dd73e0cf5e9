/*
 * Mutable record of a student profile: student, class and section ids and an expiry day count as
 * ints, and name, class and section names, contact details, a key value, school details and
 * registration date as Strings. Int fields default to 0 and String fields to null, so a missing
 * int cannot be told apart from a stored 0.
 */
package com.branelix.studentneet.Models;

public class LoginSuccessModel {

    /**
     * ExpiryDays is a primitive int, so negative values are accepted as given, and no date is
     * computed from it here.
     */
    int Student_Id , ClassId , SectionId , ExpiryDays;


    /**
     * RegistrationDate is stored as unparsed text, and SchoolLogoUrl likewise, with no URL
     * checking.
     */
    String Student_Name ,ClassName ,SectionName, MobileNo  ,  Email  ,  KeyVal , SchoolCode, SchoolName , SchoolLogoUrl , RegistrationDate;

    public int getStudent_Id() {
        return Student_Id;
    }

    public void setStudent_Id(int student_Id) {
        Student_Id = student_Id;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public int getSectionId() {
        return SectionId;
    }

    public void setSectionId(int sectionId) {
        SectionId = sectionId;
    }

    public int getExpiryDays() {
        return ExpiryDays;
    }

    public void setExpiryDays(int expiryDays) {
        ExpiryDays = expiryDays;
    }

    public String getStudent_Name() {
        return Student_Name;
    }

    public void setStudent_Name(String student_Name) {
        Student_Name = student_Name;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getKeyVal() {
        return KeyVal;
    }

    public void setKeyVal(String keyVal) {
        KeyVal = keyVal;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getSchoolLogoUrl() {
        return SchoolLogoUrl;
    }

    public void setSchoolLogoUrl(String schoolLogoUrl) {
        SchoolLogoUrl = schoolLogoUrl;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }
}
