/*
 * Mutable pair of a feedback reason id and its text, both Strings that stay null until set.
 */
package com.branelix.studentneet.Models;

public class FeedbackReasonModel {

    String Id , Reason;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
