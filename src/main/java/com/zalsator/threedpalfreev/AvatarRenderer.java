/*
 * Bridges a GLSurfaceView to a native renderer: the surface-created, surface-changed and
 * draw-frame callbacks call native init, resize and render in turn, while touch input and teardown
 * pass through onTouch and release.
 */
package com.zalsator.threedpalfreev;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AvatarRenderer implements GLSurfaceView.Renderer {
	static {
		// Runs once when the class loads, so the library is in place before any native method is
		// called.
		System.loadLibrary("avatarrenderer");
	}

	private static native int nativeInit();
	private static native void nativeResize(int w, int h);
	private static native void nativeRender();
	private static native void nativeTerminate();
	private static native void nativeTouch(float x, float y, int code);
	
	public void release(){
		nativeTerminate();
	}

	public void onTouch(float x, float y, int code){
		nativeTouch(x, y, code);
		System.out.println("In touch "+x+"And Y is"+y+"And isUp is"+code);
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		try{
			nativeRender();
		} catch(Exception e){ Log.e("error", "DEBUG exception native Render");}

		// Throttle to roughly 30 frames per second
		try {
			long time=System.currentTimeMillis();
			// After 10 ms since the last frame, delay is 23 ms; on the first frame, lastFrameTime
			// is 0, so delay is negative and no sleep happens.
			long delay=33-(time-lastFrameTime);
			lastFrameTime=time;
			if(delay>0)
				Thread.sleep(delay);
		} catch (Exception e) { }
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeResize(width, height);
	}

	long lastFrameTime=0;
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		try{
			nativeInit();
		} catch(Exception e){}
	}
}
