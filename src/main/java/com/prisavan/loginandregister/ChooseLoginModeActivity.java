/*
 * Activity with no members of its own beyond what BaseActivity provides.
 */
package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

public class ChooseLoginModeActivity extends BaseActivity {
}
