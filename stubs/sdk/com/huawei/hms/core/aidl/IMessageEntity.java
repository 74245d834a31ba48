// Stand-in for the HMS SDK's message entity interface: a request or a response.
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
