// Stand-in for the remote-config SDK's activation answer (org.welmero.bean.ActivationBean).
package org.welmero.bean;

public final class ActivationBean {
}
