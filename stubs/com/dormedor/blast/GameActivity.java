/*
 * Stand-in for the game's launch activity, which its engine supplies.
 */
package com.dormedor.blast;

import android.app.Activity;

public class GameActivity extends Activity {
}
