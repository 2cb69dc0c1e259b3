/*
 * Game activity built on the cocos2d-x Android base class. It loads the native libraries, inflates
 * the game_demo layout and links the GL surface to the layout's text field. It also switches the
 * surface's render mode as the activity pauses and resumes.
 */
package com.welrazo.playstore.free.tissueball;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TissueBall_PlayStore extends Cocos2dxActivity{

    private Cocos2dxGLSurfaceView glSurfaceView;
    
    static {
        // Runs once when the class loads, so the native libraries are present before onCreate
        // runs.
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("game");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
       
        super.setPackageName(getApplication().getPackageName());
        
        setContentView(R.layout.game_demo);

        // The layout must hold a Cocos2dxGLSurfaceView with id game_gl_surfaceview and a
        // Cocos2dxEditText with id textField. Otherwise a cast fails or the setTextField call
        // meets null.
        glSurfaceView = (Cocos2dxGLSurfaceView) this
                .findViewById(R.id.game_gl_surfaceview);
        glSurfaceView.setTextField((Cocos2dxEditText) this
                .findViewById(R.id.textField));
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        // While paused, the surface renders only on request before it is paused itself, and
        // onResume reverses both. Both methods rely on onCreate having set glSurfaceView, which
        // the activity lifecycle guarantees.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.onPause();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        glSurfaceView.onResume();
    }

}
