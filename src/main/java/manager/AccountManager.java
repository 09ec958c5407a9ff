/*
 * Keeps account flags in the default SpHelper preferences: whether a stored jump should still be
 * replayed, that jump as JSON, and whether the notice dialog was closed. Each call opens a new
 * SpHelper, so nothing is cached between calls.
 */
package manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.SpHelper;

/**
 * 账户相关的本地状态：登录后待执行的跳转、通知弹窗
 */
public class AccountManager {

    /**
     * Created eagerly and holds no fields, so all of its state lives in preferences.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SpHelper prefs(Context context) {
        return new SpHelper(context, null, Context.MODE_PRIVATE);
    }

    public boolean isJumpPending(Context context) {
        return prefs(context).getBoolean("jump_pending", false);
    }

    public void setJumpPending(Context context, boolean pending) {
        prefs(context).getEditor().putBoolean("jump_pending", pending).apply();
    }

    public JumpParam getJumpParam(Context context) {
        String json = prefs(context).getString("jump_param", "");
        // A missing or empty JSON string yields null, so callers must handle the case where no
        // jump is stored.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, JumpParam.class);
    }

    //退出应用时放弃未执行的跳转
    public void onAppExit(Context context) {
        setJumpPending(context, false);
    }

    //记录用户已关闭通知权限弹窗
    public void onNoticeDialogClosed(Context context) {
        prefs(context).getEditor().putBoolean("notice_dialog_closed", true).apply();
    }
}
