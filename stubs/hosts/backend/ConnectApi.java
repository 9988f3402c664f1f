/*
 * Stand-in for the backend's routes of the devices' cloud link (part of BackendServer): where the
 * MQTT broker (broker.MqttBroker) is, an account on it, and the topics.
 * /device/connect/info/app gives the signed-in user's phone its account and the topic templates of
 * every device (${sn} the serial, {request_id} a request's id): the phone publishes commands on
 * requestTopic, reads the replies on responseTopic and each device's online status on
 * connectStatusTopic. /device/connect/info/{sn} gives a device bound to the user its own account
 * (its serial) and its topics as the device sees them: it publishes its replies on requestTopic and
 * reads the commands on responseTopic. A device's status topic is devices/<serial>/sys/status.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendServer.User;
import broker.MqttBroker;

public class ConnectApi implements BackendServer.Api {
    static final String COMMANDS = "devices/${sn}/sys/commands/request/request_id={request_id}";
    static final String REPLIES = "devices/${sn}/sys/commands/response/request_id={request_id}";
    static final String STATUS = "devices/${sn}/sys/status";
    private static final String PATH = "/device/connect/info/";

    private final BackendServer server;
    private final MqttBroker broker;
    /** The accounts given to phones. */
    private final Set<String> phones = ConcurrentHashMap.newKeySet();

    public ConnectApi(BackendServer server, MqttBroker broker) {
        this.server = server;
        this.broker = broker;
    }

    @Override
    public Reply route(Request r, User user) {
        if (!r.method.equals("GET") || !r.path.startsWith(PATH)) return null;
        String id = r.path.substring(PATH.length());
        if (id.equals("app")) {
            phones.add("app-" + user.id);
            return Reply.ok(config("app-" + user.id, COMMANDS, REPLIES, STATUS));
        }
        DeviceApi.Device d = server.state().devices.get(id);
        if (d == null || !user.id.equals(d.owner)) {
            return Reply.fail(BackendServer.NOT_FOUND, "device not bound to this account");
        }
        return Reply.ok(config(id, REPLIES.replace("${sn}", id), COMMANDS.replace("${sn}", id), STATUS.replace("${sn}", id)));
    }

    /** Whether every phone given an account is logged in with it. */
    public boolean phonesOnline() {
        return phones.stream().allMatch(broker::subscribed);
    }

    private Map<String, Object> config(String username, String request, String response, String status) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("url", broker.url());
        c.put("username", username);
        c.put("password", broker.account(username));
        c.put("requestTopic", topic(request));
        c.put("responseTopic", topic(response));
        c.put("connectStatusTopic", topic(status));
        return c;
    }

    private static Map<String, Object> topic(String name) {
        return Map.of("name", name, "qos", 1);
    }
}
