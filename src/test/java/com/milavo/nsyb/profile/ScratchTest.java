package com.milavo.nsyb.profile;

import com.milavo.nsyb.activity.CertificationActivity;
import com.milavo.nsyb.activity.EnterpriseCertificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchTest extends ProfileScreens {
    @Test
    public void both() throws Exception {
        login("13800000001", "123456");
        CertificationActivity c = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        settle();
        System.out.println("CERT " + texts(c.getWindow().getDecorView()));
        EnterpriseCertificationActivity e = Robolectric.buildActivity(EnterpriseCertificationActivity.class).setup().get();
        System.out.println("ENT " + texts(e.getWindow().getDecorView()));
    }
}
