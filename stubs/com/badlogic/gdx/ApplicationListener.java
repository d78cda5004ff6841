// Stand-in for libGDX's ApplicationListener: the game's create, render, pause and resume callbacks.
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	void render();

	void pause();

	void resume();
}
