package com.yanzhenjie.album;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the album library's picker API (the members the app calls, as in album 2.0.2):
 * {@code Album.image(ctx).multipleChoice()...start()} opens {@link AlbumActivity}, which hands
 * the ticked files to onResult, or calls onCancel on back. camera and columnCount are accepted and
 * ignored.
 */
public final class Album {
    /** The request the picker screen is serving; set by start(). */
    static Album pending;

    private final Context context;
    int requestCode;
    int selectCount = Integer.MAX_VALUE;
    ArrayList<AlbumFile> checkedList = new ArrayList<>();
    Action<ArrayList<AlbumFile>> result;
    Action<String> cancel;

    private Album(Context context) {
        this.context = context;
    }

    public static Album image(Context context) {
        return new Album(context);
    }

    public Album multipleChoice() {
        return this;
    }

    public Album requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Album camera(boolean camera) {
        return this;
    }

    public Album columnCount(int count) {
        return this;
    }

    public Album selectCount(int count) {
        selectCount = count;
        return this;
    }

    public Album checkedList(ArrayList<AlbumFile> list) {
        checkedList = list;
        return this;
    }

    public Album onResult(Action<ArrayList<AlbumFile>> action) {
        result = action;
        return this;
    }

    public Album onCancel(Action<String> action) {
        cancel = action;
        return this;
    }

    public void start() {
        pending = this;
        context.startActivity(new Intent(context, AlbumActivity.class));
    }
}
