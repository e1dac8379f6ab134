/*
 * A web page screen with a back button that closes it, using its own layout and a status bar color
 * passed by the launching intent.
 */
package app.vego.chat.mychat.activities;

import android.os.Bundle;
import android.view.View;

import brivebex.live.R;

public class BackChatWebviewActivity extends BaseWebviewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without that extra, the window color that the base onCreate saved is applied again.
        setStatusBarColor(getIntent().getIntExtra("statusBarColor", statusBarColor));
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
