/*
 * Only classId is kept, read-only; a new instance holds 0.
 */
package com.huawei.ardr.entity;

/**
 * AR 类别
 */
public class ArClassesInfo {
    private int classId;

    public int getClassId() {
        return classId;
    }
}
