/*
 * Mutable pair of a preparation method id and its name, both Strings left null until their setters
 * are called.
 */
package com.branelix.studentneet.Models;

public class PreparationMethodsModel {

    String PreId , PreparationMethod;

    public String getPreId() {
        return PreId;
    }

    public void setPreId(String preId) {
        PreId = preId;
    }

    public String getPreparationMethod() {
        return PreparationMethod;
    }

    public void setPreparationMethod(String preparationMethod) {
        PreparationMethod = preparationMethod;
    }
}
