/*
 * Holds a name and an integer id, both set by the constructor and read back through the two
 * getters.
 */
package com.branelix.studentneet;

public class PhysicsModel {
    String name;
    int id;
    public PhysicsModel(String name, int id) {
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
