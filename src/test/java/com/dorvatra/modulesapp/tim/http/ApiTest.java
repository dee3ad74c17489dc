/*
 * Robolectric tests that every IApi call reaches a BaseActivity subclass through XunObserver,
 * either as success or as error. Rec records each answer under the type code given to its
 * observer. setUp joins the chat under code 0 first, because later calls depend on it. The main
 * test calls each interface method by reflection in name order, waits for its code, and compares
 * one summary line. A second test feeds a non-JSON body straight into the observer to check the
 * network-error toast.
 */
package com.dorvatra.modulesapp.tim.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.TestSupport;
import com.dorvatra.modulesapp.tim.activity.BaseActivity;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.http.apiservice.IApi;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * The corp token joins the chat used by all the calls.
     */
    static final String JOIN = "{\"token\":\"tk-c2001-93bd40\",\"device\":\"d1\",\"url\":\"chat-u1001-p3001\"}";

    /**
     * Stores "" for a success and "=" plus the error message for a failure, keyed by type code.
     * This is the format the expected summary uses.
     */
    public static class Rec extends BaseActivity {
        final Map<Integer, String> got = new HashMap<>();

        @Override
        public void doVistedSuccess(JSONObject o, int type) {
            got.put(type, "");
        }

        @Override
        public void doVistedError(ApiError e, int type) {
            got.put(type, "=" + e.getMessage());
        }
    }

    Rec rec;
    /**
     * Created at field initialisation, before setUp runs TestSupport.server().
     */
    IApi api = ServerFactory.createApi();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        rec = Robolectric.buildActivity(Rec.class).setup().get();
        api.joinChat(2, JOIN, new XunObserver(rec, 0));
        // Code 0 must answer with success before any test runs its calls.
        TestSupport.until(() -> "".equals(rec.got.get(0)));
    }

    @Test
    public void everyCallComesBackThroughXunObserver() throws Exception {
        // in name order, so answers that depend on earlier calls are fixed
        Method[] methods = IApi.class.getMethods();
        // getMethods has no fixed order, so sorting by name keeps the call sequence, and the
        // answers that depend on it, the same on every run.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < methods.length; i++) {
            Object[] args = new Object[methods[i].getParameterCount()];
            // Every parameter gets "2" except joinChat, which needs an int, the join JSON and an
            // observer.
            Arrays.fill(args, "2");
            if (methods[i].getName().equals("joinChat")) {
                args = new Object[]{2, JOIN, null};
            }
            // The last parameter is always the observer. Code i + 1 keeps 0 free for setUp's join;
            // for example, the first sorted method answers under code 1.
            args[args.length - 1] = new XunObserver(rec, i + 1);
            methods[i].invoke(api, args);
            // A copy of the code for the lambda, since i changes in the loop.
            int code = i + 1;
            TestSupport.until(() -> rec.got.containsKey(code));
            out.append(methods[i].getName()).append(rec.got.get(code)).append(' ');
        }
        assertEquals("cancelChatCollect=不在人才库中 getApplicatRecord getChatCollectRecord getInterviewInfo getPosition"
                + " getResumeInfo jobApplication=仅求职者可以投递简历 joinChat message saveChatCollect saveChatInterViewResult"
                + " saveChatVoideSubscribe saveInterviewRecord saveSensitiveMessage sendVideoInterview signOut"
                + " updateFrequency=请先进入聊天 ", out.toString());
    }

    @Test
    public void badJsonGoesToDoError() {
        // A body that is not JSON must go to doError and produce the network-check toast, with no
        // activity callback recorded.
        new XunObserver(rec, 9).onNext(ResponseBody.create(null, "<html>502</html>"));
        assertEquals(rec.getString(R.string.check_network_connection), ShadowToast.getTextOfLatestToast());
    }
}
