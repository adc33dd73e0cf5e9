/*
 * Immutable pair of a display name and an integer id, both set once by the constructor.
 */
package com.branelix.studentneet;

public class BiologyModel {
    String name;
    int id;
    public BiologyModel(String name, int id) {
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
