package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity, so every screen gets the support action bar
 * (title, up arrow), the up-navigation hook and the activity-result and permission-result
 * callbacks that the screens override.
 */
public class BaseActivity extends AppCompatActivity {
}
