// Stand-in for the HMS SDK's result base class: a result carries a status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
