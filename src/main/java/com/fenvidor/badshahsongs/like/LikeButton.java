/*
 * An image view that flips between heart_off and heart_on on each tap, then calls the matching
 * OnLikeListener method with itself. setLiked changes the state and the picture without telling
 * the listener, so a stored state can be shown without sending a like or unlike.
 */
package com.fenvidor.badshahsongs.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenvidor.badshahsongs.R;

/**
 * A heart that a tap turns between unliked and liked, telling its listener each time.
 */
public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean isLiked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.heart_off);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
        setImageResource(isLiked ? R.drawable.heart_on : R.drawable.heart_off);
    }

    @Override
    public void onClick(View v) {
        // The state flips first, so isLiked already holds the new value when the listener is
        // chosen and called.
        setLiked(!isLiked);
        if (onLikeListener != null) {
            if (isLiked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
