// Stand-in for the ads configuration server behind ConfigLoader's fixed address. The host names
// this package in java.protocol.handler.pkgs (surefire's argLine), so https requests in the test
// JVM come here: a request to ads.example answers with the file that the system property
// ads.config names (set by the run or the test); any other host, or no file, fails as an
// unreachable server would.
package configserver.https;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String file = System.getProperty("ads.config");
        if (!"ads.example".equals(url.getHost()) || file == null) {
            throw new IOException("no server at " + url.getHost());
        }
        return new URLConnection(url) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return new FileInputStream(file);
            }
        };
    }
}
