// Part of the backend stand-in (see BackendServer): the settings endpoints: feedback, photo, appeal, card change, manual check, financial account.
package backend;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(BackendServer server) {
    }
}
