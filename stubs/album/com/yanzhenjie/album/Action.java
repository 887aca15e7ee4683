package com.yanzhenjie.album;

/** Stand-in for the album library's callback: gets the request code and the picker's result. */
public interface Action<T> {
    void onAction(int requestCode, T result);
}
