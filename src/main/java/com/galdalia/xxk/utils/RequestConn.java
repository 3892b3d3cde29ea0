/*
 * Runs the game's network requests on background threads behind a modal waiting dialog. Each
 * public call shows a dialog through MyDialog, then starts a thread that sends the request. The
 * response string, or null on any failure, goes to callback, which moves back to the render thread
 * and dismisses the dialog; only after the exit animation does it pass the string to the caller's
 * HttpCallBack. Requests are either JSON POST bodies built by getJsonObj or a plain GET with
 * device details in the query.
 */
package com.galdalia.xxk.utils;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.AndroidUtil;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.xxk.entry.MainActivity;
import com.galdalia.xxk.screen.FatherScreen;
import com.galdalia.xxk.utils.debug.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestConn {

    /**
     * Spinning image shared by the waiting dialogs, created on first use and reused by later
     * calls.
     */
    private static Actor process;

    /**
     * Receives the raw response text, or null when the request or its parsing failed.
     */
    public interface HttpCallBack {
        void deal(String result);
    }

    public static String infoUrl = "http://rank.example/stats/prod/ttapk/top10/notify.jsp";

    public static void showHideDialog(final HttpCallBack httpCallBack) {
        // An empty actor as the dialog content leaves only the clear backdrop over the screen
        // while the request runs.
        MyDialog.getInst().show(new Actor(), FatherScreen.BackType.Net, MyDialog.ShowStyle.pop, true);
        new Thread() {
            public void run() {
                // With no address or a failed request the callback still runs, with null, so the
                // dialog shown above is dismissed.
                String result = null;
                try {
                    Context c = (Context) Gdx.app;
                    // The address and the IMSI both come from the Android context, which the app
                    // object is cast to.
                    String ip = AndroidUtil.getIp(c);
                    if (ip != null) {
                        result = httpGet(JUtil.concat("http://203.0.113.10:83/AppXml/GetBag.aspx?ip=", ip, "&appkey=YOUR_APP_KEY&imsi=", AndroidUtil.getImsi(c)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback(httpCallBack, result);
            }

            ;
        }.start();
    }

    /**
     * Posted to the render thread because MyDialog and the scene2d actors are used only there;
     * deal runs from the completion step of dismiss.
     */
    private static void callback(final HttpCallBack httpCallBack, final String result) {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {

                MyDialog.getInst().dismiss(new NextOpt() {

                    @Override
                    public void nextDone() {
                        httpCallBack.deal(result);
                    }
                });
            }
        });
    }

    public static void nameCheck(final String name, final HttpCallBack httpCallBack) {

        // The image turns by 5 degrees on each step without end, so it spins for as long as it is
        // on stage.
        if (process == null) {
            process = new Image(JAsset.getInstance().getTexture("process.png"));
            process.setOrigin(Align.center);
            process.addAction(Actions.forever(Actions.rotateBy(5)));
        }

        MyDialog.getInst().show(process, FatherScreen.BackType.Net, MyDialog.ShowStyle.pop, true);
        new Thread() {
            public void run() {
                JSONArray array = null;
                try {
                    // Only the name is sent, because put leaves out the keys whose values are
                    // null. A failed POST returns null, which makes the JSONArray constructor
                    // throw, so array stays null and the result is null.
                    array = new JSONArray(httpPost("http://rank.example/stats/prod/ttapk/top10/checkname.jsp", getJsonObj(name, null, null)));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                String result = null;
                if (array != null) {
                    try {
                        // The first element's ifmul value decides the result: "0" gives "use",
                        // "-1" gives "sensitive" and any other value gives "repeat"; an empty
                        // array or a missing field leaves null.
                        if (array.getJSONObject(0).getString("ifmul").equals("0")) {
                            result = "use";
                        } else if (array.getJSONObject(0).getString("ifmul").equals("-1")) {
                            result = "sensitive";
                        } else {
                            result = "repeat";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback(httpCallBack, result);
            }

            ;
        }.start();
    }


    public static void getRankData(final String name, final String score, final String level, final HttpCallBack httpCallBack) {

        if (process == null) {
            process = new Image(JAsset.getInstance().getTexture("process.png"));
            process.setOrigin(Align.center);
            process.addAction(Actions.forever(Actions.rotateBy(5)));
        }

        MyDialog.getInst().show(process, FatherScreen.BackType.Net, MyDialog.ShowStyle.pop, true);
        new Thread() {
            public void run() {
                JSONObject jsonObj = getJsonObj(name, score, level);
                // Logs the request body before sending it.
                MyLog.e(RequestConn.class.getSimpleName(), jsonObj.toString());
                // The raw response goes to the caller unparsed.
                callback(httpCallBack, httpPost(infoUrl, jsonObj));
            }

            ;
        }.start();
    }

    public static void getRedPackageData(final String name, final String score, final HttpCallBack httpCallBack) {

        if (process == null) {
            process = new Image(JAsset.getInstance().getTexture("process.png"));
            process.setOrigin(Align.center);
            process.addAction(Actions.forever(Actions.rotateBy(5)));
        }

        MyDialog.getInst().show(process, FatherScreen.BackType.Net, MyDialog.ShowStyle.pop, true);
        new Thread() {
            public void run() {
                // Same endpoint as getRankData, but the body carries another pid and no level.
                callback(httpCallBack, httpPost(infoUrl, getJsonObjMonday(name, score)));
            }

            ;
        }.start();
    }


    /**
     * Sends send as a JSON body, or "{}" when send is null, and returns the response body only for
     * status 200; any other status or an exception gives null.
     */
    private static String httpPost(String httpUrl, JSONObject send) {
        String ret = null;
        try {
            URL url = new URL(httpUrl);

            String sendStr;
            if (send != null) {
                sendStr = send.toString();
            } else {
                sendStr = "{}";
            }

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read wait up to 30 seconds before failing, which then yields
            // null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-type", "application/json");

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            OutputStream out = conn.getOutputStream();
            // Both the request bytes and the response text use the platform's default charset.
            out.write(sendStr.getBytes());
            out.flush();
            out.close();

            int statusCode = conn.getResponseCode();
            if (statusCode == 200) {
                InputStream in = conn.getInputStream();
                int readed;
                // The response is read in 4 KB chunks until the end of the stream.
                byte[] array = new byte[1024 * 4];
                ByteArrayOutputStream retOut = new ByteArrayOutputStream();
                while ((readed = in.read(array)) != -1) {
                    retOut.write(array, 0, readed);
                }
                in.close();
                ret = retOut.toString();
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike httpPost, this checks no status: HttpURLConnection throws from getInputStream on an
     * error status, and that exception is caught, so null is returned.
     */
    private static String httpGet(String httpUrl) {
        String ret = null;
        try {
            URL url = new URL(httpUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            InputStream in = conn.getInputStream();
            int readed;
            byte[] array = new byte[1024 * 4];
            ByteArrayOutputStream retOut = new ByteArrayOutputStream();
            while ((readed = in.read(array)) != -1) {
                retOut.write(array, 0, readed);
            }
            in.close();
            ret = retOut.toString();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static JSONObject getJsonObj(String name, String score, String level) {
        return getJsonObj(name, score, level, 764);
    }

    /**
     * Builds the body from the device IMEI, the name, the score, the level under ptype and the
     * pid; keys with null values are left out. If building throws, the object is returned with
     * whatever was added before the failure.
     */
    private static JSONObject getJsonObj(String name, String score, String level, int pid) {
        JSONObject root = null;
        try {
            root = new JSONObject();
            root.put("imei", AndroidUtil.getImei(((MainActivity) Gdx.app)));
            root.put("name", name);
            root.put("score", score);
            root.put("ptype", level);
            root.put("pid", pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    private static JSONObject getJsonObjMonday(String name, String score) {
        return getJsonObj(name, score, null, 7572);
    }
}
