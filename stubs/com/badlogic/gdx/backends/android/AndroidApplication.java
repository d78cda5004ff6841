// Stand-in for libGDX's Android backend activity: initializeForView gives a View that calls the listener's
// create once and render on every frame it draws, pause/resume with the activity, and hands touches to the
// input processor.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.g;

public class AndroidApplication extends Activity {
	private c_2 listener;
	private boolean created;

	public View initializeForView(final c_2 listener, boolean useGL2) {
		this.listener = listener;
		g.d = new g.Input();
		g.f = new g.GL();
		return new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				com.badlogic.gdx.graphics.g2d.g.canvas = canvas;
				if (!created) {
					created = true;
					listener.a();
				}
				listener.b();
				invalidate();
			}

			@Override
			public boolean onTouchEvent(MotionEvent e) {
				if (g.d.processor == null) {
					return false;
				}
				int x = (int) e.getX(), y = (int) e.getY();
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					return g.d.processor.a(x, y);
				case MotionEvent.ACTION_UP:
					return g.d.processor.b(x, y);
				case MotionEvent.ACTION_MOVE:
					return g.d.processor.c(x, y);
				}
				return false;
			}
		};
	}

	@Override
	protected void onPause() {
		if (created) {
			listener.c();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (created) {
			listener.d();
		}
	}
}
