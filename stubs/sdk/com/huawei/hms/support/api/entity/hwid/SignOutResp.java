// Stand-in for the HMS SDK's sign-out response.
package com.huawei.hms.support.api.entity.hwid;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignOutResp implements IMessageEntity {
}
