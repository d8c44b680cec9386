// Stand-in for the channel sign-in SDK's relation result.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public int flag;
}
