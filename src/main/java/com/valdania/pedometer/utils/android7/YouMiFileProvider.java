/*
 * Empty FileProvider subclass, distinct only by class name, with inherited behaviour.
 */
package com.valdania.pedometer.utils.android7;

import android.support.v4.content.FileProvider;

public class YouMiFileProvider extends FileProvider {

}
