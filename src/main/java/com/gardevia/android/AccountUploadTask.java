package com.gardevia.android;

import java.util.TimerTask;

/**
 * Sends the account's state when its delay ends.
 */
class AccountUploadTask extends TimerTask {

    private final LSGAAccount account;

    AccountUploadTask(LSGAAccount account) {
        this.account = account;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not on the thread that scheduled the task.
        account.sendAccountInfo();
    }
}
