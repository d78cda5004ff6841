// Stand-in for the Sprinkle banner SDK (com.telrelix.sprinkle): banner positions.
package com.telrelix.sprinkle;

public enum SprinklePos {
	POS_LEFT_TOP, POS_MID_TOP, POS_RIGHT_TOP, POS_LEFT_MID, POS_MID_MID, POS_MID_RIGHT, POS_LEFT_BOTTOM, POS_MID_BOTTOM, POS_RIGHT_BOTTOM
}
