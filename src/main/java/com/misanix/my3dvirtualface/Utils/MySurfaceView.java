/*
 * Turns touches on a GL surface into renderer calls: down and move send code 0, up sends 1, and a
 * double tap found by the GestureDetector sends 2. setRenderer must run before touches arrive,
 * because both handlers use the stored renderer directly.
 */
package com.misanix.my3dvirtualface.Utils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalsator.threedpalfreev.AvatarRenderer;

public class MySurfaceView extends GLSurfaceView
{
    GestureDetector gestureDetector;
    AvatarRenderer renderer;


    public MySurfaceView(Context context)
    {
        super(context);
        gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                renderer.onTouch(e.getX(), e.getY(), 2);
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                renderer.onTouch(event.getX(),event.getY(),0);
                System.out.println("event.getY() is"+event.getY());
                break;

            case MotionEvent.ACTION_UP:
                renderer.onTouch(event.getX(),event.getY(),1);
                System.out.println("1 event.getY() is"+event.getY());
                break;
        }
        // The detector sees each event after the switch, so the second tap's down reaches the
        // renderer as code 0 before code 2.
        gestureDetector.onTouchEvent(event);
        // Returning true claims every event, so the detector receives the full down-to-up sequence
        // it needs to spot a double tap.
        return true;
    }


    public void setRenderer(AvatarRenderer renderer)
    {
        this.renderer=renderer;
        super.setRenderer(renderer);
    }

}
