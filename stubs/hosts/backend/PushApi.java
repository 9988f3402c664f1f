/*
 * Stand-in for the backend's push registration, which can't be had: it keeps, per user, the
 * registration id the app got from the push service, so pushes for that user could reach the phone.
 *   POST /device/user/registration/binding  registrationId, flavor
 */
package backend;

public class PushApi implements BackendServer.Api {
    private final BackendServer backend;

    public PushApi(BackendServer backend) {
        this.backend = backend;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Request r, BackendServer.User user) {
        if (!r.method.equals("POST") || !r.path.equals("/device/user/registration/binding")) return null;
        String id = r.get("registrationId");
        if (id == null || id.isEmpty()) return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "registrationId needed");
        user.registrationId = id;
        BackendServer.log("push: user " + user.id + " reachable at registration id " + id);
        return BackendServer.Reply.ok(null);
    }

    /** The registration id bound for the user with that id, or null. */
    public String registrationId(String userId) {
        synchronized (backend) {
            BackendServer.User user = backend.state().users.get(userId);
            return user == null ? null : user.registrationId;
        }
    }
}
