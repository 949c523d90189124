package common

/** No usable network: what the network layer throws, under this package's name. */
typealias OfflineException = exceptions.NoNetworkException
