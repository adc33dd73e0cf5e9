/*
 * Declares the app's server calls as a Retrofit interface. Each method is a POST to the named
 * path, and the Call it returns sends nothing until execute() or enqueue() runs, and it can run
 * only once. Most methods send form-encoded fields whose @Field string is the key on the wire,
 * which can differ in case from the Java parameter. The last three send an ArrayList as the raw
 * body instead. Calls typed Call<ResponseBody> leave reading the reply to the caller, and
 * list-typed calls have Retrofit's converter turn the reply into model rows.
 */
package com.branelix.studentneet.Server;

import com.branelix.studentneet.Models.CompetitionExamDisplayModel;
import com.branelix.studentneet.Models.CompetitionSlotListModel;
import com.branelix.studentneet.Models.CompetitionStudentResultModel;
import com.branelix.studentneet.Models.DistrictMasterModel;
import com.branelix.studentneet.Models.FeedBackListModel;
import com.branelix.studentneet.Models.FeedbackReasonModel;
import com.branelix.studentneet.Models.LoginSuccessModel;
import com.branelix.studentneet.Models.NotesModel;
import com.branelix.studentneet.Models.NotificationListModel;
import com.branelix.studentneet.Models.PreparationMethodsModel;
import com.branelix.studentneet.Models.PreviousYearModel;
import com.branelix.studentneet.Models.PricingModel;
import com.branelix.studentneet.Models.PromoCodeValidityModel;
import com.branelix.studentneet.Models.StateMasterModel;
import com.branelix.studentneet.Models.StudentAllResultModel;
import com.branelix.studentneet.Models.ValidityModel;
import com.branelix.studentneet.Models.VideoTutorialURLListModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {


    /**
     * Sends eleven text fields. NeetAppStudentSignUp takes the same eleven plus PreparationMethod
     * but posts to a different path, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("NeetAppNewStudentRegistration")
    Call<ResponseBody> StudentNewUserRegistration(@Field("StudentName") String StudentName, @Field("MobileNo") String MobileNo, @Field("Email") String Email, @Field("IMEINo") String IMEINo, @Field("StateName") String StateName, @Field("DistrictName") String DistrictName, @Field("CityName") String CityName, @Field("Pincode") String Pincode, @Field("AppVersion") String AppVersion, @Field("PackageName") String PackageName, @Field("SchoolName") String SchoolName);

    /**
     * The reply is an unparsed ResponseBody, which the caller must read and close, as OkHttp
     * requires.
     */
    @FormUrlEncoded
    @POST("NeetAppFCMKeyChecker")
    Call<ResponseBody> NeetAppFCMKeyChecker(@Field("StudentKey") String StudentKey, @Field("SchoolCode") String SchoolCode);

    /**
     * Six text fields. No numeric check is made on PaymentAmount, and MerchantTransactionId is
     * passed through as given.
     */
    @FormUrlEncoded
    @POST("NeetAppPaymentRequest")
    Call<ResponseBody> NeetAppPaymentRequest(@Field("SchoolCode") String SchoolCode, @Field("KeyVal") String KeyVal, @Field("StudentId") String StudentId, @Field("StudentName") String StudentName, @Field("PaymentAmount") String PaymentAmount, @Field("MerchantTransactionId") String MerchantTransactionId);

    /**
     * Takes fifteen text fields. NeetAppSuccessPaymentprocesscompleted takes the same fifteen in
     * the same order plus PromoCode, so two swapped String arguments still compile and are sent
     * under the wrong keys.
     */
    @FormUrlEncoded
    @POST("NeetAppFailedPaymentprocesscompleted")
    Call<ResponseBody> NeetAppFailedPaymentprocesscompleted(@Field("KeyVal") String KeyVal, @Field("TransactionId") String TransactionId, @Field("PaymentId") String PaymentId, @Field("BankCode") String BankCode, @Field("TransactionAmount") String TransactionAmount, @Field("TransactionDate") String TransactionDate, @Field("SchoolCode") String SchoolCode, @Field("ErrMsg") String ErrMsg, @Field("TransStatus") String TransStatus, @Field("ResponseValue") String ResponseValue, @Field("RequestRefId") String RequestRefId, @Field("MobNo") String MobNo, @Field("StudentId") String StudentId, @Field("StatusCode") String StatusCode, @Field("StudentName") String StudentName);
    /**
     * The path string is sent exactly as written, so its spelling must stay as it is.
     */
    @FormUrlEncoded
    @POST("NeetAppFCMkyeUpdater")
    Call<ResponseBody> NeetAppFCMkyeUpdater(@Field("StudentKey") String StudentKey, @Field("FCMKey") String FCMKey);

    /**
     * Any number in the raw reply must be parsed by the caller, which must also handle empty text.
     */
    @FormUrlEncoded
    @POST("NeetAppNewNotificationCount")
    Call<ResponseBody> NeetAppNewNotificationCount(@Field("StudentId") String StudentId, @Field("SchoolCode") String SchoolCode, @Field("AppVersion") String AppVersion);
    @FormUrlEncoded
    @POST("NeetAppInsertVideoTutorialViewerLog")
    Call<ResponseBody> NeetAppInsertVideoTutorialViewerLog(@Field("StudentId") String StudentId, @Field("ChapterId") String ChapterId, @Field("SchoolCode") String SchoolCode, @Field("AppVersion") String AppVersion);




    /**
     * Sends only SlotId and StudentId, with no SchoolCode or AppVersion, unlike most calls here.
     */
    @FormUrlEncoded
    @POST("TocheckCompetitionStartTime")
    Call<ResponseBody> TocheckCompetitionStartTime(@Field("SlotId") String SlotId, @Field("StudentId") String StudentId);

    /**
     * Sends the same three fields as NeetAppNewNotificationCount, but to a different path.
     */
    @FormUrlEncoded
    @POST("NeetAppUpdateViewedNotification")
    Call<ResponseBody> NeetAppUpdateViewedNotification(@Field("StudentId") String StudentId, @Field("SchoolCode") String SchoolCode, @Field("AppVersion") String AppVersion);

    @FormUrlEncoded
    @POST("CompetitionPosterSkippedStudent")
    Call<ResponseBody> CompetitionPosterSkippedStudent(@Field("StudentId") String StudentId);

    @FormUrlEncoded
    @POST("NeetAppStudentFeedback")
    Call<ResponseBody> NeetAppStudentFeedback(@Field("Student_Id") String StudentId, @Field("Student_Name") String studentName, @Field("Class_Details") String classDetails, @Field("Reason") String reason, @Field("Comments") String comments, @Field("SchoolCode") String schoolcode, @Field("SchoolName") String SchoolName, @Field("PackageName") String PackageName, @Field("MobileNo") String MobileNo, @Field("Student_Email") String student_Email, @Field("Student_RegNo") String student_RegNo);
    @POST("NeetAppStateMaster")
    @FormUrlEncoded
    Call<List<StateMasterModel>> NeetAppStateMaster(@Field("Appversion") String Appversion);



    /**
     * The reply is converted into DistrictMasterModel rows for the one StateId sent.
     */
    @POST("NeetAppDistrictMaster")
    @FormUrlEncoded
    Call<List<DistrictMasterModel>> NeetAppDistrictMaster(@Field("StateId") String StateId);
    @POST("NeetAppPreparationmethods")
    @FormUrlEncoded
    Call<List<PreparationMethodsModel>> NeetAppPreparationmethods(@Field("Appversion") String Appversion);

    /**
     * Sixteen fields, with PromoCode last. The field order must match the parameter order at each
     * call site.
     */
    @FormUrlEncoded
    @POST("NeetAppSuccessPaymentprocesscompleted")
    Call<ResponseBody> NeetAppSuccessPaymentprocesscompleted(@Field("KeyVal") String KeyVal, @Field("TransactionId") String TransactionId, @Field("PaymentId") String PaymentId, @Field("BankCode") String BankCode, @Field("TransactionAmount") String TransactionAmount, @Field("TransactionDate") String TransactionDate, @Field("SchoolCode") String SchoolCode, @Field("ErrMsg") String ErrMsg, @Field("TransStatus") String TransStatus, @Field("ResponseValue") String ResponseValue, @Field("RequestRefId") String RequestRefId, @Field("MobNo") String MobNo, @Field("StudentId") String StudentId, @Field("StatusCode") String StatusCode, @Field("StudentName") String StudentName,@Field("PromoCode") String PromoCode);

    @POST("NeetAppStudentSignUp")
    @FormUrlEncoded
    Call<ResponseBody> NeetAppStudentSignUp(@Field("StudentName") String StudentName, @Field("MobileNo") String MobileNo, @Field("Email") String Email, @Field("IMEINo") String IMEINo, @Field("StateName") String StateName, @Field("DistrictName") String DistrictName, @Field("CityName") String CityName, @Field("Pincode") String Pincode, @Field("AppVersion") String AppVersion, @Field("PackageName") String PackageName, @Field("SchoolName") String SchoolName, @Field("PreparationMethod") String PreparationMethod);

    /**
     * The key is MobileNo here but Mobileno in StudentOTPValidation, and each call must keep its
     * own spelling.
     */
    @POST("NeetAppExistingStudentValidation")
    @FormUrlEncoded
    Call<ResponseBody> ExistingStudentValidation(@Field("MobileNo") String MobileNo,@Field("AppVersion") String AppVersion);

    /**
     * If the reply cannot be converted into LoginSuccessModel rows, the error arrives through
     * onFailure, not as an empty list.
     */
    @POST("NeetAppStudentOTPValidation")
    @FormUrlEncoded
    Call<List<LoginSuccessModel>> StudentOTPValidation(@Field("Mobileno") String Mobileno, @Field("OTP") String OTP, @Field("fcmkey") String fcmkey);
    /**
     * Returns ArrayList rather than List, so the converter must build that concrete type. Five
     * fields are sent, including StudentId and SchoolCode.
     */
    @POST("BraneLixNeetAppChapterNotes")
    @FormUrlEncoded
    Call<ArrayList<NotesModel>> BraneLixNeetAppChapterNotes(@Field("ChapterId") String ChapterId,@Field("StudentKey") String StudentKey,@Field("StudentId")String StudentId,@Field("SchoolCode")String SchoolCode,@Field("AppVersion") String AppVersion);
    /**
     * Sends only three fields, yet yields the same NotesModel rows as BraneLixNeetAppChapterNotes.
     */
    @POST("BraneLixNeetAppNotes")
    @FormUrlEncoded
    Call<ArrayList<NotesModel>> GetNotesDetails(@Field("ChapterId") String ChapterId, @Field("StudentKey") String StudentKey,@Field("AppVersion") String AppVersion);

    @POST("BraneLixNeetAppNotifications")
    @FormUrlEncoded
    Call<List<NotificationListModel>> BraneLixNeetAppNotifications(@Field("StudentId") String StudentId,@Field("SchoolCode") String SchoolCode,@Field("AppVersion") String AppVersion);

    /**
     * Same three fields and row type as BraneLixNeetAppNotifications, but a different path.
     */
    @POST("BraneLixNeetAppGetStudentNotifications")
    @FormUrlEncoded
    Call<List<NotificationListModel>> BraneLixNeetAppGetStudentNotifications(@Field("StudentId") String StudentId,@Field("SchoolCode") String SchoolCode,@Field("AppVersion") String AppVersion);

    /**
     * The key is Schoolcode, which differs in case from the SchoolCode key used elsewhere.
     */
    @POST("BraneLixNeetAppFeedbackAndResponse")
    @FormUrlEncoded
    Call<List<FeedBackListModel>> BraneLixNeetAppFeedbackAndResponse(@Field("StudentId") String StudentId,@Field("Schoolcode") String Schoolcode);

    @POST("BraneLixNeetAppFeedbackReasonMaster")
    @FormUrlEncoded
    Call<List<FeedbackReasonModel>> GetFeedbackReason(@Field("StudentKey") String StudentKey,@Field("AppVersion") String AppVersion);


    /**
     * Sends the first twelve fields of the success and failed payment calls, without StudentId,
     * StatusCode, StudentName or PromoCode.
     */
    @POST("NeetAppPaymentprocesscompleted")
    @FormUrlEncoded
    Call<ResponseBody> NeetAppPaymentprocesscompleted(@Field("KeyVal") String KeyVal, @Field("TransactionId") String TransactionId, @Field("PaymentId") String PaymentId, @Field("BankCode") String BankCode, @Field("TransactionAmount") String TransactionAmount, @Field("TransactionDate") String TransactionDate, @Field("SchoolCode") String SchoolCode, @Field("ErrMsg") String ErrMsg, @Field("TransStatus") String TransStatus, @Field("ResponseValue") String ResponseValue, @Field("RequestRefId") String RequestRefId, @Field("MobNo") String MobNo);

    @POST("BraneLixNeetAppPrice")
    @FormUrlEncoded
    Call<List<PricingModel>> BraneLixNeetAppPrice(@Field("SchoolCode") String SchoolCode,@Field("AppVersion") String AppVersion);

    /**
     * Five keys, with schoolcode in lower case. An empty reply list must be checked before its
     * first row is read.
     */
    @POST("BraneLixNeetAppPromoCodeValidityChecker")
    @FormUrlEncoded
    Call<List<PromoCodeValidityModel>> BraneLixNeetAppPromoCodeValidityChecker(@Field("StudentKey") String StudentKey, @Field("schoolcode") String schoolcode,@Field("MobNo") String MobNo,@Field("PromoCode") String PromoCode,@Field("AppVersion") String AppVersion);


    /**
     * Nineteen text fields. The nine Phy, Che and Bio fields are correct, wrong and skipped
     * counts, and nothing here makes them add up to TotalCorrect, TotalWrong and TotalSkipped.
     */
    @POST("BraneLixNeetAppPreviousYearExamResult")
    @FormUrlEncoded
    Call<ResponseBody> BraneLixNeetAppPreviousYearExamResult(@Field("StudentId") String StudentId, @Field("ExamName") String ExamName, @Field("TotalMarks") String TotalMarks, @Field("ObtainedMark") String ObtainedMark, @Field("TotalCorrect") String TotalCorrect, @Field("TotalWrong") String TotalWrong, @Field("TotalSkipped") String TotalSkipped, @Field("PhyCorrect") String PhyCorrect, @Field("PhyWrong") String PhyWrong, @Field("PhySkipped") String PhySkipped, @Field("CheCorrect") String CheCorrect, @Field("CheWrong") String CheWrong, @Field("CheSkipped") String CheSkipped, @Field("BioCorrect") String BioCorrect, @Field("BioWrong") String BioWrong, @Field("BioSkipped") String BioSkipped, @Field("ExamYear") String ExamYear,@Field("SchoolCode") String SchoolCode,@Field("AppVersion") String AppVersion);

    /**
     * schoolcode is lower case here too. The reply rows are ValidityModel.
     */
    @POST("BraneLixNeetAppValidityChecker")
    @FormUrlEncoded
    Call<List<ValidityModel>> BraneLixNeetAppValidityChecker(@Field("StudentKey") String StudentKey,@Field("schoolcode") String schoolcode,@Field("AppVersion") String AppVersion);

    @POST("BraneLixNeetAppPreviousYearMaster")
    @FormUrlEncoded
    Call<List<PreviousYearModel>> GetYearMaster(@Field("StudentKey") String StudentKey,@Field("AppVersion") String AppVersion);

    @POST("BraneLixNeetAppVideoTutorialURLs")
    @FormUrlEncoded
    Call<ArrayList<VideoTutorialURLListModel>> BraneLixNeetAppVideoTutorialURLs(@Field("SubjectId") String SubjectId,@Field("StudentKey") String StudentKey,@Field("SchoolCode") String SchoolCode,@Field("AppVersion") String AppVersion);

    /**
     * Sends StudentId, StudentKey and AppVersion, and gets CompetitionSlotListModel rows back.
     */
    @POST("BraneLixNeetCompetitionSchedule")
    @FormUrlEncoded
    Call<List<CompetitionSlotListModel>> BraneLixNeetCompetitionSchedule(@Field("StudentId") String StudentId, @Field("StudentKey") String StudentKey,@Field("AppVersion") String AppVersion);


       /**
        * Sends CompId and SlotId together with StudentId. The raw reply must be read by the
        * caller.
        */
       @POST("CompetitionScheduleStudentRegistration")
    @FormUrlEncoded
    Call<ResponseBody> CompetitionScheduleStudentRegistration(@Field("StudentId") String StudentId,@Field("CompId") String CompId,@Field("SlotId") String SlotId);

    /**
     * Like the byStudentId call below, but it also sends SlotId, which selects the slot.
     */
    @POST("BraneLixNeetCompetitionDetailsForRegisteredStudent")
    @FormUrlEncoded
    Call<List<CompetitionExamDisplayModel>> BraneLixNeetCompetitionDetailsForRegisteredStudent(@Field("StudentId") String StudentId, @Field("SlotId") String SlotId,@Field("StudentKey") String StudentKey);

    /**
     * Omits SlotId, so the reply is not limited to a single slot.
     */
    @POST("BraneLixNeetCompetitionDetailsForRegisteredStudentbyStudentId")
    @FormUrlEncoded
    Call<List<CompetitionExamDisplayModel>> BraneLixNeetCompetitionDetailsForRegisteredStudentbyStudentId(@Field("StudentId") String StudentId, @Field("StudentKey") String StudentKey);

    @POST("GetCompetitionPost")
    @FormUrlEncoded
    Call<ResponseBody> GetCompetitionPost(@Field("StudentKey") String StudentKey, @Field("StudentId") String StudentId,@Field("SchoolCode") String SchoolCode);

    @Headers("Content-Type:plain/text; charset=utf-8")
    @POST("CompetitionExamStudentResult")
    Call<ResponseBody> CompetitionExamStudentResult(@Body ArrayList<CompetitionStudentResultModel> competitionResultsendArrayList);

    /**
     * Same header and body type as AssessentbyTeacherStudentResult; only the path differs.
     */
    @Headers("Content-Type:plain/text; charset=utf-8")
    @POST("NeetSelfTestStudentResult")
    Call<ResponseBody> NeetSelfTestStudentResult(@Body ArrayList<StudentAllResultModel> nmNeetNewClassList);
    /**
     * Takes the same StudentAllResultModel rows as NeetSelfTestStudentResult, so both lists must
     * be built the same way.
     */
    @Headers("Content-Type:plain/text; charset=utf-8")
    @POST("AssessentbyTeacherStudentResult")
    Call<ResponseBody> AssessentbyTeacherStudentResult(@Body ArrayList<StudentAllResultModel> nmNeetNewClassList);

   }
