/*
 * Stand-in for the Cocos2d-x engine's surface view: dispatchOnPassDataToJS logs, under the tag
 * Cocos2dxGLSurfaceView, what would reach the game's script.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void dispatchOnPassDataToJS(String data) {
		Log.i("Cocos2dxGLSurfaceView", data);
	}
}
