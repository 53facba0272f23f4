// Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview 1.1.x): base of its result callbacks.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError();
}
