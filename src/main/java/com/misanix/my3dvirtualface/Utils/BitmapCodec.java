/*
 * Converts between bitmaps and Base64 text. encode compresses to JPEG and Base64-encodes the
 * bytes, and decode reverses that; each catches its own failures and hands back a fallback or
 * null.
 */
package com.misanix.my3dvirtualface.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.misanix.my3dvirtualface.R;

import java.io.ByteArrayOutputStream;

public class BitmapCodec
{

    public static Bitmap decode(String encodedBitmap, Context ctx) {
    byte[] decodedBytes;
    Bitmap bitmap = null;

    try {
        // Malformed Base64 lands in the generic catch and yields null; bytes that are not an image
        // make decodeByteArray return null without throwing.
        decodedBytes = Base64.decode(encodedBitmap, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
                decodedBytes.length);
    } catch (OutOfMemoryError e) {
        e.printStackTrace();

        // Running out of memory falls back to the app icon resource instead of the encoded image.
        bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.icon);
    } catch (Exception e) {
        e.printStackTrace();
    }

    return bitmap;
    }

    public static String encode(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        String encoded = null;
        try {
            // A null bitmap throws here, and the method returns null. JPEG keeps no transparency,
            // so transparent pixels do not survive a round trip.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            System.gc();
            encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Retry after running out of memory: a fresh stream at quality 50 instead of 100, with
            // no further catch around it.
            byteArrayOutputStream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }
        return encoded;
    }

}
