package com.prisario.videoeditor.activity;

import contentserver.ContentServer;
import java.nio.file.Files;
import org.junit.rules.ExternalResource;

/** The content-server stand-in for a test class ({@code @ClassRule}): started, and content.server.url points at it. */
public class ServedContent extends ExternalResource {
    private ContentServer server;

    @Override
    protected void before() throws Throwable {
        server = ContentServer.start(Files.createTempDirectory("content").toFile(), 0);
        System.setProperty("content.server.url", server.url());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
