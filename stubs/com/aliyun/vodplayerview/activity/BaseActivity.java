// Stand-in for the Aliyun player demo module's BaseActivity: the plain activity its player screens extend.
package com.aliyun.vodplayerview.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
