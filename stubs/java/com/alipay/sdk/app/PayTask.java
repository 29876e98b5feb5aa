// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. There is no Alipay here: every pay
// answers UNPAID with the cancel status 6001 in Alipay's result format
// ("resultStatus={..};memo={..};result={..}"). Test-only: PayTask.setNextResultForTest(result)
// makes the next pay call answer the given string; nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String nextResultForTest;

    public PayTask(Activity activity) {
    }

    /** Test-only hook: the next pay call (one) returns this result. */
    public static synchronized void setNextResultForTest(String result) {
        nextResultForTest = result;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            String result = nextResultForTest != null ? nextResultForTest : RESULT_UNPAID;
            nextResultForTest = null;
            return result;
        }
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }
}
