/*
 * Empty FileProvider subclass; it adds no members and changes no behaviour.
 */
package com.valdania.pedometer.utils.bugly;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
