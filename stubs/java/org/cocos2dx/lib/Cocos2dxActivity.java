/*
 * Stand-in for the Cocos2d-x engine's activity, which is not in this repository: it shows one
 * Cocos2dxGLSurfaceView, where the engine would run the game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private Cocos2dxGLSurfaceView surfaceView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new Cocos2dxGLSurfaceView(this);
		setContentView(surfaceView);
	}

	public Cocos2dxGLSurfaceView getCocos2dSurfaceView() {
		return surfaceView;
	}
}
