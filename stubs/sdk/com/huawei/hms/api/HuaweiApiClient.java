// Stand-in for the HMS SDK's client that requests go through.
package com.huawei.hms.api;

import com.huawei.hms.support.api.client.ApiClient;

public abstract class HuaweiApiClient implements ApiClient {
}
