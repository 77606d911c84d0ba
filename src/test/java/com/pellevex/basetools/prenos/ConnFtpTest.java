/*
 * Starts an embedded FTP server on a free local port with one user who may write, then sends a
 * file with ConnFtp, gets it back, and tries a wrong password. Results are read from the error
 * field ConnFtp sets, not from thrown exceptions. The server is stopped in finally, so a failing
 * assertion does not leave it running.
 */
package com.pellevex.basetools.prenos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnFtpTest {

    @Test
    void zipSentAndReceivedBack(@TempDir Path dir) throws Exception {
        Path home = Files.createDirectory(dir.resolve("ftp"));
        // A socket on port 0 takes a free port from the system, and closing it hands the port to
        // the server, which binds it right after.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("prenos");
        user.setPassword("lozinka");
        user.setHomeDirectory(home.toString());
        // Without WritePermission the user could not store the upload.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        try {
            // Mixed bytes, with a CR LF pair and a byte above 127, so a transfer that changes any
            // byte fails the exact array comparison.
            byte[] sadrzaj = { 'P', 'K', 3, 4, 0, (byte) 0xff, '\r', '\n', 1 };
            Path lokalni = Files.write(dir.resolve("prenos.zip"), sadrzaj);
            String host = "127.0.0.1:" + port;

            // With -s the file is sent: the first name is the one on the server, the second the
            // local file read, and it must land in the user's home with the same bytes.
            ConnFtp slanje = new ConnFtp(new String[] { "-s", host, "prenos", "lozinka" },
                    new String[] { "prenos.zip", lokalni.toString() });
            assertFalse(slanje.error, slanje.errorMessage);
            assertArrayEquals(sadrzaj, Files.readAllBytes(home.resolve("prenos.zip")));

            Path primljen = dir.resolve("primljen.zip");
            // With -b the same server file is brought back into a different local file.
            ConnFtp prijem = new ConnFtp(new String[] { "-b", host, "prenos", "lozinka" },
                    new String[] { "prenos.zip", primljen.toString() });
            assertFalse(prijem.error, prijem.errorMessage);
            assertArrayEquals(sadrzaj, Files.readAllBytes(primljen));

            ConnFtp losaLozinka = new ConnFtp(new String[] { "-b", host, "prenos", "pogresna" },
                    new String[] { "prenos.zip", primljen.toString() });
            // A wrong password must set error rather than throw out of the constructor.
            assertTrue(losaLozinka.error);
        } finally {
            server.stop();
        }
    }
}
