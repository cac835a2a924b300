// Stand-in for the Easemob chat SDK: in-memory, no network. Chat options, kept as plain fields.
package com.easemob.chat;

/**
 * The setters only store flags. Unlike the Easemob SDK, nothing here reads them, so no
 * notification, sound or vibration follows them.
 */
public class EMChatOptions {
    public boolean useRoster, acceptInvitationAlways, notificationEnable, showNotificationInBackgroud;
    public boolean notifyBySoundAndVibrate, noticeBySound, noticedByVibrate;

    public void setUseRoster(boolean b) {
        useRoster = b;
    }

    public void setAcceptInvitationAlways(boolean b) {
        acceptInvitationAlways = b;
    }

    public void setNotificationEnable(boolean b) {
        notificationEnable = b;
    }

    public void setShowNotificationInBackgroud(boolean b) {
        showNotificationInBackgroud = b;
    }

    public void setNotifyBySoundAndVibrate(boolean b) {
        notifyBySoundAndVibrate = b;
    }

    public void setNoticeBySound(boolean b) {
        noticeBySound = b;
    }

    public void setNoticedByVibrate(boolean b) {
        noticedByVibrate = b;
    }
}
