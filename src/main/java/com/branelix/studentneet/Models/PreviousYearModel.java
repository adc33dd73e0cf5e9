/*
 * Mutable pair of a year id and display name, both Strings that read null until set.
 */
package com.branelix.studentneet.Models;

public class PreviousYearModel {
    String YearName;
    String YearId;


    public String getYearId() {
        return YearId;
    }

    public void setYearId(String yearId) {
        YearId = yearId;
    }

    public String getYearName() {
        return YearName;
    }

    public void setYearName(String yearName) {
        YearName = yearName;
    }
}
