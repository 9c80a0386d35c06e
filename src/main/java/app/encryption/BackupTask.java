/*
 * Runs one backup or restore request for the tools panel settings on its own thread and answers
 * with a broadcast. The caller sets context and intent, then starts the thread. run reads the
 * request extras, picks mode from the intent action and checks both storage permissions. For a
 * backup it copies TelvaTraPrefs into the shared SettingsHolder.settings, writes them with
 * SettingsFileBuilder and encrypts the result into encrypt_tools.xml. For a restore it decrypts
 * that file and applies it through restoreFromFile. sendResult reports the outcome as a result and
 * error pair: 0/0 on success, 1/4 for a missing permission, 1/3 for a bad ACTION or a backup file
 * problem, and 1/1 for other failures.
 */
package app.encryption;

import app.settings.SettingsFileBuilder;

import app.telvatra.TelvaTraPrefs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class BackupTask extends Thread {
    /**
     * 0 for a backup request and 1 for a restore, set in run from the intent action; sendResult
     * picks the response action from it.
     */
    public int mode;
    /**
     * Copied from the request and echoed back only in backup responses.
     */
    public String exportSessionTime;
    /**
     * Must be set before start; when it is null, run only logs and returns, and no response is
     * broadcast.
     */
    public Intent intent;
    /**
     * Read from the request in run and echoed in each response that sendResult builds.
     */
    public String source;

    public BackupTask() {
    }

    /**
     * Only the backup response carries the export session time. REQ_SIZE is always sent as 0. The
     * broadcast names a receiver permission, so only receivers holding it get the result, and
     * context must already be set.
     */
    public final void sendResult(int result, int errorCode) {
        Intent intent = new Intent();
        if (this.mode == 0) {
            intent.setAction("com.samsung.android.intent.action.RESPONSE_BACKUP_EDGESCREEN_TOOLSEDGE_SETTING");
            intent.putExtra("EXPORT_SESSION_TIME", this.exportSessionTime);
        } else if (this.mode == 1) {
            intent.setAction("com.samsung.android.intent.action.RESPONSE_RESTORE_EDGESCREEN_TOOLSEDGE_SETTING");
        }
        intent.putExtra("RESULT", result);
        intent.putExtra("ERR_CODE", errorCode);
        int reqSize = 0;
        intent.putExtra("REQ_SIZE", reqSize);
        intent.putExtra("SOURCE", this.source);
        String sa = "com.wssnps.permission.COM_WSSNPS";
        Context ctx = this.context;
        ctx.sendBroadcast(intent, sa);
        return;
    }

    /**
     * SettingsXmlHandler parses the file into SettingsHolder.settings, and each value is then
     * copied into TelvaTraPrefs. The copy has to come after parsing, because the prefs are filled
     * from the shared object that the handler writes.
     */
    public final void restoreFromFile(File file) throws ParserConfigurationException, SAXException, IOException {
        if (file == null) {
            // No encrypt_tools.xml to restore from: answered as a failure, not as success.
            throw new IOException("encrypt_tools.xml not found");
        }
        SettingsXmlHandler handler = new SettingsXmlHandler();
        // The handler state must be set before parsing: characters unboxes inTextElement, so a
        // null flag would throw NullPointerException on the first text callback.
        Boolean _bool = false;
        handler.inTextElement = _bool;
        String _str = "";
        handler.textBuffer = _str;
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        reader.setContentHandler(handler);
        // try-with-resources closes the stream whether parsing succeeds or fails, and the file is
        // read as UTF-8.
        try (FileInputStream fis = new FileInputStream(file)) {
            Charset charset = StandardCharsets.UTF_8;
            reader.parse(new InputSource(new InputStreamReader(fis, charset)));
        } catch(IOException e) {
            // The error is logged and rethrown, so run still answers with result 1, error 1.
            String msg = "FileInputStream error: " + " - " + e.getMessage();
            Log.e("Tools.ToolsXMLParser", msg);
            throw e;
        }
        TelvaTraPrefs prefs = TelvaTraPrefs.getInstance(context);
        ToolsSettings settings = SettingsHolder.settings;
        prefs.setCounterValue(settings.value);
        prefs.setCounterMaxValue(settings.maxGoal);
        prefs.setCounterVibrationStatus(settings.vibrationStatus);
        prefs.setCounterModeStatus(settings.maxGoalStatus);
        int val = settings.toolLocationGranted;
        // The location-data value is written straight to its preference key and to the cached
        // field on prefs, without a setter.
        prefs.prefs.edit().putInt("quick_tool_location_data_granted_pref", val).apply();
        prefs.locationDataGranted = val;
        prefs.setLocationPermissionGranted(settings.compassLocationStatus);
        prefs.setRulerMode(settings.rulerMode);
        prefs.setCalibration(settings.rulerLastCalibrationCm, settings.rulerLastCalibrationIn, settings.rulerFirstCalibration);

    }

    @Override
    public final void run() {
        String backupPath;

        Intent intent = this.intent;
        if (intent == null) {
            Log.i("Tools.Backup", "run: intent is null");
            return;
        }
        backupPath = intent.getStringExtra("SAVE_PATH");
        // ACTION defaults to 0, and only 0 starts work; any other value is answered with error 3
        // in both modes.
        int action = this.intent.getIntExtra("ACTION", 0);
        this.sessionKey = this.intent.getStringExtra("SESSION_KEY");
        this.source = this.intent.getStringExtra("SOURCE");
        this.securityLevel = this.intent.getIntExtra("SECURITY_LEVEL", 0);
        this.exportSessionTime = this.intent.getStringExtra("EXPORT_SESSION_TIME");
        // Any other action leaves mode unchanged, which is 0 on a new task.
        if (this.intent.getAction().equals("com.samsung.android.intent.action.REQUEST_BACKUP_EDGESCREEN_TOOLSEDGE_SETTING")) {
            this.mode = 0;
        } else if (this.intent.getAction().equals("com.samsung.android.intent.action.REQUEST_RESTORE_EDGESCREEN_TOOLSEDGE_SETTING")) {
            this.mode = 1;
        }

        // Both permissions must be held; the first one missing ends the request with result 1,
        // error 4.
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Log.i("Tools.Backup", "Permission fail");
                sendResult(1, 4);
                return;
            }
        }
        backupPath = backupPath + File.separator;
        if (this.mode == 0) {
            if (action == 0) {
                this.backupStarted = true;
                Log.i("Tools.Backup", "Backup Tools panel");
                // The current preference values go into the shared settings object, which is then
                // handed to the file builder.
                ToolsSettings settings = SettingsHolder.settings;
                TelvaTraPrefs prefs = TelvaTraPrefs.getInstance(this.context);
                settings.value = prefs.counterValue;
                settings.maxGoal = prefs.counterMaxValue;
                settings.vibrationStatus = prefs.vibrationStatus;
                settings.maxGoalStatus = prefs.counterStatus;
                settings.compassLocationStatus = prefs.locationGranted;
                settings.toolLocationGranted = prefs.locationDataGranted;
                settings.rulerLastCalibrationCm = prefs.calibrationCm;
                settings.rulerLastCalibrationIn = prefs.calibrationIn;
                settings.rulerFirstCalibration = prefs.firstLaunch;
                settings.rulerMode  = prefs.rulerMode;
                if (this.backupStarted) {
                    File plainFile = null;
                    try {
                        // The session key is installed before build and encryptFile run.
                        FileCrypto.initWithPassword(this.sessionKey);
                        SettingsFileBuilder fileBuilder = new SettingsFileBuilder();
                        fileBuilder.settings = settings;
                        plainFile = fileBuilder.build(backupPath);
                        // A missing or empty plain file is reported as error 3, and nothing is
                        // encrypted.
                        if (plainFile == null || plainFile.length() <= 0L) {
                            sendResult(1, 3);
                            Log.i("Tools.Backup", "Backup file size error");
                            return;
                        }
                        FileCrypto.encryptFile(plainFile, backupPath + "/encrypt_tools.xml", this.securityLevel);
                    } catch (IOException e) {
                        // I/O failures map to error 3, and any other exception maps to error 1.
                        sendResult(1, 3);
                        Log.e("Tools.Backup", "Backup file IO Exception");
                        return;
                    } catch (Exception e) {
                        sendResult(1, 1);
                        Log.e("Tools.Backup", "Backup file Unknown Exception");
                        return;
                    }
                    sendResult(0, 0);
                    return;
                }
            } else {
                sendResult(1, 3);
            }
        } else if (mode == 1) {
            if (action == 0) {
                this.backupStarted = true;
                Log.i("Tools.Backup", "Restore Tools panel: ");
                File decrypted = null;
                try {
                    FileCrypto.initWithPassword(this.sessionKey);

                    // A null from decryptToolsFile becomes an IOException in restoreFromFile and
                    // is answered as error 1.
                    decrypted = FileCrypto.decryptToolsFile(this.securityLevel, backupPath);
                    restoreFromFile(decrypted);

                } catch (ParserConfigurationException | SAXException | IOException e) {
                    // Restore failures of any kind, including a number format error from the
                    // handler, answer result 1, error 1.
                    sendResult(1, 1);
                    Log.e("Tools.Backup", "Restored file ParserConfiguration/SAX/IO Exception");
                    return;
                } catch (Exception e) {
                    sendResult(1, 1);
                    Log.e("Tools.Backup", "Restored file Unknown Exception ");
                    return;
                }
                sendResult(0, 0);
                return;
            }
            // A restore request with a nonzero ACTION answers error 3.
            sendResult(1, 3);
        }
    }

    /**
     * Set by the caller before start; used for the permission check, the prefs and the response
     * broadcast.
     */
    public Context context;

    /**
     * Taken from SECURITY_LEVEL, default 0, and passed to both encryptFile and decryptToolsFile.
     */
    public int securityLevel;

    /**
     * Taken from SESSION_KEY and given to FileCrypto.initWithPassword before each encrypt or
     * decrypt.
     */
    public String sessionKey;
    
    public DispatchHandler listener;

    // Set by the receiver for each request; nothing reads them.
    public Object request;
    public Object response;
    public int resultCode;
    public int errorCode;
    public boolean cancelled;

    /**
     * Set to true when a backup or restore with ACTION 0 begins.
     */
    public boolean backupStarted;

    /**
     * run proceeds only when every permission listed here is granted.
     */
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
}
