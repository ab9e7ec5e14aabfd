/*
 * Tests the request path from DownloadApplication.download through a RequestResult to the listener
 * of its ResultDispatcher, against a local AppServer started before each test and stopped after
 * it. The request helper sends a form with the given name under "m" and page 2, and waits for the
 * request to settle. It records each delivered result together with the looper it arrived on.
 */
package com.alrinor.library.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alrinor.library.base.DownloadApplication;
import com.obmetec.yulequan.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private AppServer server;
    private final List<RequestResult> results = new ArrayList<RequestResult>();
    private final List<Looper> loopers = new ArrayList<Looper>();

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private void request(String m, int code) {
        ResultDispatcher dispatcher = new ResultDispatcher();
        dispatcher.setListener(result -> {
            results.add(result);
            loopers.add(Looper.myLooper());
        });
        RequestResult result = new RequestResult();
        // The progress field carries a marker code, so a delivered result can be matched to its
        // request. The success test checks that 1111 comes back unchanged.
        result.setProgress(code);
        result.setDispatcher(dispatcher);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", m);
        params.put("page", "2");
        ((DownloadApplication) RuntimeEnvironment.getApplication()).download(params, result, false);
        AppTestSupport.settle();
    }

    @Test
    public void requestReachesTheServerAndItsAnswerComesBackOnTheMainThread() {
        request("getMenu", 1111);
        assertEquals(1, results.size());
        assertEquals(RequestState.SUCCESS, results.get(0).getState());
        assertEquals(1111, results.get(0).getProgress());
        assertTrue(results.get(0).getData().contains("\"article\""));
        // Comparing the recorded looper with the main looper shows that the listener ran on the
        // main thread.
        assertSame(Looper.getMainLooper(), loopers.get(0));
        assertEquals("getMenu", server.lastForm.get("m"));
        assertEquals("2", server.lastForm.get("page"));
        // The form reaching the server also has an authkey field, which the helper never put in,
        // so it is added on the way out.
        assertEquals("yulequan-local", server.lastForm.get("authkey"));
    }

    @Test
    public void failuresComeBackAsTheirStates() {
        // A request name the server does not know ends as LOAD_FAIL. Once the shadowed
        // ConnectivityManager reports no active network, the next request ends as UNCONNECT. That
        // result is at index 1, because results accumulate within one test.
        request("noSuchRequest", 1);
        assertEquals(RequestState.LOAD_FAIL, results.get(0).getState());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        request("getMenu", 2);
        assertEquals(RequestState.UNCONNECT, results.get(1).getState());
    }

    @Test
    public void aCancelledDispatcherDropsTheLateAnswer() {
        ResultDispatcher dispatcher = new ResultDispatcher();
        dispatcher.setListener(results::add);
        RequestResult result = new RequestResult();
        result.setDispatcher(dispatcher);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "getMenu");
        ((DownloadApplication) RuntimeEnvironment.getApplication()).download(params, result, false);
        // cancel runs right after download and before settle and the main-looper run, so the
        // answer that arrives later must be dropped and the listener never called.
        dispatcher.cancel();
        AppTestSupport.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
