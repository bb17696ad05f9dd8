// Stand-in for the ads library's AdListener, which no registry here serves: with no ad service no
// ad closes, so onAdClosed is never called by the stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
