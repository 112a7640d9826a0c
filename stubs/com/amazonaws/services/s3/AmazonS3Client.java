/*
 * Stand-in for the AWS S3 client (com.amazonaws:aws-android-sdk-s3, not served by any registry).
 * It keeps the credentials, client settings, region and endpoint, and puts an object by one HTTP
 * PUT to <endpoint>/<bucket>/<key> (path style). The endpoint is the region's S3 host unless one
 * is set; setDefaultEndpoint sets it for every client (the local server replacement points it
 * at itself).
 */
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AmazonS3Client {
    /** Progress of a put: bytes sent so far of the total. */
    public interface PutProgress {
        void onProgress(long bytesCurrent, long bytesTotal);
    }

    private static volatile String defaultEndpoint;

    private final AWSCredentials credentials;
    private final ClientConfiguration configuration;
    private Region region;
    private String endpoint;

    public AmazonS3Client(AWSCredentials credentials, ClientConfiguration configuration) {
        this.credentials = credentials;
        this.configuration = configuration == null ? new ClientConfiguration() : configuration;
    }

    public static void setDefaultEndpoint(String endpoint) {
        defaultEndpoint = endpoint;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        if (endpoint != null) {
            return endpoint;
        }
        if (defaultEndpoint != null) {
            return defaultEndpoint;
        }
        String scheme = configuration.getProtocol() == com.amazonaws.Protocol.HTTP ? "http" : "https";
        return scheme + "://s3." + (region == null ? "us-east-1" : region.getName()) + ".amazonaws.com";
    }

    public AWSCredentials getCredentials() {
        return credentials;
    }

    /** Puts file as bucket/key; throws on a network error or an answer other than 2xx. */
    public void putObject(String bucketName, String key, File file, PutProgress progress) throws IOException {
        String base = getEndpoint();
        URL url = new URL(base + (base.endsWith("/") ? "" : "/") + bucketName + "/" + key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(configuration.getConnectionTimeout());
        connection.setReadTimeout(configuration.getSocketTimeout());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        long total = file.length();
        connection.setFixedLengthStreamingMode(total);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // No request is signed here: only the access key id is sent, in this header, where the
        // library signs each request with AWS Signature Version 4.
        if (credentials != null) {
            connection.setRequestProperty("x-amz-access-key", String.valueOf(credentials.getAWSAccessKeyId()));
        }
        try {
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                long sent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (progress != null) {
                        progress.onProgress(sent, total);
                    }
                }
            }
            int code = connection.getResponseCode();
            // A non-2xx answer becomes a plain IOException here, where the library throws
            // AmazonS3Exception carrying the status code and error details.
            if (code / 100 != 2) {
                throw new IOException("put " + url + " answered " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
