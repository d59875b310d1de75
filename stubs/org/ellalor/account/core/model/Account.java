// Stand-in for the sign-in SDK's account (org.ellalor.account.core.model.Account).
package org.ellalor.account.core.model;

public final class Account {
    public String mNickName;
    public String mPictureUrl;
    public int mLoginType;
    public String mSupaNo;
}
