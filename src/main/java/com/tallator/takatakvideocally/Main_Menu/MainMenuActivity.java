package com.tallator.takatakvideocally.Main_Menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallator.takatakvideocally.R;

/**
 * The Video button's screen. It only shows its title.
 */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }
}
