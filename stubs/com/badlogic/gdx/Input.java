// Stand-in for libGDX's Input: it holds the processor the game view hands its touches to.
package com.badlogic.gdx;

public final class Input {
	private InputProcessor processor;

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}
}
