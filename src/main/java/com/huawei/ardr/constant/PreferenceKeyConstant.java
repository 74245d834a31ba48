/*
 * Key strings for stored values, grouped as FIRST_* flags, user fields, and switches for the
 * guide, music and new-user state.
 */
package com.huawei.ardr.constant;

public class PreferenceKeyConstant {
    /**
     * All FIRST_* values except FIRST_CLICK_SPEECH_KEY ("firstClickSpeech") equal the UMengEventId
     * strings of the same topic, for example "firstchallege". Each value is a key, so editing one,
     * even only its spelling, changes which entry is read and written.
     */
    public static final String FIRST_ANIMAL_ENCYCLOPEDIA = "firstanimalencyclopedia";
    public static final String FIRST_BANNER_ID = "firstbanner";
    public static final String FIRST_CHALLENGE = "firstchallege";
    public static final String FIRST_CLASSICAL_NURSERY_RHYMES = "firstclassicalnurseryrhymes";
    public static final String FIRST_SHARE_EXAM_RESULT_KEY = "firstShareExamResult";
    public static final String FIRST_HOT_PICTURE_BOOK = "firsthotpicturebook";
    public static final String FIRST_INTERESTING_CLASS = "firstInterestingclass";
    public static final String FIRST_START_EXAM_KEY = "firstStartExam";
    public static final String FIRST_CLASSROOM_TEST_KEY = "firstClassroomTest";
    public static final String FIRST_RECORD_A_VIDEO_KEY = "firstRecordAVideo";
    public static final String FIRST_TAKE_A_PICTURE_KEY = "firstTakeAPicture";
    public static final String FIRST_SHARE_PICTURE_KEY = "firstSharePicture";
    public static final String FIRST_CLICK_SPEECH_KEY = "firstClickSpeech";
    public static final String FIRST_CLICK_MODEL_KEY = "firstClickModel";
    public static final String FIRST_USE_APP_KEY = "firstUseApp";
    /**
     * The user field keys are all distinct within this class, so no two fields share one stored
     * entry.
     */
    public static final String USER_USERID_KEY = "userid";
    public static final String USER_PHOTO_KEY = "photo";
    public static final String USER_ACCOUNT_KEY = "account";
    public static final String SHOW_GUIDE_KEY = "showGuide";
    public static final String PLAY_MUSIC_KEY = "playMusic";
    public static final String USER_HUAWEIUID_KEY = "huaweiUid";
    public static final String NEW_USER_HUABI_KEY = "newUserHuabi";
    public static final String NEW_USER_ACTION_KEY = "newUserAction";

}
