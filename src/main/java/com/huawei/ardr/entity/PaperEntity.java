/*
 * examinationId is a string and score an int; both are read-only.
 */
package com.huawei.ardr.entity;

/**
 * 考试历史中的一份试卷
 */
public class PaperEntity {
    private String examinationId;
    private int score;

    public String getExaminationId() {
        return examinationId;
    }

    public int getScore() {
        return score;
    }
}
