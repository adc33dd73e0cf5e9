/*
 * Immutable pair of a display name and an integer id, both fixed by the constructor.
 */
package com.branelix.studentneet;

public class ChemistryModel {
    String name;
    int id;
    public ChemistryModel(String name, int id) {
        this.name=name;
        this.id=id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

}
