/*
 * String type ids "0" to "4" for integral actions: register, sign, classroom exam, exam and share.
 */
package com.huawei.ardr.constant;

public class IntegralTypeId {
    public static final String REGISTER_TYPE_ID = "0";
    public static final String SIGN_TYPE_ID = "1";
    public static final String CLASSROOM_EXAMK_TYPE_ID = "2";
    public static final String EXAM_TYPE_ID = "3";
    public static final String SHARE_TYPE_ID = "4";
}
