/*
 * Mutable holder for a category id, name and serial number, all Strings that read null until their
 * setters run.
 */
package com.branelix.studentneet.Models;

public class CategoryListModel {

    /**
     * SrNo is a String, so ordering by it compares text: "10" sorts before "9".
     */
    String CategoryId,CategoryName,SrNo;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getSrNo() {
        return SrNo;
    }

    public void setSrNo(String srNo) {
        SrNo = srNo;
    }
}
