/*
 * Stand-in for the MQTT broker of the power stations' cloud, a host that can't be had: a real
 * broker (Moquette) on loopback, reached only over TLS, at ssl://127.0.0.1:<port>. Its server
 * certificate (server.crt, server.key beside this file) and the client certificates it accepts come
 * from the project's test CA, whose certificate the app ships as its asset ca.crt (with its own
 * client pair client.crt, client.key; the README says how they were made). A client logs in with
 * an account that the backend gave out (account()); a logged-in client may use any topic. It keeps
 * its sessions and retained messages in memory, for one run.
 */
package broker;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class MqttBroker {
    private static final File DIR = new File("stubs/hosts/broker");
    /** The CA of the clients' certificates: the one the app ships. */
    private static final File CA = new File("src/main/assets/ca.crt");

    private final Server server = new Server();
    /** Password of each account given out. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** The account of each client logged in, by client id. */
    private final Map<String, String> online = new ConcurrentHashMap<>();
    private final java.util.Set<String> subscribers = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final int port;

    public MqttBroker() throws IOException {
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        p.setProperty(BrokerConstants.SSL_PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(BrokerConstants.NEED_CLIENT_AUTH, "true");
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
        server.startServer(new MemoryConfig(p), List.of(new Log()), () -> {
            try {
                return SslContextBuilder.forServer(new File(DIR, "server.crt"), new File(DIR, "server.key"))
                        .trustManager(CA).clientAuth(ClientAuth.REQUIRE).build();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, (clientId, username, password) -> username != null && password != null
                && new String(password, StandardCharsets.UTF_8).equals(accounts.get(username)), null);
        log("listening on " + url());
    }

    /** The broker's address as the backend hands it out. */
    public String url() {
        return "ssl://127.0.0.1:" + port;
    }

    /** The password of the account with that name, made when first asked for. */
    public String account(String username) {
        return accounts.computeIfAbsent(username, u -> Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
    }

    public void stop() {
        server.stopServer();
    }

    static void log(String s) {
        System.out.println("[broker] " + s);
    }

    /** Whether a client is logged in with that account. */
    public boolean loggedIn(String username) {
        return online.containsValue(username);
    }

    /** Whether a client logged in with that account has subscribed, so its login is complete on its side too. */
    public boolean subscribed(String username) {
        return loggedIn(username) && subscribers.contains(username);
    }

    /** Keeps who is logged in (client id to account) and writes who comes and goes to the log. */
    private class Log extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "log";
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            online.put(msg.getClientID(), msg.getUsername());
            log(msg.getClientID() + " connected as " + msg.getUsername());
        }

        @Override
        public void onSubscribe(io.moquette.interception.messages.InterceptSubscribeMessage msg) {
            subscribers.add(msg.getUsername());
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            online.remove(msg.getClientID());
            log(msg.getClientID() + " disconnected");
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            online.remove(msg.getClientID());
            log(msg.getClientID() + " lost its connection");
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            log("error: " + error);
        }
    }
}
