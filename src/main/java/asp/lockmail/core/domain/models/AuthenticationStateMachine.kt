package asp.lockmail.core.domain.models
