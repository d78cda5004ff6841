// Stand-in for libGDX's ApplicationListener as the game's obfuscated libGDX names it: a = create, b = render,
// c = pause, d = resume.
package com.badlogic.gdx;

public interface c_2 {
	void a();

	void b();

	void c();

	void d();
}
