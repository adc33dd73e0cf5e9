/*
 * Mutable record of one notification: its date, content, flag, image URL, media type and
 * notification type, all Strings with no checks.
 */
package com.branelix.studentneet.Models;

public class NotificationListModel {

    /**
     * Flag, TypeOfMedia and NotificationType are free text, so branching on them needs equals. A
     * null value makes a call like getFlag().equals(x) throw NullPointerException.
     */
    String NotificationDate ,NotificationContent , Flag , ImageURL , TypeOfMedia ,NotificationType;

    public String getNotificationDate() {
        return NotificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        NotificationDate = notificationDate;
    }

    public String getNotificationContent() {
        return NotificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        NotificationContent = notificationContent;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getTypeOfMedia() {
        return TypeOfMedia;
    }

    public void setTypeOfMedia(String typeOfMedia) {
        TypeOfMedia = typeOfMedia;
    }

    public String getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }
}
