package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the JPush SDK's common service, which the app subclasses and declares for the
 * "cn.jiguang.user.service.action" action. There is no push channel to keep alive: a bind returns a
 * plain Binder that hands back the service, and a start is not restarted when killed.
 */
public class JCommonService extends Service {

    public class LocalBinder extends Binder {
        public JCommonService getService() {
            return JCommonService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
