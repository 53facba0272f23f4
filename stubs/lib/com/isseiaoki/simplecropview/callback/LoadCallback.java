// Stand-in for the SimpleCropView library: told when CropImageView.startLoad has loaded the picture.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
