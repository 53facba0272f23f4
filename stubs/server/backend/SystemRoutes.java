// Part of the backend stand-in (see BackendServer): the update download: the new version's installation package,
// served at the version's downloadUrl, the way the release server hands it to the app's downloader.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.BackendServer.Reply.FILE;

final class SystemRoutes {
    private SystemRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject version = server.seed.getAsJsonObject("version");
        byte[] apk = apk(version);
        server.route(version.get("downloadUrl").getAsString(), FILE, request -> apk);
    }

    /** The package of the seed's latest version: a zip archive, as an APK is, naming its version. */
    static byte[] apk(JsonObject version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("META-INF/version.properties"));
                zip.write(("versionCode=" + version.get("versionCode").getAsInt() + "\nversionName="
                        + version.get("versionName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
