/*
 * One two-choice exam question, A or B, with text and an image for each option, kept Serializable
 * so it can pass through Java serialization, such as an Intent extra.
 */
package com.huawei.ardr.entity;

import java.io.Serializable;

/**
 * 考试题目；result 与 answerTime 只在试卷详情中有值（result "0" 为答错）
 */
public class QuestionEnyity implements Serializable {
    /**
     * A fixed id keeps serialized forms readable after compatible field changes; changing it makes
     * older streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    private int subjectid;
    private String stem;
    private String stemimg;
    private String optiona;
    private String optionb;
    private String optionaimg;
    private String optionbimg;
    private String answer;
    private int exampleid;
    private String result;
    private String answerTime;

    public int getSubjectid() {
        return subjectid;
    }

    public String getStem() {
        return stem;
    }

    public String getStemimg() {
        return stemimg;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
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

    public int getExampleid() {
        return exampleid;
    }

    public String getResult() {
        return result;
    }

    public String getAnswerTime() {
        return answerTime;
    }
}
