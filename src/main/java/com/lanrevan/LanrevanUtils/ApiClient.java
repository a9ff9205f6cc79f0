/*
 * Sends JSON requests to a backend whose base URL comes from the system property "backend.url",
 * and opens resource downloads there. Each call opens its own HttpURLConnection through
 * openConnection, which resolves the path against the base and sets device, version and
 * environment headers through addHeaders. request does the blocking write, read and parse inside
 * an RxJava Single. getJson and postJson add an I/O thread, a timeout read from RemoteSettings,
 * and delivery on the single scheduler. download instead hands the open connection and its stream
 * to a DownloadState.
 */
package com.lanrevan.LanrevanUtils;

import android.os.Build;

import com.lanrevan.LanrevanUtils.resources.DownloadState;
import com.lanrevan.LanrevanUtils.resources.Resource;

import shared.core.util.helpers.RxEmitters;
import lib.common.core.util.OptionalValue;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ApiClient {

    // Creates a thread pool that is never kept or used.
    static {
        Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    }

    private static HttpURLConnection openConnection(String location, String method) {
        try {
            URL base = new URL(System.getProperty("backend.url", "https://api.backend.example") + "/");
            URL url = new URL(base, location);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            addHeaders(connection);
            return connection;
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The setting "LanrevanUtils.Connect.Timeout" is read in seconds each time a chain is built, with
     * 5 passed as the default.
     */
    public static io.reactivex.Single<JSONObject> getJson(String url) {
        // subscribeOn moves the blocking request to an I/O thread. The timeout covers the whole
        // request from subscription and fails the Single with a TimeoutException when it runs out.
        // observeOn then delivers the result on the single shared thread.
        return requestJson(url, "GET")
                .map(response -> response.get())
                .subscribeOn(Schedulers.io())
                .timeout(RemoteSettings.getIntegerOrDefault("LanrevanUtils.Connect.Timeout", 5), TimeUnit.SECONDS)
                .observeOn(Schedulers.single());
    }

    public static io.reactivex.Single<DownloadState> download(String url, Resource.ResourcePriority resourcePriority) {
        // This chain sets no scheduler or timeout, so the blocking connect and header read run on
        // whichever thread subscribes.
        return io.reactivex.Single.<DownloadState>create(emitter -> {
            HttpURLConnection urlConnection = null;
            try {
            	urlConnection = openConnection(url, "GET");
            	// getResponseCode sends the request. Any status other than 200 fails the Single,
            	// with the error body as the message, read line by line and joined without
            	// newlines.
            	if ( urlConnection.getResponseCode() != 200 ) {

				  BufferedReader errorReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
				  String line;
				  StringBuilder errorText = new StringBuilder();
				  while ( (line = errorReader.readLine()) != null ) {
					errorText.append(line);
				  }
				  errorReader.close();
				  urlConnection.disconnect();
				  RxEmitters.emitSingleError(emitter, new Throwable(errorText.toString()));
				  return;

				}

				// On success the connection stays open and is handed to DownloadState along with
				// its stream, so whoever holds that state owns closing them.
				InputStream inputStream = urlConnection.getInputStream();
				Map<String, List<String>> headerFields = urlConnection.getHeaderFields();

				// The first value of each header must be a comma-separated list of longs. If a
				// header is missing, get returns null, and the catch below disconnects and emits
				// the resulting exception.
				String itemsStr = headerFields.get("X-Resource-Items").get(0);
				String sizesStr = headerFields.get("X-Resource-Sizes").get(0);

				List<Long> items = parseLongList(itemsStr);
				List<Long> sizes = parseLongList(sizesStr);
				RxEmitters.emitSingleSuccess(emitter, new DownloadState(urlConnection, inputStream, items, sizes, resourcePriority));
            } catch (Exception e) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                RxEmitters.emitSingleError(emitter, e);
            }
        });
    }

    /**
     * Splits on commas and parses each piece, so "3,5,8" gives [3, 5, 8]. Pieces are not trimmed,
     * so "3, 5" throws NumberFormatException. An empty string splits to one empty piece, which
     * throws too.
     */
    private static List<Long> parseLongList(String str) {
        String[] itemsSplit = str.split(",");
        List<Long> items = new ArrayList<>();
        for (String s : itemsSplit) {
            items.add(Long.parseLong(s));
        }
        return items;
    }

    /**
     * Uses the same scheduling and timeout as getJson, but keeps the result wrapped, so a response
     * whose "data" is null or absent arrives as an empty OptionalValue.
     */
    public static io.reactivex.Single<OptionalValue<JSONObject>> postJson(String location, JSONObject json) {
        return request(location, "POST", json)
                .subscribeOn(Schedulers.io())
                .timeout(RemoteSettings.getIntegerOrDefault("LanrevanUtils.Connect.Timeout", 5), TimeUnit.SECONDS)
                .observeOn(Schedulers.single());
    }

    private static io.reactivex.Single<OptionalValue<JSONObject>> requestJson(String location, String method) {
        return request(location, method, null);
    }

    private static io.reactivex.Single<OptionalValue<JSONObject>> request(String location, String method, JSONObject data) {
        return io.reactivex.Single.<OptionalValue<JSONObject>>create(emitter -> {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = openConnection(location, method);

                if (data != null) {
                    // setDoOutput must come before getOutputStream. The body is the JSON text in
                    // the platform's default charset.
                    urlConnection.setDoOutput(true);
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(data.toString().getBytes());
                    os.close();
                }

                // getInputStream throws for HTTP error statuses, and that exception lands in the
                // catch as an error. readLine drops line breaks, which does not change the parsed
                // JSON because raw newlines can only sit between tokens.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuffer sb = new StringBuffer();

                String inputLine = null;
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                br.close();

                JSONObject jsonObject = new JSONObject(sb.toString());
                // isNull is true both for a missing key and for JSON null. So {"data":{"a":1}}
                // yields {"a":1}, while {} or {"data":null} yield an empty OptionalValue. A "data"
                // value that is not an object makes getJSONObject throw.
                if (jsonObject.isNull("data")) {
                    RxEmitters.emitSingleSuccess(emitter, new OptionalValue<>(null));
                    return;
                }

                jsonObject = jsonObject.getJSONObject("data");
                RxEmitters.emitSingleSuccess(emitter, new OptionalValue<>(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
                RxEmitters.emitSingleError(emitter, e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private static void addHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("lanrevan-os", "android");
        connection.setRequestProperty("lanrevan-manufacturer", Build.MANUFACTURER);
        connection.setRequestProperty("lanrevan-model", Build.MODEL);
		connection.setRequestProperty("Content-Type", "application/json");
		// Without a config, getConfig throws, both version headers are left out, and the request
		// still goes on. Locale.US keeps the build number in ASCII digits, so 42 becomes "42".
		try {
			connection.setRequestProperty("lanrevan-version", UtilsManager.getInstance().getConfig().versionName);
			connection.setRequestProperty("lanrevan-build", String.format(Locale.US, "%d", UtilsManager.getInstance().getConfig().versionCode));
		} catch ( Exception ignored ) {}

		// This call is outside the try, so with no config its RuntimeException escapes
		// openConnection, which does not catch it.
		if ( RemoteSettings.getConfig().isRelease() ) {
			connection.setRequestProperty("lanrevan-env", "release");
		} else {
			connection.setRequestProperty("lanrevan-env", "debug");
		}
    }
}
