/*
 * Sends a report mail through GMail to a GreenMail SMTP server on a free local port. setUp saves
 * the e-mail settings so that they point at that server. The server knows one user, and sending
 * with the wrong password must return false and deliver nothing. tearDown stops the server and
 * shuts down the database helper.
 */
package com.welmevia.android.petro.emailSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.dao.ParentDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Sending a report by e-mail (SendEmailFragment's tasks) through an SMTP server on this machine
 * that the e-mail settings point at. The error path only: ReportScreensTest mails the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class GMailTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private GreenMail smtpServer;

    @Before
    public void setUp() throws Exception {
        new ParentDAO(context);
        // dynamicPort picks the port at start, and the settings below read it back from getSmtp().
        smtpServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtpServer.start();
        // The server accepts only this account with this password, so the "wrong" password in the
        // test is refused.
        smtpServer.setUser("shop@example.com", "shop@example.com", "secret");
        // EmailSettingFragment's nine values, in the order of the seeded rows
        new EmailSettingManager(context).setUpdatePropertyValue(Arrays.asList("smtp", "127.0.0.1",
                String.valueOf(smtpServer.getSmtp().getPort()), "true", "true", "false", "false", "10000", "10000"));
    }

    @After
    public void tearDown() {
        smtpServer.stop();
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    @Test
    public void aRefusedLoginIsReportedAsNotSent() throws Exception {
        GMail email = new GMail(context, "shop@example.com", "wrong",
                Collections.singletonList("owner@example.com"), "Sale summary", "This month's sales");
        // The message is built first, and sendEmail then sends it.
        email.createEmailMessage();
        // A refused login makes sendEmail return false, and the server keeps no message.
        assertFalse(email.sendEmail());

        assertEquals(0, smtpServer.getReceivedMessages().length);
    }
}
