/*
 * Sends user feedback (user id, opinion text and contact) as a POST to the address from
 * AppConfigManager.saveFeedback(), with or without an attached file, and reports the outcome to
 * the DefaultInterface view given at construction. Each call builds its own parameter map, so
 * calls share nothing but the view. The reply arrives asynchronously through an
 * HttpManager.ResultCallback. Success means a non-null response whose result code is the text
 * "200"; every other outcome goes to the view's onError. The two public variants differ in what
 * they hand to fetchedData and in whether they drive the loading indicator.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * description :提交反馈数据
 **/
public class FeedbackManager {
    /**
     * View told of every outcome; the same instance serves every request this manager makes.
     */
    private final DefaultInterface mView;

    public FeedbackManager(DefaultInterface mView) {
        this.mView = mView;
    }

    /**
     * 提交反馈
     */
    public void submitFeedback(String userid, String content, String contact) {
        // This variant shows no loading indicator. On success it passes the whole ContentEntity,
        // not just its content, to fetchedData, so callers of the two variants receive different
        // argument types.
        Map<String,String> params=new HashMap<>();
        params.put("userId", userid);
        params.put("opinion", content);
        params.put("contact",contact);
        String url= AppConfigManager.saveFeedback();

        HttpManager.postAsyn(url,new HttpManager.ResultCallback<ContentEntity<String>>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--");
                mView.onError();
            }

            @Override
            public void onResponse(ContentEntity<String> response) {
                LogUtil.i("onResponse----");
                // The code is compared as text. A reply with "200" succeeds, while a null response
                // or any other code, e.g. "500", goes to onError.
                if(response!=null&&"200".equals(response.getResultCode())){
                    mView.fetchedData(response);
                }else{
                    LogUtil.i("Error-------");
                    mView.onError();
                }
            }
        },params);
    }


    /**
     * 提交反馈（带附件）
     * @param file 附件
     */
    public void submitFeedback(String userid, String content, String contact, File file) {
        Map<String,String> params=new HashMap<>();
        params.put("userId", userid);
        params.put("opinion", content);
        params.put("contact",contact);
        // showLoading runs before the request is queued. Both callback branches call hideLoading
        // first, so the indicator is cleared whatever the outcome.
        mView.showLoading();
        String url= AppConfigManager.saveFeedback();
        LogUtil.i("submitFeedback:"+url);
        // The file goes after the parameters; how it is encoded into the request body is left to
        // HttpManager.
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<ContentEntity<String>>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("  mView.onError();"+e.getMessage());
                mView.hideLoading();
                mView.onError();
            }

            @Override
            public void onResponse(ContentEntity<String> response) {
                LogUtil.i("onResponse----");
                mView.hideLoading();
                if(response!=null&&"200".equals(response.getResultCode())){
                    // Unlike the variant without a file, only the content payload is forwarded to
                    // the view.
                    mView.fetchedData(response.getContent());
                }else{
                    LogUtil.i("Error-------");
                    mView.onError();
                }
            }
        },params,file);
    }

    /**
     * 提交反馈，测试用
     * @param file 附件
     */
    public void submitFeedbackTest(String userid, String content, String contact, File file) {
        // Posts the same fields and file with an untyped callback. The raw response or error is
        // only logged and is never passed to the view, which only hides its loading state.
        Map<String,String> params=new HashMap<>();
        params.put("userId", userid);
        params.put("opinion", content);
        params.put("contact",contact);
        mView.showLoading();
        String url= AppConfigManager.saveFeedback();
        LogUtil.i("submitFeedback:"+url);
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<Object>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("  mView.onError();"+e.getMessage());
                mView.hideLoading();
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.i("onResponse----"+response.toString());
                mView.hideLoading();
            }
        },params,file);
    }

}
