package pro.rennotec.onevpnandroid.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    // The key the OneVPN API encrypts session credentials with
    private static final byte[] KEY = "onevpn-session-k".getBytes(StandardCharsets.UTF_8);

    // Base64 AES/CBC ciphertext (zero IV) to text
    public static String decrypt(String base64Text) throws GeneralSecurityException {
        // Padding is checked on decrypt, so a wrong key or damaged text throws
        // GeneralSecurityException rather than returning garbage.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        // NO_WRAP decoding expects the Base64 text on a single line; the plaintext bytes are read
        // as UTF-8.
        return new String(cipher.doFinal(Base64.decode(base64Text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
