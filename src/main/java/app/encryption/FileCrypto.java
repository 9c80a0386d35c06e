/*
 * Encrypts and decrypts files with AES in CBC mode, writing a random IV and, in mode 1, a random
 * 16-byte salt ahead of the ciphertext. initWithPassword must run first, since it stores the
 * password and creates the cipher that the other methods read. encryptFile and decryptToolsFile
 * copy data in 1024-byte chunks through streams built by createEncryptStream and
 * createDecryptStream. Those factories derive the key on each call: PBKDF2 over the salt in mode
 * 1, otherwise a truncated SHA-256 of the password. All methods read and overwrite the same static
 * password, key, salt and cipher fields.
 */
package app.encryption;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class FileCrypto {
    /**
     * Supplies the IV and salt bytes; one instance serves every call.
     */
    public static final SecureRandom random = new SecureRandom();
    public static String password;
    /**
     * Replaced on each stream creation, so it holds the key of the most recent encrypt or decrypt.
     */
    public static SecretKeySpec key;
    /**
     * Set by createEncryptStream or read back by createDecryptStream in mode 1 just before
     * deriveKeyPbkdf2 uses it; other modes leave it untouched.
     */
    public static byte[] salt;
    /**
     * One Cipher object, created by initWithPassword and re-initialised by every
     * createEncryptStream or createDecryptStream call.
     */
    public static Cipher cipher;

    /**
     * Decrypts toolsPath/encrypt_tools.xml into toolsPath/decrypt_tools.xml and returns the
     * latter, or null when the encrypted file is missing or the output cannot be created. mode
     * must equal the one used to encrypt, because it decides whether a salt is read from the
     * header.
     */
    public static File decryptToolsFile(int mode, String toolsPath) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        File decryptToolsFile = new File(toolsPath + "/decrypt_tools.xml");
        File encryptToolsFile = new File(toolsPath + "/encrypt_tools.xml");
        CipherInputStream cipherInputStream = null;
        FileOutputStream fileOutputStream2 = null;
        FileInputStream fileInputStream = null;
        try {
            if (!encryptToolsFile.exists()) {
                Log.i("Tools.Encryption", "decrypt: file is not found.encrypt_tools.xml");
                return null;
            } else if (decryptToolsFile.exists() || decryptToolsFile.createNewFile()) {
                // An empty encrypted file opens no streams, so decrypt_tools.xml is returned as
                // found: it keeps earlier content, or stays empty if it was just created.
                if (encryptToolsFile.length() > 0) {
                    fileInputStream = new FileInputStream(encryptToolsFile);
                    // Consumes the IV and salt header, leaving fileInputStream at the first
                    // ciphertext byte.
                    cipherInputStream = createDecryptStream(fileInputStream, mode);
                    fileOutputStream2 = new FileOutputStream(decryptToolsFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int i = cipherInputStream.read(buffer, 0, 1024);
                        if (i == -1) {
                            break;
                        } else {
                            fileOutputStream2.write(buffer, 0, i);
                        }
                    }
                }
            } else {
                Log.e("Tools.Encryption", "decrypt: Failed to create file: decrypt_tools.xml");
                return null;
            }
        } catch (IOException e) {
            Log.e("Tools.Encryption", e.toString());
            if (cipherInputStream != null) {
                cipherInputStream.close();
            }
            if (fileOutputStream2 != null) {
                fileOutputStream2.close();
            }
            if (fileInputStream == null) {
                throw e;
            }
            fileInputStream.close();
            throw e;
        } catch (Exception e2) {
            Log.e("Tools.Encryption", e2.toString());
            if (cipherInputStream != null) {
                cipherInputStream.close();
            }
            if (fileOutputStream2 != null) {
                fileOutputStream2.close();
            }
            if (fileInputStream == null) {
                throw e2;
            }
            fileInputStream.close();
            throw e2;
        } catch (Throwable th) {
            if (cipherInputStream != null) {
                cipherInputStream.close();
            }
            if (fileOutputStream2 != null) {
                fileOutputStream2.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            throw th;
        }
        if (cipherInputStream != null) {
            cipherInputStream.close();
        }
        if (fileOutputStream2 != null) {
            fileOutputStream2.close();
        }
        if (fileInputStream != null) {
            fileInputStream.close();
        }
        return decryptToolsFile;
    }

    // Reads the IV (and in mode 1 the PBKDF2 salt) from the head of the stream.
    public static CipherInputStream createDecryptStream(FileInputStream fileInputStream, int mode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        CipherInputStream cipherInputStream;
        // For AES the block size is 16, so the header is 16 IV bytes in other modes and 32 bytes
        // (IV, then salt) in mode 1.
        int blockSize = cipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        // A stream shorter than the header fails with IOException before any key is derived.
        if (fileInputStream.read(iv) != blockSize) {
            throw new IOException("Failed to read IV from input stream");
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        if (mode == 1) {
            salt = new byte[16];
            if (fileInputStream.read(salt) != salt.length) {
                throw new IOException("Failed to read salt from input stream");
            }
            key = deriveKeyPbkdf2();
        } else {
            key = deriveKeySha256();
        }
        // Opmode 2 is Cipher.DECRYPT_MODE. In CBC the IV must be the one used at encryption, or
        // the first block decrypts wrongly.
        cipher.init(2, key, ivSpec);
        cipherInputStream = new CipherInputStream(fileInputStream, cipher);
        return cipherInputStream;
    }

    /**
     * Encrypts input into outputPath, creating the file if needed. An empty input writes nothing,
     * so an existing output keeps its old content. Example: a 100-byte input in mode 1 becomes 16
     * IV + 16 salt + 112 ciphertext bytes, since PKCS5 pads to the next 16-byte multiple, giving
     * 144 bytes.
     */
    public static void encryptFile(File input, String outputPath, int mode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        File outputFile = new File(outputPath);
        FileInputStream fileInputStream = null;
        CipherOutputStream cipherOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (outputFile.exists() || outputFile.createNewFile()) {
                if (input.length() > 0) {
                    fileInputStream = new FileInputStream(input);
                    fileOutputStream = new FileOutputStream(outputFile);
                    // The file stream opens first so the header lands at the start of the file,
                    // ahead of all ciphertext.
                    cipherOutputStream = createEncryptStream(fileOutputStream, mode);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int i = fileInputStream.read(buffer, 0, 1024);
                        if (i == -1) {
                            break;
                        }
                        cipherOutputStream.write(buffer, 0, i);
                    }
                }
            } else {
                Log.e("Tools.Encryption", "encrypt: Failed to create file : " + outputPath);
                return;
            }
        } catch (IOException e) {
            Log.e("Tools.Encryption", e.toString());
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (cipherOutputStream != null) {
                cipherOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw e;
        } catch (Exception e2) {
            Log.e("Tools.Encryption", e2.toString());
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (cipherOutputStream != null) {
                cipherOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw e2;
        } catch (Throwable t) {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (cipherOutputStream != null) {
                cipherOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw t;
        }
        if (fileInputStream != null) {
            fileInputStream.close();
        }
        // Closing the CipherOutputStream runs the cipher's final step, which emits the last padded
        // block; without it the output is cut short and fails to decrypt.
        if (cipherOutputStream != null) {
            cipherOutputStream.close();
        }
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }
    }

    // Writes a random IV (and in mode 1 a random PBKDF2 salt) ahead of the ciphertext.
    public static CipherOutputStream createEncryptStream(FileOutputStream fileOutputStream, int mode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // A fresh random IV for each file, written unencrypted at the start so createDecryptStream
        // can read it back.
        int blockSize = cipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        random.nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        fileOutputStream.write(iv);
        if (mode == 1) {
            // A new salt for each file gives the same password a different PBKDF2 key in every
            // mode-1 file.
            salt = new byte[16];
            random.nextBytes(salt);
            fileOutputStream.write(salt);
            key = deriveKeyPbkdf2();
        } else {
            key = deriveKeySha256();
        }
        cipher.init(1, key, ivSpec);
        return new CipherOutputStream(fileOutputStream, cipher);
    }

    /**
     * Runs PBKDF2-HMAC-SHA1 over the static password and salt with 1000 iterations and 256 output
     * bits, a 32-byte AES-256 key. salt must already be set by a stream factory.
     */
    public static SecretKeySpec deriveKeyPbkdf2() throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] charArrayPW = password.toCharArray();
        PBEKeySpec spec = new PBEKeySpec(charArrayPW, salt, 1000, 256);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        Key generateSecret = secretKeyFactory.generateSecret(spec);
        return new SecretKeySpec(generateSecret.getEncoded(), "AES");
    }

    /**
     * Hashes the UTF-8 password with SHA-256 (32 bytes) and keeps bytes 0 to 15, a 128-bit AES key
     * with no salt, so one password always yields the same key.
     */
    public static SecretKeySpec deriveKeySha256() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(password.getBytes("UTF-8"));
        byte[] digestBytes = digest.digest();
        int keyLength = 16;
        byte[] newKey = new byte[keyLength];
        System.arraycopy(digestBytes, 0, newKey, 0, keyLength);
        return new SecretKeySpec(newKey, "AES");
    }

    /**
     * Its SHA-256 key equals deriveKeySha256's result and is replaced whenever a stream factory
     * derives its own key.
     */
    public static void initWithPassword(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        FileCrypto.password = password;
        Log.i("Tools.Encryption", "streamCrypt: Started");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(FileCrypto.password.getBytes("UTF-8"));
        byte[] digestBytes = digest.digest();
        int keyLength = 16;
        byte[] newKey = new byte[keyLength];
        System.arraycopy(digestBytes, 0, newKey, 0, keyLength);
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new SecretKeySpec(newKey, "AES");
        Log.i("Tools.Encryption", "streamCrypt: Started");
    }
}
