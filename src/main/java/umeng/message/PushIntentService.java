package umeng.message;

import android.app.IntentService;
import android.content.Intent;

import cn.belsano.activities.MainTabActivity;

/**
 * Receives the shop's push messages (registered with PushAgent.setPushIntentServiceClass): counts
 * them and opens the message tab, which reloads the list and the unread count.
 */
public class PushIntentService extends IntentService {
    public static int sNotificationCount;

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sNotificationCount++;
        Intent tabIntent = new Intent(this, MainTabActivity.class);
        tabIntent.putExtra(MainTabActivity.SHOW_MESSAGE_TAB, true);
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tabIntent);
    }
}
