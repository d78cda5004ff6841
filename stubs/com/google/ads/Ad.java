// Stand-in for the legacy AdMob SDK (com.google.ads): an ad.
package com.google.ads;

public interface Ad {
}
