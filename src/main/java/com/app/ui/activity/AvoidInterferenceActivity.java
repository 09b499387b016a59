package com.app.ui.activity;

import com.app.ui.YYBaseActivity;

/**
 * A screen that this part of the app only opens.
 */
public class AvoidInterferenceActivity extends YYBaseActivity {
}
