/*
 * Wraps a GL surface in a layout. The XML-inflation constructor creates one renderer, hands it to
 * a MySurfaceView that forwards touches to it, and adds that surface as the only child.
 */
package com.misanix.my3dvirtualface.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalsator.threedpalfreev.AvatarRenderer;

public class AvatarView extends LinearLayout
{
    MySurfaceView surfaceView;
    AvatarRenderer renderer;

    public AvatarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Any exception here is swallowed, which leaves the layout without a surface child.
        try
        {
            renderer = new AvatarRenderer();
            surfaceView = new MySurfaceView(context);
            surfaceView.setRenderer(renderer);
            addView(surfaceView);
        }
        catch (Exception e)
        {
        }
    }


}
