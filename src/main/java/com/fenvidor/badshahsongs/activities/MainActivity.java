package com.fenvidor.badshahsongs.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvidor.badshahsongs.R;

/**
 * The launcher: the song list and the favourites, both fragments of activity_main.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
