// Part of the backend stand-in (see BackendServer): the public-query service: hospitals, drugstores, agencies, dictionaries, appointment hospitals.
package backend;

final class NearbyRoutes {
    private NearbyRoutes() {
    }

    static void register(BackendServer server) {
    }
}
