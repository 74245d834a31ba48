/*
 * Loads the questions for an example id and records answers, sending the current user id from
 * SettingManager with each request. requestSubjectList POSTs to AppConfigManager.getSubjectList()
 * and reports to the SubjectInterface view. A "200" reply passes its content to fetchedData, while
 * transport errors, null replies and other codes all call onSubjectError. addAnswerrecord posts
 * one answer and only logs the result, so the view learns nothing about whether saving worked.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.SubjectResultEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.SubjectInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 请求列表接口(题目)
 **/
public class SubjectManager {
    /**
     * View told of list results and errors; addAnswerrecord never uses it.
     */
    private final SubjectInterface mView;

    public SubjectManager(SubjectInterface mView) {
        this.mView = mView;
    }

    // 获取题目列表
    public void requestSubjectList(String exampleId) {
        Map<String,String> params=new HashMap<>();
        params.put("UserId", SettingManager.getInstance().getUserId());
        params.put("exampleId", exampleId);

        String url= AppConfigManager.getSubjectList();
        LogUtil.i("获取题目列表： url:" + url+"--exampleId "+exampleId);
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<SubjectResultEntity>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i(" response:"+e.getMessage());
                mView.onSubjectError();
            }

            @Override
            public void onResponse(SubjectResultEntity response) {
                LogUtil.i("onResponse---------");

                // 处理实体，发送通知
                if(response!=null&&("200").equals(response.getResultCode())){
                    // Only the content of the SubjectResultEntity reaches the view; its result
                    // code is not passed on.
                    mView.fetchedData(response.getContent());
                }else{
                    LogUtil.i("Error-------");
                    mView.onSubjectError();
                }
            }
        },params);
    }

    // 获取题目列表,测试
    public void requestSubjectListTest(String exampleId) {
        Map<String,String> params=new HashMap<>();
        params.put("UserId", SettingManager.getInstance().getUserId());
        params.put("exampleId", exampleId);

        String url= AppConfigManager.getSubjectList();
        LogUtil.i("获取题目列表： url:" + url+"--exampleId "+exampleId);
        // Test variant of the list request: same parameters, with the reply parsed as an Object
        // and only logged.
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<Object>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i(" response:"+e.getMessage());
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.i(" response:"+response);
            }
        },params);
    }

    /**
     * 保存题目
     */
    public void addAnswerrecord(String subjectId,String result, String option){
        // Each call records one answer for the current user. subjectId, result and option are sent
        // as given, and the reply is only logged, with no retry.
        Map<String,String> params=new HashMap<>();
        params.put("userId", SettingManager.getInstance().getUserId());
        params.put("subjectId", subjectId);
        params.put("result", result);
        params.put("option", option);

        String url= AppConfigManager.savenAswerrecord();
        LogUtil.i("保存题目： url:" + url);
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<Object>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i(" response:"+e.getMessage());
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.i(" response:"+response);
            }
        },params);
    }

}
