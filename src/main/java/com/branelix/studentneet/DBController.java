/*
 * Stores the app's exam questions, recorded answers, subject and chapter lists, video links and
 * self-test marks in one local SQLite database, and returns them as row IDs, counts and cursors. A
 * private SQLiteOpenHelper subclass creates every table on first use. When DATABASE_VERSION rises,
 * it drops six of those tables and runs the same creation again. Callers build the controller and
 * call open(), which stores the writable database in the db field. They then call the insert,
 * count and cursor methods, and finish with close(). Nearly every method reads through that db
 * field, so open() must come first. Answer-recording methods look for an existing row by AId, QId,
 * exam and subject keys. They update that row in place or insert a new one.
 */
package com.branelix.studentneet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBController {
	
	/**
	 * Name of the database file the helper opens or creates in the app's private database
	 * directory.
	 */
	private static final String DATABASE_NAME = "BraneLixStudentNeet";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. Raising it makes the
	 * next open on an existing install run onUpgrade, which drops the six tables listed there and
	 * recreates whatever is missing. A fresh install runs onCreate directly.
	 */
	private static final int DATABASE_VERSION = 9;
	/**
	 * Schema of the main exam question table, filled by insertRecordLive and read by GETLiveQuId
	 * and GETLiveQuestions. The four option columns are NOT NULL, so an insert with any null
	 * option is rejected and SQLiteDatabase.insert returns -1. Column names such as soultionImg
	 * must match the KEY_ constants letter for letter, or inserts fail the same way. IF NOT EXISTS
	 * lets onCreate run again after onUpgrade without failing on tables that were kept.
	 */
	private static final String LIVE_TABLE_CREATE ="create table IF NOT EXISTS HIFIEDULIVEQUESTIONMASTER " +
					"(ID integer primary key autoincrement," +
					"QId integer," +
					"Subject_Id integer," +
					"Category_Id integer," +
					"Question text not null," +
					"Option_A text not null," +
					"Option_B text not null," +
					"Option_C text not null," +
					"Option_D text not null," +
					"QuestionImg text," +
					"soultionImg text," +
					"CorrectAnswer text," +
					"FLAG integer," +
					"soultionText text," +
					"SubCategory_Id int," +
					"ContextText text," +
					"ExamId text," +
					"InterfaceType VARCHAR);";
	
	/**
	 * One row per answered question of the main exam. There is no unique index. A single row per
	 * AId, QId, ExamId and SubjectId combination is kept only because insertResultRecord looks
	 * before it writes. Exam_date is not filled by that method.
	 */
	private static final String RESULT_TABLE_CREATE =
			"create table IF NOT EXISTS RESULTMASTER "+
					"(ID integer primary key autoincrement," +
					"AId integer," +
					"SubjectId integer," +
					"QId integer," +
					"CorrectAns text," +
					"StudentAns text," +
					"ExamId text," +
					"AnswerStatus integer," +
					"CateId integer," +
					"SubCateId integer," +
					"Exam_date text);";
	
	/**
	 * Same layout as RESULTMASTER, written by insertPracticeResultRecord with the same
	 * look-then-write rule.
	 */
	private static final String P_RESULT_TABLE_CREATE =
			"create table IF NOT EXISTS PRACTICERESULTMASTER "+
					"(ID integer primary key autoincrement," +
					"AId integer," +
					"SubjectId integer," +
					"QId integer," +
					"CorrectAns text," +
					"StudentAns text," +
					"ExamId text," +
					"AnswerStatus integer," +
					"CateId integer," +
					"SubCateId integer," +
					"Exam_date text);";

	/**
	 * Chapter practice results. Unlike the other result tables, this one has no SubCateId column,
	 * which is why insertChapterPracticeResultRecord takes no subcategory argument. Putting
	 * SubCateId into an insert here would make it return -1.
	 */
	private static final String CHAPTERP_RESULT_TABLE_CREATE =
			"create table IF NOT EXISTS CHAPTERPRACTICERESULTMASTER "+
					"(ID integer primary key autoincrement," +
					"AId integer," +
					"SubjectId integer," +
					"QId integer," +
					"CorrectAns text," +
					"StudentAns text," +
					"ExamId text," +
					"AnswerStatus integer," +
					"CateId integer," +
					"Exam_date text);";
	
	/**
	 * Question table for subject-wise exams, with the same columns as HIFIEDULIVEQUESTIONMASTER.
	 * It is filled by insertRecordLiveSubjectwise and read by the SubjectWise count and cursor
	 * methods.
	 */
	private static final String SUBJECTWISEEXAM_LIVE_TABLE_CREATE ="create table IF NOT EXISTS SUBJECTWISEEXAMQUESTIONMASTER " +
			"(ID integer primary key autoincrement," +
			"QId integer," +
			"Subject_Id integer," +
			"Category_Id integer," +
			"Question text not null," +
			"Option_A text not null," +
			"Option_B text not null," +
			"Option_C text not null," +
			"Option_D text not null," +
			"QuestionImg text," +
			"soultionImg text," +
			"CorrectAnswer text," +
			"FLAG integer," +
			"soultionText text," +
			"SubCategory_Id int," +
			"ContextText text," +
			"ExamId text," +
			"InterfaceType VARCHAR);";
	
	/**
	 * Question table for chapter-wise exams, again with the same columns. It is filled by
	 * insertRecordLiveChapterwise and read mostly through Category_Id filters.
	 */
	private static final String CHAPTERWISEEXAM_LIVE_TABLE_CREATE ="create table IF NOT EXISTS CHAPTERWISEEXAMQUESTIONMASTER " +
			"(ID integer primary key autoincrement," +
			"QId integer," +
			"Subject_Id integer," +
			"Category_Id integer," +
			"Question text not null," +
			"Option_A text not null," +
			"Option_B text not null," +
			"Option_C text not null," +
			"Option_D text not null," +
			"QuestionImg text," +
			"soultionImg text," +
			"CorrectAnswer text," +
			"FLAG integer," +
			"soultionText text," +
			"SubCategory_Id int," +
			"ContextText text," +
			"ExamId text," +
			"InterfaceType VARCHAR);";
	
	/**
	 * Answers for subject-wise exams, kept at one row per key set by
	 * insertResultRecordSubjectWise.
	 */
	private static final String SUBJECTWISEEXAM_RESULT_TABLE_CREATE = "create table IF NOT EXISTS SUBJECTWISEEXAMRESULTMASTER "+
					"(ID integer primary key autoincrement," +
					"AId integer," +
					"SubjectId integer," +
					"QId integer," +
					"CorrectAns text," +
					"StudentAns text," +
					"ExamId text," +
					"AnswerStatus integer," +
					"CateId integer," +
					"SubCateId integer," +
					"Exam_date text);";

	/**
	 * Answers for chapter-wise exams. Both insertResultRecordchapterWise and
	 * insertResultRecordChapterWise write here.
	 */
	private static final String CHAPTERWISEEXAM_RESULT_TABLE_CREATE = "create table IF NOT EXISTS CHAPTERWISEEXAMRESULTMASTER "+
			"(ID integer primary key autoincrement," +
			"AId integer," +
			"SubjectId integer," +
			"QId integer," +
			"CorrectAns text," +
			"StudentAns text," +
			"ExamId text," +
			"AnswerStatus integer," +
			"CateId integer," +
			"SubCateId integer," +
			"Exam_date text);";
	
	/**
	 * Subject list. BoardId, ClassId and SubjectId have integer affinity, so the numeric strings
	 * InsertSubjectMaster passes are stored as integers: "12" becomes 12, while text that is not a
	 * number stays text.
	 */
	private static final String SUBJECT_MASTER_TABLE_CREATE = "create table IF NOT EXISTS SUBJECT_MASTER_TABLE "+
			"(ID integer primary key autoincrement," +
			"SubjectId integer," +
			"ClassId integer," +
			"BoardId integer," +
			"SubjectName text);";
	
	/**
	 * Chapter list with one row per InsertChapterMaster call. SubjectName is repeated on every
	 * chapter row of a subject.
	 */
	private static final String CHAPTER_MASTER_TABLE_CREATE = "create table IF NOT EXISTS CHAPTER_MASTER_TABLE "+
			"(ID integer primary key autoincrement," +
			"BoardId integer," +
			"ClassId integer," +
			"SubjectId integer," +
			"ChapterId integer," +
			"SubjectName text, "+
			"ChapterName text);";
	
	/**
	 * Previous-year question paper table. It has no image columns, so
	 * insertPreviousYearQuestionsRecord sends none. YearId has text affinity and is matched
	 * exactly as text. SRNo holds whatever serial number the caller passes.
	 */
	private static final String PREVIOUS_YEAR_QUESTION_PAPER ="create table IF NOT EXISTS HIFIEDUPREVIOUSYEARQUESTIONPAPER " +
			"(ID integer primary key autoincrement," +
			"QId integer," +
			"Subject_Id integer," +
			"Category_Id integer," +
			"Question text not null," +
			"Option_A text not null," +
			"Option_B text not null," +
			"Option_C text not null," +
			"Option_D text not null," +
			"CorrectAnswer text," +
			"FLAG integer," +
			"soultionText text," +
			"SubCategory_Id int," +
			"ContextText text," +
			"YearId text," +
			"SRNo integer);";
	
	/**
	 * Answers for previous-year papers. The layout is that of RESULTMASTER plus YearId, which is
	 * part of the lookup in insertPreviouseYearResultRecord.
	 */
	private static final String PREVIOUS_YEAR_RESULT_TABLE_CREATE = "create table IF NOT EXISTS PREVIOUSYEARRESULTTABLE "+
			"(ID integer primary key autoincrement," +
			"AId integer," +
			"SubjectId integer," +
			"QId integer," +
			"CorrectAns text," +
			"StudentAns text," +
			"ExamId text," +
			"AnswerStatus integer," +
			"CateId integer," +
			"SubCateId integer," +
			"Exam_date text," +
			"YearId text);";

	 /**
	  * Video tutorial list. InsertVideoTutorialURLMaster fills every column except
	  * LocalFileLocation, which stays NULL for the rows it adds.
	  */
	 private static final String VideosTableCreate =
			 
			 "CREATE TABLE IF NOT EXISTS BranelixVideoTutorialMaster "+
				"(ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
	              "SubjectId int,"+
	              "CateId int,"+
	              "SubCateId int,"+
	              "SubCategoryName varchar,"+
	              "ServerFileLocation VARCHAR,"+
	              "LocalFileLocation varchar);";

	 /**
	  * Competition exam questions. The exam key column here is Exam_Id, not ExamId as in the live
	  * tables, so it is addressed through KEY_Exam_Id. Exam_Id has integer affinity, so a numeric
	  * string like "7" is stored as 7. A bound "7" in CompetitionExamQuestionrecordCount still
	  * matches, because SQLite applies numeric affinity to the bound value when comparing it with
	  * this column.
	  */
	 private static final String COMPETITION_EXAM_QUESTION_TABLE_CREATE ="CREATE TABLE IF NOT EXISTS Competition_Exam_Question_Master " +
				"(ID integer primary key autoincrement," +
				"QID int," +
				"Subject_Id integer," +
				"Category_Id integer," +
				"Question text not null," +
				"Option_A text not null," +
				"Option_B text not null," +
				"Option_C text not null," +
				"Option_D text not null," +
				"QuestionImg text," +
				"soultionImg text," +
				"CorrectAnswer text," +
				"FLAG integer," +
				"soultionText text," +
				"SubCategory_Id int," +
				"ContextText text," +
				"Exam_Id Int," +
				"Total_Mark int," +
				"Duration VARCHAR," +
				"InterfaceType VARCHAR);";
	 
	 /**
	  * Assignment questions. The layout is that of the competition table, with Assignment_Id as
	  * the grouping key.
	  */
	 private static final String ASSIGNMENT_QUESTION_TABLE_CREATE ="create table IF NOT EXISTS Assignment_Question_Master " +
				"(ID integer primary key autoincrement," +
				"QID int," +
				"Subject_Id integer," +
				"Category_Id integer," +
				"Question text not null," +
				"Option_A text not null," +
				"Option_B text not null," +
				"Option_C text not null," +
				"Option_D text not null," +
				"QuestionImg text," +
				"soultionImg text," +
				"CorrectAnswer text," +
				"FLAG integer," +
				"soultionText text," +
				"SubCategory_Id int," +
				"ContextText text," +
				"Assignment_Id Int," +
				"Total_Mark int," +
				"Duration VARCHAR," +
				"InterfaceType VARCHAR);";
	 
	 /**
	  * Competition answers, keyed by AId, QId and Exam_Id in insertCompetitionExamResultRecord.
	  * Exam_date and Total_Mark are set only when the row is first inserted.
	  */
	 private static final String COMPETITION_EXAM_RESULT_TABLE_CREATE ="CREATE TABLE IF NOT EXISTS Competition_Exam_Result_Master " +
				"(ID integer primary key autoincrement," +
				"SubjectId integer," +
				"AId int," +
				"QId integer," +
				"CorrectAns text," +
				"StudentAns text," +
				"Exam_Id int," +
				"AnswerStatus integer," +
				"Exam_date text," +
				"Total_Mark int," +
				"CateId integer," +
				"SubCateId integer);";
	 
	 /**
	  * Assignment answers. This mirrors the competition result table, with Assignment_Id in place
	  * of Exam_Id.
	  */
	 private static final String ASSIGNMENT_RESULT_TABLE_CREATE ="create table IF NOT EXISTS Assignment_Result_Master " +
				"(ID integer primary key autoincrement," +
				"SubjectId integer," +
				"AId int," +
				"QId integer," +
				"CorrectAns text," +
				"StudentAns text," +
				"Assignment_Id int," +
				"AnswerStatus integer," +
				"Exam_date text," +
				"Total_Mark int," +
				"CateId integer," +
				"SubCateId integer);";
	 
	 /**
	  * Self-test marks, whose key column is MarkMasterId rather than ID. InsertNeetSelfTestMark
	  * writes only ExamId and TotalMark, so OutOfHundred stays NULL for the rows it adds.
	  */
	 private static final String NEET_SELF_TEST_MARKS_CREATE ="CREATE TABLE IF NOT EXISTS Neet_self_test_marks " +
				"(MarkMasterId integer primary key autoincrement," +
				"ExamId text," +
				"TotalMark int," +
				"OutOfHundred text);";
  

	/**
	 * Practice questions. There is no SubCategory_Id column, which is why insertRecordPractice has
	 * no subcategory parameter.
	 */
	private static final String PRACTICE_TABLE_CREATE ="create table IF NOT EXISTS Practice_Question_Master " +
					"(ID integer primary key autoincrement," +
					"QId integer," +
					"Subject_Id integer," +
					"Category_Id integer," +
					"Question text not null," +
					"Option_A text not null," +
					"Option_B text not null," +
					"Option_C text not null," +
					"Option_D text not null," +
					"QuestionImg text," +
					"soultionImg text," +
					"CorrectAnswer text," +
					"FLAG integer," +
					"soultionText text," +
					"ContextText text," +
					"ExamId VARCHAR," +
					"InterfaceType VARCHAR);";

	/**
	 * Chapter practice questions, with the same layout as Practice_Question_Master.
	 */
	private static final String CHAPTER_PRACTICE_TABLE_CREATE ="create table IF NOT EXISTS Chapter_Practice_Question_Master " +
			"(ID integer primary key autoincrement," +
			"QId integer," +
			"Subject_Id integer," +
			"Category_Id integer," +
			"Question text not null," +
			"Option_A text not null," +
			"Option_B text not null," +
			"Option_C text not null," +
			"Option_D text not null," +
			"QuestionImg text," +
			"soultionImg text," +
			"CorrectAnswer text," +
			"FLAG integer," +
			"soultionText text," +
			"ContextText text," +
			"ExamId VARCHAR," +
			"InterfaceType VARCHAR);";


	 /**
	  * Column names shared by the question tables. SQLite matches column names regardless of case,
	  * so KEY_QID ("QID") addresses both the QID columns of the competition and assignment tables
	  * and the QId columns of the others.
	  */
	 public static final String KEY_ROWID = "ID";
	 public static final String KEY_QID= "QID";
	 public static final String KEY_Subject_Id= "Subject_Id";
	 public static final String KEY_Category_Id= "Category_Id";
	 public static final String KEY_Question = "Question";
	 public static final String KEY_Option_A = "Option_A";
	 public static final String KEY_Option_B = "Option_B";
	 public static final String KEY_Option_C = "Option_C";
	 public static final String KEY_Option_D = "Option_D";
	 public static final String KEY_QuestionImg = "QuestionImg";
	 public static final String KEY_Correct_Answer = "CorrectAnswer";
	 public static final String KEY_FLAG = "FLAG";
	 public static final String KEY_soultionImg = "soultionImg";
	 public static final String KEY_soultionText = "soultionText";
	 public static final String KEY_Sub_Category_Id = "SubCategory_Id";
	 public static final String KEY_ContextText = "ContextText";
	 /**
	  * Only the competition tables use Exam_Id. The live and result tables use ExamId
	  * (Result_ExamId). Mixing the two makes an insert return -1 or a raw query throw.
	  */
	 public static final String KEY_Exam_Id = "Exam_Id";
	 public static final String KEY_Assignment_Id = "Assignment_Id";
	 public static final String KEY_Total_Mark = "Total_Mark";
	 public static final String KEY_Duration = "Duration";
	 
	
	 /**
	  * Column names of the result tables and of the subject and chapter lists. SubjectId holds the
	  * same text as Result_SubId, so either constant addresses the same columns.
	  */
	 public static final String Result_AutoId = "AId";
	 public static final String Result_SubId = "SubjectId";
	 public static final String Result_QuestionId = "QId";
	 public static final String Result_Correct_Answer= "CorrectAns";
	 public static final String Result_Student_Answer= "StudentAns";
	 public static final String Result_ExamId= "ExamId";
	 public static final String Result_AnswerStatus= "AnswerStatus";
	 public static final String Result_Category_Id = "CateId";
	 public static final String Result_Sub_Category_Id= "SubCateId";
	 public static final String Result_ExamDate= "Exam_date";
	 public static final String BoardId= "BoardId";
	 public static final String ClassId= "ClassId";
	 public static final String SubjectName= "SubjectName";
	 public static final String SubjectId= "SubjectId";
	 public static final String ChapterId= "ChapterId";
	 public static final String ChapterName= "ChapterName";
	 /**
	  * Shared by the previous-year result table; it has the same value as the private KEY_YEARID.
	  */
	 public static final String Result_YearId= "YearId";
	 
	 /**
	  * Column names of the video table. CateId and SubCateId are the same strings as
	  * Result_Category_Id and Result_Sub_Category_Id.
	  */
	 public static final String VideoCateId = "CateId";
	 public static final String VideoSubCateId = "SubCateId";
	 public static final String VideoServerFileLocation = "ServerFileLocation";
	 public static final String VideoLocalFileLocation = "LocalFileLocation";
	 public static final String VideoSubCategoryName = "SubCategoryName";
	
	
	 /**
	  * Columns used only inside this class for the previous-year tables.
	  */
	 private static final String KEY_SRNo = "SRNo";
	 private static final String KEY_YEARID = "YearId";
	 
	 /**
	  * The InterfaceType column, present in every question table except the previous-year one.
	  */
	 private static final String KEY_INTERFACEMODE = "InterfaceType";
	 	
	 /**
	  * Table names. Each must equal the name in its CREATE string above, because onUpgrade and
	  * most queries address tables only through these constants.
	  */
	 private static final String NEET_SELF_TEST_MARKS ="Neet_self_test_marks";
	 
	 private static final String LIVE_TABLE ="HIFIEDULIVEQUESTIONMASTER";
	 
	 private static final String PREVIOUS_YEAR_QUESTION_PAPER_TABLE ="HIFIEDUPREVIOUSYEARQUESTIONPAPER";
	
	 private static final String RESULT_TABLE ="RESULTMASTER";
	 private static final String COMPETITION_EXAM_TABLE ="Competition_Exam_Question_Master";
	 private static final String COMPETITION_EXAM_RESULT_TABLE ="Competition_Exam_Result_Master";
	 
	 private static final String PREVIOUS_YEAR_RESULT_TABLE ="PREVIOUSYEARRESULTTABLE";
	
	 private static final String P_RESULT_TABLE ="PRACTICERESULTMASTER";

	 private static final String CHAPTERP_RESULT_TABLE ="CHAPTERPRACTICERESULTMASTER";

	 private static final String SUBJECT_MASTER_TABLE ="SUBJECT_MASTER_TABLE";
	 
	 private static final String CHAPTER_MASTER_TABLE ="CHAPTER_MASTER_TABLE";
	 
	 private static final String VideosTableCreate_TABLE ="BranelixVideoTutorialMaster";

	 private static final String PRACTICE_TABLE ="Practice_Question_Master";

	 private static final String CHAPTER_PRACTICE_TABLE ="Chapter_Practice_Question_Master";
	
	 private static final String ASSIGNMENT_TABLE ="Assignment_Question_Master";
	 private static final String ASSIGNMENT_RESULT_TABLE ="Assignment_Result_Master";
	
	 private static final String SUBJECTWISEEXAM_LIVE_TABLE ="SUBJECTWISEEXAMQUESTIONMASTER";
	 
	 private static final String SUBJECTWISEEXAM_RESULT_TABLE ="SUBJECTWISEEXAMRESULTMASTER";
	 
	 private static final String CHAPTERWISEEXAM_LIVE_TABLE ="CHAPTERWISEEXAMQUESTIONMASTER";
	 
	 private static final String CHAPTERWISEEXAM_RESULT_TABLE ="CHAPTERWISEEXAMRESULTMASTER";
	 
	 
	 /**
	  * Context handed to the helper. The class uses it for nothing else.
	  */
	 private final Context context; 
     
     /**
      * One helper per controller. It owns the database connection, and its close() ends that
      * connection.
      */
     private DatabaseHelper DBHelper;
     /**
      * Database handle set by open(). Nearly every method reads through it, so those methods fail
      * until open() has run.
      */
     private SQLiteDatabase db;

     /**
      * Building the helper does not open the file yet. The database is created or upgraded on the
      * first getWritableDatabase or getReadableDatabase call, normally inside open().
      */
     public DBController(Context ctx) 
     {
         this.context = ctx;
         DBHelper = new DatabaseHelper(context);
     }

     /**
      * Creates and upgrades the schema of DATABASE_NAME at DATABASE_VERSION. The class is static,
      * so it holds no reference to the enclosing controller.
      */
     private static class DatabaseHelper extends SQLiteOpenHelper 
     {
         DatabaseHelper(Context context) 
         {
             super(context, DATABASE_NAME, null, DATABASE_VERSION);
         }

         /**
          * Runs once when the database file is first created, and again at the end of onUpgrade.
          */
         @Override
         public void onCreate(SQLiteDatabase db)
         {
        	 // Each CREATE sits in its own try so that one failing statement does not stop the
        	 // rest. Failures are dropped without a log. A broken CREATE string therefore shows up
        	 // only later, when inserts into that table return -1 or queries on it throw.
        	 try 
        	 {
				db.execSQL(LIVE_TABLE_CREATE);
			} 
        	 catch (Exception e)
			 {
			 }
        	 try 
        	 {
				db.execSQL(P_RESULT_TABLE_CREATE);
			} catch (Exception e) {
			}
			 try
			 {
				 db.execSQL(CHAPTERP_RESULT_TABLE_CREATE);
			 } catch (Exception e) {
			 }
        	 try 
        	 {
				db.execSQL(RESULT_TABLE_CREATE);
			} catch (Exception e) {
			}
        	 try 
        	 {
				db.execSQL(PRACTICE_TABLE_CREATE);
			} catch (Exception e) {
			}
			 try
			 {
				 db.execSQL(CHAPTER_PRACTICE_TABLE_CREATE);
			 } catch (Exception e) {
			 }

			 try
			 {
				 db.execSQL(ASSIGNMENT_QUESTION_TABLE_CREATE);
			 } catch (Exception e) {
			 }

			 try
			 {
				 db.execSQL(ASSIGNMENT_RESULT_TABLE_CREATE);
			 } catch (Exception e) {
			 }

			 try
			 {
				 db.execSQL(SUBJECTWISEEXAM_LIVE_TABLE_CREATE);
			 } catch (Exception e) {
			 }

			 try
			 {
				 db.execSQL(SUBJECTWISEEXAM_RESULT_TABLE_CREATE);
			 } catch (Exception e) {
			 }

			 try
			 {
				 db.execSQL(CHAPTERWISEEXAM_LIVE_TABLE_CREATE);
			 } catch (Exception e) {
			 }

			 try
			 {
				 db.execSQL(CHAPTERWISEEXAM_RESULT_TABLE_CREATE);
			 } catch (Exception e) {
			 }

        	 try 
        	 {
				db.execSQL(SUBJECT_MASTER_TABLE_CREATE);
			} catch (Exception e) {
			}
        	 try 
        	 {
				db.execSQL(CHAPTER_MASTER_TABLE_CREATE);
			} catch (Exception e) {
			}
        	
        	 try 
        	 {
				db.execSQL(PREVIOUS_YEAR_QUESTION_PAPER);
			} catch (Exception e) {
			}
        	 try 
        	 {
				db.execSQL(PREVIOUS_YEAR_RESULT_TABLE_CREATE);
			} catch (Exception e) {
			}
        	 try 
        	 {
        		 db.execSQL(VideosTableCreate);
        	 } catch (Exception e) {
        	 }
        	 try 
        	 {
        		 
        		 db.execSQL(COMPETITION_EXAM_QUESTION_TABLE_CREATE);
        		 

        	 } catch (Exception e) {
        	 }
        	 
        	 try 
        	 {
        		 
        		 db.execSQL(COMPETITION_EXAM_RESULT_TABLE_CREATE);
        		 

        	 } catch (Exception e) {
        	 } 
        	 
        	 try 
        	 {	 
        		 db.execSQL(NEET_SELF_TEST_MARKS_CREATE);
        		 
        	 } catch (Exception e) {
        	 } 
         }

         /**
          * Called by the helper when the stored version is lower than DATABASE_VERSION. Only the
          * live, previous-year, video, competition question, competition result and self-test
          * tables are dropped, losing their rows. The result tables, the subject and chapter lists
          * and the other question tables keep their rows and their old columns, because the IF NOT
          * EXISTS creates in onCreate skip tables that already exist.
          */
         @Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
         {
            db.execSQL("DROP TABLE IF EXISTS "+LIVE_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS "+PREVIOUS_YEAR_QUESTION_PAPER_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS "+VideosTableCreate_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS "+COMPETITION_EXAM_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS "+COMPETITION_EXAM_RESULT_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS "+NEET_SELF_TEST_MARKS);
            // Recreates the six dropped tables, plus any table that never existed in this file.
            onCreate(db);
         }
     }    
     
     /**
      * Must run before the other methods, since they read through db. The first call may create or
      * upgrade the database. Returning this allows new DBController(ctx).open() in one expression.
      */
     public DBController open() throws SQLException
     {
         db = DBHelper.getWritableDatabase();
         return this;
     }

     /**
      * Closes the helper's database. The db field still refers to the closed handle, so later
      * calls fail until open() is called again.
      */
     public void close() 
     {
         DBHelper.close();
     }
     
     /**
      * Adds one mark row and returns its row ID. It returns -1 if SQLite rejects the insert, and 0
      * if an exception is thrown, for example when open() was not called. An existing ExamId is
      * not checked, so each call adds a row.
      */
     public long InsertNeetSelfTestMark(String ExamId, int TotalMark)
     {
    	 long returnValue=0;
    	 try
         {
    		 ContentValues conv = new ContentValues();
  	  		 conv.put(Result_ExamId, ExamId);
  	   		 // The column name is written out because no constant holds "TotalMark".
  	   		 // KEY_Total_Mark is "Total_Mark" and would not match this table.
  	   		 conv.put("TotalMark", TotalMark);
  	   		 returnValue = db.insert(NEET_SELF_TEST_MARKS, null, conv);
         }
         catch (Exception e)
         {
         }
    	 return returnValue;  
     }

	 /**
	  * Takes its own writable database from the helper instead of db, so it works even before
	  * open(). Each call adds a row, so passing the same ServerFile twice gives two rows. Returns
	  * the row ID, -1 from a rejected insert, or 0 after an exception.
	  */
	 public long InsertVideoTutorialURLMaster(int SubId, int SubCateId, int CateId, String SubCateName, String ServerFile)
	 {
		 long returnValue = 0;
		 SQLiteDatabase sqlDb;
		 try
		 {
			 sqlDb = DBHelper.getWritableDatabase();
			 ContentValues conv = new ContentValues();
			 conv.put(VideoCateId, CateId);
			 conv.put(VideoSubCateId, SubCateId);
			 conv.put(VideoSubCategoryName, SubCateName);
			 conv.put(VideoServerFileLocation, ServerFile);
			 // SubjectId is the shared column-name constant, the same text as Result_SubId.
			 conv.put(SubjectId, SubId);

			 returnValue = sqlDb.insert(VideosTableCreate_TABLE, null, conv);
		 }
		 catch (Exception ex)
		 {
			 // Logs the exception message under the tag "Insert". The return value stays 0.
			 Log.e("Insert", ex.getMessage().toString());
		 }
		 return returnValue;
	 }
     
     /**
      * Appends one subject row per call without checking for an existing SubjectId, so loading the
      * same list twice stores it twice. Returns the row ID, -1 if rejected, or 0 after an
      * exception.
      */
     public long InsertSubjectMaster(String subjectId, String subjectName, String boardId, String classId)
     {
    	 long returnValue=0;
    	 try
         {
    		 ContentValues conv = new ContentValues();
  	  		 conv.put(SubjectId, subjectId);
  	   		 conv.put(SubjectName, subjectName);
  	   		 conv.put(ClassId, classId);
  	   		 conv.put(BoardId, boardId);
  	   		 returnValue = db.insert(SUBJECT_MASTER_TABLE, null, conv);
         }
         catch (Exception e)
         {
         }
    	 return returnValue;  
     }
     
     /**
      * Appends one chapter row per call, with no duplicate check. Returns the row ID, -1 if
      * rejected, or 0 after an exception.
      */
     public long InsertChapterMaster(String subjectId, String subjectName, String boardId, String classId, String chapterId, String chapterName)
     {
    	 long returnValue=0;
    	 try
         {
    		 ContentValues conv = new ContentValues();
  	  		 conv.put(SubjectId, subjectId);
  	   		 conv.put(SubjectName, subjectName);
  	   		 conv.put(ClassId, classId);
  	   		 conv.put(BoardId, boardId);
  	   		 conv.put(ChapterId, chapterId);
  	   		 conv.put(ChapterName, chapterName);
  	   		 
  	   		 returnValue = db.insert(CHAPTER_MASTER_TABLE, null, conv);
         }
         catch (Exception e)
         {
         }
    	 return returnValue;  
     }
     
     /**
      * Writes one main-exam answer. On the update path only CorrectAns, StudentAns and
      * AnswerStatus change, and 1 is returned. On the insert path the new row ID, or -1, is
      * returned. Any exception yields 0. Example: with AId 3, QId 17, EId "E1" and SId 2, a first
      * call inserts a row and a second call with a new SA finds that row and overwrites the
      * answer. The integer keys are spliced into the SQL text, while the exam id is bound as a
      * parameter.
      */
     public long insertResultRecord(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int SubCateId, int QId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	// Column names match regardless of case, so "aid" finds the AId column.
	  	 	selectQuery="select * from "+RESULT_TABLE+" where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(EId)});
	  	 	// getCount only shows whether a matching row exists. The cursor is closed before
	  	 	// writing so that nothing stays open during the update or insert.
	  	 	int count = cursor.getCount();
	  	 	cursor.close();
   	  	 	if(count>0)
   	  	 	{
   	  	 		selectQuery="update RESULTMASTER set CorrectAns=?,StudentAns=?,AnswerStatus=? where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;
            	db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
            	// The update path returns the constant 1 instead of a row ID, so any positive
            	// value means success on either path.
            	returnValue = 1;
   	  	 	}
	  	 	else
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(Result_ExamId, EId);
   	    		conv.put(Result_Student_Answer, SA);
   	    		conv.put(Result_Correct_Answer, CA);
   	    		conv.put(Result_AnswerStatus, AS);
   	    		conv.put(Result_Category_Id, CateId);
   	    		// CateId and SubCateId are written only on insert. An update keeps the values
   	    		// stored by the first call.
   	    		conv.put(Result_Sub_Category_Id, SubCateId); 
   	    		
   	    		returnValue = db.insert(RESULT_TABLE, null, conv);
	  	 	}
            
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction 
    	 }
    	 return returnValue;
     }
 
     /**
      * Follows insertResultRecord's lookup-then-write rule and return values, applied to
      * SUBJECTWISEEXAMRESULTMASTER.
      */
     public long insertResultRecordSubjectWise(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int SubCateId, int QId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	selectQuery="select * from "+SUBJECTWISEEXAM_RESULT_TABLE+" where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(EId)});
	  	 	int count = cursor.getCount();
	  	 	cursor.close();
   	  	 	if(count>0)
   	  	 	{
   	  	 		selectQuery="update " + SUBJECTWISEEXAM_RESULT_TABLE + " set CorrectAns=?,StudentAns=?,AnswerStatus=? where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;
            	db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
            	returnValue = 1;
   	  	 	}
	  	 	else
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(Result_ExamId, EId);
   	    		conv.put(Result_Student_Answer, SA);
   	    		conv.put(Result_Correct_Answer, CA);
   	    		conv.put(Result_AnswerStatus, AS);
   	    		conv.put(Result_Category_Id, CateId);
   	    		conv.put(Result_Sub_Category_Id, SubCateId);
   	    		
   	    		returnValue = db.insert(SUBJECTWISEEXAM_RESULT_TABLE, null, conv);
	  	 	}           
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction  
    	 }
    	 return returnValue;
     }
     
     /**
      * Follows insertResultRecord's rule and return values, applied to
      * CHAPTERWISEEXAMRESULTMASTER.
      */
     public long insertResultRecordchapterWise(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int SubCateId, int QId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	selectQuery="select * from "+CHAPTERWISEEXAM_RESULT_TABLE+" where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(EId)});
	  	 	int count = cursor.getCount();
	  	 	cursor.close();
   	  	 	if(count>0)
   	  	 	{
   	  	 		selectQuery="update " + CHAPTERWISEEXAM_RESULT_TABLE + " set CorrectAns=?,StudentAns=?,AnswerStatus=? where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;
            	db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
            	returnValue = 1;
   	  	 	}
	  	 	else
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(Result_ExamId, EId);
   	    		conv.put(Result_Student_Answer, SA);
   	    		conv.put(Result_Correct_Answer, CA);
   	    		conv.put(Result_AnswerStatus, AS);
   	    		conv.put(Result_Category_Id, CateId);
   	    		conv.put(Result_Sub_Category_Id, SubCateId);
   	    		
   	    		returnValue = db.insert(CHAPTERWISEEXAM_RESULT_TABLE, null, conv);
	  	 	}           
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction  
    	 }
    	 return returnValue;
     }
     
     /**
      * Has the same body as insertResultRecordchapterWise, whose name differs only in the case of
      * one letter. Both write the same table with the same keys.
      */
     public long insertResultRecordChapterWise(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int SubCateId, int QId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	selectQuery="select * from "+CHAPTERWISEEXAM_RESULT_TABLE+" where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(EId)});
	  	 	int count = cursor.getCount();
	  	 	cursor.close();
   	  	 	if(count>0)
   	  	 	{
   	  	 		selectQuery="update " + CHAPTERWISEEXAM_RESULT_TABLE + " set CorrectAns=?,StudentAns=?,AnswerStatus=? where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;
            	db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
            	returnValue = 1;
   	  	 	}
	  	 	else
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(Result_ExamId, EId);
   	    		conv.put(Result_Student_Answer, SA);
   	    		conv.put(Result_Correct_Answer, CA);
   	    		conv.put(Result_AnswerStatus, AS);
   	    		conv.put(Result_Category_Id, CateId);
   	    		conv.put(Result_Sub_Category_Id, SubCateId);
   	    		
   	    		returnValue = db.insert(CHAPTERWISEEXAM_RESULT_TABLE, null, conv);
	  	 	}           
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction  
    	 }
    	 return returnValue;
     }
     
     /**
      * Writes one assignment answer. The lookup key is AId, QId and Assignment_Id; SubjectId is
      * not part of it. Returns 1 on update, the row ID or -1 on insert, and 0 after an exception.
      */
     public long insertResultRecordAssignment(int SubjectId, int AId, int QId, String CorrectAns, String StudentAns, String AssignMentId, String AnswerStatus, String ExamDate, int TotalMark, int CateId, int SubCateId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	selectQuery="select * from " + ASSIGNMENT_RESULT_TABLE + " where AId="+AId+" and Qid="+QId+" and "+KEY_Assignment_Id+"=?";

	  	 	// The assignment id is bound as text. Assignment_Id has integer affinity, so "5" is
	  	 	// compared as 5 and matches rows stored from "5".
	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(AssignMentId)});
	  	 	int count = cursor.getCount();
	  	 	cursor.close();
	  	 	
   	  	 	if(count > 0)
   	  	 	{
   	  	 		selectQuery="update " + ASSIGNMENT_RESULT_TABLE + " set CorrectAns=?,StudentAns=?,AnswerStatus=? where QId="+QId+" and Aid="+AId+" and "+KEY_Assignment_Id+"=?";
            	db.execSQL(selectQuery, new Object[] {CorrectAns, StudentAns, AnswerStatus, String.valueOf(AssignMentId)});
            	returnValue = 1;
   	  	 	}
	  	 	else 
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SubjectId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(KEY_Assignment_Id, AssignMentId);
   	    		conv.put(Result_Student_Answer, StudentAns);
   	    		conv.put(Result_Correct_Answer, CorrectAns);
   	    		conv.put(Result_AnswerStatus, AnswerStatus);
   	    		// ExamDate and TotalMark are written only on insert. Later updates leave them as
   	    		// first stored.
   	    		conv.put(Result_ExamDate, ExamDate);
   	    		conv.put(KEY_Total_Mark, TotalMark);
   	    		conv.put(Result_Category_Id, CateId);
   	    		conv.put(Result_Sub_Category_Id, SubCateId);
   	    		
   	    		returnValue = db.insert(ASSIGNMENT_RESULT_TABLE, null, conv);
	  	 	}           
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction  
    	 }
    	 return returnValue;
     }
    
     /**
      * Counts assignment questions that match the bound assignment id and the spliced subject,
      * category and subcategory. Returns 0 when nothing matches and also when any exception
      * occurs.
      */
     public long recordCountAssessment(int SubId, int CateId, int SubCateId,String AssessMentId)
     {

    	 long count=0;
    	 try 
    	 {
	     	DBHelper.getReadableDatabase();
	     	String selectQuery="select count(*) from "+ASSIGNMENT_TABLE+" where assignment_id=? and subject_id="+SubId+" and category_id="+CateId+" and SubCategory_Id="+SubCateId;
	     
	     	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(AssessMentId)});
	     	
	     	// count(*) without GROUP BY always yields exactly one row, so moveToFirst succeeds
	     	// whenever the query ran.
	     	if (cursor.moveToFirst())
	     	{
	     		count = cursor.getLong(0);
	        }
	     	cursor.close();
		} 
    	 catch (Exception e) 
    	 {
		}
    	 return count;
     }
     
     /**
      * Appends one assignment question with FLAG set to 1. Returns its row ID, -1 if rejected (for
      * example when an option is null), or 0 after an exception. There is no duplicate check, so
      * inserting the same Qid twice makes recordCountAssignment count it twice.
      */
     public long insertRecordAssignment(int Qid, int SubjectId, int CategoryId, String question, String OptionA, String OptionB, String OptionC, String OptionD, String QuestionImage, String SolutionImage, String CorrectAnswer, String SoluTionText, int SubCategoryId, String ContextText, String AssignMentId, int TotalMark, String Duration, String InterfType)
     {
	     long returnValue=0;
	   	 try
	     {
    	   	 ContentValues conv = new ContentValues();
    
    	   	 conv.put(KEY_QID, Qid);
    	   	 conv.put(KEY_Subject_Id, SubjectId);
    	   	 conv.put(KEY_Category_Id, CategoryId);
    	   	 // insert binds values rather than splicing them into SQL, so quotes are stored as
    	   	 // given: "it's" stays "it's".
    	   	 conv.put(KEY_Question, question);
    	   	 conv.put(KEY_Option_A , OptionA);
    	   	 conv.put(KEY_Option_B , OptionB);
    	   	 conv.put(KEY_Option_C , OptionC);
    	   	 conv.put(KEY_Option_D , OptionD);
    	   	 conv.put(KEY_QuestionImg, QuestionImage);
    	   	 conv.put(KEY_soultionImg, SolutionImage);
    	   	 conv.put(KEY_Correct_Answer , CorrectAnswer);
    	   	 conv.put(KEY_FLAG, 1);
    	   	 conv.put(KEY_soultionText, SoluTionText);
    	   	 conv.put(KEY_Sub_Category_Id, SubCategoryId);
    	   	 conv.put(KEY_ContextText,ContextText);
    	   	 conv.put(KEY_Assignment_Id,AssignMentId);
    	   	 conv.put(KEY_Total_Mark,TotalMark);
    	   	 conv.put(KEY_Duration,Duration);
    	   	 conv.put(KEY_INTERFACEMODE,InterfType);
    	   	 returnValue = db.insert(ASSIGNMENT_TABLE, null, conv);

    	   	 
	     }
	   	 catch (Exception e)
	     {
	     }
		 return returnValue;
     }
     
     /**
      * Counts every question of one assignment, with the int id spliced into the SQL. Returns 0 on
      * any exception.
      */
     public long recordCountAssignment(int AssignmentId)
     {

    	 long count=0;
    	 try 
    	 {
	     	DBHelper.getReadableDatabase();
	     	String selectQuery="select count(*) from "+ASSIGNMENT_TABLE+" where assignment_id="+AssignmentId;
	     
	     	Cursor cursor = db.rawQuery(selectQuery, null);
	     	
	     	if (cursor.moveToFirst())
	     	{
	     		count = cursor.getLong(0);
	        }
	     	cursor.close();
		} 
    	 catch (Exception e) 
    	 {
		}
    	 return count;
     }
     
     /**
      * Exam_Id is what CompetitionExamQuestionrecordCount filters on.
      */
     public long insertRecordCompetitionExamQuestion(int Qid, int SubjectId, int CategoryId, String question, String OptionA, String OptionB, String OptionC, String OptionD, String QuestionImage, String SolutionImage, String CorrectAnswer, String SoluTionText, int SubCategoryId, String ContextText, String ExamId, int TotalMark, String Duration, String InterfType)
     {
	     // Works like insertRecordAssignment, but stores the exam id in Exam_Id of the competition
	     // table. FLAG is always 1 and duplicates are not checked.
	     long returnValue=0;
	   	 try
	     {
    	   	 ContentValues conv = new ContentValues();
    
    	   	 conv.put(KEY_QID, Qid);
    	   	 conv.put(KEY_Subject_Id, SubjectId);
    	   	 conv.put(KEY_Category_Id, CategoryId);
    	   	 conv.put(KEY_Question, question);
    	   	 conv.put(KEY_Option_A , OptionA);
    	   	 conv.put(KEY_Option_B , OptionB);
    	   	 conv.put(KEY_Option_C , OptionC);
    	   	 conv.put(KEY_Option_D , OptionD);
    	   	 conv.put(KEY_QuestionImg, QuestionImage);
    	   	 conv.put(KEY_soultionImg, SolutionImage);
    	   	 conv.put(KEY_Correct_Answer , CorrectAnswer);
    	   	 conv.put(KEY_FLAG, 1);
    	   	 conv.put(KEY_soultionText, SoluTionText);
    	   	 conv.put(KEY_Sub_Category_Id, SubCategoryId);
    	   	 conv.put(KEY_ContextText,ContextText);
    	   	 conv.put(KEY_Exam_Id,ExamId);
    	   	 conv.put(KEY_Total_Mark,TotalMark);
    	   	 conv.put(KEY_Duration,Duration);
    	   	 conv.put(KEY_INTERFACEMODE,InterfType);
    	   	 returnValue = db.insert(COMPETITION_EXAM_TABLE, null, conv);

    	   	 
	     }
	   	 catch (Exception e)
	     {
	     }
		 return returnValue;
     }
     
     /**
      * Writes one competition answer, keyed by AId, QId and Exam_Id. Returns 1 on update, the row
      * ID or -1 on insert, and 0 after an exception.
      */
     public long insertCompetitionExamResultRecord(int SubjectId, int AId, int QId, String CorrectAns, String StudentAns, String ExamId, String AnswerStatus, String ExamDate, int TotalMark, int CategoryId, int SubCategoryId)
     {
     	 
     	 long returnValue=0;
     	 try
          {
     		String selectQuery=null;
     	 
 			// Update the stored answer if the row exists, otherwise insert a new one
 	  	 	DBHelper.getReadableDatabase();
 	  	 	selectQuery="select * from " + COMPETITION_EXAM_RESULT_TABLE + " where AId="+AId+" and Qid="+QId+" and "+KEY_Exam_Id+"=?";

 	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(ExamId)});
 	  	 	int count = cursor.getCount();
 	  	 	cursor.close();

    	  	 	if(count > 0)
    	  	 	{
    	  	 		selectQuery="update " + COMPETITION_EXAM_RESULT_TABLE + " set CorrectAns=?,StudentAns=?,AnswerStatus=? where QId="+QId+" and Aid="+AId+" and "+KEY_Exam_Id+"=?";
 	    	  	 	db.execSQL(selectQuery, new Object[] {CorrectAns, StudentAns, AnswerStatus, String.valueOf(ExamId)});
 	    	  	 	returnValue = 1;
    	  	 	}
 	  	 	else 
 	  	 	{
    	    		ContentValues conv = new ContentValues();
    	    		 		
    	    		conv.put(Result_SubId, SubjectId);
    	    		conv.put(Result_AutoId, AId);
    	    		conv.put(Result_QuestionId, QId);
    	    		conv.put(KEY_Exam_Id, ExamId);
    	    		conv.put(Result_Student_Answer, StudentAns);
    	    		conv.put(Result_Correct_Answer, CorrectAns);
    	    		conv.put(Result_AnswerStatus, AnswerStatus);
    	    		conv.put(Result_ExamDate, ExamDate);
    	    		conv.put(KEY_Total_Mark, TotalMark);
    	    		conv.put(Result_Category_Id, CategoryId);
    	    		conv.put(Result_Sub_Category_Id, SubCategoryId);
   	    		
    	    		returnValue = db.insert(COMPETITION_EXAM_RESULT_TABLE, null, conv);
 	  	 	}           
          }
     	 catch (Exception e)
          {
    		 // Logs the message and forces 0, so a caller sees 0 both for a failing query and for
    		 // a call made before open().
    		 Log.i("======= EX", " :: " + e.getMessage());
    		 returnValue = 0;
     	 }
     	 return returnValue;
     }
     
     /**
      * Follows insertResultRecord's rule, applied to PRACTICERESULTMASTER. The update's WHERE
      * lists QId first but matches the same four keys as the select.
      */
     public long insertPracticeResultRecord(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int SubCateId, int QId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	selectQuery="select * from "+P_RESULT_TABLE+" where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(EId)});

	  	 	int count = cursor.getCount();
	  	 	cursor.close();
	  	 	
   	  	 	if(count>0)
   	  	 	{
   	  	 		selectQuery="update "+P_RESULT_TABLE+" set CorrectAns=?,StudentAns=?,AnswerStatus=? where QId="+QId+" and aid="+AId+" and ExamId=?"+" and SubjectId="+SId;
            	db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
            	returnValue = 1;
   	  	 	}
	  	 	else
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(Result_ExamId, EId);
   	    		conv.put(Result_Student_Answer, SA);
   	    		conv.put(Result_Correct_Answer, CA);
   	    		conv.put(Result_AnswerStatus, AS);
   	    		conv.put(Result_Category_Id, CateId);
   	    		conv.put(Result_Sub_Category_Id, SubCateId); 
   	    		
   	    		returnValue = db.insert(P_RESULT_TABLE, null, conv);
	  	 	}           
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction  
    	 }
    	 return returnValue;
     }

	 /**
	  * Follows the same rule for CHAPTERPRACTICERESULTMASTER. No subcategory is stored, because
	  * that table has no SubCateId column.
	  */
	 public long insertChapterPracticeResultRecord(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int QId)
	 {
		 long returnValue=0;
		 try
		 {
			 String selectQuery=null;

			 // Update the stored answer if the row exists, otherwise insert a new one
			 DBHelper.getReadableDatabase();
			 selectQuery="select * from "+CHAPTERP_RESULT_TABLE+" where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

			 Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(EId)});

			 int count = cursor.getCount();
			 cursor.close();

			 if(count>0)
			 {
				 selectQuery="update "+CHAPTERP_RESULT_TABLE+" set CorrectAns=?,StudentAns=?,AnswerStatus=? where QId="+QId+" and aid="+AId+" and ExamId=?"+" and SubjectId="+SId;
				 db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
				 returnValue = 1;
			 }
			 else
			 {
				 ContentValues conv = new ContentValues();

				 conv.put(Result_SubId, SId);
				 conv.put(Result_AutoId, AId);
				 conv.put(Result_QuestionId, QId);
				 conv.put(Result_ExamId, EId);
				 conv.put(Result_Student_Answer, SA);
				 conv.put(Result_Correct_Answer, CA);
				 conv.put(Result_AnswerStatus, AS);
				 conv.put(Result_Category_Id, CateId);

				 returnValue = db.insert(CHAPTERP_RESULT_TABLE, null, conv);
			 }
		 }
		 catch (Exception e)
		 {
			 //Error in between database transaction
		 }
		 return returnValue;
	 }

     /**
      * Counts every row of the live question table by running select * and reading the cursor's
      * row count. There is no try block, so a call before open() throws instead of returning 0.
      */
     public long recordCount()
     {
	     DBHelper.getReadableDatabase();
	     String selectQuery="select * from "+LIVE_TABLE;
	     
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     long count = cursor.getCount();
	     cursor.close();
         return count;
     }

     /**
      * Counts previous-year questions whose YearId equals the given text. YearId has text
      * affinity, so the comparison is exact: "5" and "05" are different years.
      */
     public long PreviouseYearQuestionrecordCount(String YearId)
     {
	     DBHelper.getReadableDatabase();
	     String selectQuery="select * from "+PREVIOUS_YEAR_QUESTION_PAPER_TABLE+" where "+KEY_YEARID+"=?";
	     
	     Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(YearId)});
	     long count = cursor.getCount();
	     cursor.close();
         return count;
     }
     
     /**
      * Counts competition questions for one Exam_Id. A numeric string matches the integer stored
      * for it, as described at the table's schema.
      */
     public long CompetitionExamQuestionrecordCount(String CompetitionId)
     {
	     DBHelper.getReadableDatabase();
	     String selectQuery="select * from "+COMPETITION_EXAM_TABLE+" where " + KEY_Exam_Id + "=?";
	     
	     Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(CompetitionId)});
	     long count = cursor.getCount();
	     cursor.close();
         return count;
     }

     /**
      * Counts subject-wise questions for one subject. The bound string is compared numerically
      * against the integer column, so "3" matches 3.
      */
     public long recordCountSubjectWise(String subjectrId)
     {
	     DBHelper.getReadableDatabase();
	     String selectQuery="select * from "+SUBJECTWISEEXAM_LIVE_TABLE+" where subject_id=?";

	     Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(subjectrId)});
	     long count = cursor.getCount();
	     cursor.close();
         return count;
     }

	 /**
	  * Counts chapter-wise questions whose Category_Id equals the bound value, compared
	  * numerically in the same way.
	  */
	 public long recordCountChapterWise(String categoryid)
	 {
		 DBHelper.getReadableDatabase();
		 String selectQuery="select * from "+CHAPTERWISEEXAM_LIVE_TABLE+" where Category_Id=?";

		 Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(categoryid)});
		 long count = cursor.getCount();
		 cursor.close();
		 return count;
	 }

     /**
      * Counts live questions for one subject, category and subcategory. count(*) returns a single
      * row even when nothing matches, which gives 0. There is no try block, so exceptions reach
      * the caller.
      */
     public long recordCountSub(int SId, int CateId, int SubCateId)
     {

    	 long count=0;
	     DBHelper.getReadableDatabase();
	     String selectQuery="select count(*) from "+LIVE_TABLE+" where subject_id="+SId+" and category_id="+CateId+" and SubCategory_Id="+SubCateId;
	     
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     	
	     if (cursor.moveToFirst())
	     {
	     	count = cursor.getLong(0);
	     }
	     cursor.close();
    	 return count;
     }
     
     /**
      * Counts subject-wise questions with the same filter as recordCountSub.
      */
     public long recordCountSubSubjectWise(int SId, int CateId, int SubCateId)
     {

    	 long count=0;
	     DBHelper.getReadableDatabase();
	     String selectQuery="select count(*) from "+SUBJECTWISEEXAM_LIVE_TABLE+" where subject_id="+SId+" and category_id="+CateId+" and SubCategory_Id="+SubCateId;
	     
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     	
	     if (cursor.moveToFirst())
	     {
	     	count = cursor.getLong(0);
	     }
	     cursor.close();
    	 return count;
     }
     
     /**
      * Counts chapter-wise questions for one category and subcategory. This overload sits beside
      * the String version, which filters by category alone.
      */
     public long recordCountChapterWise(int SId, int CateId, int SubCateId)
     {

    	 long count=0;
	     DBHelper.getReadableDatabase();
	     String selectQuery="select count(*) from "+CHAPTERWISEEXAM_LIVE_TABLE+" where category_id="+CateId+" and SubCategory_Id="+SubCateId;
	     
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     	
	     if (cursor.moveToFirst())
	     {
	     	count = cursor.getLong(0);
	     }
	     cursor.close();
    	 return count;
     }
     
     /**
      * Counts chapter-wise questions for one subject and category.
      */
     public long recordCountChapterTestWise(int SId, int CateId, int SubCateId)
     {

    	 long count=0;
	     DBHelper.getReadableDatabase();
	     String selectQuery="select count(*) from "+CHAPTERWISEEXAM_LIVE_TABLE+" where Subject_Id="+SId+" and Category_Id="+CateId+" ";
	     
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     	
	     if (cursor.moveToFirst())
	     {
	     	count = cursor.getLong(0);
	     }
	     cursor.close();
    	 return count;
     }
   
     /**
      * Appends one question to the live table with FLAG 1 and the caller's QId. There is no
      * duplicate check, so loading the same questions twice doubles what recordCount reports.
      * Returns the row ID, -1 if SQLite rejects the row, or 0 after an exception. The insert goes
      * through db, not through the result of the getReadableDatabase call.
      */
     public long insertRecordLive(int SubjectId,int CategoryId,String question,String OptionA,String OptionB,String OptionC,String OptionD,String QuestionImage,String SolutionImage,String CorrectAnswer,String SoluTionText,int SubCategoryId,String ContextText,int QId, String InterType)
     {
    	 long returnValue=0;
    	 try
         {
	  	 	DBHelper.getReadableDatabase();
   	  	  
   	    	ContentValues conv = new ContentValues();
   	    
   	    	conv.put(KEY_Subject_Id, SubjectId);
   	    	conv.put(KEY_Category_Id, CategoryId);
   	    	conv.put(KEY_Question, question);
   	    	conv.put(KEY_Option_A , OptionA);
   	    	conv.put(KEY_Option_B , OptionB);
   	    	conv.put(KEY_Option_C , OptionC);
   	    	conv.put(KEY_Option_D , OptionD);
   	    	conv.put(KEY_QuestionImg, QuestionImage);
   	    	conv.put(KEY_soultionImg, SolutionImage);
   	    	conv.put(KEY_Correct_Answer , CorrectAnswer);
   	    	conv.put(KEY_FLAG, 1);
   	    	conv.put(KEY_soultionText, SoluTionText);
   	    	conv.put(KEY_Sub_Category_Id, SubCategoryId);
   	    	conv.put(KEY_ContextText, ContextText);
   	    	conv.put(KEY_QID, QId);
   	    	conv.put(KEY_INTERFACEMODE, InterType);
   	    	returnValue = db.insert(LIVE_TABLE, null, conv);
            
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction 
    	 }
    	 return returnValue;
     }
     
     /**
      * Appends one previous-year question with its YearId and SRNo; this table has no image
      * fields. Returns the row ID, -1 if rejected, or 0 after an exception.
      */
     public long insertPreviousYearQuestionsRecord(int SubjectId,int CategoryId,String question,String OptionA,String OptionB,String OptionC,String OptionD,String CorrectAnswer,String SoluTionText,int SubCategoryId,String ContextText,int QId,String YearId,int SRNo)
     {
    	 
    	 long returnValue=0;
    	 try
         {
	  	 	DBHelper.getReadableDatabase();
   	  		 	
   	    	ContentValues conv = new ContentValues();
   	    
   	    	conv.put(KEY_Subject_Id, SubjectId);
   	    	conv.put(KEY_Category_Id, CategoryId);
   	    	conv.put(KEY_Question, question);
   	    	conv.put(KEY_Option_A , OptionA);
   	    	conv.put(KEY_Option_B , OptionB);
   	    	conv.put(KEY_Option_C , OptionC);
   	    	conv.put(KEY_Option_D , OptionD);
   	    	conv.put(KEY_Correct_Answer , CorrectAnswer);
   	    	conv.put(KEY_FLAG, 1);
   	    	conv.put(KEY_soultionText, SoluTionText);
   	    	conv.put(KEY_Sub_Category_Id, SubCategoryId);
   	    	conv.put(KEY_ContextText,ContextText);
   	    	conv.put(KEY_QID,QId);
   	    	conv.put(KEY_YEARID,YearId);
   	    	conv.put(KEY_SRNo, SRNo);
   	    	returnValue = db.insert(PREVIOUS_YEAR_QUESTION_PAPER_TABLE, null, conv);
            
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction 
    	 }
    	 return returnValue;
     }

     /**
      * Writes one previous-year answer. Returns 1 on update, the row ID or -1 on insert, and 0
      * after an exception, which is also logged under "ER".
      */
     public long insertPreviouseYearResultRecord(int SId, int AId, String CA, String SA, String EId, String AS, int CateId, int SubCateId, int QId, String YearId)
     {
    	 long returnValue=0;
    	 try
         {
    		String selectQuery=null;
    	 
			// Update the stored answer if the row exists, otherwise insert a new one
	  	 	DBHelper.getReadableDatabase();
	  	 	selectQuery="select * from "+PREVIOUS_YEAR_RESULT_TABLE+" "+" where "+KEY_YEARID+"=? "+" and aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;

	  	 	// The arguments follow the order of the placeholders: YearId first, then the exam id.
	  	 	// Swapping them would find no row, so every call would insert.
	  	 	Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(YearId), String.valueOf(EId)});
	  	 	
	  	 	int count = cursor.getCount();
	  	 	cursor.close();
	  	 	
	  	 	
   	  	 	if(count > 0)
   	  	 	{
   	  	 		selectQuery="update "+PREVIOUS_YEAR_RESULT_TABLE+" set CorrectAns=?,StudentAns=?,AnswerStatus=? where aid="+AId+" and QId="+QId+" and ExamId=? and SubjectId="+SId;
            	db.execSQL(selectQuery, new Object[] {CA, SA, AS, String.valueOf(EId)});
            	returnValue = 1;
   	  	 	}
	  	 	else
	  	 	{
   	    		ContentValues conv = new ContentValues();
   	    		 		
   	    		conv.put(Result_SubId, SId);
   	    		conv.put(Result_AutoId, AId);
   	    		conv.put(Result_QuestionId, QId);
   	    		conv.put(Result_ExamId, EId);
   	    		conv.put(Result_Student_Answer, SA);
   	    		conv.put(Result_Correct_Answer, CA);
   	    		conv.put(Result_AnswerStatus, AS);
   	    		conv.put(Result_Category_Id, CateId);
   	    		conv.put(Result_Sub_Category_Id, SubCateId);
   	    		// YearId is written only when a row is first inserted.
   	    		conv.put(Result_YearId, YearId);
   	    		
   	    		returnValue = db.insert(PREVIOUS_YEAR_RESULT_TABLE, null, conv);
	  	 	}           
         }
    	 catch (Exception e)
         {
    		 Log.i("ER", "Exception: " + e.toString());
    		 returnValue = 0;
    	 }
    	 return returnValue;
     }
     
     /**
      * Works like insertRecordLive, but targets the subject-wise question table.
      */
     public long insertRecordLiveSubjectwise(int SubjectId,int CategoryId,String question,String OptionA,String OptionB,String OptionC,String OptionD,String QuestionImage,String SolutionImage,String CorrectAnswer,String SoluTionText,int SubCategoryId,String ContextText,int QId, String InterType)
     {
    	 long returnValue=0;
    	 try
         {
	  	 	DBHelper.getReadableDatabase();
   	  	  
   	    	ContentValues conv = new ContentValues();
   	    
   	    	conv.put(KEY_Subject_Id, SubjectId);
   	    	conv.put(KEY_Category_Id, CategoryId);
   	    	conv.put(KEY_Question, question);
   	    	conv.put(KEY_Option_A , OptionA);
   	    	conv.put(KEY_Option_B , OptionB);
   	    	conv.put(KEY_Option_C , OptionC);
   	    	conv.put(KEY_Option_D , OptionD);
   	    	conv.put(KEY_QuestionImg, QuestionImage);
   	    	conv.put(KEY_soultionImg, SolutionImage);
   	    	conv.put(KEY_Correct_Answer , CorrectAnswer);
   	    	conv.put(KEY_FLAG, 1);
   	    	conv.put(KEY_soultionText, SoluTionText);
   	    	conv.put(KEY_Sub_Category_Id, SubCategoryId);
   	    	conv.put(KEY_ContextText, ContextText);
   	    	conv.put(KEY_QID, QId);
   	    	conv.put(KEY_INTERFACEMODE, InterType);
   	    	returnValue = db.insert(SUBJECTWISEEXAM_LIVE_TABLE, null, conv);
            
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction 
    	 }
    	 return returnValue;
     }
     
     /**
      * Works like insertRecordLive, but targets the chapter-wise question table.
      */
     public long insertRecordLiveChapterwise(int SubjectId,int CategoryId,String question,String OptionA,String OptionB,String OptionC,String OptionD,String QuestionImage,String SolutionImage,String CorrectAnswer,String SoluTionText,int SubCategoryId,String ContextText,int QId, String InterType)
     {
    	 long returnValue=0;
    	 try
         {
	  	 	DBHelper.getReadableDatabase();
   	  	  
   	    	ContentValues conv = new ContentValues();
   	    
   	    	conv.put(KEY_Subject_Id, SubjectId);
   	    	conv.put(KEY_Category_Id, CategoryId);
   	    	conv.put(KEY_Question, question);
   	    	conv.put(KEY_Option_A , OptionA);
   	    	conv.put(KEY_Option_B , OptionB);
   	    	conv.put(KEY_Option_C , OptionC);
   	    	conv.put(KEY_Option_D , OptionD);
   	    	conv.put(KEY_QuestionImg, QuestionImage);
   	    	conv.put(KEY_soultionImg, SolutionImage);
   	    	conv.put(KEY_Correct_Answer , CorrectAnswer);
   	    	conv.put(KEY_FLAG, 1);
   	    	conv.put(KEY_soultionText, SoluTionText);
   	    	conv.put(KEY_Sub_Category_Id, SubCategoryId);
   	    	conv.put(KEY_ContextText, ContextText);
   	    	conv.put(KEY_QID, QId);
   	    	conv.put(KEY_INTERFACEMODE, InterType);
   	    	returnValue = db.insert(CHAPTERWISEEXAM_LIVE_TABLE, null, conv);
            
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction 
    	 }
    	 return returnValue;
     }
     
     /**
      * Appends one practice question without a subcategory, since that table has none. Returns the
      * row ID, -1 if rejected, or 0 after an exception.
      */
     public long insertRecordPractice(int SubjectId, int CategoryId, String question, String OptionA, String OptionB, String OptionC, String OptionD, String QuestionImage, String SolutionImage, String CorrectAnswer, String SoluTionText, String ContextText, int QId, String InterType)
     {
    	 long returnValue=0;
    	 try
         {
	  	 	DBHelper.getReadableDatabase();
   	  	 		
   	    	ContentValues conv = new ContentValues();
   	    
   	    	conv.put(KEY_Subject_Id, SubjectId);
   	    	conv.put(KEY_Category_Id, CategoryId);
   	    	conv.put(KEY_Question, question);
   	    	conv.put(KEY_Option_A , OptionA);
   	    	conv.put(KEY_Option_B , OptionB);
   	    	conv.put(KEY_Option_C , OptionC);
   	    	conv.put(KEY_Option_D , OptionD);
   	    	conv.put(KEY_QuestionImg, QuestionImage);
   	    	conv.put(KEY_soultionImg, SolutionImage);
   	    	conv.put(KEY_Correct_Answer , CorrectAnswer);
   	    	conv.put(KEY_FLAG, 1);
   	    	conv.put(KEY_soultionText, SoluTionText);
   	    	conv.put(KEY_ContextText,ContextText);
   	    	conv.put(KEY_QID, QId);
   	    	conv.put(KEY_INTERFACEMODE, InterType);
   	    	returnValue = db.insert(PRACTICE_TABLE, null, conv);
            
         }
    	 catch (Exception e)
         {
    		 //Error in between database transaction 
    	 }
    	 return returnValue;
     }

	 /**
	  * Works like insertRecordPractice, but targets the chapter practice table.
	  */
	 public long insertRecordChapterPractice(int SubjectId, int CategoryId, String question, String OptionA, String OptionB, String OptionC, String OptionD, String QuestionImage, String SolutionImage, String CorrectAnswer, String SoluTionText, String ContextText, int QId, String InterType)
	 {
		 long returnValue=0;
		 try
		 {
			 DBHelper.getReadableDatabase();

			 ContentValues conv = new ContentValues();

			 conv.put(KEY_Subject_Id, SubjectId);
			 conv.put(KEY_Category_Id, CategoryId);
			 conv.put(KEY_Question, question);
			 conv.put(KEY_Option_A , OptionA);
			 conv.put(KEY_Option_B , OptionB);
			 conv.put(KEY_Option_C , OptionC);
			 conv.put(KEY_Option_D , OptionD);
			 conv.put(KEY_QuestionImg, QuestionImage);
			 conv.put(KEY_soultionImg, SolutionImage);
			 conv.put(KEY_Correct_Answer , CorrectAnswer);
			 conv.put(KEY_FLAG, 1);
			 conv.put(KEY_soultionText, SoluTionText);
			 conv.put(KEY_ContextText,ContextText);
			 conv.put(KEY_QID, QId);
			 conv.put(KEY_INTERFACEMODE, InterType);
			 returnValue = db.insert(CHAPTER_PRACTICE_TABLE, null, conv);

		 }
		 catch (Exception e)
		 {
			 //Error in between database transaction
		 }
		 return returnValue;
	 }
     
     /**
      * Returns a cursor over the row IDs of all live questions, ordered by Subject_Id and
      * positioned on the first row. For an empty table the cursor has no rows and stays
      * unpositioned. The caller owns the cursor and must close it.
      */
     public Cursor GETLiveQuId() throws SQLException 
     {
        Cursor mCursor =
                db.query(true, LIVE_TABLE, new String[] {KEY_ROWID},
                         null, null, null, null, KEY_Subject_Id, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }
     
     /**
      * Returns the row IDs of the chapter-wise questions in one category. Ordering by Category_Id
      * while filtering on a single value leaves the relative order to SQLite.
      */
     public Cursor GETLiveQuIdchapterwise(String CateId) throws SQLException 
     {
        Cursor mCursor =
                db.query(true, CHAPTERWISEEXAM_LIVE_TABLE, new String[] {KEY_ROWID},
                KEY_Category_Id +"=?", new String[] {String.valueOf(CateId)}, null, null, KEY_Category_Id, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }
     
     /**
      * Returns the row IDs of at most 45 subject-wise questions for one subject. When more are
      * stored, the rest are not included in this cursor.
      */
     public Cursor GETLiveQuIdSubjectwise(String SubId) throws SQLException 
     {
        Cursor mCursor =
                db.query(true, SUBJECTWISEEXAM_LIVE_TABLE, new String[] {KEY_ROWID},
    			 KEY_Subject_Id +"=?", new String[] {String.valueOf(SubId)}, null, null, KEY_Subject_Id, "45");
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }
     
     /**
      * Runs the same query as GETLiveQuIdchapterwise; the two names differ only in letter case.
      */
     public Cursor GETLiveQuIdChapterwise(String CateId) throws SQLException 
     {
        Cursor mCursor =
                db.query(true, CHAPTERWISEEXAM_LIVE_TABLE, new String[] {KEY_ROWID},
    			 KEY_Category_Id +"=?", new String[] {String.valueOf(CateId)}, null, null, KEY_Category_Id, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }

	 /**
	  * Returns the row IDs of practice questions in one category. With no ORDER BY, their order is
	  * whatever SQLite returns.
	  */
	 public Cursor GETPracticeQuId(int CateId) throws SQLException
	 {
		 Cursor mCursor =
				 db.query(true, PRACTICE_TABLE, new String[] {KEY_ROWID},
						 KEY_Category_Id +"="+CateId, null, null, null, null, null);
		 if (mCursor != null)
		 {
			 mCursor.moveToFirst();
		 }
		 return mCursor;
	 }

	 /**
	  * Returns the row IDs of chapter practice questions in one category, also unordered.
	  */
	 public Cursor GETChapterPracticeQuId(int CateId) throws SQLException
	 {
		 Cursor mCursor =
				 db.query(true, CHAPTER_PRACTICE_TABLE, new String[] {KEY_ROWID},
						 KEY_Category_Id +"="+CateId, null, null, null, null, null);
		 if (mCursor != null)
		 {
			 mCursor.moveToFirst();
		 }
		 return mCursor;
	 }
     
   /**
    * Fetches one live question by its local row ID, such as an ID from GETLiveQuId. It returns the
    * subject, text, four options, correct answer and interface type; image and solution columns
    * are not selected. An ID with no row gives an empty cursor, so callers should check getCount
    * before reading columns.
    */
   public Cursor GETLiveQuestions(int rowNumFromOracle) throws SQLException 
     {
        Cursor mCursor =
                db.query(true, LIVE_TABLE, new String[] {KEY_ROWID,KEY_Subject_Id,KEY_Question,KEY_Option_A,KEY_Option_B,KEY_Option_C,KEY_Option_D,KEY_Correct_Answer,KEY_INTERFACEMODE},
                        KEY_ROWID + "="+ rowNumFromOracle, null, null, null, null, "1");
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }
     
     /**
      * Works like GETLiveQuestions, but reads the subject-wise question table.
      */
     public Cursor GETLiveQuestionsSubjectWise(int rowNumFromOracle) throws SQLException 
     {
        Cursor mCursor =
                db.query(true, SUBJECTWISEEXAM_LIVE_TABLE, new String[] {KEY_ROWID,KEY_Subject_Id,KEY_Question,KEY_Option_A,KEY_Option_B,KEY_Option_C,KEY_Option_D,KEY_Correct_Answer,KEY_INTERFACEMODE},
                        KEY_ROWID + "="+ rowNumFromOracle, null, null, null, null, "1");
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }

     /**
      * Works like GETLiveQuestions, but reads the chapter-wise question table.
      */
     public Cursor GETLiveQuestionschapterWise(int rowNumFromOracle) throws SQLException 
     {
        Cursor mCursor =
                db.query(true, CHAPTERWISEEXAM_LIVE_TABLE, new String[] {KEY_ROWID,KEY_Subject_Id,KEY_Question,KEY_Option_A,KEY_Option_B,KEY_Option_C,KEY_Option_D,KEY_Correct_Answer,KEY_INTERFACEMODE},
                        KEY_ROWID + "="+ rowNumFromOracle, null, null, null, null, "1");
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
     }

     /**
      * Fetches one practice question by row ID. It returns the solution text instead of the
      * correct answer. ID is the primary key, so at most one row comes back even without a limit.
      */
     public Cursor GETPracticeQuestions(int rowNumFromOracle) throws SQLException
     {
    	 Cursor mCursor =
    			 db.query(true, PRACTICE_TABLE, new String[] {KEY_ROWID,KEY_Question,KEY_Option_A,KEY_Option_B,KEY_Option_C,KEY_Option_D,KEY_soultionText,KEY_INTERFACEMODE},
                         KEY_ROWID + "=" + rowNumFromOracle , null, null, null, null, null);
    	 if (mCursor != null)
    	 {
    		 mCursor.moveToFirst();
    	 }
    	 return mCursor;
     }

	 /**
	  * Works like GETPracticeQuestions, but reads the chapter practice table.
	  */
	 public Cursor GETChapterPracticeQuestions(int rowNumFromOracle) throws SQLException
	 {
		 Cursor mCursor =
				 db.query(true, CHAPTER_PRACTICE_TABLE, new String[] {KEY_ROWID,KEY_Question,KEY_Option_A,KEY_Option_B,KEY_Option_C,KEY_Option_D,KEY_soultionText,KEY_INTERFACEMODE},
						 KEY_ROWID + "=" + rowNumFromOracle , null, null, null, null, null);
		 if (mCursor != null)
		 {
			 mCursor.moveToFirst();
		 }
		 return mCursor;
	 }
     
     /**
      * Returns the row IDs of one assignment's questions, ordered by Subject_Id, with the int id
      * spliced into the filter.
      */
     public Cursor GETAssignmentQuId(int AssignMEntId) throws SQLException
     {
    	 Cursor mCursor =
    			 db.query(true, ASSIGNMENT_TABLE, new String[] {KEY_ROWID},
                         KEY_Assignment_Id +"="+AssignMEntId, null, null, null, KEY_Subject_Id, null); 
 
    	 if (mCursor != null) {
    		 mCursor.moveToFirst();
    	 }
    	 return mCursor;
     }
     
     /**
      * Fetches one assignment question only when the row ID also belongs to the given assignment.
      * Both values are bound, so an ID from another assignment yields an empty cursor.
      */
     public Cursor GETAssignmentQuestions(int rowNumFromOracle, int AssignMEntId) throws SQLException
     {
    	 String[] args = {String.valueOf(rowNumFromOracle), String.valueOf(AssignMEntId)};
    	 
    	 Cursor mCursor =
    			 db.query(true, ASSIGNMENT_TABLE, new String[] {KEY_ROWID,KEY_Subject_Id,KEY_Question,KEY_Option_A,KEY_Option_B,KEY_Option_C,KEY_Option_D,KEY_Correct_Answer,KEY_INTERFACEMODE},
                         KEY_ROWID + " = ? AND "+KEY_Assignment_Id+" = ?", args, null, null, null, "1");
    	 if (mCursor != null) {
    		 mCursor.moveToFirst();
    	 }
    	 return mCursor;
     }

   
}
