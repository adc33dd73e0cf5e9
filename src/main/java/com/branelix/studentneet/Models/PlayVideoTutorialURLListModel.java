/*
 * Mutable record of one video sub-category: its id, parent category id, name, a server file
 * location and a local file path location. The two locations are separate Strings; neither is
 * derived from or checked against the other, and each stays null until set.
 */
package com.branelix.studentneet.Models;

public class PlayVideoTutorialURLListModel {

            /**
             * SubCateId and CateId are both kept as text, so matching a row to its category means
             * comparing with equals.
             */
            String SubCateId  , CateId  , SubCategoryName  , ServerFileLocation  , LocalFilePathLocation;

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

            public String getServerFileLocation() {
                return ServerFileLocation;
            }

            public void setServerFileLocation(String serverFileLocation) {
                ServerFileLocation = serverFileLocation;
            }

            public String getLocalFilePathLocation() {
                return LocalFilePathLocation;
            }

            public void setLocalFilePathLocation(String localFilePathLocation) {
                LocalFilePathLocation = localFilePathLocation;
            }
}
