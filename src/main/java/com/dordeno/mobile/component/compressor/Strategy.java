/*
 * Lists the two ways an image can be shrunk; no other value exists.
 */
package com.dordeno.mobile.component.compressor;

/**
 * How ImageCompressor shrinks an image: by a power-of-two sample size while decoding
 * (SampleCompress), or by scaling exactly to the longest side (ScaleCompress).
 */
public enum Strategy {
    SampleCompress,
    ScaleCompress
}
