// Stand-in for the maker's framework BaseFrameworkActivity: a support FragmentActivity with a
// short toast.
package com.songr.framework.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class BaseFrameworkActivity extends FragmentActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
