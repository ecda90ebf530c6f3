package com.tallator.takatakvideocally.Main_Menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallator.takatakvideocally.R;

/**
 * The Video button's screen. No code of this section is in the project, so it only shows its title.
 */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }
}
