/*
 * Mutable record of one feedback log entry: its id, reason, comments, resolution option and
 * solutions, and two timestamps, LogDate and LogDateTime. Values pass through unchanged, and unset
 * fields read null.
 */
package com.branelix.studentneet.Models;

public class FeedBackListModel {

    /**
     * LogDate and LogDateTime are independent Strings. Nothing here derives one from the other, so
     * each must be set on its own, and both are kept unparsed.
     */
    String Feedback_Log_Id , Reason , Comments , LogDate , Resolve_Option , Resolve_Solutions , LogDateTime;

    public String getFeedback_Log_Id() {
        return Feedback_Log_Id;
    }

    public void setFeedback_Log_Id(String feedback_Log_Id) {
        Feedback_Log_Id = feedback_Log_Id;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        LogDate = logDate;
    }

    public String getResolve_Option() {
        return Resolve_Option;
    }

    public void setResolve_Option(String resolve_Option) {
        Resolve_Option = resolve_Option;
    }

    public String getResolve_Solutions() {
        return Resolve_Solutions;
    }

    public void setResolve_Solutions(String resolve_Solutions) {
        Resolve_Solutions = resolve_Solutions;
    }

    public String getLogDateTime() {
        return LogDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        LogDateTime = logDateTime;
    }
}
