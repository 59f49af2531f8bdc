/*
 * Keeps a line-based text socket to the server on a background thread and turns server messages
 * into local Android broadcasts. run connects once and starts an inner reader thread that calls
 * readLine in a loop while isRun is true. A price-change message fires a
 * BROADCAST_SOCKET_PRICE_CHANGE intent; a closed stream, a read timeout or another read error
 * leads to reConnect, which closes the socket, connects again and then fires the same intent.
 * isRun and reConnectFlag are static and shared by every instance, while client, in and out belong
 * to one instance.
 */
package com.lorneno.qipai.tools.socket;

import android.content.Context;
import android.content.Intent;

import com.lorneno.qipai.tools.common.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketThread extends Thread {
    /**
     * conn creates a socket only while this is null, and socketClose sets it back to null for a
     * connected socket.
     */
    public Socket client = null;
    private PrintWriter out = null;
    private BufferedReader in = null;
    /**
     * Static, so it is shared by all instances; conn sets it true once the timeout is set,
     * socketClose sets it false, and the reader loop and send both check it.
     */
    public static boolean isRun = true;// 是否连接
    /**
     * Decremented by one for each line the reader thread receives.
     */
    public int heartbeatCount = 0;
    public boolean showLog = false;//是否显示过程日志，默认不显示
    // 和服务端约定的socket信息
    private final String SYSTEM_SOCKET_MESSAGE_1 = "PaipinPriceChange";
    public static final String SYSTEM_SOCKET_MESSAGE_2 = "SocketDisconnect";

    private Context mContext;
    private String TAG = "SocThread";
    /**
     * Read timeout in milliseconds, 30 * 1000 = 30000, so 30 s without a line makes readLine throw
     * SocketTimeoutException, which the reader answers with reConnect.
     */
    private int timeout = 30 * 1000;

    /**
     * Both the reader and the writer use this charset, so the server must exchange gb2312 text.
     */
    private String SOCKET_CODING = "gb2312";//socket编码方式



    public SocketThread(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void conn() {
        // 可能其他socket在重连
        if (reConnectFlag) {
            if (showLog) {
                LogUtil.myD(TAG + "，其他线程正在连接，不需要连接多次。－－111－－");
            }
        } else {
            try {
                // 只有null的情况下才new socket
                if (client == null) {
                    // The flag is raised only when a new socket is being created; the finally
                    // block lowers it on every path.
                    reConnectFlag = true;
                    // 正式服务器
                    client = new Socket(System.getProperty("qipai.socket.host", "203.0.113.10"),
                            Integer.parseInt(System.getProperty("qipai.socket.port", "8888")));
                } else {
                    LogUtil.myD(TAG + "，client已经存在");
                }
                if (showLog) {
                    LogUtil.myD(TAG + "，连接成功");
                }
                // Applied on every call, so a reused client also gets the 30 s read timeout.
                client.setSoTimeout(timeout);
                isRun = true;

                in = new BufferedReader(new InputStreamReader(client
                        .getInputStream(), SOCKET_CODING));
                // The true argument turns on auto-flush for println.
                out = new PrintWriter(new BufferedWriter(
                        new OutputStreamWriter(client.getOutputStream(),
                                SOCKET_CODING)), true);
                // At this point client is connected and isRun is true, so send writes the greeting
                // straight away.
                send("I am android client ~ start connect。");
                reConnectFlag = false;
                if (showLog) {
                    LogUtil.myD(TAG + "输入输出流获取成功");
                }
            } catch (UnknownHostException e) {
                LogUtil.myD(TAG + "连接错误UnknownHostException 重新获取");
                e.printStackTrace();
                // Retries at once by calling conn again; client is still null, so the retry tries
                // to create a new socket.
                conn();
            } catch (IOException e) {
                LogUtil.myD(TAG + "," + "连接服务器io错误");
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.myD(TAG + "," + "连接服务器错误：" + e.getCause());
                e.printStackTrace();
            } finally {
                // Cleared whether or not the connect worked, so a later conn or reConnect can try
                // again.
                reConnectFlag = false;
            }
        }
    }

    /**
     * 当处理消息时，遇到 java.net.sockettimeoutexception ，需要重新连接。
     * 新增变量控制
     */
    public static boolean reConnectFlag = false;

    private void reConnect() {
        // 可能其他socket在重连
        if (reConnectFlag) {
            if (showLog) {
                LogUtil.myD(TAG + "，其他线程正在连接，不需要连接多次。－－２２２－－");
            }
        } else {
            // 原socket奔溃，
            if (showLog) {
                LogUtil.myD(TAG + ","
                        + "正在重新连接socket。");
            }
            // socketClose sets isRun false and, for a connected socket, nulls client, so conn
            // builds a fresh socket; isRun becomes true again only if conn gets past socket
            // creation.
            socketClose();
            conn();
            // isRun shows whether conn succeeded, and a price-change broadcast follows each
            // successful reconnect.
            if (isRun) {
                priceChange();
            }
        }
    }

    @Override
    public void run() {
        if (showLog) {
            LogUtil.myD(TAG + "，初次连接---");
        }

        // 第一次连接socket服务器
        conn();
        // 开启新线程，一直等待服务器发送过来的消息
        new getInputStreamThread().start();
    }

    // 等待服务器发送过来的消息
    public class getInputStreamThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Keeps looping while the shared isRun is true; a reconnect whose conn fails leaves it
            // false, and the reader thread then ends.
            while (isRun) {
                try {
                    if (client != null) {
                        if (in != null) {
                            String msg = null;
                            // readLine blocks until a full line arrives, the stream ends (null) or
                            // the 30 s timeout passes.
                            while ((msg = in.readLine()) != null) {
                                // 这里就过滤无用消息，服务器的broadcast
                                heartbeatCount--;

                                // Matching uses contains, so the marker text may appear anywhere
                                // in the line.
                                if (msg.contains(SYSTEM_SOCKET_MESSAGE_1)) {
                                    // 牌品价格变动
                                    priceChange();

                                } else if (msg
                                        .contains(SYSTEM_SOCKET_MESSAGE_2)) {
                                    // 被踢出这里了
                                    if (showLog) {
                                        LogUtil.myW(TAG + ",被断开啦:"
                                                + msg);
                                    }
                                } else if (msg.contains("服务器接收到的数据")) {
                                    if (showLog) {
                                        LogUtil.myW(TAG + "," + msg);
                                    }
                                } else {
                                    LogUtil.myW(TAG
                                            + ",未处理的服务端socket消息:" + msg);
                                }
                            }
                            // The server closed the stream; reconnect unless socketClose ended this
                            // connection.
                            if (isRun) {
                                reConnect();
                            }
                        } else {
                            LogUtil.myD(TAG+"，in is null");
                        }
                    } else {
                        LogUtil.myD(TAG + ", client is null，继续尝试。");
                        // With no socket, the reader starts a reconnect itself and then goes round
                        // the loop again.
                        reConnect();
                    }
                } catch (SocketTimeoutException ex) {
                    // 心跳时，向服务器发送消息，等待服务器返回的时间超过了限制。就需要重新连接。
                    // 当阻塞超过时间之后，就不再处于阻塞状态了，就会进入到finally 或者向下执行。所以需要知道，是阻塞时间到了，不然就可以直接中断了。
                    if (showLog) {
                        LogUtil.myD(TAG + "，网络连接超时。重新连接！");
                    }
                    reConnect();
                } catch (Exception e) {

                    String ms = e.getMessage();
                    // An ECONNRESET message sets isRun false before reConnect, so the loop
                    // continues only if that reconnect sets isRun true again.
                    if (ms != null && ms.contains("ECONNRESET")) {
                        isRun = false;
                        if (showLog) {
                            LogUtil.myD(TAG + "，和服务端连接失败，请重新连接。" + ms);
                        }
                    } else {
                        if (showLog) {
                            LogUtil.myD(TAG + "，数据接收错误"
                                    + e.getMessage() + ",,,"
                                    + e.getLocalizedMessage());
                        }
                    }
                    e.printStackTrace();
                    reConnect();
                }
            }
        }
    };


    /**
     * 发送消息，和服务器通信
     */
    public void send(String mess) {
        try {
            // Without a socket there is nothing to write to, so the message is dropped and a
            // reconnect is started instead.
            if (client == null || !client.isConnected()) {
                if (showLog) {
                    LogUtil.myD(TAG + "，socket client = " + client
                            + " ;消息发送失败。");
                }
                // 需要重新连接socket
                reConnect();
            } else {
                // 发送消息
                if (isRun) {
                    if (out != null) {
                        out.println(mess);
                        out.flush();
                    } else {
                        LogUtil.myD(TAG + "，out  is null。");
                    }
                } else {
                    // With isRun false, the message is dropped rather than queued, and a reconnect
                    // follows.
                    LogUtil.myD(TAG + "，和服务端连接断开，发送取消。"
                            + isRun);
                    reConnect();
                }
            }
        } catch (Exception e) {
            LogUtil.myD(TAG + "，send消息异常。");
            e.printStackTrace();
        }
    }

    public void socketClose() {
        if (showLog) {
            LogUtil.myD(TAG + ",socketClose---");
        }
        // Cleared first, so the reader loop stops once its current read ends, unless a reconnect
        // sets the flag again.
        isRun = false;

        try {
            // The streams and the socket are closed, and client is set to null, only when the
            // socket reports itself connected; otherwise client stays as it is.
            if (client != null && client.isConnected()) {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                client.close();
                client = null;
            }
        } catch (Exception e) {
            LogUtil.myD(TAG + "，close err");
            e.printStackTrace();
        }
    }

    private void priceChange() {
        if (showLog) {
            LogUtil.myD(TAG + ",监听到价格变动了");
        }
        Intent intent = new Intent();
        intent.setAction("BROADCAST_SOCKET_PRICE_CHANGE");
        // The intent carries only its action and no extras, so receivers learn only that a price
        // change happened.
        mContext.sendBroadcast(intent);
    }
}
