// Stand-in for Udesk's customer-service SDK (not served by any registry; the chat service is not
// rebuilt): entryChat opens UdeskChatActivity, a plain screen naming the customer.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra("sdk_token", sdkToken);
        intent.putExtra("nick_name", config.defaultUserInfo.get("nick_name"));
        context.startActivity(intent);
    }
}
