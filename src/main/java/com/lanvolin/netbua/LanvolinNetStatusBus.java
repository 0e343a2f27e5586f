/*
 * Keeps one process-wide bus that turns system connectivity callbacks into calls on subscriber
 * methods. init registers a NetworkCallback, and every event it gets schedules a re-check on the
 * main thread. The re-check reads the active network as a NetType and, only when that differs from
 * the stored netType, hands it to post. post filters each registered method by its mode through
 * wants and invokes it by reflection. The subscriber map is guarded by its own lock and copied
 * before delivery, so register and unregister may be called from any thread, even from inside a
 * subscriber.
 */
package com.lanvolin.netbua;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanvolin.netbua.annotation.NetSubscribe;
import com.lanvolin.netbua.type.Mode;
import com.lanvolin.netbua.type.NetType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Network-status bus. init() follows the connectivity of the device; each time the network type
 * changes, the methods annotated with {@link NetSubscribe} of the registered objects are called
 * on the main thread with the new NetType, as their mode asks:
 * AUTO every change; WIFI, MOBILE, NONE only a change to that type; WIFI_CONNECT, MOBILE_CONNECT
 * a change to that type or to NONE (connected and lost).
 */
public class LanvolinNetStatusBus {

    /**
     * volatile is what makes the double-checked locking in getInstance work: no thread can see a
     * reference to a partly built bus.
     */
    private static volatile LanvolinNetStatusBus instance;

    /**
     * Insertion order is kept, so subscribers are called in the order they first registered;
     * registering the same object again replaces its method list instead of adding a second entry.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Compared with every fresh reading, so callbacks that leave the type unchanged deliver
     * nothing.
     */
    private NetType netType = NetType.NONE;

    private LanvolinNetStatusBus() {
    }

    public static LanvolinNetStatusBus getInstance() {
        if (instance == null) {
            synchronized (LanvolinNetStatusBus.class) {
                if (instance == null) {
                    instance = new LanvolinNetStatusBus();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again first drops the earlier callback so each event is not handled twice; a
     * failure to unregister it is ignored.
     */
    public void init(Application application) {
        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception ignored) {
            }
        }
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading the type here sets the baseline, so a first callback on the network already in
        // use posts nothing.
        netType = readNetType();
        // None of the three callbacks uses the Network it is given; each only schedules a new read
        // of the active network, because an event about one network need not change which one is
        // active.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                onConnectivityChanged();
            }

            @Override
            public void onLost(Network network) {
                onConnectivityChanged();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                onConnectivityChanged();
            }
        };
        // Callbacks for this request are not tied to the main thread, which is why
        // onConnectivityChanged posts its work to mainHandler.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
    }

    /**
     * The type of the active network: WIFI for Wi-Fi (and Ethernet), MOBILE for any other
     * connected network, NONE when there is none.
     */
    private NetType readNetType() {
        // Before init connectivityManager is null, and the result is NONE.
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // A wired connection also counts as WIFI; any other connected type, such as a VPN or a
        // Bluetooth tether, gives MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetType.WIFI;
        }
        return NetType.MOBILE;
    }

    private void onConnectivityChanged() {
        // All reads and writes of netType happen here on the main thread, in event order; when
        // onAvailable and then onCapabilitiesChanged arrive for one switch, only the first sees a
        // new type and posts.
        mainHandler.post(() -> {
            NetType type = readNetType();
            if (type != netType) {
                netType = type;
                post(type);
            }
        });
    }

    private void post(NetType type) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (subscribers) {
            // The copy lets a subscriber unregister during delivery without breaking the loop,
            // though a subscriber removed mid-loop still gets this call.
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : targets) {
            for (Method method : entry.getValue()) {
                // The annotation is present on every stored method, because register keeps only
                // annotated ones.
                if (wants(method.getAnnotation(NetSubscribe.class).mode(), type)) {
                    try {
                        // Any exception, including one thrown by the subscriber itself, is logged
                        // and the loop goes on to the next method.
                        method.invoke(entry.getKey(), type);
                    } catch (Exception e) {
                        Log.e("LanvolinNetStatusBus", method + ": " + e);
                    }
                }
            }
        }
    }

    /**
     * Example: a change from WIFI to NONE calls AUTO, WIFI_CONNECT, MOBILE_CONNECT and NONE
     * methods, but not WIFI or MOBILE ones.
     */
    private static boolean wants(Mode mode, NetType type) {
        switch (mode) {
            case AUTO:
                return true;
            case WIFI:
                return type == NetType.WIFI;
            case WIFI_CONNECT:
                return type == NetType.WIFI || type == NetType.NONE;
            case MOBILE:
                return type == NetType.MOBILE;
            case MOBILE_CONNECT:
                return type == NetType.MOBILE || type == NetType.NONE;
            case NONE:
                return type == NetType.NONE;
            default:
                return false;
        }
    }

    /**
     * Registers the object's public methods that carry {@link NetSubscribe} and take one NetType.
     */
    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so an annotated private
        // or protected method is skipped without error.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(NetSubscribe.class)) {
                Class<?>[] types = method.getParameterTypes();
                // A bad signature throws before anything is stored, so the object is not left half
                // registered.
                if (types.length != 1 || types[0] != NetType.class) {
                    throw new IllegalArgumentException(method + " must take one NetType");
                }
                methods.add(method);
            }
        }
        synchronized (subscribers) {
            // An object with no annotated methods is still stored with an empty list; the map
            // holds a strong reference until unregister is called.
            subscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }
}
