/*
 * Single-method callback reporting a chosen exam answer with its ids, list position and slot
 * times.
 */
package com.branelix.studentneet.Interface;

public interface CompetitionExamOptionClickListener {
    void optionitemClicked(String answer, String examId,String compId,
                           String slotId,String answerId,int position,String startTime,String endTime);
}
