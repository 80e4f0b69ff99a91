/*
 * Builds and sends one SMTP message. The constructor turns the stored e-mail properties into a
 * Session whose Authenticator answers with the sender's address and password. Callers then add any
 * attachments, call createEmailMessage to put the sender, recipients, subject and text body
 * together, and finally call sendEmail. The shared multipart collects attachment parts first, and
 * the text part is inserted at its front when the message is built.
 */
package com.welmevia.android.petro.emailSetting;

import android.content.Context;

import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.model.EmailProperty;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * An e-mail with attachments, sent over SMTP as the sender (address and password) through the
 * server of the e-mail settings: every mail.* property saved there (host, port, auth, STARTTLS,
 * SSL, time-outs) goes to the mail session as it stands; an empty value is left out.
 */
public class GMail {
    /**
     * These fields are captured at construction; the Authenticator reads the sender fields
     * whenever the session asks for credentials.
     */
    private final String fromEmail;
    private final String fromPassword;
    private final List<String> toEmailList;
    private final String emailSubject;
    private final String emailBody;
    private final Session mailSession;
    /**
     * One multipart per instance, shared by addAttachment and createEmailMessage, becomes the
     * message content.
     */
    private final Multipart multipart = new MimeMultipart();
    /**
     * Set only by createEmailMessage; sendEmail sends whatever it holds.
     */
    private MimeMessage emailMessage;

    public GMail(Context context, String fromEmail, String fromPassword, List<String> toEmailList,
                 String emailSubject, String emailBody) {
        this.fromEmail = fromEmail;
        this.fromPassword = fromPassword;
        this.toEmailList = toEmailList;
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;

        Properties emailProperties = new Properties();
        for (EmailProperty property : new EmailSettingManager(context).getEmailAllProperty()) {
            // A null value, or one of only spaces, adds no key, so the session falls back to its
            // own default for that property. Other values are stored trimmed, for example " 587 "
            // becomes "587".
            if (property.getPropertyValue() != null && !property.getPropertyValue().trim().isEmpty()) {
                emailProperties.put(property.getPropertyKey(), property.getPropertyValue().trim());
            }
        }
        // Session.getInstance makes a new session from these properties rather than the shared
        // default one.
        mailSession = Session.getInstance(emailProperties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(GMail.this.fromEmail, GMail.this.fromPassword);
            }
        });
    }

    public void addAttachment(String fileName, String filePath) throws MessagingException {
        MimeBodyPart attachment = new MimeBodyPart();
        // FileDataSource reads the file only when the message content is written out, so a bad
        // path shows up when sending, not here.
        attachment.setDataHandler(new DataHandler(new FileDataSource(filePath)));
        attachment.setFileName(fileName);
        multipart.addBodyPart(attachment);
    }

    public MimeMessage createEmailMessage() throws MessagingException, UnsupportedEncodingException {
        emailMessage = new MimeMessage(mailSession);
        // The sender address is also used as its display name. The two-argument InternetAddress is
        // what can throw UnsupportedEncodingException.
        emailMessage.setFrom(new InternetAddress(fromEmail, fromEmail));
        // Each recipient is parsed on its own; a malformed address throws and stops the build. An
        // empty list adds no TO recipient.
        for (String toEmail : toEmailList) {
            emailMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmail));
        }
        emailMessage.setSubject(emailSubject, "UTF-8");
        MimeBodyPart body = new MimeBodyPart();
        body.setText(emailBody, "UTF-8");
        // Index 0 places the text ahead of any attachments already added. Each call inserts
        // another text part, so build the message once per instance.
        multipart.addBodyPart(body, 0);
        emailMessage.setContent(multipart);
        return emailMessage;
    }

    /** Sends the message made by createEmailMessage; false when the server does not take it. */
    public boolean sendEmail() {
        try {
            Transport.send(emailMessage);
            return true;
        } catch (MessagingException e) {
            // The error is only printed; the caller learns of the failure from the false result.
            e.printStackTrace();
            return false;
        }
    }
}
