/*
 * Holds one state row from NeetAppStateMaster as two text fields, both null until set and neither
 * checked.
 */
package com.branelix.studentneet.Models;

public class StateMasterModel {
    String StateId,StateName;

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }
}
