/*
 * Stand-in for the Wi-Fi module of a simulated power station (PowerStation), part of a device that
 * can't be had. The app sets it up over Bluetooth (PowerStation's FA 18 frames) and it keeps what it
 * was given: it joins a network of WifiNetworks when given that network's name and password, and on
 * CONNECT logs in to the MQTT broker with the address, client id, account and certificates it was
 * given (TLS with its client certificate, trusting only the given CA), when its network reaches the
 * internet (the CONNECT step takes it three seconds of the phone's clock). Logged in, it publishes its
 * online status {"sn":..,"status":1}, retained, on its cloud's status topic
 * devices/<client id>/sys/status (its will, which the broker publishes when the link breaks, says
 * status 0); it reads commands on the topic of the REQUEST step and publishes the reply that
 * PowerStation.answer gives, the same as over Bluetooth and from the same state, on the topic of
 * the RESPONSE step. Switched off, its link breaks; switched on again, it joins and logs in again.
 */
package device;

import android.os.SystemClock;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import wifi.WifiNetworks;

public class StationWifi implements MqttCallback {
    private static final long WAIT_MS = 10_000;

    private final PowerStation station;
    /** The networks around the station. */
    public WifiNetworks networks;
    // what the app set up
    private String ssid, password, server, clientId, username, secret;
    byte[] ca, certificate, key;
    private volatile String commands, replies;
    private volatile int commandsQos, repliesQos;
    private boolean on = true, joined;
    private MqttAsyncClient client;

    StationWifi(PowerStation station) {
        this.station = station;
    }

    /** WIFI step: joins the network if the password is its own; false when it can't. */
    synchronized boolean join(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        joined = on && networks != null && networks.join(ssid, password);
        log(joined ? "joined Wi-Fi " + ssid : "cannot join Wi-Fi " + ssid);
        return joined;
    }

    /** SERVER, CLIENT_ID and USER steps: "host,port", the client id, "username,password". */
    synchronized void setServer(String hostAndPort) {
        server = "ssl://" + hostAndPort.replace(',', ':');
    }

    synchronized void setClientId(String id) {
        clientId = id;
    }

    synchronized void setAccount(String usernameAndPassword) {
        int comma = usernameAndPassword.indexOf(',');
        username = usernameAndPassword.substring(0, Math.max(comma, 0));
        secret = usernameAndPassword.substring(comma + 1);
    }

    /** REQUEST step: the topic the commands come on; RESPONSE step: the topic the replies go to. */
    synchronized void setCommands(String topic, int qos) {
        commands = topic;
        commandsQos = qos;
        subscribe();
    }

    synchronized void setReplies(String topic, int qos) {
        replies = topic;
        repliesQos = qos;
    }

    /** CONNECT step, and each time the station comes on again: logs in to the broker; false when it can't. */
    synchronized boolean connect() {
        close(false);
        if (!joined || server == null || clientId == null) return false;
        if (!networks.internet(ssid)) {
            log("cannot reach the cloud: " + ssid + " has no internet");
            return false;
        }
        try {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(username);
            options.setPassword(secret == null ? new char[0] : secret.toCharArray());
            options.setSocketFactory(tls());
            options.setCleanSession(true);
            options.setWill(statusTopic(), status(0), 1, true);
            client = new MqttAsyncClient(server, clientId, new MemoryPersistence());
            client.setCallback(this);
            client.connect(options).waitForCompletion(WAIT_MS);
            client.publish(statusTopic(), status(1), 1, true).waitForCompletion(WAIT_MS);
            log("on the cloud at " + server + " as " + clientId);
            subscribe();
            return true;
        } catch (Exception e) {
            log("cannot reach the cloud at " + server + ": " + e);
            close(false);
            return false;
        }
    }

    /**
     * The CONNECT step: logs in, which takes the station three seconds of the phone's clock (and
     * at most fifteen real ones) before it reports the step done.
     */
    boolean connectStep() {
        boolean online = connect();
        long until = SystemClock.uptimeMillis() + 3000, deadline = System.currentTimeMillis() + 15_000;
        try {
            while (online && SystemClock.uptimeMillis() < until && System.currentTimeMillis() < deadline) Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return online;
    }

    /** The station is switched off (its link breaks, the broker tells its will) or on again. */
    public synchronized void power(boolean on) {
        this.on = on;
        if (!on) {
            joined = false;
            close(true);
        } else if (ssid != null && join(ssid, password)) {
            connect();
        }
    }

    /** True while logged in to the broker. */
    public synchronized boolean online() {
        return client != null && client.isConnected();
    }

    /** The end of a run. */
    public synchronized void stop() {
        close(true);
    }

    private void subscribe() {
        if (commands == null || client == null || !client.isConnected()) return;
        try {
            client.subscribe(commands, commandsQos).waitForCompletion(WAIT_MS);
        } catch (MqttException e) {
            log("cannot subscribe " + commands + ": " + e);
        }
    }

    private void close(boolean breakOff) {
        if (client == null) return;
        try {
            if (client.isConnected()) client.disconnectForcibly(0, 1000, !breakOff);
            client.close(true);
        } catch (MqttException e) {
            log("closing: " + e);
        }
        client = null;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws MqttException {
        byte[] reply = station.answer(message.getPayload());
        String to = replies;
        MqttAsyncClient c;
        synchronized (this) {
            c = client;
        }
        if (reply != null && to != null && c != null && c.isConnected()) c.publish(to, reply, repliesQos, false);
    }

    @Override
    public void connectionLost(Throwable cause) {
        log("lost the cloud: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    private String statusTopic() {
        return "devices/" + clientId + "/sys/status";
    }

    private byte[] status(int status) {
        return ("{\"sn\":\"" + station.serial + "\",\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
    }

    /** TLS with the certificates the app sent: the CA to trust, and the station's own certificate and key (PKCS#8 PEM). */
    private SSLSocketFactory tls() throws Exception {
        CertificateFactory x509 = CertificateFactory.getInstance("X.509");
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("ca", x509.generateCertificate(new ByteArrayInputStream(ca)));
        Certificate own = x509.generateCertificate(new ByteArrayInputStream(certificate));
        String pem = new String(key, StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        PrivateKey ownKey = KeyFactory.getInstance(own.getPublicKey().getAlgorithm())
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(null, null);
        keys.setKeyEntry("station", ownKey, new char[0], new Certificate[]{own});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private void log(String s) {
        System.out.println("[device " + station.serial + "] " + s);
    }
}
