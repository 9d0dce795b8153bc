/*
 * Callback that reports a click in a list by its integer position.
 */
package com.fenvidor.badshahsongs.interfaces;

public interface OnlistClick {
    void onListClick(int position);
}
