/*
 * Activity with no members of its own beyond what BaseActivity provides.
 */
package com.prisavan.activities;

public class SelectExaminActivity extends BaseActivity {
}
