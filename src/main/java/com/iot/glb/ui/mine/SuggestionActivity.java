/*
 * Collects user feedback from six preset tags that can be toggled and a free-text box, and sends
 * it to the server. The sent string is each selected tag's text followed by "------", in array
 * order, then the typed text. For example, tags "A" and "C" with text "x" give "A------C------x".
 * The request reports back through mUiHandler, and handleUiMessage handles that message.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.net.HttpRequestUtils;

public class SuggestionActivity extends BaseTitleActivity {
    private Button sendButton;
    private EditText suggestionEdit;
    public final int typeOne = 1;
    public final int typeTwo = 2;
    /**
     * Ids of the preset tags. The selection is kept only in each view's selected state, which
     * getSelectedSuggestions reads back.
     */
    private int[] suggestTextViewIds = {R.id.suggest_tv1,R.id.suggest_tv2,R.id.suggest_tv3,R.id.suggest_tv4,R.id.suggest_tv5,R.id.suggest_tv6};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The loading dialog is hidden for any message, so both outcomes end the wait started in
        // the click handler. Message 1 matches the typeOne passed with the request. The text box
        // is cleared only when isSuccess accepts the result, and selected tags stay selected.
        hideLoadingDialog();
        switch (msg.what) {
            case 1:
                if(isSuccess((BaseResult)msg.obj)){
                    showToastShort("反馈成功");
                    suggestionEdit.setText("");
                }
                break;
            case 2:
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setListenner() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = suggestionEdit.getText().toString();
                // Only the typed text is checked, so selecting tags alone is not enough to send.
                if (TextUtils.isEmpty(content)) {
                    showToastShort("反馈内容为空");
                } else {
                    showLoadingDialog();
                    HttpRequestUtils.loadSuggest(getSelectedSuggestions()+content, context, mUiHandler, tag, typeOne);
                }
            }
        });
        for (int i = 0; i < suggestTextViewIds.length; i++) {
            final TextView textView = (TextView) findViewById(suggestTextViewIds[i]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the selected state is the only record of the user's choice.
                    textView.setSelected(!textView.isSelected());
                }
            });
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        suggestionEdit = (EditText) findViewById(R.id.suggestion);
        sendButton = (Button) findViewById(R.id.send);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("意见反馈");
    }
    
    private String getSelectedSuggestions(){
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < suggestTextViewIds.length; i++) {
            TextView textView = (TextView) findViewById(suggestTextViewIds[i]);
            if (textView.isSelected()) {
                content.append(textView.getText().toString()).append("------");
            }
        }
        return content.toString();
    }
}
