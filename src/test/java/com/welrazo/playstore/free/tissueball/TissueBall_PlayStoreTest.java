/*
 * Checks the game Activity's views and render mode. The text field and the Cocos2dx GL surface
 * view must exist, and rendering is continuous while resumed, becomes on-demand when paused, and
 * is continuous again after resume.
 */
package com.welrazo.playstore.free.tissueball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.opengl.GLSurfaceView;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TissueBall_PlayStoreTest {

	@Test
	public void gameScreenOpensAndSwitchesRenderModeOnPauseAndResume() {
		ActivityController<TissueBall_PlayStore> controller = Robolectric
				.buildActivity(TissueBall_PlayStore.class).setup();
		TissueBall_PlayStore activity = controller.get();
		// The casts fail the test with ClassCastException if the views have other types.
		assertNotNull((Cocos2dxEditText) activity.findViewById(R.id.textField));
		GLSurfaceView glView = (Cocos2dxGLSurfaceView) activity
				.findViewById(R.id.game_gl_surfaceview);
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, glView.getRenderMode());
		controller.pause();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, glView.getRenderMode());
		controller.resume();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, glView.getRenderMode());
	}

}
