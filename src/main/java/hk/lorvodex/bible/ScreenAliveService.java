package hk.lorvodex.bible;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by Screen.keep_on while the screen is kept awake, so the process stays in use.
 */
public class ScreenAliveService extends Service {
    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public ScreenAliveService getService() {
            return ScreenAliveService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
