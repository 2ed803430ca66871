/*
 * Empty AppCompatActivity subclass that MainActivity extends; it adds no behaviour.
 */
package pro.rennotec.onevpnandroid.controller;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
