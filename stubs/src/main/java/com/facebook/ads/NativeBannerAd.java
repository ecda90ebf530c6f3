// Stand-in for the Facebook Audience Network SDK's NativeBannerAd: the app only declares fields
// of this type.
package com.facebook.ads;

public class NativeBannerAd implements Ad {
}
