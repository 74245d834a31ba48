/*
 * Holds one user's grade record from the server, a user id, an integer num and the lv and lvName
 * strings; GradeManager receives it inside a ContentEntity and passes it to its callback.
 */
package com.huawei.ardr.entity;

public class GradeEntity {
    private String userId;
    private int num;
    private String lv;
    private String lvName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getLv() {
        return lv;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public String getLvName() {
        return lvName;
    }
}
