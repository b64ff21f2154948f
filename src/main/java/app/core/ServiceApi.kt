package app.core

import app.quavalix.CertificatePinner

class ServiceApi : LocalContactDataSource("api.service.example") {
    init
    {
        // Key bytes are zero-padded to 32 bytes
        addPin(
            CertificatePinner.PinKeys.Key.DefaultKey,
            byteArrayOf().copyOf(32),
        )
        addPin(
            CertificatePinner.PinKeys.Key.RootCaKey(0),
            byteArrayOf(),
        )
    }
}
