/*
 * Empty open base for the app's activities, adding nothing beyond AppCompatActivity.
 */
package com.ralsanor.dictionary.generic

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity: AppCompatActivity() {

}
