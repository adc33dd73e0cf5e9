package com.branelix.studentneet.Models;

/**
 * Row returned by BraneLixNeetAppVideoTutorialURLs, which yields an ArrayList of these per
 * SubjectId. This class holds VideoURL as received and checks nothing.
 */
public class VideoTutorialURLListModel {

    String SubCateId,CateId,SubCategoryName,VideoURL;

    public String getSubCateId() {
        return SubCateId;
    }

    public void setSubCateId(String subCateId) {
        SubCateId = subCateId;
    }

    public String getCateId() {
        return CateId;
    }

    public void setCateId(String cateId) {
        CateId = cateId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }
}
