/*
 * Stand-in for the object storage the app uploads pictures and videos to, written for this
 * project (not the storage service's code). PUT /<key> stores the bytes, GET /<key> serves them
 * back; GET /static/<name>.png is a generated placeholder picture for the data file's images,
 * GET /static/audio/<name>.wav a generated short tone for its audio library, and the APK that
 * app/version offers is served as a generated archive.
 */
package com.norribex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Oss {
    private Oss() {
    }

    /** Answers object storage and static requests; false for API paths. */
    static boolean handles(BackendServer server, HttpExchange ex, String method, String path) throws IOException {
        Map<String, Object[]> objects = server.store.objects;
        if (method.equals("PUT")) {
            byte[] bytes = BackendServer.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (objects) {
                objects.put(path, new Object[]{bytes, type == null ? "application/octet-stream" : type});
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", BackendServer.randomHex(12));
            BackendServer.sendBytes(ex, 200, "application/xml", new byte[0]);
            return true;
        }
        if (!method.equals("GET")) {
            return false;
        }
        Object[] object;
        synchronized (objects) {
            object = objects.get(path);
        }
        if (object != null) {
            BackendServer.sendBytes(ex, 200, (String) object[1], (byte[]) object[0]);
            return true;
        }
        if (path.startsWith("static/") && path.endsWith(".png")) {
            BackendServer.sendBytes(ex, 200, "image/png", placeholder(path));
            return true;
        }
        if (path.startsWith("static/audio/") && path.endsWith(".wav")) {
            BackendServer.sendBytes(ex, 200, "audio/wav", tone(path));
            return true;
        }
        if (("/" + path).equals(server.store.offeredApk())) {
            BackendServer.sendBytes(ex, 200, "application/vnd.android.package-archive", apk(path));
            return true;
        }
        return false;
    }

    /** Two seconds of a plain tone (8 kHz, 8-bit mono WAV) whose pitch follows the name. */
    private static byte[] tone(String name) {
        int rate = 8000, samples = 2 * rate;
        double hz = 300 + (name.hashCode() & 0xff) * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return wav.array();
    }

    /** A solid square whose colour follows the name, so different pictures look different. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An archive in the APK's (zip) format whose one entry names the release. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: backend stand-in, " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
