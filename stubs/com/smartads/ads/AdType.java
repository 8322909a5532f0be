// Stand-in for the SmartAds ad SDK, which no registry serves (see README): the ad types it reports.
package com.smartads.ads;

public enum AdType {
    Ngs
}
