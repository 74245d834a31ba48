package com.huawei.ardr;

import android.os.Bundle;
import android.view.View;

import com.huawei.ardr.base.BaseActivity;

/**
 * Points rules, opened from the mall's card: the rule text and a back button.
 */
public class RuleActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rule_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rule_back_btn) {
            finish();
        }
    }
}
