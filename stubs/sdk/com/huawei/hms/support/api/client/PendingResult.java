// Stand-in for the HMS SDK's pending result of a request.
package com.huawei.hms.support.api.client;

public interface PendingResult<R extends Result> {
    /** Sends the request and returns its result. */
    R await();
}
