// Stand-in for the Sprinkle banner SDK (com.telrelix.sprinkle): its listener.
package com.telrelix.sprinkle;

public interface SprinkleListener {
	void onInitAdResult(boolean result);
	void onRequestAdResult(boolean result);
	void onShowAdResult(boolean result);
}
