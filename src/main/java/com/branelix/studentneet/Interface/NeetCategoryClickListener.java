/*
 * Single-method callback that reports a selected category id as a String.
 */
package com.branelix.studentneet.Interface;

public interface NeetCategoryClickListener {
    void categoryItemClickListerner(String cateId);
}
