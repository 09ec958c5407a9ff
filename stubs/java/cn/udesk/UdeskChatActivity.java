// Stand-in for Udesk's chat screen (not served by any registry; no chat service here): shows whom
// the chat would be for.
package cn.udesk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("在线客服（替身）: " + getIntent().getStringExtra("nick_name"));
        setContentView(text);
    }
}
