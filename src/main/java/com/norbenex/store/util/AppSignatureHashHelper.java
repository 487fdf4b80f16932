/*
 * getAppSignatures reads the signatures of this app's own package from the package manager and
 * turns each one into a short string through hash. A failed package lookup or a missing digest
 * algorithm is logged, not thrown, and the caller then gets an empty list.
 */
package com.norbenex.store.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * SMS Retriever app hash: for each signing certificate, SHA-256 of "packageName signature", the
 * first 9 bytes in Base64 without padding, cut to 11 characters. The server puts it in the OTP SMS.
 */
public class AppSignatureHashHelper extends ContextWrapper {

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    /**
     * One entry per signature, in the package manager's order; empty on either caught failure,
     * since both happen before the first entry is added.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignatureHashs = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                appSignatureHashs.add(hash(packageName, signature.toCharsString()));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("S-Log", "App signature hash failed", e);
        }
        return appSignatureHashs;
    }

    private static String hash(String packageName, String signature) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // The package name and the signature's character form are joined by one space, and the
        // UTF-8 bytes of that text are hashed.
        messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
        byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
        // 9 bytes are 72 bits, exactly 12 Base64 characters with no padding, so substring(0, 11)
        // keeps the first 11; NO_WRAP keeps a line break out of the result.
        return Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }
}
