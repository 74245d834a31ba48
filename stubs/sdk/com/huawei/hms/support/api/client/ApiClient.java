// Stand-in for the HMS SDK's API client type.
package com.huawei.hms.support.api.client;

public interface ApiClient {
}
