// Part of the backend stand-in (see BackendServer): the push, cms and ybquery endpoints of the web and info screens: messages, news, e-card, merchants key, SMS.
package backend;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(BackendServer server) {
    }
}
