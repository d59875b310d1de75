// Stand-in for the update SDK's listener (com.miralor.UpdateListener): told after each update check.
package com.miralor;

public interface UpdateListener {
    void onUpdateChecked();
}
