// Stand-in for AdMob's mediation adapter, which can't be had here: only names whose network extras
// an AdRequest carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
