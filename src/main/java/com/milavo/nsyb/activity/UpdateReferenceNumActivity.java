/*
 * Screen where the user enters a remittance reference number. A text watcher enables the finish
 * button only while the field contains text other than whitespace.
 */
package com.milavo.nsyb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.util.componentcontrol.StyleControl;

/**
 * 补填汇款单号
 */
public class UpdateReferenceNumActivity extends BaseActivity{
    private EditText referenceCodeEt;
    private Button finishBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_update_reference_num;
    }

    @Override
    protected void initView() {
        referenceCodeEt = (EditText)findViewById(R.id.reference_et_reference_num);
        finishBt = (Button)findViewById(R.id.reference_bt_finish);
        // Starts disabled, because the field is empty until the watcher reports input.
        StyleControl.setButtonStatus(finishBt,false);
    }

    @Override
    protected void initData() {
        // The watcher is registered after initView, because it uses finishBt, which initView sets.
        referenceCodeEt.addTextChangedListener(new ReferenceTextWatch());
        finishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * 输入的汇款单号判断
     */
    private class ReferenceTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Trimming first keeps the button disabled for whitespace-only input; for example, "
            // " trims to length 0.
            if(s.toString().trim().length()>0){
                StyleControl.setButtonStatus(finishBt,true);
            }else{
                StyleControl.setButtonStatus(finishBt,false);
            }
        }
    }
}
