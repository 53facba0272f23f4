// Stand-in for the SimpleCropView library: told where CropImageView.startCrop saved the cropped picture.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
