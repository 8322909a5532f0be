// Stand-in for the SmartAds analytics, which no registry serves (see README): each event is
// logged in place of being sent to the analytics service.
package ads.common;

import android.content.Context;
import android.util.Log;

public class EventTracker {

    private static EventTracker instance;

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void sendEvent(String category, String action, String label) {
        Log.i("EventTracker", category + "/" + action + "/" + label);
    }
}
