// Stand-in for ChatKit's ImageLoader: the app supplies how an avatar or dialog photo url is put into an ImageView.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
