/*
 * Sends requests to the app's JSON backend through one shared OkHttp client and hands each result
 * to a caller-supplied ResponseCallback on the Android main thread. Most public endpoint methods
 * set options.responseType to the Gson type of a successful body, then build a GET, a signed JSON
 * POST or a PUT against baseUrl and pass it to execute. execute adds identity headers and an
 * x-hash HMAC, enqueues the call, and shows any server meta message as a toast. On 403, 401, 426
 * or 428 it runs a recovery step (device auth, login or the subscription flow) and then
 * re-executes the same request with the same options and callback. Failures reach the caller as an
 * empty ApiError and are also sent to analytics through reportNetworkError.
 */
package lanrevan.com.hot.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import lanrevan.com.hot.CryptoUtils;
import lanrevan.com.hot.model.AchievementContainer;
import lanrevan.com.hot.model.BasicModel;
import lanrevan.com.hot.model.Category;
import lanrevan.com.hot.model.DoneData;
import lanrevan.com.hot.model.ItemsContainer;
import lanrevan.com.hot.model.Join;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Movement;
import lanrevan.com.hot.model.PeopleWatchingLive;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.model.SubscriptionInfo;
import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.TopPicksContainer;
import lanrevan.com.hot.model.Verify;
import lanrevan.com.hot.model.request.DeviceAuthRequest;
import lanrevan.com.hot.model.request.FilterRequest;
import lanrevan.com.hot.model.request.PurchaseData;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.LocalizationHelper;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.AuthResponse;
import lanrevan.com.hot.widget.FilterOptions;

public class ApiClient {
    /**
     * Set on the first getInstance call and reused for every later call.
     */
    private static ApiClient instance;

    /**
     * Static, but assigned in the private constructor, so it exists only after getInstance has run
     * once; every request and retry shares it.
     */
    private static OkHttpClient httpClient;

    /**
     * Resolved once when the class loads, from Environment.current(), which returns Production, so
     * every endpoint URL starts with ConfigProvider.getBaseUrl().
     */
    private static String baseUrl = Environment.current().url;

    private static MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    /**
     * Marker tag on a request being replayed after a 403. execute compares tags by identity, so a
     * second 403 for that request ends in onError instead of another device auth round.
     */
    private static final Object FORBIDDEN_RETRY_TAG = new Object();

    private ApiClient() {
        httpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Builds a plain GET with no body. Headers are added later in execute, so the hash for a GET
     * covers only the request id and, when a token is stored, the x-token value.
     */
    private void getRequest(String url, RequestOptions options, ResponseCallback callback) {
        Request.Builder rb = new Request.Builder();
        rb.url(url);
        Request req = rb.build();
        execute(req, options, callback);
    }

    /**
     * Returns the process-wide client, constructing it and the OkHttpClient on first use.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Gets a fresh device session, stores it through AuthManager.saveSession, then replays the
     * original request with the caller's options and callback. deviceAuth gets its own
     * RequestOptions with a null context, and deviceAuth turns authRequired off, so execute's
     * missing-token check does not send that inner call back here.
     */
    private void retryAfterForbidden(Request request, RequestOptions options, ResponseCallback callback) {
        deviceAuth(RequestOptions.create(null), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast relies on deviceAuth having set responseType to Model<AuthResponse>
                // before posting. The map passed to saveSession is empty.
                Model responseModel = (Model) object;
                HashMap<String, Object> m = new HashMap<>();
                AuthResponse authResponse = (lanrevan.com.hot.widget.AuthResponse) responseModel.data;
                AuthManager.getInstance().saveSession(m, authResponse);

                // The request passed in has no signing headers, so execute rebuilds them and the
                // newly saved session is reflected in x-token and the hash.
                execute(request, options, callback);
            }

            @Override
            public void onError(ApiError error) {
                // Any device auth error reaches the original caller as a new ApiError; the nested
                // error is not forwarded.
                callback.onError(new ApiError());
                reportNetworkError(-1, "retry after 403 failed");
            }
        });
    }

    /**
     * Handles 426 (isUpgrade false) and 428 (isUpgrade true) by starting AuthManager's
     * subscription flow with the caller's context. It replays the request when that flow reports
     * success. An exception thrown while starting the flow becomes onError plus an analytics event
     * with code -2.
     */
    private void retryAfterUpgrade(boolean isUpgrade, Request request, RequestOptions options, ResponseCallback callback) {
        try {
            AuthManager.getInstance().startSubscription(options.context, isUpgrade, new AuthManager.Callback() {
                @Override
                public void onSuccess() {
                    execute(request, options, callback);
                }

                @Override
                public void onFailure() {
                    callback.onError(new ApiError());
                    reportNetworkError(-1, "retry after not 426/428 failed");
                }
            });
        } catch (Exception e) {
            callback.onError(new ApiError());
            reportNetworkError(-2, e.toString());
        }
    }

    /**
     * Dispatches every request. When authRequired is set and no token is stored, it first obtains
     * a device session through retryAfterForbidden. Otherwise it signs the request, enqueues it on
     * OkHttp's worker thread and moves the callback work to the main thread through runOnMain.
     */
    private void execute(final Request request, final RequestOptions options, final ResponseCallback callback) {
        if (!AuthManager.getInstance().hasToken() && options.authRequired) {
            retryAfterForbidden(request, options, callback);
            return;
        }
        // Headers go on a copy. The unmodified request is kept for retries, so buildHeaders never
        // stacks duplicate headers when a request is replayed.
        final Request requestWithHeaders = buildHeaders(request);
        httpClient.newCall(requestWithHeaders).enqueue(new Callback() {
            // Path for failures with no HTTP response at all: logs the URL, notifies the caller
            // and reports code -1 with the exception text.
            private void fail(Request request, ResponseCallback callback, IOException e) {
                Utils.logDebug("network-req", request.url() + " failure");
                callback.onError(new ApiError());
                reportNetworkError(-1, e.toString());
            }


            @Override
            public void onResponse(Call call, final Response response) {

                try {
                    // Reads the whole body on the OkHttp thread. string() can be consumed only
                    // once, so the same text is reused below for both the BasicModel parse and the
                    // typed parse.
                    final String responseString = response.body().string();

                    Gson serializer = JsonHelper.getSerializer();
                    // Parsed as BasicModel whatever the status, to read meta.message. A body that
                    // is not valid JSON throws here and lands in the catch block.
                    final BasicModel model = serializer.fromJson(responseString, BasicModel.class);


                    runOnMain(() -> {
                        // A non-empty meta.message is shown as a success or error toast, chosen by
                        // HTTP status, before the callback runs.
                        if (model != null && model.meta != null && !TextUtils.isEmpty(model.meta.message)) {
                            if (response.isSuccessful()) {
                                ToastHelper.showSuccessToast(model.meta.message);
                            } else {
                                ToastHelper.showErrorToast(model.meta.message);
                            }
                        }
                        Utils.logDebug("network-req", requestWithHeaders.url() + " " + responseString);
                        // The body is parsed into responseType only when the response is
                        // successful.
                        if (response.isSuccessful()) {
                            // Second parse, with the endpoint's type; endpoints that leave
                            // responseType unset get the BasicModel.class default from
                            // RequestOptions. This runs inside the posted Runnable, outside the
                            // surrounding try.
                            Object responseObject = serializer.fromJson(responseString, options.responseType);
                            callback.onSuccess(responseObject);
                        } else {
                            if (response.code() == 403) {
                                // Identity check against the marker. Example: first 403, then
                                // device auth, then the tagged replay, then a second 403 gives
                                // onError and an analytics report with code 403.
                                if (request.tag() == FORBIDDEN_RETRY_TAG) {
                                    callback.onError(new ApiError());
                                    reportNetworkError(response.code(), requestWithHeaders.url() + " " + responseString);
                                } else {
                                    // The tagged copy keeps the URL, method and body of the
                                    // original; only the tag differs.
                                    retryAfterForbidden(request.newBuilder().tag(FORBIDDEN_RETRY_TAG).build(), options, callback);
                                }
                            } else if (response.code() == 401) {
                                // 401 has no replay marker: each 401 clears the session and asks
                                // for login again before re-executing.
                                retryAfterUnauthorized(request, options, callback);
                            } else if (response.code() == 426) {
                                retryAfterUpgrade(false, request, options, callback);
                            } else if (response.code() == 428) {
                                retryAfterUpgrade(true, request, options, callback);
                            } else {
                                // Any other non-2xx status, such as 500, goes straight to onError
                                // and is reported with that status and the raw body.
                                callback.onError(new ApiError());
                                reportNetworkError(response.code(), requestWithHeaders.url() + " " + responseString);
                            }
                        }
                    });

                } catch (Exception e) {
                    // Exceptions from reading the body or from the first parse are delivered on
                    // the main thread like other results; the analytics report is sent from the
                    // worker thread.
                    runOnMain(() -> {
                        callback.onError(new ApiError());
                    });
                    reportNetworkError(response.code(), requestWithHeaders.url() + " " + e.toString());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure on its own thread. Moving to main keeps callback delivery
                // from execute on the UI thread.
                runOnMain(() -> fail(requestWithHeaders, callback, e));
            }
        });
    }

    /**
     * Handles 401 by clearing the stored session and running AuthManager's login flow with the
     * caller's context, then re-executing on success. An exception thrown while starting the flow
     * is reported with code -3.
     */
    private void retryAfterUnauthorized(Request request, RequestOptions options, ResponseCallback callback) {
        try {
            AuthManager.getInstance().clearSession();
            AuthManager.getInstance().requireLogin(options.context, new AuthManager.Callback() {
                @Override
                public void onSuccess() {
                    execute(request, options, callback);
                }

                @Override
                public void onFailure() {
                    callback.onError(new ApiError());
                    reportNetworkError(-1, "retry after 401 failed");
                }
            }, true);
        } catch (Exception e) {
            callback.onError(new ApiError());
            reportNetworkError(-3, e.toString());
        }
    }

    /**
     * Returns a copy of the request with client identity headers and an x-hash HMAC. The hashed
     * text is the 32-letter request id, then the body length when it is positive, then the x-token
     * value when a token is stored. Example: a POST with a 57-byte body and a token hashes id +
     * "57" + token value; a GET without a token hashes only the id.
     */
    private Request buildHeaders(Request request) {
        Request.Builder builder = request.newBuilder();

        // The build number 7527 appears here and in lanrevan-build. Change both together.
        String ua = "HotLife/3.7.2/7527; " + (Utils.isDebug() ? "development" : "production");

        // A fresh id is generated on each call, so a replayed request gets a new x-reqid and a new
        // x-hash.
        String requestId = generateRequestId();
        // the hash covers the request id, the body length and the token
        String randomString = requestId;
        if (request.body() != null) {
            try {
                // contentLength is -1 when unknown and 0 for an empty body; both add nothing to
                // the hashed text. On IOException the stack trace is printed and the hash is
                // computed without the length.
                if (request.body().contentLength() > 0) {
                    randomString += request.body().contentLength();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The value sent as x-token is the same one appended to the hashed text, so the header and
        // the hash match.
        if (AuthManager.getInstance().hasToken()) {
            AuthManager.getInstance().getUserName();
            builder.addHeader("x-token", AuthManager.getInstance().getUserName());
            randomString += AuthManager.getInstance().getUserName();
        }

        // Keyed with CryptoUtils' secondary string; signBody uses the primary string for JSON
        // bodies.
        String hmac = CryptoUtils.hmacSha256Hex(randomString, CryptoUtils.getSecondaryShiftedString());


        builder.addHeader("user-agent", ua);
        builder.addHeader("Accept", "application/json");
        builder.addHeader("x-reqid", requestId);
        builder.addHeader("x-hash", hmac);

        builder.addHeader("lanrevan-os", "Android");
        builder.addHeader("lanrevan-version", "" + Build.VERSION.SDK_INT);
        builder.addHeader("lanrevan-build", "7527");
        builder.addHeader("lanrevan-env", Utils.isDebug() ? "debug" : "release");
        // The lang header is left out when no language code is available.
        if (LocalizationHelper.getCurrentLanguageCode() != null) {
            builder.addHeader("lang", LocalizationHelper.getCurrentLanguageCode());
        }

        builder.addHeader("lanrevan-model", Build.MODEL);
        builder.addHeader("lanrevan-manufacturer", Build.MANUFACTURER);

        return builder.build();
    }


    /**
     * Serializes the object with the shared Gson, logs the plain JSON, then appends the body
     * signature. The server therefore receives "json.hash" under an application/json type, and the
     * body length hashed in buildHeaders is the signed length.
     */
    private void postJson(String url, Object object, RequestOptions options, ResponseCallback callback) {
        Gson j = JsonHelper.getSerializer();
        String jsonString = j.toJson(object);
        Utils.logDebug("network-req", jsonString);
        jsonString = signBody(jsonString);
        Request.Builder rb = new Request.Builder();
        rb.url(url);
        rb.post(RequestBody.create(jsonMediaType, jsonString));
        Request req = rb.build();
        execute(req, options, callback);
    }

    /**
     * Queues r on the main looper; runnables posted from one thread run in the order they were
     * posted.
     */
    private void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);

    }

    /**
     * Bookmark body: {"action":"set"} when isSet is true, otherwise {"action":"remove"}.
     */
    private HashMap<String, String> actionParams(boolean isSet) {
        HashMap<String, String> m = new HashMap<>();
        m.put("action", isSet ? "set" : "remove");
        return m;
    }

    /**
     * Appends "." and a hex HMAC-SHA256 of the exact JSON text, keyed with the primary string.
     * Example: {"email":"a"} becomes {"email":"a"}.<hex>.
     */
    private String signBody(String jsonString) {
        String hash = CryptoUtils.hmacSha256Hex(jsonString, CryptoUtils.getPrimaryShiftedString());
        return jsonString + "." + hash;
    }

    /**
     * The id is turned into text with "" + id, so a null id is sent as the string "null".
     */
    private HashMap<String, String> idParams(String type, Integer id) {
        HashMap<String, String> m = new HashMap<>();
        m.put("id", "" + id);
        m.put("type", type);
        return m;
    }

    /**
     * Returns a new mutable map on each call, so request bodies never share entries.
     */
    public HashMap<String, String> newParams() {
        return new HashMap<>();

    }

    /**
     * Builds 32 characters, each drawn from the 26 lowercase letters only.
     */
    private String generateRequestId() {
        String AlphaNumericString = "abcdefghijklmnopqrstuvwxyz";
        char[] characterArray = AlphaNumericString.toCharArray();
        int length = 32;
        String generated = "";
        for (int i = 0; i < length; i++) {
            Random random = new Random();
            int x = random.nextInt(characterArray.length);
            char c = characterArray[x];
            generated += c;
        }
        return generated;
    }

    /**
     * Path with no suffix, e.g. "/category" gives baseUrl + "/category".
     */
    private String buildUrl(String base) {
        return buildUrl(base, null);
    }

    /**
     * Joins baseUrl, the path and an optional suffix: "/training/program" with suffix "2" gives
     * baseUrl + "/training/program/2", and a null suffix adds nothing. Methods that concatenate
     * baseUrl directly produce the same URL as the no-suffix form.
     */
    private String buildUrl(String base, String suffix) {
        String url = baseUrl + base;
        if (suffix != null) {
            url += "/" + suffix;
        }
        return url;
    }

    /**
     * Filtered list endpoints POST the FilterRequest as signed JSON; the optional suffix is
     * appended as an extra path segment.
     */
    public void getTrainingPrograms(FilterRequest request, String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.Program>>>() {
        }.getType();
        postJson(buildUrl("/training/program", suffix), request, options, callback);
    }

    /**
     * Sends the raw file bytes as a PUT with no media type. x-checksum is the file's MD5 run
     * through HMAC with the secondary string. The body does not go through signBody, so
     * buildHeaders hashes the file's full byte length.
     */
    public void uploadProfilePicture(File file, RequestOptions options, ResponseCallback callback) {
        String fileMd5 = Utils.md5(file);
        String md5Encrypted = CryptoUtils.hmacSha256Hex(fileMd5, CryptoUtils.getSecondaryShiftedString());
        String url = buildUrl("/user/profile/set-picture");

        RequestBody requestBody = RequestBody.create(null, CryptoUtils.readFileBytes(file));

        Request.Builder rb = new Request.Builder();
        rb.url(url);
        rb.put(requestBody);
        rb.addHeader("x-checksum", md5Encrypted);
        Request req = rb.build();
        execute(req, options, callback);
    }

    public void getTrainingWorkouts(FilterRequest request, String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.Workout>>>() {
        }.getType();
        postJson(buildUrl("/training/workout", suffix), request, options, callback);
    }

    public void getAchievements(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<AchievementContainer>>>() {
        }.getType();
        getRequest(baseUrl + "/user/achievements", options, callback);
    }

    /**
     * A GET with no parameters that expects a Profile back.
     */
    public void setAlias(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        getRequest(buildUrl("/user/alias-set"), options, callback);
    }

    public void getAmbassador(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<TopPickItem.Ambassedor>>() {
        }.getType();
        getRequest(buildUrl("/ambassador/" + id), options, callback);
    }

    public void getAmbassadors(String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.Ambassedor>>>() {
        }.getType();
        getRequest(buildUrl("/ambassador", suffix), options, callback);
    }


    public void getDoneLiveClasses(String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.LiveClass>>>() {
        }.getType();
        getRequest(buildUrl("/training/done/liveclass", suffix), options, callback);
    }


    public void getDoneLiveSessions(String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.LiveSession>>>() {
        }.getType();
        getRequest(buildUrl("/training/done/livesession", suffix), options, callback);
    }


    public void getDonePrograms(String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.Program>>>() {
        }.getType();
        getRequest(buildUrl("/training/done/program", suffix), options, callback);
    }


    public void getDoneWorkouts(String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.Workout>>>() {
        }.getType();
        getRequest(buildUrl("/training/done/workout", suffix), options, callback);
    }


    public void getFilters(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<FilterOptions>>() {
        }.getType();
        getRequest(baseUrl + "/training/filters", options, callback);
    }


    public void getLiveClass(int id, RequestOptions options, ResponseCallback callback) {
        Log.d("ApiClient", id + "");
        options.responseType = new TypeToken<Model<TopPickItem.LiveClass>>() {
        }.getType();
        getRequest(buildUrl("/training/liveclass/" + id), options, callback);
    }

    public void getLiveGroup(int id, RequestOptions options, ResponseCallback callback) {
        Log.d("ApiClient", id + "");
        options.responseType = new TypeToken<Model<TopPickItem.LiveGroup>>() {
        }.getType();
        getRequest(buildUrl("/training/livegroup/" + id), options, callback);
    }

    public void getLiveSession(int id, RequestOptions options, ResponseCallback callback) {
        Log.d("ApiClient", id + "");
        options.responseType = new TypeToken<Model<TopPickItem.LiveSession>>() {
        }.getType();
        getRequest(buildUrl("/training/livesession/" + id), options, callback);
    }

    public void getLiveSessionStats(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<PeopleWatchingLive>>() {
        }.getType();
        getRequest(buildUrl("/training/livesession/" + id + "/stats"), options, callback);
    }

    public void getWorkoutMovements(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<Movement>>>() {
        }.getType();
        getRequest(buildUrl("/training/workout/" + id + "/movements"), options, callback);
    }

    public void getMe(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        getRequest(baseUrl + "/user/me", options, callback);
    }

    public void getLiveClassStats(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<PeopleWatchingLive>>() {
        }.getType();
        getRequest(buildUrl("/training/liveclass/" + id + "/stats"), options, callback);
    }

    public void getProgram(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<TopPickItem.Program>>() {
        }.getType();
        getRequest(buildUrl("/training/program/" + id), options, callback);
    }

    public void getSubscriptionStatus(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<SubscriptionInfo>>() {
        }.getType();
        getRequest(buildUrl("/user/subscription/status"), options, callback);
    }

    public void getHotPicks(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<TopPicksContainer>>() {
        }.getType();
        getRequest(baseUrl + "/hot-picks", options, callback);
    }

    public void getVerify(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Verify>>() {
        }.getType();
        getRequest(buildUrl("/user/verify"), options, callback);
    }

    public void getWorkout(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<TopPickItem.Workout>>() {
        }.getType();
        getRequest(baseUrl + "/training/workout/" + id, options, callback);
    }

    /**
     * No responseType is set, so a success is parsed into the BasicModel default.
     */
    public void joinLiveClass(int id, RequestOptions options, ResponseCallback callback) {
        getRequest(buildUrl("/training/liveclass/" + id + "/join"), options, callback);
    }

    public void joinLiveSession(int id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Join>>() {
        }.getType();
        getRequest(buildUrl("/training/livesession/" + id + "/join"), options, callback);
    }

    /**
     * Credentials go in the signed JSON body and the reply is parsed as Model<AuthResponse>.
     * Unlike retryAfterForbidden, this method does not save the session itself.
     */
    public void login(String email, String password, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<AuthResponse>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("email", email);
        m.put("password", password);
        postJson(baseUrl + "/user/login", m, options, callback);
    }

    /**
     * Like the other bookmark setters, this leaves responseType at the BasicModel default.
     */
    public void setLiveClassBookmark(int id, boolean isSet, RequestOptions options, ResponseCallback callback) {
        postJson(buildUrl("/training/liveclass/" + id + "/bookmark"), actionParams(isSet), options, callback);
    }

    public void logout(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<AuthResponse>>() {
        }.getType();
        getRequest(buildUrl("/user/logout"), options, callback);
    }

    public void setLiveGroupBookmark(int id, boolean isSet, RequestOptions options, ResponseCallback callback) {
        postJson(buildUrl("/training/livegroup/" + id + "/bookmark"), actionParams(isSet), options, callback);
    }

    public void setLiveSessionBookmark(int id, boolean isSet, RequestOptions options, ResponseCallback callback) {
        postJson(buildUrl("/training/livesession/" + id + "/bookmark"), actionParams(isSet), options, callback);
    }


    /**
     * The PurchaseData is serialized whole; the reply is parsed as BasicModel.
     */
    public void purchaseSubscription(PurchaseData data, RequestOptions options, ResponseCallback callback) {
        postJson(buildUrl("/user/subscription/purchase"), data, options, callback);
    }

    public void setProgramBookmark(int id, boolean isSet, RequestOptions options, ResponseCallback callback) {
        postJson(baseUrl + "/training/program/" + id + "/bookmark", actionParams(isSet), options, callback);
    }

    /**
     * gender is sent as a decimal string here, whereas setGender sends it as a JSON number.
     */
    public void register(String email, String password, String name, String phone, int gender, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<AuthResponse>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("email", email);
        m.put("password", password);
        m.put("name", name);
        m.put("phone", phone);
        m.put("gender", String.valueOf(gender));
        postJson(baseUrl + "/user/register", m, options, callback);
    }

    public void setWorkoutBookmark(int id, boolean isSet, RequestOptions options, ResponseCallback callback) {
        postJson(baseUrl + "/training/workout/" + id + "/bookmark", actionParams(isSet), options, callback);
    }

    public void countMeInLiveClass(Integer id, RequestOptions options, ResponseCallback callback) {
        getRequest(baseUrl + "/training/liveclass/" + id + "/count-me-in", options, callback);
    }

    public void setEmail(String email, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("email", email);
        postJson(baseUrl + "/user/profile/set-email", m, options, callback);
    }

    public void countMeInLiveSession(Integer id, RequestOptions options, ResponseCallback callback) {
        getRequest(baseUrl + "/training/livesession/" + id + "/count-me-in", options, callback);
    }

    public void setHeight(String height, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("height", height);
        postJson(baseUrl + "/user/profile/set-height", m, options, callback);
    }

    public void setName(String name, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("name", name);
        postJson(baseUrl + "/user/profile/set-name", m, options, callback);
    }

    /**
     * old_password is left out when null, so the body then holds only new_password.
     */
    public void setPassword(String oldPassword, String newPassword, RequestOptions options, ResponseCallback callback) {
        HashMap<String, String> m = newParams();
        if (oldPassword != null) {
            m.put("old_password", oldPassword);
        }
        m.put("new_password", newPassword);
        options.responseType = new TypeToken<Model<AuthResponse>>() {
        }.getType();
        postJson(baseUrl + "/user/profile/set-password", m, options, callback);
    }

    /**
     * Posts key "phonenumber" to set-phonenumber; setPhone below posts key "phone" to set-phone.
     */
    public void setPhoneNumber(String phone, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("phonenumber", phone);
        postJson(baseUrl + "/user/profile/set-phonenumber", m, options, callback);
    }

    public void setPhone(String phone, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("phone", phone);
        postJson(baseUrl + "/user/profile/set-phone", m, options, callback);
    }

    public void setWeight(String weight, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("weight", weight);
        postJson(baseUrl + "/user/profile/set-weight", m, options, callback);
    }

    /**
     * Posts the received code to the confirm path under set-phonenumber.
     */
    public void confirmPhoneNumber(String code, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("code", code);
        postJson(baseUrl + "/user/profile/set-phonenumber/confirm", m, options, callback);
    }


    /**
     * Requests a device session. It turns authRequired off on the caller's options object, so
     * execute sends it even when no token is stored. The body is a newly constructed
     * DeviceAuthRequest.
     */
    public void deviceAuth(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<AuthResponse>>() {
        }.getType();
        options.setAuthRequired(false);
        DeviceAuthRequest req = new DeviceAuthRequest();
        postJson(baseUrl + "/device/auth", req, options, callback);
    }
    /**
     * Body is {"id":"<id>","type":type} from idParams; the reply is parsed as Model<DoneData>.
     */
    public void markDone(String type, Integer id, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<DoneData>>() {
        }.getType();
        postJson(buildUrl("/training/done"), idParams(type, id), options, callback);
    }

    public void forgotPassword(String email, RequestOptions options, ResponseCallback callback) {
        HashMap<String, String> m = newParams();
        m.put("email", email);
        postJson(baseUrl + "/user/forgot-password", m, options, callback);
    }

    public void getCategories(RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<Category>>>() {
        }.getType();
        getRequest(buildUrl("/category"), options, callback);
    }

    public void loginWithGoogle(String token, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<AuthResponse>>() {
        }.getType();
        HashMap<String, String> m = newParams();
        m.put("token", token);
        postJson(baseUrl + "/user/login/google", m, options, callback);
    }

    public void getAllTraining(FilterRequest request, String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.All>>>() {
        }.getType();
        postJson(buildUrl("/training/all", suffix), request, options, callback);
    }

    /**
     * Uses an Object map so Gson writes gender as a number, not a string.
     */
    public void setGender(int gender, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<Profile>>() {
        }.getType();
        HashMap<String, Object> m = new HashMap<>();
        m.put("gender", gender);
        postJson(baseUrl + "/user/profile/set-gender", m, options, callback);
    }


    // Live Class
    public void getLiveClasses(FilterRequest request, String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.LiveClass>>>() {
        }.getType();
        postJson(buildUrl("/training/liveclass", suffix), request, options, callback);
    }

    /**
     * Logs and sends a "networkFAILURE" analytics event. Codes used in this class are an HTTP
     * status, -1 for network or retry failures, -2 for subscription-start exceptions and -3 for
     * login-start exceptions.
     */
    public void reportNetworkError(int errorCode, String error) {
        Log.d("onErrorNetworkError", errorCode + " " + error);
        HashMap<String, String> m = new HashMap<>();
        m.put("errorCode", "" + errorCode);
        m.put("extra", "" + error);
        AnalyticsTracker.getInstance().trackEvent("networkFAILURE", null, m);
    }

    /**
     * onSuccess receives the body parsed as options.responseType. onError receives an ApiError
     * that carries no details.
     */
    public interface ResponseCallback {
        void onSuccess(Object object);

        void onError(ApiError error);
    }

    public void getLiveGroups(FilterRequest request, String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.LiveGroup>>>() {
        }.getType();
        postJson(buildUrl("/training/livegroup", suffix), request, options, callback);
    }

    public void startTrial(RequestOptions options, ResponseCallback callback) {
        getRequest(buildUrl("/user/subscription/trial-start"), options, callback);

    }

    /**
     * The status value becomes a path segment: UPCOMING with suffix "3" gives baseUrl +
     * "/training/livesession/upcoming/3".
     */
    public void getLiveSessions(StatusFilter status, FilterRequest request, String suffix, RequestOptions options, ResponseCallback callback) {
        options.responseType = new TypeToken<Model<ItemsContainer<TopPickItem.LiveSession>>>() {
        }.getType();
        postJson(buildUrl("/training/livesession/" + status.getValue(), suffix), request, options, callback);
    }

    /**
     * Sends the same body as markDone and leaves responseType at the BasicModel default.
     */
    public void markUndone(String type, Integer id, RequestOptions options, ResponseCallback callback) {
        postJson(buildUrl("/training/undone"), idParams(type, id), options, callback);
    }

    public enum StatusFilter {
        ALL("all"),
        PLAYBACK("playback"),
        UPCOMING("upcoming");
        private String value;

        StatusFilter(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Has no fields; failure details go only to reportNetworkError.
     */
    public static class ApiError {

    }

    /**
     * Base URLs per environment, read from ConfigProvider when the enum initializes. current()
     * returns Production, so baseUrl always takes Production's url.
     */
    public enum Environment {
        Development("Development", ConfigProvider.getBaseDevUrl()),
        Production("Production", ConfigProvider.getBaseUrl());

        public static Environment current() {
            return Environment.Production;
        }

        private final String name;
        private final String url;

        Environment(String name, String url) {
            this.name = name;
            this.url = url;
        }

        @Override
        public String toString() {
            return "Environment{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
