// Stand-in for the remote-config SDK's server addresses (org.welmero.bean.ServerConfig).
package org.welmero.bean;

public final class ServerConfig {
    public final String configHost;
    public final String uploadHost;
    public final String configPath;
    public final String checkPath;
    public final String filePath;

    public ServerConfig(String configHost, String uploadHost, String configPath, String checkPath, String filePath) {
        this.configHost = configHost;
        this.uploadHost = uploadHost;
        this.configPath = configPath;
        this.checkPath = checkPath;
        this.filePath = filePath;
    }
}
