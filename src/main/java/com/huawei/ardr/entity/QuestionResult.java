/*
 * Has no getters, so the fields are reached only by reflection and renaming one changes the key
 * sent.
 */
package com.huawei.ardr.entity;

/**
 * 一道题的作答，字段名即提交给服务器的 JSON 键
 */
public class QuestionResult {
    private String subjectId;
    private String answer;
    // "1" 答对，"0" 答错
    private String accuracy;

    public QuestionResult(String subjectId, String answer, String accuracy) {
        this.subjectId = subjectId;
        this.answer = answer;
        this.accuracy = accuracy;
    }
}
