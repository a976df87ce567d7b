/*
 * Ad listener subclass that overrides nothing, keeping AdListener's default callbacks.
 */
package app.adapter;

class AdBannerListener extends com.google.android.gms.ads.AdListener {}
