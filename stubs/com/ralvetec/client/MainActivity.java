// Stand-in for the data-authorisation SDK's screen (com.ralvetec.client.MainActivity). The real
// one logs in to the chosen data source and imports the data; here the user just confirms or
// cancels. It is started for a result with the MxParam under "param" and returns RESULT_OK with
// "result": {"code":1,...} after an import, or an empty "result" when the user imported nothing.
package com.ralvetec.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("数据授权");
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.DKGRAY);
        title.setTextColor(Color.WHITE);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button success = new Button(this);
        success.setText("导入成功");
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(true);
            }
        });
        root.addView(success);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(false);
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    private void finishWith(boolean imported) {
        String result = "";
        if (imported) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 1);
                json.put("message", "导入成功");
                result = json.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
