// Stand-in for libGDX's Gdx: input and gl, both set by AndroidApplication.initializeForView.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public final class Gdx {
	public static Input input;
	public static GL20 gl;
}
