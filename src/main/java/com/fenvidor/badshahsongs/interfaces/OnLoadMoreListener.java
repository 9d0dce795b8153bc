/*
 * Single-method callback, called with no arguments, to ask for more items.
 */
package com.fenvidor.badshahsongs.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
