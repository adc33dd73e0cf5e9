/*
 * Immutable record of a name, an exam count and an index, all fixed by the constructor and read
 * through getters.
 */
package com.branelix.studentneet;

public class DataModel {
    String name;
    int noOfExam;
    int index;
    public DataModel(String name, int noOfExam, int index) {
        this.name=name;
        this.noOfExam=noOfExam;
        this.index=index;
    }

    public String getName() {
        return name;
    }

    public int getNoOfExam() {
        return noOfExam;
    }

    public int getIndex() {
        return index;
    }

}
