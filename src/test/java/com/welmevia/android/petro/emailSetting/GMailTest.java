package com.welmevia.android.petro.emailSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.dao.ParentDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/**
 * Sending a report by e-mail (SendEmailFragment's tasks) through an SMTP server on this machine
 * that the e-mail settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public class GMailTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private GreenMail smtpServer;
    private File report;

    @Before
    public void setUp() throws Exception {
        new ParentDAO(context);
        smtpServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtpServer.start();
        smtpServer.setUser("shop@example.com", "shop@example.com", "secret");
        // EmailSettingFragment's nine values, in the order of the seeded rows
        new EmailSettingManager(context).setUpdatePropertyValue(Arrays.asList("smtp", "127.0.0.1",
                String.valueOf(smtpServer.getSmtp().getPort()), "true", "true", "false", "false", "10000", "10000"));
        report = folder.newFile("SaleSummary_20240312.xls");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write("report bytes".getBytes("UTF-8"));
        }
    }

    @After
    public void tearDown() {
        smtpServer.stop();
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    private boolean send(String password) throws Exception {
        GMail email = new GMail(context, "shop@example.com", password,
                Collections.singletonList("owner@example.com"), "Sale summary", "This month's sales");
        email.addAttachment(report.getName(), report.getPath());
        email.createEmailMessage();
        return email.sendEmail();
    }

    @Test
    public void reportGoesToTheRecipientWithItsAttachment() throws Exception {
        assertTrue(send("secret"));

        assertTrue(smtpServer.waitForIncomingEmail(5000, 1));
        MimeMessage message = smtpServer.getReceivedMessages()[0];
        assertEquals("Sale summary", message.getSubject());
        assertEquals("owner@example.com", message.getAllRecipients()[0].toString());
        Multipart parts = (Multipart) message.getContent();
        assertEquals(2, parts.getCount());
        assertEquals("This month's sales", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals(Part.ATTACHMENT, parts.getBodyPart(1).getDisposition());
        assertEquals("SaleSummary_20240312.xls", parts.getBodyPart(1).getFileName());
        assertEquals("report bytes", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    public void aRefusedLoginIsReportedAsNotSent() throws Exception {
        assertFalse(send("wrong"));

        assertEquals(0, smtpServer.getReceivedMessages().length);
    }
}
