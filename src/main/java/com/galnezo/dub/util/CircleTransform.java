package com.galnezo.dub.util;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

// Crops images to a circle
public class CircleTransform extends CircleCrop {
}
