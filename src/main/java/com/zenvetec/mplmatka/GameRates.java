package com.zenvetec.mplmatka;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that this program opens; its own content is not part of it. */
public class GameRates extends AppCompatActivity {
}
