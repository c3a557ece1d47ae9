// Stand-in for Audience Network's ad type, which can't be had here.
package com.facebook.ads;

public interface Ad {
}
