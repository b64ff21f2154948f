/*
 * Configures a CertificatePinner for the host clientapi.lockmail.test. The superclass receives the
 * host and a TestKeyProvider, then the init block fills its entry table with Base64-decoded byte
 * arrays keyed by PinKeys.Key. Decoding runs in every constructor call, so each instance gets its
 * own arrays; a malformed literal would make Base64.decode throw IllegalArgumentException and the
 * construction fail. PinKeys can be named without qualification because the class extends
 * CertificatePinner.
 */
package app.core

import android.util.Base64
import app.quavalix.CertificatePinner

/**
 * The test flavour: the certificates of the account server stand-in (stubs/, clientapi of the mail
 * domain lockmail.test, on loopback), its CA as root, the server key's pin, and the app's client
 * certificate with its encrypted password.
 */
class LockmailApi : CertificatePinner("clientapi.lockmail.test", TestKeyProvider()) {
    /**
     * Gives the AesDecryptor its key and IV as raw bytes. Each getter decodes its literal again,
     * so every call returns a new array that a caller may overwrite without affecting the next
     * call.
     */
    class TestKeyProvider : CertificatePinner.AesDecryptor() {
        override fun getKey(): ByteArray = Base64.decode("Wpg2NShWGZ50h6oVjB9ZgA==", Base64.NO_WRAP)
        override fun getIv(): ByteArray = Base64.decode("NWhDoOsY0+QQrl9qz9FGjw==", Base64.NO_WRAP)
    }

    /**
     * Runs after the superclass constructor, so the table exists before the first putEntry.
     * Besides the fixed key kinds, it uses two parameterised ones: RootCaKey with index 0 and
     * CustomKey named PgpCA.
     */
    init {
        putEntry(PinKeys.Key.PinKey, Base64.decode("n+OqGVpn2i31I0aVah1FklJKYfh+ffVNw7zhk3V+/u4=", Base64.NO_WRAP))
        // Kotlin joins the + pieces into one string before decoding. Where the literal is split
        // means nothing, so a piece can only be edited as part of the whole Base64 text.
        putEntry(PinKeys.Key.RootCaKey(0), Base64.decode(
            "MIIBwzCCAWmgAwIBAgIUXV3gwwwyB+zITyJ00fr7GJJkwkAwCgYIKoZIzj0EAwIwLjEsMCoGA1UEAwwjTG9ja01haW" +
            "wgYWNjb3VudCBzZXJ2ZXIgc3RhbmQtaW4gQ0EwIBcNMjYxMjE0MTEzMDQwWhgPMjEyNjExMjAxMTMwNDBaMC4xLDAq" +
            "BgNVBAMMI0xvY2tNYWlsIGFjY291bnQgc2VydmVyIHN0YW5kLWluIENBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQg" +
            "AEHG5m4+LATcpUW4fMsXi1HcqDf4q6eVA+oVRyDBqhhRYoM7PS4dxGvnmrcSPJon0KmNw5YNUiDuI6vL4JfTOtTqNj" +
            "MGEwHQYDVR0OBBYEFC3EX9c1ZT5ch1j2oGi61O4A7z9WMB8GA1UdIwQYMBaAFC3EX9c1ZT5ch1j2oGi61O4A7z9WMA" +
            "8GA1UdEwEB/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMAoGCCqGSM49BAMCA0gAMEUCIFpOHXRvGjPY10rJjl3Ys8Kz" +
            "jSRQ+IO9jx9nQTZcIUvoAiEAq3UtaOUZXYh3v5wnfoXIVfQf5nG9C8wD8CaP6LwQCcg=", Base64.NO_WRAP))
        // Split the same way as the root entry; the pieces must stay in this order, because the
        // joined text is decoded as one stream.
        putEntry(PinKeys.Key.ClientCertKey, Base64.decode(
            "MIIGmQIBAzCCBk8GCSqGSIb3DQEHAaCCBkAEggY8MIIGODCCBMoGCSqGSIb3DQEHBqCCBLswggS3AgEAMIIEsAYJKo" +
            "ZIhvcNAQcBMF8GCSqGSIb3DQEFDTBSMDEGCSqGSIb3DQEFDDAkBBDBhTZ/R2k8krZD9aGXBPxVAgIIADAMBggqhkiG" +
            "9w0CCQUAMB0GCWCGSAFlAwQBKgQQH0YbUWzmbYcHQ80LZ2IE34CCBEBXVChIcfARSQXYsjIRmO0s0g/uVMrXRiyOr9" +
            "a+htQo9Ssp7sX/Nu1UgVpj4Dd2J5IGXVRJYU6lNBBOqn5hLXrmslzGYYDlQ5nrXCWiDcH69ImuwfO3/+7rMJPFkHVT" +
            "pP7OfOYt7KZimPk1hD58QVknA0uOvYTjN8Ztyd1OafopHBiV475dth0LnZGbRFMJA9YecCT3Qvjx3RQfBY9EQ1C3v1" +
            "QHAZGOQZ0CdEHwk8osxPd7u0HP896+a97NlKa6INW/5h1w6Tp+/F6KSLO5XWN7S3v28yhfd5hlarU5HDJvmuytcM/w" +
            "84wniHhGsHKmbx9dgl7keTZqGfWTMU3sFoFy3tk3hEwph2dKUDgxYVicX5M2q72mZ5mSrfjTuVIaJBFkMknrSgchU4" +
            "ifvjZQaotY3Ahl2c6oduqdt8NHrGT1C2niEEbt/m/vkw++Bi1zds5XtOl8zFID7KEkHS9NoPYvURNfCb8/+CIzILA2" +
            "8KLzJCMFTAJKKFkooz/QvbOGog3Bjhg26LlqcwR6v+PE+BubhF+DXmAGmFSYRZkMfm5wUjXnOw4Jc8ZuGthsQtjDs9" +
            "nR5pC8m70R2h0vfNx0+W6sPCK7WXm9Pi3vgCvEQ/hMIyNR5FPACOmeEeMS5+zA8G6aSX+8DfEomrjF3T6iAN5EkmAP" +
            "f/HP5nEMFrDiDOPuGedHeq9l5XsmdN+fnZivNMjl8z1cJEZQLERSuf2biMMh6mkRGrpIxHqlwO1ivEJfT4hbJ4NGjB" +
            "fGyOCdY99EHhOqI9aM89/ZoFrIS018PaN3n6NGUzeTOCMvbTVMYh74LtOzkB8AcwKdRObCfNs8hjzWCxEgZcY40GLW" +
            "NyMSi7OPkJk6Qd9oztB7Rb7abGjWKP301NN97WeTtS+yyuUFSY5bQa3ldpD6h1AtjHkEmdPS2GdL8pGgN/8rUI50WB" +
            "ApWCKP7qKplqiAra9MOyVFzZ1LDSAuqHAaAjcGPSW59YRp23zQjlMLOFn3k2oZtHslikkMNkYnxbV0VMBSvjBhRLsa" +
            "VdzKjX/K6RT3rYvOigaYf468iOOFJoZy3AAcbvaSIChk9rJfgL/E2bVk4ffRhUWe14pb7LAYTeXTl2uvtKZD9UgWlS" +
            "UoAbPrkoRe2xnO18f494JeNYxShBYtHwPazMwEqCVaV2XYh5Rkn7CsMKnpfve11/qLDV7JzK04X21pT9MjpIWDq6al" +
            "sFWj6zNROFlplJeMoA4HGvKtiXsXf/tPnwZcmYcgBMxTq4Fp+SAx4F6vciEK1MKTDxhynLLwLHQhmr2tiEXn4A1qoU" +
            "broOHHtSp60U7s2B/MU+UqCBxY9T3cEcjgSO15OkoafxrzlUEY/gEs+XJCn6rXOIVd/AKhzFx4p9mbvqVH7KI9MHhN" +
            "V02qtk+9jggK940v7f2FxPIO8zp7spiht8s8CEExZOKF1EMbSEtB9oI/X4NBhUQPxTCCAWYGCSqGSIb3DQEHAaCCAV" +
            "cEggFTMIIBTzCCAUsGCyqGSIb3DQEMCgECoIH3MIH0MF8GCSqGSIb3DQEFDTBSMDEGCSqGSIb3DQEFDDAkBBBrlQ5r" +
            "Hu/IxCAZZfwGn8/4AgIIADAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQqIIdqBDQ27athioMj5YH1QSBkBg5Q6" +
            "schQ6+9SA+rjlhG5q8ca+NAh9sFMu53fF6PCoFL4fNxiUM/Paaf2X/cuikMd8u/mMqIyWVwCXqgZgkzgLscD+stE/I" +
            "ox2qD74ocXRQMduoGxOXvMNFRKPTiTv5tnB3+fzw8Xedd+IDMr7o/yZ0rWJaUOiQtPc/bCxCpU7tHd3X//LqUyuRt8" +
            "0ne5HqPTFCMBsGCSqGSIb3DQEJFDEOHgwAYwBsAGkAZQBuAHQwIwYJKoZIhvcNAQkVMRYEFJqH3YeBi3KNtnmeEOw5" +
            "Fzsi8MrmMEEwMTANBglghkgBZQMEAgEFAAQg+bLhX1Iaxpt6sq8DdL4+HcMKIc4rcC4tWP0vie19clwECN3zAQW1LV" +
            "WgAgIIAA==", Base64.NO_WRAP))
        // the stand-in's OpenPGP CA, which certifies the users' keys
        putEntry(PinKeys.Key.CustomKey("PgpCA"), Base64.decode(
            "mDMEax/xFBYJKwYBBAHaRw8BAQdA853K97emmOBYoHyblx85ne6LCo79cry5VXF8wAVuYBi0I0xvY2tNYWlsIGFjY291bnQgc2Vy" +
            "dmVyIHN0YW5kLWluIENBiJUEExYKAEcFAmsf8RUJEAN4A6JSvyAkFiEEK1QK4mW4RPLUl92HA3gDolK/ICQCngECmwEFFgIDAQAE" +
            "CwkIBwUVCgkICwWJCWYBfgKZAQAAIswA/0KbwydSM/36M50KuinJ/w7Vhrkl9uzx0+ydTHH6iGDzAQCjwGTYO3DDMPdD03gfc8Xb" +
            "uSi7dwYtWNbyMtLYI0JXDQ==", Base64.NO_WRAP))
        // Stored as decoded bytes like the others. The class comment calls this the encrypted
        // password, so the table holds it still encrypted.
        putEntry(PinKeys.Key.PasswordKey, Base64.decode("+Qz8Sc+0r3UIwnSIC2Cw63YUpwoyEuF09zqJ+D1Tbt2=", Base64.NO_WRAP))
    }
}
