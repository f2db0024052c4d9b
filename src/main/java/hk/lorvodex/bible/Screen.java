/*
 * Shares one screen-bright wake lock and one binding to ScreenAliveService across the app through
 * static fields. The constructor must run first, since it sets the context and lock that keep_on
 * and keep_off use. keep_on acquires the lock and binds the service; keep_off releases and
 * unbinds. The connection callbacks keep myService set while bound.
 */
package hk.lorvodex.bible;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PowerManager;

public class Screen
{  
    PowerManager pm;
    
    public static PowerManager.WakeLock mWakeLock;
    
    public static Context mContext; 
    
    
    public static ScreenAliveService myService;
    private static ServiceConnection connc = new ServiceConnection() {  
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {  
    myService = ((ScreenAliveService.ServiceBinder) rawBinder).getService();    
    }  
  
    
    public void onServiceDisconnected(ComponentName classname) {  
        myService = null;  
  
   }  
};  

    public Screen(Context act)
    {
    	mContext = act;
        pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        // Each construction replaces the static context and lock used by keep_on and keep_off.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
    }
    
    public static void keep_on()
    {
    	// Any exception is caught and dropped, so neither method reports failure. A null lock or
    	// context fails silently.
    	try {
			mWakeLock.acquire();
			
			Intent intent= new  Intent();
			intent.setClass(mContext , ScreenAliveService.class);
			mContext.bindService(intent, connc,Context.BIND_AUTO_CREATE); 
		} catch (Exception e) {
		}
    }
    
    public static void keep_off()
    {
    	// Releasing a lock that is not held throws, which here also skips the unbind.
    	try {
			mWakeLock.release();
			
			mContext.unbindService(connc);   
		} catch (Exception e) {
		}
    }
}
