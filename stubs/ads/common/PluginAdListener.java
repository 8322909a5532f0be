// Stand-in for the SmartAds ad SDK, which no registry serves (see README): the ad listener.
package ads.common;

import com.smartads.ads.AdType;

public interface PluginAdListener {

    void onAdReady(String id, AdType adType);
}
