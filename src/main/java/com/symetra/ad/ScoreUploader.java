/*
 * A leaderboard client that does every request on a new named thread and always reports the
 * outcome as a message to GameActivity.messageHandler. upload posts one form and reports done or
 * failed. download fetches the top list, files up to five records per difficulty, stores them in
 * LevelSelectScreen's static arrays, then reports. A network error reports NETWORK_ERROR and
 * leaves the old records in place. init is optional: without it the address lookup falls back to
 * MTApplication's context.
 */
package com.symetra.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.battle.LevelSelectScreen;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameHandler;

/**
 * Talks to the leaderboard server on a background thread and reports to GameActivity.messageHandler.
 * The server address is a setting: system property "leaderboard.url", else prefs "data" key
 * "leaderboardUrl", else DEFAULT_URL. Protocol: POST /upload (name, type, score as a form), GET /top
 * (lines "type\tseconds\tname", the five best per difficulty, lowest first).
 */
public class ScoreUploader {
    public static final String DEFAULT_URL = "http://127.0.0.1:8765";
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 5000;

    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held after it ends.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Log.i("ScoreUploader", "leaderboard at " + serverUrl());
    }

    /** The server address, read from the setting on every request. */
    public static String serverUrl() {
        // The system property wins. The preference is read only when the property is missing or
        // empty.
        String url = System.getProperty("leaderboard.url");
        Context ctx = context != null ? context : MTApplication.instance;
        if ((url == null || url.isEmpty()) && ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
            url = prefs.getString("leaderboardUrl", null);
        }
        if (url == null || url.isEmpty())
            url = DEFAULT_URL;
        // One trailing slash is dropped, so "x/" plus "/top" becomes "x/top" rather than "x//top".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void upload(final String nickname, final int type, final int score) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This starts as failure, so any IOException below still sends exactly one
                // message.
                int what = GameHandler.UPLOAD_FAILED;
                try {
                    // Only the nickname needs escaping. type and score are ints, so they go in as
                    // digits.
                    String form = "name=" + URLEncoder.encode(nickname, "UTF-8") + "&type=" + type + "&score=" + score;
                    HttpURLConnection conn = open("/upload");
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // Only HTTP 200 counts as done. Any other code is logged and reported as
                    // failed.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                        what = GameHandler.UPLOAD_DONE;
                    else
                        Log.w("ScoreUploader", "upload refused: " + conn.getResponseCode());
                    conn.disconnect();
                } catch (IOException e) {
                    Log.w("ScoreUploader", "upload failed", e);
                }
                GameActivity.messageHandler.sendEmptyMessage(what);
            }
        }, "score-upload").start();
    }

    public static void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rows are indexed by difficulty 1..3 directly, so row 0 stays unused.
                // Unfilled slots keep 0 seconds and a null name.
                int[][] records = new int[4][5];
                String[][] names = new String[4][5];
                int[] count = new int[4];
                try {
                    HttpURLConnection conn = open("/top");
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + conn.getResponseCode());
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // type \t seconds \t name; anything else is skipped
                        String[] f = line.split("\t", 3);
                        if (f.length < 3)
                            continue;
                        try {
                            int type = Integer.parseInt(f[0]);
                            int seconds = Integer.parseInt(f[1]);
                            // Lines are kept in server order until a difficulty has five. For
                            // example, a sixth line of type 2, or a type of 0 or 4, is dropped.
                            if (type >= 1 && type <= 3 && count[type] < 5) {
                                records[type][count[type]] = seconds;
                                names[type][count[type]++] = f[2];
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    in.close();
                    conn.disconnect();
                } catch (IOException e) {
                    Log.w("ScoreUploader", "download failed", e);
                    GameActivity.messageHandler.sendEmptyMessage(GameHandler.NETWORK_ERROR);
                    return;
                }
                // These are set only after the whole response has been read, so a failed download
                // never leaves a half-filled table.
                LevelSelectScreen.simpleRecords = records[1];
                LevelSelectScreen.normalRecords = records[2];
                LevelSelectScreen.hardRecords = records[3];
                LevelSelectScreen.simpleNames = names[1];
                LevelSelectScreen.normalNames = names[2];
                LevelSelectScreen.hardNames = names[3];
                GameActivity.messageHandler.sendEmptyMessage(GameHandler.RECORDS_DOWNLOADED);
            }
        }, "score-download").start();
    }

    private static HttpURLConnection open(String path) throws IOException {
        // The address is read again for each request, so a changed setting takes effect on the
        // next upload or download.
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }
}
