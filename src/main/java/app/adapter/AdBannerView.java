package app.adapter;

/**
 * Adds no members, so it behaves exactly as its superclass.
 */
class AdBannerView extends com.google.android.gms.ads.AdListener {}
