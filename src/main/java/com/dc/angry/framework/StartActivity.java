package com.dc.angry.framework;

import android.app.Activity;
import android.content.Intent;

import com.dc.angry.base.arch.Tuple3;

/**
 * The launcher activity; it hands activity results on to the services.
 */
public class StartActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((StartApplication) getApplication()).getFramework().androidService.getOnActivityResult()
                .fire(new Tuple3<>(requestCode, resultCode, data));
    }
}
