package com.zenbedex.feature.cropper;

/**
 * Size limits of the crop window: the window in view pixels, the result in image pixels.
 */
final class CropOptions {
    float minWindowWidth;
    float minWindowHeight;
    float minResultWidth;
    float minResultHeight;
    float maxResultWidth;
    float maxResultHeight;

    CropOptions(float minWindowSize, float minResultSize, float maxResultSize) {
        minWindowWidth = minWindowSize;
        minWindowHeight = minWindowSize;
        minResultWidth = minResultSize;
        minResultHeight = minResultSize;
        maxResultWidth = maxResultSize;
        maxResultHeight = maxResultSize;
    }
}
