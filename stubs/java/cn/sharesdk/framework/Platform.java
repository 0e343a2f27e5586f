// Stand-in for a ShareSDK platform (a vendor's app): authorises the user that a test or a try hands it (cancels otherwise) and records what is shared.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: authorise in a web page instead of the platform's app. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /** Asks the user to authorise and reads their profile; answers later on the main looper. */
    public void showUser(String account) {
        final String[] user = ShareSDK.handedAccount(getName());
        mainHandler.post(() -> {
            if (!MobSDK.isPolicyGranted()) {
                if (listener != null) {
                    listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("MobSDK privacy policy not granted"));
                }
            } else if (user == null) {
                if (listener != null) {
                    listener.onCancel(this, ACTION_USER_INFOR);
                }
            } else {
                db.set(user[0], user[1], user[2]);
                HashMap<String, Object> data = new HashMap<>();
                data.put("openid", user[0]);
                data.put("nickname", user[1]);
                data.put("headimgurl", user[2]);
                if (listener != null) {
                    listener.onComplete(this, ACTION_USER_INFOR, data);
                }
            }
        });
    }

    /** Records the share (ShareSDK.getShareRecords) and reports it done on the main looper. */
    public void share(ShareParams params) {
        HashMap<String, Object> record = new HashMap<>(params.values);
        record.put("platform", getName());
        ShareSDK.SHARED.add(record);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) { values.put("shareType", shareType); }

        public void setTitle(String title) { values.put("title", title); }

        public void setText(String text) { values.put("text", text); }

        public void setUrl(String url) { values.put("url", url); }
    }
}
