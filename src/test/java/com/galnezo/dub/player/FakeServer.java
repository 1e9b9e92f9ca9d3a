/*
 * Replaces the app's Retrofit service with a dynamic proxy of ApiService. answer registers bodies
 * by method name, and every proxied method returns an Answer call holding the matching body or
 * null. The proxy is written into ApiClient's static serviceInstance field by reflection. A null
 * body fails with an IOException, whether the call is queued or executed. title and playUrl build
 * the bodies the player screen's detail and play-address calls read, and each answer call swaps in
 * a new proxy, so a test can change its answers between requests.
 */
package com.galnezo.dub.player;

import android.os.Handler;
import android.os.Looper;

import com.galnezo.dub.data.ApiClient;
import com.galnezo.dub.data.ApiService;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.ServerConfigBean;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stands in for the app's unreachable server: the named ApiService calls answer with the given bodies, the rest fail. */
public final class FakeServer {
    private FakeServer() {}

    /** A title as the detail call returns it: seasons "1" and "2", three episodes each (ids 11-13, 21-23). */
    public static DetailResponseBean title(String id, String name) {
        DetailResponseBean detail = new DetailResponseBean();
        detail.data = new DetailResponseBean.DetailBean();
        detail.data.id = id;
        detail.data.title = name;
        detail.data.cover = "";
        detail.data.description = "About " + name;
        detail.data.rate = "8.1";
        detail.data.ssn_list = Arrays.asList("1", "2");
        detail.data.eps_dict = new HashMap<>();
        for (String season : detail.data.ssn_list) {
            List<EpisodeItemBean> episodes = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                EpisodeItemBean episode = new EpisodeItemBean();
                // Episode ids are the season times ten plus the position: season "2" with i = 1
                // gives id 21, eps_num 1 and num "1".
                episode.id = Integer.parseInt(season) * 10 + i;
                episode.title = "Episode " + season + "-" + i;
                episode.eps_num = i;
                episode.num = "" + i;
                episodes.add(episode);
            }
            detail.data.eps_dict.put(season, episodes);
        }
        detail.list = new ArrayList<>();
        return detail;
    }

    /** The play-address answer for an episode. */
    public static ServerConfigBean playUrl(String url) {
        ServerConfigBean answer = new ServerConfigBean();
        // ConfigData is an inner class, so it needs an outer instance, and answer.new ties it to
        // this bean.
        answer.data = answer.new ConfigData();
        answer.data.ost6 = url;
        return answer;
    }

    /** Pairs of ApiService method name and answer body; calls not named fail as the unreachable server does. */
    public static void answer(Object... namesAndBodies) throws Exception {
        Map<String, Object> answers = new HashMap<>();
        // Reads the arguments two at a time: an odd count makes namesAndBodies[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated name keeps its last body.
        for (int i = 0; i < namesAndBodies.length; i += 2) answers.put((String) namesAndBodies[i], namesAndBodies[i + 1]);
        Object service = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> new Answer(answers.get(method.getName())));
        Field field = ApiClient.class.getDeclaredField("serviceInstance");
        field.setAccessible(true);
        // A null target is accepted only for a static field, and the previous value is
        // overwritten, not restored.
        field.set(null, service);
    }

    /**
     * A Retrofit Call that never opens a connection: its outcome depends only on whether body is
     * null.
     */
    private static final class Answer implements Call<Object> {
        private final Object body;

        Answer(Object body) {
            this.body = body;
        }

        @Override
        public void enqueue(Callback<Object> callback) {
            // answered on the main thread, as Retrofit does on Android
            new Handler(Looper.getMainLooper()).post(() -> {
                // The callback runs only when the main looper works its queue, which is why tests
                // idle the looper after a request.
                if (body == null) callback.onFailure(this, new IOException("unreachable"));
                else callback.onResponse(this, Response.success(body));
            });
        }

        @Override
        public Response<Object> execute() throws IOException {
            if (body == null) throw new IOException("unreachable");
            return Response.success(body);
        }

        /**
         * Neither state is tracked, so the same call can be enqueued or executed any number of
         * times.
         */
        @Override public boolean isExecuted() { return false; }
        @Override public void cancel() {}
        @Override public boolean isCanceled() { return false; }
        /**
         * A clone answers with the same body, so a retried call gets the same outcome.
         */
        @Override public Call<Object> clone() { return new Answer(body); }
        /**
         * A fixed localhost request, so callers reading request() get a non-null value.
         */
        @Override public Request request() { return new Request.Builder().url("http://localhost/").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }
}
