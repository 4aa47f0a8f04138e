/*
 * Relays login and logout broadcasts to the fragment it was built with, asking that fragment to
 * reload when it is a SourceFragment.
 */
package com.milavo.nsyb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.milavo.nsyb.fragment.SourceFragment;

public class LoginBroadcastReceiver extends BroadcastReceiver
{
    public static final int LOG_IN = 1;
    public static final int LOG_OUT = 2;
    
    private Fragment fragment;

    public LoginBroadcastReceiver(Fragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent == null) return;
        
        // A missing "flag" extra yields -1, which matches no case, so the broadcast is ignored;
        // any value other than 1 or 2 is ignored the same way.
        int flag = intent.getIntExtra("flag", -1);
        switch (flag)
        {
        
        case LOG_IN:
        case LOG_OUT:
            if(fragment instanceof SourceFragment)
                ((SourceFragment)fragment).reload();
            break;

        }
    }

}
