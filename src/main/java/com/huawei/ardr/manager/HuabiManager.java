/*
 * Asks the server for a Huabi value for a given hwId and uId by POSTing both to
 * AppConfigManager.getHuabi(), and hands the returned content string to the HuabiInterface view.
 * Failures are only logged. The view is told nothing on network errors, on non-200 codes or on the
 * two filtered messages, so it should not wait for a callback.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HuabiManager {
    private final HuabiInterface mView;

    public HuabiManager(HuabiInterface mView) {
        this.mView = mView;
    }
    public  void getHuabi(String hwId, String uId){
        Map<String,String> params=new HashMap<>();
        params.put("hwId", hwId);
        params.put("uId", uId);
        String url= AppConfigManager.getHuabi();
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<ContentEntity<String>>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--"+e.getMessage());
            }

            @Override
            public void onResponse(ContentEntity<String> response) {
                LogUtil.i("onResponse----");
                if(response!=null&&"200".equals(response.getResultCode())){
                    // A "200" reply can still carry a status message instead of data. The texts
                    // saying the activity has not started, or that the user has already taken
                    // part, are logged and dropped; any other content string is passed to
                    // getHuabiData.
                    if("活动尚未开始".equals(response.getContent())
                            ||"用户已经参加过活动".equals(response.getContent())){
                        LogUtil.i("response.getContent()"+response.getContent());
                    }else {
                        mView.getHuabiData(response.getContent());
                    }
                }else{
                    LogUtil.i("Error-------");
                }
            }
        },params);
    }


    /**
     * 获取华币，测试用
     */
    public void getHuabiTest(String hwId, String uId) {
        Map<String,String> params=new HashMap<>();
        params.put("hwId", hwId);
        params.put("uId", uId);
        String url= AppConfigManager.getHuabi();
        LogUtil.i("getHuabi:"+url);
        // Test variant that parses the reply as a plain Object and only logs it, with no view
        // callback.
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<Object>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i(":mView.onError();"+e.getMessage());
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.i("onResponse----"+response.toString());
            }
        },params);
    }

}
