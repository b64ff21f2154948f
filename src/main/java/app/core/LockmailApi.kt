package app.core

import android.util.Base64
import app.quavalix.CertificatePinner

/**
 * The test flavour: the certificates of the account server stand-in (stubs/, on localhost), its
 * CA as root, the server key's pin, and the app's client certificate with its encrypted password.
 */
class LockmailApi : CertificatePinner("localhost", TestKeyProvider()) {
    class TestKeyProvider : CertificatePinner.AesDecryptor() {
        override fun getKey(): ByteArray = Base64.decode("Wpg2NShWGZ50h6oVjB9ZgA==", Base64.NO_WRAP)
        override fun getIv(): ByteArray = Base64.decode("NWhDoOsY0+QQrl9qz9FGjw==", Base64.NO_WRAP)
    }

    init {
        putEntry(PinKeys.Key.PinKey, Base64.decode("n+OqGVpn2i31I0aVah1FklJKYfh+ffVNw7zhk3V+/u4=", Base64.NO_WRAP))
        putEntry(PinKeys.Key.RootCaKey(0), Base64.decode(
            "MIIBwjCCAWmgAwIBAgIUPZJnS4vHXh/ifgJhvsOvMvTtIaAwCgYIKoZIzj0EAwIwLjEsMCoGA1UEAwwjTG9ja01haW" +
            "wgYWNjb3VudCBzZXJ2ZXIgc3RhbmQtaW4gQ0EwIBcNMjYxMjE0MTEzMDQwWhgPMjEyNjExMjAxMTMwNDBaMC4xLDAq" +
            "BgNVBAMMI0xvY2tNYWlsIGFjY291bnQgc2VydmVyIHN0YW5kLWluIENBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQg" +
            "AE7hf7NYWlxQDMwiyzreeIk8wy1NkREMSI59I0vTRZZgyWRJcspP8rPcgt63byJEE2GA/xfCTkMpYavDvRAdSPlKNj" +
            "MGEwHQYDVR0OBBYEFJcM8722ku2nOGXiuYAOcbpXRdFMMB8GA1UdIwQYMBaAFJcM8722ku2nOGXiuYAOcbpXRdFMMA" +
            "8GA1UdEwEB/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMAoGCCqGSM49BAMCA0cAMEQCIFTPiBLRp2yTGIObQ+mZfEky" +
            "gMG7I5yI2WQViXpTqC6lAiAoWK7P1QiH/B+hRocPlakSxMr7hydH5k0+MKE6ZyRs2Q==", Base64.NO_WRAP))
        putEntry(PinKeys.Key.ClientCertKey, Base64.decode(
            "MIIGiQIBAzCCBj8GCSqGSIb3DQEHAaCCBjAEggYsMIIGKDCCBMIGCSqGSIb3DQEHBqCCBLMwggSvAgEAMIIEqAYJKo" +
            "ZIhvcNAQcBMFcGCSqGSIb3DQEFDTBKMCkGCSqGSIb3DQEFDDAcBAhB7woQn2778AICCAAwDAYIKoZIhvcNAgkFADAd" +
            "BglghkgBZQMEASoEEBY7vOQCd77LcMTie+ky8+mAggRAxOBU+0+Tr63NsABS3Ftw+TZRhBFj0WHJLF2QMrrZ4wq3Yi" +
            "WXGscjQK0lGVLneGt/S9jJ2iRDObKIOTlpeOLvP5k2/G8E57PQVqLHNo0nrkjct8FrzLxwIgA+atvwErh9zPSv2peY" +
            "m03m8R8UFWHEE1WyJITanGwIrFD6ei2H8xsjvXwxuUxpWKCCwOl6adMKhJDepPmAjecK4oFOhpHCn5PUvHBfdzyuoH" +
            "jMUZIrw2k7wUbJxDJg/Y900MYw5/o+MmZZc5hhwmBSK3V/oVBYRbHWO3fLEOswO5p5nn9cHC2p8f2Wj+zQ/lUUyQyH" +
            "hTOMl+OxJzt7LdUgsURJBoNfn2b9KOA6U+HTEgI92UPztw906o+U21iYWtR8XDb8FqUoiLpbT//LeLjuTvJuK6+V86" +
            "wZ83ACEp+D2ttr0NqDzHRIkqSp7wBe5JBFRuUFwayqftK67G0ghjdNE9JPdKj6JlQAU3iQ8U7hJlXWL9aBmXHtWkma" +
            "e6PvMaAKv2aTWanxdcJ48hS7u50o3E+xHDGjX5wJi+SiMI3wmJvI8O41w+hLdqpLRk5oH3dmJpNzeYLy8mhjpe1Oyb" +
            "MEmCjIyyUOLyk0q1SJf7iHMc4rqNOEyExxfp3KgwqEB8mOmf0yNuoJ6BDVesMBAzGXalcG6XVGuAziNWnOLA6ZUL3D" +
            "0tIA14yO7SgWCVLEE6deKnaaHqBBXDaeaCzFSzgdKTG/5HCyIf0I8HIqor/z7jV9HJz6TW2WT3mHT4Pu0saylQ9b0N" +
            "laga9W4rR8bFSrFMItoD3vIahqH1HSCvuVmjcAlH8SkSGa9quutiW38cdkPJYGyOPlJDLLPcokkazK56AIgGtU58v4" +
            "p3ple/+Q/KWq4yyAUDInu5fVQBApTt68G8gClD4pbqtLRA/qSFm6cLNlT58bBJoLCU9S+qWPtURIWoZHiqHi8e633V" +
            "HsBL5LVKf6CNu01kfajNTM1MeVn40LQSsevaNFGlegWZ773JUii7u+BOyJZyu0ZtJm00x/EU7dVlYn6i9L1XbDZJML" +
            "wOLQNw7DrjZCA+1yV7XgpQJB1TcAWbUm57pV6zFekL94kW9fSnNlMdE5siPIvsmX1V9T9r4xOqAJGdHDLDILiPnaav" +
            "VVfBLENtq/gQKySZ/vI8baS/gccMVPQg8yPnGHobvRE7cvOWpBzQ2/8L2VB4jmOwD8XIsz5bLLeJvdBYr2z73n2l4w" +
            "Fb3vNyaUBpsPbvnKFWPw179oquZIIGoJ+M0mMYf1FK0iWn51oNu1Dw2K86s8hsZaZ+BZ/iHEQVqI8m/gNeRluYwVew" +
            "rU/xjRkFMrC7OjTbXtyI2ydng/PEndVbHiT/aM529b7xVciBdK997Cf+KenlaegiVFOUZ68the1QwKZQckyjejha24" +
            "UwG4VG3IVUC/4AAZwRSrEaBxf+8UtVLdU7NsF64LeiWPYBOoaWC1Kk0wggFeBgkqhkiG9w0BBwGgggFPBIIBSzCCAU" +
            "cwggFDBgsqhkiG9w0BDAoBAqCB7zCB7DBXBgkqhkiG9w0BBQ0wSjApBgkqhkiG9w0BBQwwHAQIZUbODIvUpDgCAggA" +
            "MAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBAG2q6h/M6hyNjnclHUngXTBIGQTO0ChGf3vnRwNcFmRA8KZd/0rW" +
            "DLfavgwjB0HGFYqQ9i/MiYj2r1Hk7rmGyPcbGaYZS+ADRfUr4HRE6WE46PX8Xdnx3Q4t9rgsOWN1CTM98Bsgtngv9z" +
            "/UewfbAuQx9vK1srn70QuH6aN0YyjnMzhe0HlYyBnVc8FtpI5tiBT3TZoXzMkY/nktE4S+b0KRVwMUIwGwYJKoZIhv" +
            "cNAQkUMQ4eDABjAGwAaQBlAG4AdDAjBgkqhkiG9w0BCRUxFgQUGUcTYk6TNutgwW3rJA5I8eo5N5EwQTAxMA0GCWCG" +
            "SAFlAwQCAQUABCAdiqcBnlVIR+W3/3PJV02/Q9jELiM5gJ95GzOWNadCGAQIT/HsUyx0jrQCAggA", Base64.NO_WRAP))
        // the stand-in's OpenPGP CA, which certifies the users' keys
        putEntry(PinKeys.Key.CustomKey("PgpCA"), Base64.decode(
            "mDMEax/xFBYJKwYBBAHaRw8BAQdA853K97emmOBYoHyblx85ne6LCo79cry5VXF8wAVuYBi0I0xvY2tNYWlsIGFjY291bnQgc2Vy" +
            "dmVyIHN0YW5kLWluIENBiJUEExYKAEcFAmsf8RUJEAN4A6JSvyAkFiEEK1QK4mW4RPLUl92HA3gDolK/ICQCngECmwEFFgIDAQAE" +
            "CwkIBwUVCgkICwWJCWYBfgKZAQAAIswA/0KbwydSM/36M50KuinJ/w7Vhrkl9uzx0+ydTHH6iGDzAQCjwGTYO3DDMPdD03gfc8Xb" +
            "uSi7dwYtWNbyMtLYI0JXDQ==", Base64.NO_WRAP))
        putEntry(PinKeys.Key.PasswordKey, Base64.decode("+Qn2Yl+9k1EWjyZSC3Ch27FUprvyGxQ76ecY+G9Ind0=", Base64.NO_WRAP))
    }
}
