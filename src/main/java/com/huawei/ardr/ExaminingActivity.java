/*
 * Runs a two-option quiz of up to ten questions, passed in through the launching Intent, and
 * submits the answers. init loads and trims the list and shows question 0. Each tap on A or B
 * locks both options, scores the pick and appends one QuestionResult. The next button moves on
 * only once the current question has a result. On the last question that button submits score and
 * results through ExamManager, and a "200" reply in fetchedData opens ExamResultActivity.
 * questionIndex, questionResults and score are shared by the click, display and submit paths.
 */
package com.huawei.ardr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.ardr.ar.pro.module.TtsController;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.entity.QuestionResult;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.ExamManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LoadingDialog;
import com.huawei.ardr.utils.ScoreUtil;
import com.huawei.ardr.utils.SoundPoolUtils;
import com.huawei.ardr.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ExaminingActivity
 * @Description: 考试答题页面
 */
public class ExaminingActivity extends BaseActivity implements DefaultInterface<ContentEntity<Integer>> {

    private ImageView ivNumber;//题目序号
    private ImageView ivQuestion; //题目
    private LinearLayout llAnswerABtn;//A按钮
    private LinearLayout llAnswerBBtn;//B按钮
    private ImageView ivAnswerAImg;//选项A 图片
    private ImageView ivAnswerBImg;//选项B 图片
    private ImageView ivNextQuestion;//下一题
    private ImageView ivRabbit;//小兔子提示
    private TextView tvQuestion; //题目
    private TextView tvAnswerA; //答案A
    private TextView tvAnswerB; //答案B
    private QuestionEnyity questionEnyity;//题目
    private ArrayList<QuestionEnyity> questionEnyities;//题目集合
    /**
     * Created up front so the size checks in onClick and exitDialog work before any answer exists.
     * showAnswer adds exactly one entry per answered question, so its size equals the number of
     * answered questions.
     */
    private ArrayList<QuestionResult> questionResults = new ArrayList<>();//保存结果实体
    /**
     * Advanced only by the next-question branch in onClick, and only after the current question is
     * answered.
     */
    private int questionIndex = 0;//当前问题的索引
    /**
     * Indexed directly by question position, so it must have at least as many entries as
     * questions; init caps the list at ten to match these ten images.
     */
    private final int[] numbers = {R.mipmap.number_1, R.mipmap.number_2, R.mipmap.number_3, R.mipmap.number_4
            , R.mipmap.number_5, R.mipmap.number_6, R.mipmap.number_7, R.mipmap.number_8, R.mipmap.number_9
            , R.mipmap.number_10};//答题标号各个图片
    /**
     * Incremented once per correct answer, so it ranges from 0 to the number of questions.
     */
    private int score = 0;//分数
    private SoundPoolUtils soundPoolUtils;//答对不对的背景声
    /**
     * The order matters: showAnswer plays index 1 for a correct pick and index 0 for a wrong one.
     */
    private final String[] sounds = new String[]{"answerError.mp3", "answerTrue.mp3"};//背景音名字数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views must be looked up before setOnListener and init run, because both use these fields
        // and init already renders the first question.
        findView();
        setOnListener();
        init();
    }

    //获取布局
    @Override
    protected int getContentViewId() {
        return R.layout.activity_examining;
    }

    private void findView() {
        ivNumber = (ImageView) findViewById(R.id.iv_number);
        ivQuestion = (ImageView) findViewById(R.id.iv_question);
        llAnswerABtn = (LinearLayout) findViewById(R.id.ll_A_btn);
        llAnswerBBtn = (LinearLayout) findViewById(R.id.ll_B_btn);
        ivAnswerAImg = (ImageView) findViewById(R.id.iv_A);
        ivAnswerBImg = (ImageView) findViewById(R.id.iv_B);
        ivNextQuestion = (ImageView) findViewById(R.id.iv_next_question);
        ivRabbit = (ImageView) findViewById(R.id.iv_rabbit);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvAnswerA = (TextView) findViewById(R.id.tv_answerA);
        tvAnswerB = (TextView) findViewById(R.id.tv_answerB);
    }

    private void setOnListener() {
        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        llAnswerABtn.setOnClickListener(this);
        llAnswerBBtn.setOnClickListener(this);
        ivNextQuestion.setOnClickListener(this);
    }

    private TtsController ttsControler;
    /**
     * Creates the TTS controller and preloads the sounds before the first question is rendered,
     * because setNextQuestion immediately speaks and showAnswer may play a sound soon after.
     */
    private void init() {
        // 初始化语音控制器
        Bundle bundle = getIntent().getExtras();
        ttsControler = new TtsController(this);
        soundPoolUtils = new SoundPoolUtils(getApplicationContext());
        soundPoolUtils.prestrainAssets(sounds);
        // Expects a Serializable list under "data" in the Intent extras; the cast assumes its
        // elements are QuestionEnyity.
        questionEnyities = (ArrayList<QuestionEnyity>) bundle.getSerializable("data");
        if (questionEnyities.size() > 10) {
            // Removes from the end down to index 10, so earlier indices never shift. For example,
            // a 13-item list drops indices 12, 11 and 10 and keeps 0 to 9.
            for (int i = questionEnyities.size() - 1; i >= 10; i--) {
                //只保留前10题
                questionEnyities.remove(i);
            }
        }
        setNextQuestion(questionIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                exitDialog();
                break;
            case R.id.iv_next_question://下一题
                // Tests whether a result exists for the current index. On question index 2 after
                // answering, the size is 3, and 3 - 1 >= 2 passes; before answering, the size is 2
                // and a toast is shown instead.
                if (questionResults.size() - 1 >= questionIndex) {
                    //当前题目已作答
                    soundPoolUtils.stop();
                    // On the last question this branch submits rather than advancing. The
                    // analytics event is sent right after the submit request is issued, not after
                    // it succeeds.
                    if (questionIndex == questionEnyities.size() - 1) {
                        //交卷
                        examOver();
                        MobclickAgent.onEvent(getApplicationContext(), "exam_submit");
                    } else if (questionIndex < questionEnyities.size() - 1) {
                        setNextQuestion(++questionIndex);
                    }
                } else {
                    ToastUtils.showToast(this, "当前题目没有作答");
                }
                break;
            case R.id.ll_A_btn:
                // Cuts off the spoken question so it does not overlap the answer sound. Only the
                // tapped option's background is recoloured; the other stays normal.
                ttsControler.stop();
                //选A
                if ("A".equals(questionEnyity.getAnswer())) {
                    llAnswerABtn.setBackgroundResource(R.mipmap.answer_bg_right);
                } else {
                    llAnswerABtn.setBackgroundResource(R.mipmap.answer_bg_error);
                }
                showAnswer("A");
                break;
            case R.id.ll_B_btn:
                ttsControler.stop();
                if ("B".equals(questionEnyity.getAnswer())) {
                    llAnswerBBtn.setBackgroundResource(R.mipmap.answer_bg_right);
                } else {
                    llAnswerBBtn.setBackgroundResource(R.mipmap.answer_bg_error);
                }
                showAnswer("B");
                break;
        }
    }

    /**
     * @Description: 退出对话框
     */
    private void exitDialog() {
        // The wording tells whether questions remain unanswered or all are answered but not yet
        // submitted. Either way, confirming just finishes the activity without submitting.
        String msg;
        // This compares against the loaded list, which holds at most 10 questions.
        if (questionResults.size() < questionEnyities.size()) {
            msg = "答题还没有结束，确定要退出吗？";
        } else {
            msg = "试卷还没有提交，确定要退出吗？";
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
                .setNegativeButton("取消", null).setPositiveButton("退出答题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * @Description: 设置下一题
     */
    private void setNextQuestion(int position) {
        // Guards the list lookup. The submit-icon check further down runs regardless of this
        // guard.
        if (position < questionEnyities.size()) {
            //设置答案的选项
            llAnswerABtn.setClickable(true);
            llAnswerBBtn.setClickable(true);
            llAnswerABtn.setBackgroundResource(R.mipmap.answer_bg_normal);
            llAnswerBBtn.setBackgroundResource(R.mipmap.answer_bg_normal);
            ivRabbit.setVisibility(View.GONE);
            questionEnyity = questionEnyities.get(position);
            // The spoken text is stem, option A and option B, joined with commas.
            StringBuilder ttsStr = new StringBuilder();
            ttsStr.append(questionEnyity.getStem()).append(",").append(questionEnyity.getOptiona()).append(",").append(questionEnyity.getOptionb());
            playTTs(ttsStr.toString());
            ivNumber.setImageResource(numbers[position]);
            Glide.with(this).load(AppConfigManager.getBitmapUrl(questionEnyity.getStemimg())).into(ivQuestion);
            tvQuestion.setText(questionEnyity.getStem());
            // Option images are optional: an empty name hides the image view, so a previous
            // question's image never lingers.
            if (TextUtils.isEmpty(questionEnyity.getOptionaimg())) {
                ivAnswerAImg.setVisibility(View.GONE);
            } else {
                ivAnswerAImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(AppConfigManager.getBitmapUrl(questionEnyity.getOptionaimg())).into(ivAnswerAImg);
            }
            if (TextUtils.isEmpty(questionEnyity.getOptionbimg())) {
                ivAnswerBImg.setVisibility(View.GONE);
            } else {
                ivAnswerBImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(AppConfigManager.getBitmapUrl(questionEnyity.getOptionbimg())).into(ivAnswerBImg);
            }
            tvAnswerA.setText("A、" + questionEnyity.getOptiona());
            tvAnswerB.setText("B、" + questionEnyity.getOptionb());
        }
        // Once switched to the submit image, the icon is never reset, since the activity finishes
        // after a successful submit.
        if (position == questionEnyities.size() - 1) {
            //最后一题显示交卷按钮
            ivNextQuestion.setImageResource(R.mipmap.exam_submit);
        }
    }

    /**
     * @Description: 交卷
     */
    private void examOver() {
        // Repeats the last-question check from onClick, so a call at any other index sends
        // nothing.
        if (questionIndex == questionEnyities.size() - 1) {
            Gson gson = new Gson();
            Map<String, String> param = new HashMap<>();
            param.put("score", String.valueOf(score));
            param.put("description", ScoreUtil.getDescribeByScore(score)); //根据分数来获得一个描述
            param.put("userid", SettingManager.getInstance().getUserId());
            // The per-question results are sent as one JSON string, while score is sent as a
            // decimal string.
            param.put("result", gson.toJson(questionResults)); //list 用户作答情况
            // Passes this activity as the DefaultInterface callback, whose showLoading,
            // hideLoading, onError and fetchedData methods below handle the request.
            ExamManager.savePaperResult(param, this);
        }
    }

    /**
     * @Description: 显示答案
     */
    private void showAnswer(String answer) {
        // Only "A" or "B" reach here from onClick, so this branch is not hit by the buttons.
        if (TextUtils.isEmpty(answer)) {
            throw new NullPointerException("answer is not null");
        } else {
            // Disabling both options prevents a second answer, which would add a duplicate result
            // and could add to the score twice.
            llAnswerABtn.setClickable(false);
            llAnswerBBtn.setClickable(false);
            if (answer.equals(questionEnyity.getAnswer())) {
                //回答正确
                soundPoolUtils.playAssets(sounds[1]);
                ivRabbit.setImageResource(R.mipmap.rabbit_right);
                score += 1;
            } else {
                //回答错误
                soundPoolUtils.playAssets(sounds[0]);
                ivRabbit.setImageResource(R.mipmap.rabbit_error);
            }
            ivRabbit.setVisibility(View.VISIBLE);
            startScaleAnimation();
            //答对为"1"，答错为"0"
            String accuracy = answer.equals(questionEnyity.getAnswer()) ? "1" : "0";
            // The subject id is stored as a string together with the chosen letter and "1" or "0"
            // for correctness.
            questionResults.add(new QuestionResult(String.valueOf(questionEnyity.getSubjectid()), answer, accuracy));
        }
    }

    /**
     * @Description: 小兔子提示动画
     */
    private void startScaleAnimation() {
        // Replays the feedback image's entrance animation after each answer.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rubbit_in);
        ivRabbit.startAnimation(scaleAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean success;
        //判断如果点击的是回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            success = true;
        } else {
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }

    @Override
    public void showLoading() {
        LoadingDialog.showing(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError() {
        ToastUtils.showToast(getApplicationContext(), "试卷提交失败，请重新提交");
    }

    @Override
    public void fetchedData(ContentEntity<Integer> result) {
        if (result != null) {
            // On "200", the new-star flag is set and the result screen gets the local score plus
            // the returned content as paperId. Any other code shows the server's message and stays
            // on the last question, so the user can submit again.
            if ("200".equals(result.getResultCode())) {
                SettingManager.getInstance().setHasNewstar(true);
                Intent intent = new Intent(this, ExamResultActivity.class);
                intent.putExtra("score", score);
                intent.putExtra("paperId", String.valueOf(result.getContent()));
                startActivity(intent);
                // Finishes so that going back from the result screen does not return to a
                // submitted exam.
                finish();
            } else {
                ToastUtils.showToast(getApplicationContext(), result.getResultMessage());
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "数据提交失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the sound helper is created in init, not at construction.
        if (soundPoolUtils != null) {
            soundPoolUtils.release();
        }
    }

    private void playTTs(String tts) {
        // Stops any speech still playing so the new question is not spoken over the old one.
        ttsControler.stop();
        HashMap<String, Object> map = new HashMap<>();
        map.put("tts", tts);
        // Speaker 0 and speed and volume of 5 are fixed for every question.
        map.put("speaker", 0);
        map.put("speed", 5);
        map.put("volume", 5);
        ttsControler.startTts(map);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops when the screen leaves the foreground. It does not resume on return; the
        // next question starts it again.
        ttsControler.stop();
    }
}
