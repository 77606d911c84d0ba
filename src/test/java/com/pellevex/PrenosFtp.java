package com.pellevex;

import com.pellevex.basetools.db.DataDoCode;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The FTP server of the data transfer tests: an embedded server on a free local port with the
 * account of the seeded ftp row (prenos/prenos), home aHome; the company's ftp row points at it
 * while it runs and at localhost again after stop.
 */
public class PrenosFtp implements AutoCloseable {

    private final FtpServer server;
    private final int sifrap;

    public PrenosFtp(Path aHome, int aSifrap) throws Exception {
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
        user.setPassword("prenos");
        user.setHomeDirectory(aHome.toString());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        sifrap = aSifrap;
        serverUTabeli("127.0.0.1:" + port);
    }

    private void serverUTabeli(String aServer) {
        DataDoCode.izvrsiKod("UPDATE ftp SET SERVER=? WHERE SIFRAP=?", Arrays.asList(aServer, sifrap));
    }

    @Override
    public void close() {
        server.stop();
        serverUTabeli("localhost");
    }
}
