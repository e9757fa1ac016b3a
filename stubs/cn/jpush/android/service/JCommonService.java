// Stand-in for JPush's JCommonService (push SDK not served): the service the app declares for
// JPush's own process. The stand-in does no work there.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
