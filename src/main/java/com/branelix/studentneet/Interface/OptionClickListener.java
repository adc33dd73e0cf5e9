/*
 * Two-method callback contract, so unlike the single-method listeners beside it, it cannot be
 * written as a lambda.
 */
package com.branelix.studentneet.Interface;

public interface OptionClickListener {

    /**
     * isSelected is a boxed Boolean, so passing null throws NullPointerException if the
     * implementer unboxes it, for example in an if test.
     */
    void tabColorChangeListerner(int position,Boolean isSelected);
    void optionitemClicked(String questionMasterId, String answer1, String answer2,
                          String answer3, String answer4,int pos);

}
