package signature;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.bcpg.sig.IssuerKeyID;
import org.bouncycastle.bcpg.sig.KeyExpirationTime;
import org.bouncycastle.bcpg.sig.RevocationReason;
import org.bouncycastle.bcpg.sig.SignatureExpirationTime;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.pgpainless.algorithm.SignatureType;
import org.pgpainless.key.util.RevocationAttributes;

import fingerprint.KeyFingerprint;
import subpackets.SubpacketReader;

public final class SignatureTools {

    /**
     * Return the key-id of the signing key.
     * Version 3 signatures carry the key-id directly.
     * If the signature contains a non-zero issuer-key-id subpacket, use that.
     * If it has no issuer-key-id subpacket but an issuer fingerprint subpacket, use that to extract the issuer-key-id.
     * If not, return 0.
     *
     * @param signature signature
     * @return signing keys id
     */
    public static long getSigningKeyId(org.bouncycastle.openpgp.PGPSignature signature) {
        // Version 3 signatures keep the issuer key-id in the signature itself and have no
        // subpackets, so it is returned directly.
        if (signature.getVersion() == 3) {
            return signature.getKeyID();
        }

        // Both subpackets are read up front, but the fingerprint is only used when no
        // issuer-key-id subpacket is present at all.
        IssuerKeyID issuerKeyID = SubpacketReader.getIssuerKeyId(signature);
        KeyFingerprint issuerFingerprint = SubpacketReader.getIssuerFingerprint(signature);

        // A zero key-id counts as unusable. If the subpacket is present but zero, the fingerprint
        // is not consulted and 0 is returned.
        if (issuerKeyID != null && issuerKeyID.getKeyID() != 0) {
            return issuerKeyID.getKeyID();
        } else if (issuerKeyID == null && issuerFingerprint != null) {
            return issuerFingerprint.getKeyId();
        } else {
            return 0;
        }
    }

    /**
     * Return the key expiration date given by the signature's key expiration time subpacket.
     *
     * @param keyCreation key creation date
     * @param signature signature
     * @return expiration date, or null if the key does not expire
     */
    public static Date addKeyExpiration(Date keyCreation, PGPSignature signature) {
        KeyExpirationTime keyExpirationTime = SubpacketReader.getKeyExpirationTime(signature);
        // A missing subpacket becomes 0, which addSeconds turns into null, meaning the key never
        // expires.
        long addedSeconds = keyExpirationTime == null ? 0 : keyExpirationTime.getTime();
        return addSeconds(keyCreation, addedSeconds);
    }

    /**
     * Return the expiration Date of the given signature.
     *
     * @param signature signature
     * @return expiration date, or null if the signature does not expire
     */
    public static Date getSignatureExpiry(PGPSignature signature) {
        Date signatureCreation = signature.getCreationTime();
        SignatureExpirationTime signatureExpirationTime = SubpacketReader.getSignatureExpirationTime(signature);
        // A missing lifetime becomes 0, so the result is null and the signature never expires.
        long signatureLifeTime = signatureExpirationTime == null ? 0 : signatureExpirationTime.getTime();

        return addSeconds(signatureCreation, signatureLifeTime);
    }

    /**
     * Check if a signature is a hard revocation. A revocation is hard if it is missing a revocation reason subpacket,
     * or if it contains a revocation reason subpacket with a non-soft revocation code in its value.
     *
     * @param signature signature
     * @return true is signature is hard revocation, false otherwise
     */
    public static boolean isHardRevoked(PGPSignature signature) {
        // Only the three revocation types can be hard revocations. Any other signature type
        // returns false.
        SignatureType type = SignatureType.valueOf(signature.getSignatureType());
        if (!(type == SignatureType.KEY_REVOCATION || type == SignatureType.SUBKEY_REVOCATION || type == SignatureType.CERTIFICATION_REVOCATION)) {
            return false;
        }

        RevocationReason revocationReason = SubpacketReader.getRevocationReason(signature);
        // A revocation without a reason subpacket is treated as hard.
        if (revocationReason == null){
            return true;
        } else {
            return RevocationAttributes.Reason.isHardRevocation(revocationReason.getRevocationReason());
        }
    }

    /**
     * Return true, if the given signature is expired at the given date.
     *
     * @param signature signature
     * @param referenceTime reference date
     * @return true if signature is expired
     */
    public static boolean isExpiredAt(PGPSignature signature, Date referenceTime) {
        Date expiryDate = getSignatureExpiry(signature);
        // The check is strict. At the exact expiry instant the signature is not yet expired, and a
        // null expiry never expires.
        return expiryDate != null && referenceTime.after(expiryDate);
    }

    /**
     * Return true, if the given signature is expired at the current date.
     *
     * @param signature signature
     * @return true if signature is expired
     */
    public static boolean isExpired(PGPSignature signature) {
        return isExpiredAt(signature, new Date());
    }

    /**
     * Given a base date, return the date advanced by the given seconds, or null if seconds is 0.
     */
    public static Date addSeconds(Date baseDate, long seconds) {
        // Zero is the "no expiry" marker, so it yields null rather than the base date.
        if (seconds == 0) {
            return null;
        }
        // Seconds are scaled to milliseconds. For example, a base of 1000 ms plus 60 seconds gives
        // 61000 ms.
        return new Date(baseDate.getTime() + seconds * 1000);
    }


    /**
     * Copies the signatures into a new mutable list, keeping their iteration order.
     */
    public static List<PGPSignature> toList(PGPSignatureList set) {
        List<PGPSignature> list = new ArrayList<>();
        for (PGPSignature signature : set) {
            list.add(signature);
        }
        return list;
    }
}
