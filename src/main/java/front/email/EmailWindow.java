package front.email;

import back.account.Account;
import back.jobs.Job;

import controllers.SettingsController;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import util.custom.PopUps;
import util.custom.swing_components.CustomJComponents;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;
import util.pdfs.invoice.InvoiceGenerator;

public class EmailWindow extends JFrame {

    //region CLASS OBJECT INITIALIZATIONS

    // layout stuff
    private static final Insets LABEL_INSETS = new Insets(0, 0, 3, 5);
    private static final Insets FIELD_INSETS = new Insets(0, 5, 0, 0);
    private static final int FIELD_COLUMNS = 80;
    private static final int FIELD_ROWS = 20;

    // members
    private Enums.EMAIL_TYPE EmailType = Enums.EMAIL_TYPE.STANDARD;
    private Job JobInEmail = null;
    private Account CustomerInEmail = null;
    private InvoiceGenerator InvoiceGen = null;
    protected File AttachmentFile;

    // components
    private JPanel EmailPanel;
    protected JToolBar EmailToolBar;
    private JLabel EmailRecipientLabel, EmailSubjectLabel, EmailBodyLabel;
    protected JTextField EmailRecipientField, EmailSubjectField;
    protected JTextArea EmailBodyField;
    private JLabel AttachmentLabel;
    protected JButton SendEmailButton, CancelButton, ViewInvoiceButton, AddAttachmentButton;

    //endregion

    //region CONSTRUCTORS

    /**
     * Constructor used to send an invoice email.
     */
    public EmailWindow(Job jobInEmail, InvoiceGenerator invoiceGenerator) {
        super(Enums.STRING.EMAIL.toString());
        this.JobInEmail = jobInEmail;
        this.InvoiceGen = invoiceGenerator;

        this.EmailType = Enums.EMAIL_TYPE.INVOICE;
        // A null job leaves the customer null, which keeps the default title and an empty
        // recipient field.
        this.CustomerInEmail = this.JobInEmail == null ? null : this.JobInEmail.getParentAccount();

        this.generalConstruction();
    }

    /**
     * Constructor used to send an auto-generated email.
     */
    public EmailWindow(Account accountToEmail, Enums.EMAIL_TYPE emailType) {
        super(Enums.STRING.EMAIL.toString());
        this.JobInEmail = null;
        this.InvoiceGen = null;

        this.EmailType = emailType;
        this.CustomerInEmail = accountToEmail;

        this.generalConstruction();
    }

    /**
     * Neither job, customer nor invoice is set here; they stay null, so the window opens blank
     * with the attachment button instead of the invoice button.
     */
    public EmailWindow(Enums.EMAIL_TYPE emailType) {
        super(Enums.STRING.EMAIL.toString());
        this.EmailType = emailType;

        this.generalConstruction();
    }

    /**
     * Fields must be assigned before this runs, since component setup and toolbar layout read the
     * customer, job and invoice generator.
     */
    private void generalConstruction() {
        if (this.CustomerInEmail != null) {
            String accountName = this.CustomerInEmail.getAccountName();
            String frameTitle = Enums.STRING.EMAIL_TO + accountName;
            super.setTitle(frameTitle);
        }

        this.AttachmentFile = null;

        // Order matters: components must exist before listeners are attached and before the panel
        // and toolbar lay them out.
        initializeFrame();
        initializeComponents();
        initializeListeners();
        layoutPanel();
        layoutToolBar();
        // The frame is already showing, so the components added since need a new layout.
        super.revalidate();
    }

    //endregion

    //region INITIALIZATION METHODS

    /**
     * This method will configure the visibility, positioning, and sizing / location of the frame.
     */
    private void initializeFrame() {
        // frame initializations
        super.setLayout(new BorderLayout());
        // The frame is shown before its size and components are set, so it may briefly appear
        // empty or resized until generalConstruction lays it out again.
        super.setVisible(true);

        // size and location initializations
        Dimension frameSize = new Dimension(
                Screen.width(0.75f),
                Screen.height(0.75f)
        );
        super.setSize(frameSize);
        // The minimum size equals the starting size, so the window can grow but not shrink below
        // three quarters of the screen.
        super.setMinimumSize(frameSize);
        super.setLocation(
                Screen.width(0.1f),
                Screen.height(0.1f)
        );

        // add the custom icon to the frame
        try {
            // A missing or unreadable icon only prints a trace; the window still opens with the
            // default icon.
            BufferedImage grassWorksIcon = ImageIO.read(SettingsController.GRASS_WORKS_ICON_LOCATION.toFile());
            super.setIconImage(grassWorksIcon);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method is responsible for instantiating each of the components used in the email window, including auto-generated fields and UI swing components.
     */
    private void initializeComponents() {
        this.EmailPanel = new JPanel(new GridBagLayout());

        // initialize the tool bar
        this.EmailToolBar = new JToolBar();
        this.EmailToolBar.setFloatable(false);

        this.EmailRecipientLabel = new JLabel(Enums.STRING.RECIPIENT_EMAIL.toString());
        this.EmailSubjectLabel = new JLabel(Enums.STRING.EMAIL_SUBJECT.toString());
        this.EmailBodyLabel = new JLabel(Enums.STRING.EMAIL_BODY.toString());

        // hinted fields and text areas
        this.EmailRecipientField = CustomJComponents.hintedTextField(Enums.STRING.RECIPIENT_EMAIL.toString());
        this.EmailRecipientField.setColumns(EmailWindow.FIELD_COLUMNS);
        if (this.CustomerInEmail != null) {
            String customerEmailAddress = this.CustomerInEmail.getEmailAddress();
            this.EmailRecipientField.setText(customerEmailAddress);
            // Black foreground marks the text as real input instead of the grey hint of the hinted
            // field.
            this.EmailRecipientField.setForeground(Color.BLACK);
        }

        this.EmailSubjectField = CustomJComponents.hintedTextField(Enums.STRING.EMAIL_SUBJECT.toString());
        this.EmailSubjectField.setColumns(EmailWindow.FIELD_COLUMNS);
        String emailSubjectText = Enums.EMAIL_TYPE.getAutoFilledEmailSubject(this.EmailType, this.JobInEmail);
        // For invoice emails the subject is rebuilt from the job's scheduled date and replaces the
        // auto-filled subject.
        if (this.JobInEmail != null && this.EmailType == Enums.EMAIL_TYPE.INVOICE) {
            emailSubjectText = Enums.STRING.INVOICE + " " + Enums.STRING.FROM + " " + this.JobInEmail.getScheduledDate();
        }
        // The subject is always set with black text, so it reads as real content rather than as a
        // hint, even when the generated subject is empty.
        this.EmailSubjectField.setForeground(Color.BLACK);
        this.EmailSubjectField.setText(emailSubjectText);

        this.EmailBodyField = CustomJComponents.hintedTextArea(Enums.STRING.EMAIL_BODY.toString());
        this.EmailBodyField.setColumns(EmailWindow.FIELD_COLUMNS);
        this.EmailBodyField.setRows(EmailWindow.FIELD_ROWS);

        // set the email body, if necessary
        String emailText = Enums.EMAIL_TYPE.getAutoGeneratedEmailBody(this.EmailType);
        // The body text is only placed in the field when there is a customer, so with no customer
        // the field keeps its hint text even when a generated body exists.
        if (!emailText.isEmpty() || emailText.equals(Enums.SENTINEL.VALUE.toString())) {
            this.EmailBodyField.setForeground(Color.BLACK);
        }
        // Customer-name placeholders can only be filled from a customer, so generated text is
        // applied only when one is known.
        if (this.CustomerInEmail != null) {
            emailText = this.replaceCustomerName(emailText);
            this.EmailBodyField.setText(emailText);
        }

        // label fields
        this.AttachmentLabel = new JLabel(Enums.STRING.ATTACHMENT + ": ");
        this.AttachmentLabel.setVisible(false);

        // buttons
        this.SendEmailButton = new JButton(Enums.STRING.SEND.toString());
        this.SendEmailButton.setBackground(Colors.DULL_GREEN);
        Dimension buttonSize = this.SendEmailButton.getPreferredSize();
        // Send and cancel share this Dimension, 150 wide; the other two buttons get a copy 200 wide.
        buttonSize.height += 10;
        buttonSize.width = 150;
        this.SendEmailButton.setPreferredSize(buttonSize);

        this.CancelButton = new JButton(Enums.STRING.CANCEL.toString());
        this.CancelButton.setBackground(Colors.DULL_RED);
        this.CancelButton.setPreferredSize(buttonSize);

        this.ViewInvoiceButton = new JButton(Enums.STRING.VIEW_INVOICE.toString());
        this.ViewInvoiceButton.setBackground(Colors.DULL_BLUE);
        buttonSize = new Dimension(buttonSize);
        buttonSize.width = 200;
        this.ViewInvoiceButton.setPreferredSize(buttonSize);

        this.AddAttachmentButton = new JButton(Enums.STRING.ADD_ATTACHMENT.toString());
        this.AddAttachmentButton.setBackground(Colors.DULL_BLUE);
        buttonSize.width = 200;
        this.AddAttachmentButton.setPreferredSize(buttonSize);

        super.add(this.EmailPanel, BorderLayout.CENTER);
        super.add(this.EmailToolBar, BorderLayout.SOUTH);
    }

    /**
     * This method is responsible for adding the event listeners for each of the action based swing components included within this "EmailWindow".
     * Actions should be defined within this method.
     */
    private void initializeListeners() {
        this.AddAttachmentButton.addActionListener(buttonEvent -> {

            // allow the user to choose a file to attach to the email
            JFileChooser fileChooser = SettingsController.getFileChooser();
            // A null parent centres the dialog on the screen rather than on this window.
            int result = fileChooser.showOpenDialog(null);

            // if the user selected a file, then attach said file to the email
            if (result == JFileChooser.APPROVE_OPTION) {
                // Choosing again replaces the previous file; only one custom attachment is kept.
                this.AttachmentFile = fileChooser.getSelectedFile();
                this.AttachmentLabel.setText(Enums.STRING.ATTACHMENT + ": " + this.AttachmentFile.getAbsolutePath());
                this.AttachmentLabel.setVisible(true);
            }
        });
        // Only reachable when an invoice generator exists, because the toolbar shows this button
        // only in that case.
        this.ViewInvoiceButton.addActionListener(actionEvent -> this.InvoiceGen.openDocument());
        this.CancelButton.addActionListener(actionEvent -> super.dispose());
        this.SendEmailButton.addActionListener(actionEvent -> {
            String recipient = this.EmailRecipientField.getText();
            String subject = this.EmailSubjectField.getText();
            String body = this.EmailBodyField.getText();
            // The customer account is passed along, but the address actually used is whatever is
            // in the recipient field, so an edited field overrides the account's address.
            // The window closes only once the email is sent, so a failed send keeps what was typed.
            if (this.sendEmail(CustomerInEmail, recipient, subject, body, true))
                super.dispose();
        });
    }

    //endregion

    //region LAYOUT METHODS

    /**
     * This method is responsible for laying out the primary panel of the email window.
     * This includes the recipient, subject and body fields, and the attachment label.
     * Note - the button panel is laid out in the "layoutToolBar()" method.
     */
    private void layoutPanel() {
        // grid bag constraint definitions
        GridBagConstraints gc = new GridBagConstraints();

        // All rows share one constraints object, so each layout helper overrides the fields it
        // needs before adding.
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        gc.gridy = 0;
        // One row each, so the fields stack without overlapping.
        gc.gridheight = 1;

        // layout the recipient field
        this.layoutRecipient(gc);

        // move down to the next row
        ++gc.gridy;
        this.layoutSubject(gc);

        // move down to the next row
        ++gc.gridy;
        this.layoutBody(gc);

        // move down to the next row
        ++gc.gridy;
        this.layoutAttachment(gc);
    }

    /**
     * This method is responsible for laying out the recipient field, and adding it to the screen.
     *
     * @param gc - the grid bag constraints to be applied to the component, and override the previous constraints.
     */
    private void layoutRecipient(GridBagConstraints gc) {
        // first column - defaults
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = EmailWindow.FIELD_INSETS;

        this.EmailPanel.add(this.EmailRecipientField, gc);
    }


    /**
     * This method is responsible for laying out the subject field, and adding it to the screen.
     *
     * @param gc - the grid bag constraints to be applied to the component, and override the previous constraints.
     */
    private void layoutSubject(GridBagConstraints gc) {
        // first column - defaults
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = EmailWindow.FIELD_INSETS;

        this.EmailPanel.add(this.EmailSubjectField, gc);
    }

    /**
     * This method is responsible for laying out the body text area, and adding it to the screen.
     *
     * @param gc - the grid bag constraints to be applied to the component, and override the previous constraints.
     */
    private void layoutBody(GridBagConstraints gc) {
        // first column - defaults
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = EmailWindow.FIELD_INSETS;

        this.EmailPanel.add(this.EmailBodyField, gc);
    }

    /**
     * This method is responsible for laying out the attachment label, and adding it to the screen.
     *
     * @param gc - the grid bag constraints to be applied to the component, and override the previous constraints.
     */
    private void layoutAttachment(GridBagConstraints gc) {
        // first column - defaults
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = EmailWindow.LABEL_INSETS;

        this.EmailPanel.add(this.AttachmentLabel, gc);
    }

    /**
     * This method is responsible for laying out the tool bar, and all of its components.
     */
    protected void layoutToolBar() {
        this.EmailToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // add the appropriate button, depending on the function of this window
        if (this.InvoiceGen == null) {
            // Invoice emails get a view button; all others get the file picker instead.
            this.EmailToolBar.add(this.AddAttachmentButton);
        } else {
            this.EmailToolBar.add(this.ViewInvoiceButton);
        }

        // add the cancel and send email buttons, as default
        this.EmailToolBar.add(this.CancelButton);
        this.EmailToolBar.add(this.SendEmailButton);
    }

    //endregion

    //region EMAIL METHODS

    /**
     * This method sends an email from the account configured in the settings. If an invoice or a custom attachment
     * is present, it is attached to the email. An alert will be provided for in the event of a successful transmission, or unsuccessful transmission.
     *
     * @param recipient      - the account to which the email is addressed.
     * @param recipientEmail - the email address to which the email is addressed.
     * @param emailSubject   - the subject of the email.
     * @param emailBody      - the body of the email (i.e. message).
     * @param sendUI         - whether or not to send a UI message, indicating the success/failure of the email operation.
     * @return - true if the email was sent successfully, or false otherwise.
     */
    public boolean sendEmail(Account recipient, String recipientEmail, String emailSubject, String emailBody, boolean sendUI) {
        // Sender and login are the same settings address; the password is decrypted at each send.
        final String username = SettingsController.getSettings().getEmailAddress();
        final String password = SettingsController.getSettings().getDecryptedEmailPassword();

        // set SMTP authorization properties
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        // Port 587 with STARTTLS upgrades the plain connection to TLS before authenticating.
        props.put("mail.smtp.starttls.enable", "true");
        // The system properties grassworks.smtp.host and grassworks.smtp.port point it at another server.
        props.put("mail.smtp.host", System.getProperty("grassworks.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("grassworks.smtp.port", "587"));

        // create a new session object to initiate the email sending process
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });

        try {

            // initialize a new MimeMessage object
            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress(username));
            message.setRecipients(
                    Message.RecipientType.TO,
                    InternetAddress.parse(recipientEmail)
            );
            message.setSubject(emailSubject);

            // PURE text body, NO attachment
            if (this.InvoiceGen == null && EmailWindow.this.AttachmentFile == null) {
                message.setText(emailBody);

            // NOT pure text - we have a body, and an attachment
            } else {
                MimeBodyPart messageBodyPart = new MimeBodyPart();
                messageBodyPart.setText(emailBody);

                MimeBodyPart attachmentBodyPart = new MimeBodyPart();
                // The invoice generator decides which file is attached: when one was passed in,
                // the file chosen through the attachment button is ignored.
                if (this.InvoiceGen == null) {
                    // this means that we are dealing with a custom attachment, and not an invoice
                    attachmentBodyPart.attachFile(EmailWindow.this.AttachmentFile);
                } else {
                    // we are attaching the invoice generated via the invoice creation window
                    attachmentBodyPart.attachFile(this.InvoiceGen.getFileLocation());
                }

                Multipart multipart = new MimeMultipart();
                // Body first, then attachment, so mail clients show the text as the message.
                multipart.addBodyPart(messageBodyPart);
                multipart.addBodyPart(attachmentBodyPart);

                message.setContent(multipart);
            }

            // attempt to send the email
            Transport.send(message);
            if (sendUI) {
                String popUpMessage = Enums.STRING.EMAIL + " " + Enums.STRING.SENT;
                PopUps.message(popUpMessage, Enums.STRING.SUCCESS.toString());
            }

            return true;
        }

        // operation failed
        catch (MessagingException | IOException messagingException) {
            messagingException.printStackTrace();
            if (sendUI) {
                String popUpMessage = Enums.STRING.EMAIL + " " + Enums.STRING.FAILURE;
                PopUps.warning(popUpMessage, Enums.STRING.FAILURE.toString());
            }
            return false;
        }
    }

    //endregion

    //region OTHER METHODS

    private String replaceCustomerName(String emailBody) {
        // Requires a non-null customer; callers check this before calling.
        return EmailWindow.replaceCustomerName(emailBody, this.CustomerInEmail.getFirstName());
    }

    protected static String replaceCustomerName(String emailBody, String customerName) {
        // replace the variable name of the customer with their actual first name
        for (String customerNameString : Enums.STRING.CUSTOMER_NAME.toStringInAllLanguages()) {

            // don't replace non-existent strings
            if (customerNameString.equals("") || customerNameString.equals(Enums.SENTINEL.VALUE.toString())) {
                continue;
            }

            emailBody = emailBody.replace(customerNameString, customerName);
            // The lower-case form is also replaced, so both capitalised and lower-case
            // placeholders in templates are filled.
            emailBody = emailBody.replace(customerNameString.toLowerCase(), customerName);
        }

        return emailBody;
    }

    /**
     * This method will set the body of the email when the window loads.
     * @param text the text to be set as the body of the email.
     */
    public void setEmailText(String text) {
        this.EmailBodyField.setText(text);
    }

    public void setEmailSubject(String text) {
        this.EmailSubjectField.setText(text);
    }

    //endregion
}
