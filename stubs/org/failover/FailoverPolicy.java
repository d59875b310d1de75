// Stand-in for the maker's network failover hook (org.failover.FailoverPolicy).
package org.failover;

public interface FailoverPolicy {
    void onFailure();

    boolean useBackupChannel();
}
