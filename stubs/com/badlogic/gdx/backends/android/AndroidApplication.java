// Stand-in for libGDX's Android backend activity: initializeForView gives a View that calls the listener's
// create once and render on every frame it draws, pause/resume with the activity, and hands touches to the
// input processor.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AndroidApplication extends Activity {
	private ApplicationListener listener;
	private boolean created;

	/**
	 * useGL2 is ignored in this stub; libGDX uses it to choose the GL ES version.
	 */
	public View initializeForView(final ApplicationListener listener, boolean useGL2) {
		this.listener = listener;
		Gdx.input = new Input();
		Gdx.gl = new GL20();
		return new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				SpriteBatch.canvas = canvas;
				if (!created) {
					created = true;
					listener.create();
				}
				listener.render();
				invalidate();
			}

			@Override
			public boolean onTouchEvent(MotionEvent e) {
				InputProcessor processor = Gdx.input.getInputProcessor();
				if (processor == null) {
					return false;
				}
				int x = (int) e.getX(), y = (int) e.getY();
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Pointer is always 0 here, unlike libGDX, which passes each touch's own
					// pointer index.
					return processor.touchDown(x, y, 0, 0);
				case MotionEvent.ACTION_UP:
					return processor.touchUp(x, y, 0, 0);
				case MotionEvent.ACTION_MOVE:
					return processor.touchDragged(x, y, 0);
				}
				return false;
			}
		};
	}

	@Override
	protected void onPause() {
		if (created) {
			listener.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (created) {
			listener.resume();
		}
	}
}
