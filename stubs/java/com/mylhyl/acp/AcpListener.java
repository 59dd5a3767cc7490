// Stand-in for Acp's AcpListener: told whether all the permissions asked for are granted, or
// which are not.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
