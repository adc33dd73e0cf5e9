/*
 * Serializable record of one page of notes: seven int ids and positions plus the note text. The
 * ints default to 0 and NotesContents to null until set.
 */
package com.branelix.studentneet.Models;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization. With no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding or renaming
 * fields breaks reading older serialized copies.
 */
public class NotesModel  implements Serializable {

    /**
     * All are ints, so a missing id reads 0 rather than null.
     */
    int SrNo , NotesId , BoardId ,  ClassId ,SubjectId , ChapterId ,  PageNo;
    String  NotesContents ;

    public int getSrNo() {
        return SrNo;
    }

    public void setSrNo(int srNo) {
        SrNo = srNo;
    }

    public int getNotesId() {
        return NotesId;
    }

    public void setNotesId(int notesId) {
        NotesId = notesId;
    }

    public int getBoardId() {
        return BoardId;
    }

    public void setBoardId(int boardId) {
        BoardId = boardId;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public String getNotesContents() {
        return NotesContents;
    }

    public void setNotesContents(String notesContents) {
        NotesContents = notesContents;
    }
}
