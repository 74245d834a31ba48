/*
 * Read-only two-choice question. Unlike QuestionEnyity, its option fields are optionA and optionB
 * in camel case while the image fields stay lower-case, so the two classes cannot be swapped
 * without renaming.
 */
package com.huawei.ardr.entity;

/**
 * AR 页题目
 */
public class SubjectInfo {
    private int subjectid;
    private String stem;
    private String stemimg;
    private String optionA;
    private String optionB;
    private String optionaimg;
    private String optionbimg;
    private String answer;

    public int getSubjectid() {
        return subjectid;
    }

    public String getStem() {
        return stem;
    }

    public String getStemimg() {
        return stemimg;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionaimg() {
        return optionaimg;
    }

    public String getOptionbimg() {
        return optionbimg;
    }

    public String getAnswer() {
        return answer;
    }
}
