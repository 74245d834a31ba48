/*
 * Holder whose single field wraps the list of ArExampleInfo items; ArExampleResultEntity carries
 * it as its content.
 */
package com.huawei.ardr.entity;

import java.util.List;

public class ArExampleInfoModules {
   private List<ArExampleInfo> arExampleInfoModules;


    public List<ArExampleInfo> getArExampleInfoModules() {
        return arExampleInfoModules;
    }

    public void setArExampleInfoModules(List<ArExampleInfo> arExampleInfoModules) {
        this.arExampleInfoModules = arExampleInfoModules;
    }
}
