// Stand-in for the iFlytek speech SDK: the app passes no listener.
package com.iflytek.cloud;

public interface InitListener {
}
