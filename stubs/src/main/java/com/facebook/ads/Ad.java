// Stand-in for the Facebook Audience Network SDK's Ad: the common type of the ad objects, passed
// back to the listeners.
package com.facebook.ads;

public interface Ad {
}
