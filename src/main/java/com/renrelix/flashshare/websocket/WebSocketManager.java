package com.renrelix.flashshare.websocket;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.event.NoticeEvent;
import com.renrelix.flashshare.event.RewardEvent;
import com.renrelix.flashshare.event.LabelHolder;
import com.renrelix.flashshare.event.TextHolder;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import org.java_websocket.handshake.ServerHandshake;

import com.renrelix.flashshare.network.Constants;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * WebSocket 连接管理: 心跳与断线重连
 */
public class WebSocketManager {

    //无限重连标识, 调用 disconnect() 方法状态设置为非活跃状态
    private static boolean active = true;

    /**
     * Single shared connection, where null means none exists. disconnect() always leaves it null,
     * even when closing throws.
     */
    private static SafeWebSocketClient socket;
    private static URI serverUri;

    /**
     * 发送心跳包
     */
    private static Handler handler = new Handler();
    /**
     * Each run reposts itself 30 s later only while socket.isClosed() is false. Once it is true the chain
     * stops and onSocketDead() takes over. A null socket triggers connect() instead of a ping.
     */
    private static Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (socket != null) {
                if (socket.isClosed()) {
                    //判断连接是否出现问题, 重连
                    onSocketDead();
                } else {
                    //发送心跳
                    send("{\"action\": \"ping\"}");
                    //延时30后处理下次任务
                    handler.postDelayed(this, 30 * 1000);
                }
            } else {
                connect();
            }
        }
    };


    /**
     * 重连间隔， 采取fibonacci取数规则，也就是除第0项、第1项外，
     * 任意一项为前两项数值之和的数列。
     * 例如：1，1，2，3，5，8，13，21， 34，55，89，144，233，377，610，987.
     */
    private static int retryCount = 0;
    /**
     * new Handler() binds to the looper of the thread that first loads this class, so retry and
     * heartbeat tasks run there.
     */
    private static Handler reconnectHandler = new Handler();
    /**
     * Set while a retry chain is pending. connectIfNeeded() ignores calls until runReconnect()
     * clears it on its socket.isOpen() branch or once the manager is inactive.
     */
    private static boolean reconnecting = false;
    private static Runnable reconnectTask = () -> runReconnect();


    static void onSocketDead() {
        reconnectNow(); //直接重连
    }

    static void onConnectionClosed() {
        connectIfNeeded();
    }


    /**
     * 断开连接
     */
    public static void disconnect() {
        // active stays false until the next connect, so close and error callbacks no longer start retries
        // through connectIfNeeded().
        try {
            active = false;
            //断开连接
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignore) {
        } finally {
            // The reference is dropped even when close() throws.
            socket = null;
        }
    }

    /**
     * Replaces the shared socket with a fresh client whose callbacks are bound to this instance,
     * then calls connect() on it.
     */
    private static void createSocket() {
        socket = new SafeWebSocketClient(serverUri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                    System.out.println("------------------onOpen");
                }
                WebSocketManager.send("{\"action\": \"connectionId\"}");
                // Callers remove earlier heartbeat posts before building a socket, so only one 30
                // s chain runs at a time.
                handler.postDelayed(heartbeatTask, 30 * 1000);   //开启心跳
            }

            @Override
            public void onMessage(String message) {
                if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                    System.out.println("------------------onMessage" + message);
                }
                try {
                    // Non-JSON text is ignored by the empty catch. A message without "action"
                    // makes getString return null and equals throw, which is also swallowed.
                    // Unknown actions fall through silently.
                    JSONObject json = JSON.parseObject(message);
                    if (json.getString("action").equals("connectionId")) {
                        // "data" is forwarded as a raw string for connectionId and pay. For order
                        // it is parsed again into OrderEvent.
                        EventBus.getDefault().post(new LabelHolder(json.getString("data")));

                    } else if (json.getString("action").equals("order")) {
                        OrderEvent data = JSON.parseObject(json.getString("data"), OrderEvent.class);
                        EventBus.getDefault().post(data);

                    } else if (json.getString("action").equals("pay")) {
                        EventBus.getDefault().post(new TextHolder(json.getString("data")));

                    } else if (json.getString("action").equals("notice")) {
                        EventBus.getDefault().post(new NoticeEvent());

                    } else if (json.getString("action").equals("reward")) {
                        EventBus.getDefault().post(new RewardEvent());

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                    System.out.println("------------------onClose");
                }
                if (WebSocketManager.socket != this) {
                    return;
                }
                // Close and error both route here. Whichever fires first starts the retry chain,
                // and later calls are ignored while reconnecting is set.
                onConnectionClosed();
            }

            @Override
            public void onError(Exception ex) {
                if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                    System.out.println("------------------onError" + ex.toString());
                }
                onConnectionClosed();
            }
        };
        socket.connect();
    }

    /**
     * Always tears down any existing socket and pending heartbeat first, then builds a new socket
     * for the fixed wss endpoint.
     */
    public static void connect() {
        if (socket != null) {
            disconnect();
        }

        if (handler != null && heartbeatTask != null) {
            handler.removeCallbacks(heartbeatTask);
        }

        // a new connection retries again until the next disconnect()
        active = true;
        //开始连接
        if (socket == null) {
            URI uri = null;
            try {
                uri = new URI(Constants.socketUrl);
            } catch (URISyntaxException e) {
                // On a bad URI, serverUri becomes null and no socket is created.
                e.printStackTrace();
            }
            serverUri = uri;
            if (serverUri != null) {
                createSocket();
            }
        } else {
            connectIfNeeded();
        }
    }


    /**
     * Retry step. With a null socket it creates one and retries in 1 s. When socket.isClosed() is true it
     * calls reconnect() and backs off by fibonacciDelay(retryCount). When socket.isOpen() is true it ends the
     * chain without reposting. Otherwise it only backs off.
     */
    private static void runReconnect() {
        if (!active) {
            reconnecting = false;
            return;
        }
        int sec = 0;
        if (socket == null) {
            createSocket();
            sec = 1;
            retryCount = 1;
        } else if (socket.isClosed()) { //判断是否关闭，是则重新连接
            socket.reconnect();
            retryCount++;
            // Example: retryCount goes from 1 to 2, so the next try waits fibonacciDelay(2) = 3 s,
            // then 5, 8 and 13 s.
            sec = fibonacciDelay(retryCount);
        } else if (socket.isOpen()) {
            reconnecting = false;
            retryCount = 1;
        } else {
            retryCount++;
            sec = fibonacciDelay(retryCount);
        }
        // sec stays 0 only on the socket.isOpen() branch, and that is what stops rescheduling.
        if (sec != 0) {
            reconnectHandler.postDelayed(reconnectTask, sec * 1000);
        }
    }

    /**
     * 判断连接是否建立
     */
    public static boolean isConnected() {
        return socket != null && socket.isOpen();
    }

    /**
     * synchronized guards the reconnecting check-and-set against concurrent callers. The pending
     * heartbeat is cancelled first, even when the method then returns early.
     */
    private static synchronized void connectIfNeeded() {
        if (handler != null && heartbeatTask != null) {
            handler.removeCallbacks(heartbeatTask);
        }
        if (!active) {
            return;
        }
        if (reconnecting) {
            return;
        }
        if (socket == null) {
            createSocket();
        } else if (!socket.isOpen()) {
            reconnecting = true;
            runReconnect();
        }
    }

    private static void reconnectNow() {
        connectIfNeeded();
    }


    public static void send(String cmd) {
        try {
            // Commands sent while not connected are dropped, not queued. Send errors are
            // swallowed.
            if (isConnected()) {
                socket.send(cmd);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取 fibonacci 数列的第 N 项, 超出 1000 项时返回 1000.
     */
    public static int fibonacciDelay(int n) {
        int res = 1000;
        int p = 0;
        int s = 1;
        for (int i = 1; i <= 1000; i++) {
            int sum = p + s;
            int index = i - 1;
            if (index == n) {
                return sum;
            } else {
                p = s;
                s = sum;
            }
        }
        //超出范围, 返回1000
        return res;
    }

}
