/*
 * Gives static access to attachment data and uses Database.IsOnline to choose the database or the
 * JSON file for each refresh, add, edit and delete. Online, the in-memory list changes only after
 * the database call succeeds. Offline, it changes first and writeAttachmentsToJSON saves it.
 * getAttachmentsFromJob filters that list by parent job ID, and a registered DataUpdatedListener
 * is notified after each refresh.
 */
package controllers;

import back.attachment.Attachment;
import back.attachment.AttachmentData;
import back.jobs.Job;

import controllers.listeners.DataUpdatedListener;

import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import util.custom.PopUps;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

public class AttachmentsController extends AttachmentData {

    private static DataUpdatedListener UpdateListener = null;

    /**
     * An error from either source is shown as a pop-up, and the listener is still notified
     * afterwards.
     */
    public static void updateAttachments() {
        if (Database.IsOnline) {
            try {
                readAttachmentsFromDatabase();
            } catch (SQLException sqlException) {
                PopUps.error(sqlException.getMessage());
            }
        } else {
            try {
                readAttachmentsFromJSON();
            } catch (FileNotFoundException fileNotFoundException) {
                PopUps.error(fileNotFoundException.getMessage());
            }
        }
        if (UpdateListener != null) {
            UpdateListener.dataUpdatedEventOccurred();
        }
    }

    /**
     * Returns false only when the online insert fails; offline it always returns true.
     */
    public static boolean addAttachment(Attachment newAttachment, boolean displayPopUps) {
        if (Database.IsOnline) {
            if (addObjectToDatabase(newAttachment, Enums.GRASSWORKS_TYPE.ATTACHMENT, displayPopUps)) {
                getAttachments().add(newAttachment);
                return true;
            }
            return false;
        }
        getAttachments().add(newAttachment);
        writeAttachmentsToJSON();
        return true;
    }

    public static void editAttachment(Attachment attachmentToEdit, boolean displayPopUps) {
        if (Database.IsOnline) {
            try {
                editObjectInDatabase(attachmentToEdit, Enums.GRASSWORKS_TYPE.ATTACHMENT, displayPopUps);
            } catch (NoObjectFoundException noObjectFoundException) {
                if (PopUps.restoreObject(Enums.GRASSWORKS_TYPE.ATTACHMENT)) {
                    // The pop-up flag passed in is reused for the re-insert.
                    addAttachment(attachmentToEdit, displayPopUps);
                }
            }
        } else {
            // The list is written as it stands, so the edit must already be on the instance held
            // in it.
            writeAttachmentsToJSON();
        }
    }

    public static void deleteAttachment(Attachment attachmentToDelete) {
        if (Database.IsOnline) {
            if (deleteObjectInDatabase(attachmentToDelete, Enums.GRASSWORKS_TYPE.ATTACHMENT, true)) {
                getAttachments().remove(attachmentToDelete);
            }
        } else {
            getAttachments().remove(attachmentToDelete);
            writeAttachmentsToJSON();
        }
    }

    public static List<Attachment> getAttachments() {
        return AttachmentData.getAttachments();
    }

    public static List<Attachment> getAttachmentsFromJob(Job parentJob) {
        // A new list is built on each call, so changing it does not touch the stored attachments.
        // It stays empty when no attachment has a matching ID.
        ArrayList<Attachment> attachmentsInJob = new ArrayList<>();
        for (Attachment attachment : getAttachments()) {
            // Matches by number: an attachment with parent ID 7 belongs to the job whose
            // getIdentificationNumber returns 7.
            if (attachment.getParentJobsID() == parentJob.getIdentificationNumber()) {
                attachmentsInJob.add(attachment);
            }
        }
        return attachmentsInJob;
    }

    public static int getIdentificationNumberForNewAttachment() {
        return getIdentificationNumberForNewObject(AttachmentData.getAttachments());
    }

    public static void setUpdateListener(DataUpdatedListener updateListener) {
        UpdateListener = updateListener;
    }

}
