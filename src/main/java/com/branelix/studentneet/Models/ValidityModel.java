package com.branelix.studentneet.Models;

/**
 * Row returned by BraneLixNeetAppValidityChecker. DaysLeft is text and must be parsed.
 */
public class ValidityModel {
    String DaysLeft;

    public String getDaysLeft() {
        return DaysLeft;
    }

    public void setDaysLeft(String daysLeft) {
        DaysLeft = daysLeft;
    }
}
