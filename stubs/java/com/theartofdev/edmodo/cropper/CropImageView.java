// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines option, which the app passes to
// CropImage's builder (the stand-in CropImageActivity crops without a frame, so there is nothing to draw).
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines {
        ON
    }

    private CropImageView() {
    }
}
