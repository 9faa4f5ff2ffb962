/*
 * Holds one process-wide account profile and reports it as a "^u" event through EventTracker.
 * setAccount switches the account id and sends at once. Each field setter stores a changed value
 * and calls scheduleUpload, which cancels any pending upload and schedules a new AccountUploadTask
 * on the shared Timer 600 ms later, so a burst of setter calls within that window leaves one
 * scheduled task. Unset fields keep sentinel values (null, ANONYMOUS, UNKNOWN, -1), and
 * sendAccountInfo leaves those out of the event.
 */
package com.gardevia.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LSGAAccount {

    /**
     * Created eagerly at class load, so every successful setAccount call returns this same object.
     */
    static private LSGAAccount instance = new LSGAAccount();
    private Timer timer = new Timer();
    private TimerTask uploadTask;

    private String accountId;
    private String accountName = null;
    private AccountType accountType = AccountType.ANONYMOUS;
    private Gender gender = Gender.UNKNOWN;
    private int age = -1;
    private int level = -1;
    private String gameServer;

    /**
     * Cancelling the previous task before replacing it is what collapses changes: setLevel then
     * setAge 100 ms apart leaves only the second task, due 600 ms after setAge.
     */
    private void scheduleUpload() {
        if(uploadTask != null) {
            uploadTask.cancel();
        }
        uploadTask = new AccountUploadTask(this);
        timer.schedule(uploadTask, 600);
    }

    /**
     * Uses one-letter keys and omits defaults; e.g. id "u1", gender MALE and age 25 give {i=u1,
     * g=M, a=25}.
     */
    final void sendAccountInfo() {
        Map<String, String> event = new HashMap<String, String>();
        event.put("i", accountId);
        if(accountName != null && accountName.length() > 0 ) event.put("n", accountName);
        if(accountType != AccountType.ANONYMOUS) event.put("t", Integer.toString(accountType.index()));
        if(gender != Gender.UNKNOWN) event.put("g", gender == Gender.MALE ? "M" : "F");
        if(age >= 0) event.put("a", Integer.toString(age));
        if(level >= 0) event.put("l", Integer.toString(level));
        if(gameServer != null) event.put("s", gameServer);
        EventTracker.onEvent("^u", event, true);
    }

    public static synchronized LSGAAccount setAccount(String accountId) {
        // An empty id logs an error and returns null; passing the current id again sends nothing.
        if (StringChecker.isEmpty(accountId)) {
            Log.e("GARDEVIA", "AccountId不可以为空, 请核查!");
            return null;
        } else if(instance.accountId == null || !instance.accountId.equals(accountId)) {
            instance.accountId = accountId;
            instance.sendAccountInfo();
        }
        return instance;
    }

    public synchronized void setAccountType(AccountType accountType) {
        if(this.accountType != accountType) {
            this.accountType = accountType;
            scheduleUpload();
        }
    }

    public synchronized void setAccountName(String accountName) {
        // Null or empty names are ignored, so a name once set can be replaced but not cleared;
        // setGameServer follows the same rule.
        if (accountName != null && accountName.length() != 0) {
            if(this.accountName == null || ! this.accountName.equals(accountName)) {
                this.accountName = accountName;
                scheduleUpload();
            }
        }
    }

    public synchronized void setLevel(int level) {
        // Any differing int schedules an upload, but sendAccountInfo includes only levels of 0 or
        // more, so -1 or another negative value drops the key.
        if(this.level != level) {
            this.level = level;
            scheduleUpload();
        }
    }

    public synchronized void setGender(Gender gender) {
        if(this.gender != gender) {
            this.gender = gender;
            scheduleUpload();
        }
    }

    public synchronized void setAge(int age) {
        if(this.age != age) {
            this.age = age;
            scheduleUpload();
        }
    }

    public synchronized void setGameServer(String gameServer) {
        if (gameServer != null && gameServer.length() != 0 ) {
            if(this.gameServer == null || !this.gameServer.equals(gameServer)) {
                this.gameServer = gameServer;
                scheduleUpload();
            }
        }
    }
}
