/*
 * Tests the file encryption of the tools settings file and the settings XML round trip.
 * initWithPassword sets a static key, so it must run before encryptFile or decryptToolsFile.
 * encryptFile writes the sealed file at level 0 or 1, and decryptToolsFile reads encrypt_tools.xml
 * from a folder and returns a file with the plain bytes. The other tests rebuild a settings file
 * through SettingsFileBuilder and SettingsXmlHandler, and expect IOException for a missing folder
 * or a cut file.
 */
package app.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.settings.SettingsFileBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class FileCryptoTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptedFileDecryptsWithItsKeyAtBothLevels() throws Exception {
        File plain = folder.newFile("plain.xml");
        // 49 bytes of UTF-8, a little over three 16-byte blocks, so padding brings the ciphertext
        // to 64.
        byte[] text = "<tools value=\"3\"/> and more than one cipher block".getBytes("UTF-8");
        Files.write(plain.toPath(), text);
        String dir = folder.getRoot().getPath();
        // Level 0 and level 1 each go through encrypt, decrypt and a decrypt with the wrong key.
        for (int level = 0; level <= 1; level++) {
            FileCrypto.initWithPassword("session");
            FileCrypto.encryptFile(plain, dir + "/encrypt_tools.xml", level);
            byte[] sealed = Files.readAllBytes(new File(dir, "encrypt_tools.xml").toPath());
            // IV, then the salt at level 1, then the ciphertext padded to whole blocks.
            assertEquals(16 + 16 * level + 64, sealed.length);
            assertArrayEquals(text, Files.readAllBytes(FileCrypto.decryptToolsFile(level, dir).toPath()));

            // A new password replaces the key for the next decrypt, whose output must differ from
            // the plain text or fail.
            FileCrypto.initWithPassword("another key");
            try {
                assertFalse(Arrays.equals(text, Files.readAllBytes(FileCrypto.decryptToolsFile(level, dir).toPath())));
            } catch (IOException badPadding) {
                // what a wrong key almost always gives
            }
        }
    }

    @Test
    public void settingsFileCarriesEveryAttributeTheRestoreReads() throws Exception {
        ToolsSettings out = new ToolsSettings();
        out.value = 12;
        out.maxGoal = 50;
        out.vibrationStatus = "OFF";
        out.maxGoalStatus = "ON";
        out.compassLocationStatus = true;
        out.toolLocationGranted = 1;
        out.rulerLastCalibrationCm = 1.5f;
        out.rulerLastCalibrationIn = 2.5f;
        out.rulerFirstCalibration = 1;
        out.rulerMode = 1;
        SettingsFileBuilder builder = new SettingsFileBuilder();
        builder.settings = out;
        File file = builder.build(folder.getRoot().getPath() + File.separator);

        SettingsXmlHandler handler = new SettingsXmlHandler();
        // The handler's text state is set before the parse starts.
        handler.inTextElement = false;
        handler.textBuffer = "";
        SAXParserFactory.newInstance().newSAXParser().parse(file, handler);
        // Parsed values land in the static SettingsHolder.settings, not in the handler.
        ToolsSettings in = SettingsHolder.settings;
        assertEquals(12, in.value);
        assertEquals(50, in.maxGoal);
        assertEquals("OFF", in.vibrationStatus);
        assertEquals("ON", in.maxGoalStatus);
        assertTrue(in.compassLocationStatus);
        assertEquals(1, in.toolLocationGranted);
        // Floats are compared exactly; 1.5 and 2.5 are exact in binary, so they must survive the
        // text round trip unchanged.
        assertEquals(1.5f, in.rulerLastCalibrationCm, 0f);
        assertEquals(2.5f, in.rulerLastCalibrationIn, 0f);
        assertEquals(1, in.rulerFirstCalibration);
        assertEquals(1, in.rulerMode);
    }

    @Test
    public void encryptingIntoAMissingFolderFails() throws Exception {
        FileCrypto.initWithPassword("session");
        try {
            // The target folder does not exist, and encryption must throw rather than write the
            // file.
            FileCrypto.encryptFile(folder.newFile("plain.xml"), folder.getRoot() + "/missing/encrypt_tools.xml", 1);
            fail("encrypted into a folder that does not exist");
        } catch (IOException expected) {
        }
    }

    @Test
    public void decryptingACutFileFails() throws Exception {
        File plain = folder.newFile("plain.xml");
        Files.write(plain.toPath(), "<tools value=\"3\"/> and more than one cipher block".getBytes("UTF-8"));
        String dir = folder.getRoot().getPath();
        FileCrypto.initWithPassword("session");
        FileCrypto.encryptFile(plain, dir + "/encrypt_tools.xml", 1);
        File sealed = new File(dir, "encrypt_tools.xml");
        // Cutting one byte from 96 leaves 95. After the 16-byte IV and the 16-byte salt, 63 bytes
        // of ciphertext remain, not a whole number of blocks.
        Files.write(sealed.toPath(), Arrays.copyOf(Files.readAllBytes(sealed.toPath()), (int) sealed.length() - 1));
        try {
            FileCrypto.decryptToolsFile(1, dir);
            fail("decrypted a file cut short by one byte");
        } catch (IOException expected) {
        }
    }
}
