/*
 * Holds the app's custom push-provider write permission name as a string constant.
 */
package com.lorneno.qipai;

public final class Manifest {
  public static final class permission {
    public static final String qipai = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.lorneno.qipai";
  }
}
