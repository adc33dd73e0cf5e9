/*
 * Mutable pair of a district id and name, both Strings that default to null.
 */
package com.branelix.studentneet.Models;

public class DistrictMasterModel {

    /**
     * The id is kept as a String, so match on it with equals.
     */
    String Dist_Id , DistrictName;

    public String getDist_Id() {
        return Dist_Id;
    }

    public void setDist_Id(String dist_Id) {
        Dist_Id = dist_Id;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }
}
