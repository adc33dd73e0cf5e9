/*
 * Single-method callback passing a video's category name and id, its server and local locations,
 * and a sub-category id, all as Strings.
 */
package com.branelix.studentneet.Interface;

public interface VideoClickListener {

    void videoItemClickListerner(String categoryName,String categoryId,String serverLocation,
                                 String localLocation,String subCateId);
}
