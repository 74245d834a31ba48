/*
 * Runs a repeated request loop against HuabiManager and lists each answer on screen. A click on
 * the button toggles the loop. While it runs, MyHandler message 0 calls getHuabi with the current
 * hwId and hwUid, and the getHuabiData callback logs the result, advances the ids and posts the
 * next message 0 after time milliseconds. The click handler, the handler and the callback share
 * isRunning, index and the ids.
 */
package com.huawei.ardr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.manager.HuabiManager;

import java.lang.ref.WeakReference;

public class TestActivity extends AppCompatActivity implements View.OnClickListener,HuabiInterface<String> {
    TextView mTextView;
    EditText mStartIndexEdit;
    MyHandler mHandler = new MyHandler(this);
    Button btn;
    HuabiManager mHuabiManager;
    final String START = "start";
    final String END = "end";
    boolean isRunning = false;
    int index = 0;
    int inputIndex = 0;
    /**
     * Delay in milliseconds between a result and the next request.
     */
    long time = 500;
    /**
     * Text of the result list; it is replaced on each start and again whenever index reaches a
     * multiple of 30.
     */
    StringBuilder showSb = new StringBuilder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        btn = (Button) findViewById(R.id.test_btn);
        btn.setOnClickListener(this);
        btn.setTag(START);
        mTextView = (TextView) findViewById(R.id.test_show);
        mHuabiManager = new HuabiManager(this);
        mStartIndexEdit= (EditText) findViewById(R.id.start_index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_btn:
                // The tag holds the button state: START means the next click starts the loop.
                // isRunning is true while the loop runs.
                if (!START.equals(view.getTag())) {
                    isRunning = false;
                    btn.setText("开始");
                    view.setTag(START);
                } else {
                    isRunning = true;
                    showSb = new StringBuilder();
                    // Optional start index; text that is no int leaves index as it is. Because
                    // settingData increments first, entering 5 makes the first ids "hwId6" and
                    // "hwUid6".
                    if (!TextUtils.isEmpty(mStartIndexEdit.getText().toString().trim())){
                        try {
                            index=Integer.valueOf(mStartIndexEdit.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mStartIndexEdit.setText("");
                    }
                    settingData();
                    mHandler.sendEmptyMessage(0);
                    btn.setText("停止");
                    view.setTag(END);
                }
                break;
        }
    }

    /**
     * Advances index and builds both ids from it, so they always share one number: index 4 becomes
     * 5, giving hwId5 and hwUid5.
     */
    private void settingData() {
        index++;
        hwId = "hwId" + index;
        hwUid = "hwUid" + index;
    }

    String hwId;
    String hwUid;

    /**
     * Holds the activity only weakly, so a queued message does not keep it alive, and a message
     * for a collected activity does nothing. Message 0 sends a request only while isRunning is
     * true, which is how stopping ends the loop.
     */
    public class MyHandler extends Handler {
        private final WeakReference<TestActivity> mActivty;

        private MyHandler(TestActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TestActivity activity = mActivty.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        if (isRunning){
                            mHuabiManager.getHuabi(hwId, hwUid);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the loop: a queued request is dropped, and a result still on its way schedules none.
        isRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * An error schedules no next message, so the loop sends no further request after it.
     */
    @Override
    public void onHuabiError() {

    }

    @Override
    public void getHuabiData(String result) {
        // The list is cleared when the current index is a multiple of 30: at index 30 the screen
        // restarts with the hwUid30 line, then 31 to 59 are added below it.
        if (index%30==0){
            showSb = new StringBuilder();
        }
        showSb.append("华为用户 " + hwUid + " 获得了" + result + " 花币\n");
        mTextView.setText(showSb.toString());
        // The ids advance before the next request is scheduled, so the delayed message asks for
        // the next number.
        settingData();
        mHandler.sendEmptyMessageDelayed(0,time);
    }
}
