// Stand-in for the iFlytek speech SDK's InitListener: code 0 when the engine is ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
