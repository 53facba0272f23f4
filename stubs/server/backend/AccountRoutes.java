// Part of the backend stand-in (see BackendServer): the account service: login, register, passwords, phone, real name.
package backend;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer server) {
    }
}
