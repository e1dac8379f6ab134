// Stand-in for AdMob AdListener: a() is called when an ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
