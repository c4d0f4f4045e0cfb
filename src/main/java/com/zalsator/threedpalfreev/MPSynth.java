package com.zalsator.threedpalfreev;

/**
 * The face's voice synthesiser. My Faces only creates it; nothing plays through it yet.
 */
public class MPSynth {
}
