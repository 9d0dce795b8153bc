/*
 * The two callbacks LikeButton sends after a tap has changed its state, each passing the button.
 */
package com.fenvidor.badshahsongs.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
